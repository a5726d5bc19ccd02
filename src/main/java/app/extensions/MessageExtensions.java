/*
 * Declares custom option extensions for descriptor option messages and registers them. Each static
 * field is built once at class load by ExtensionFactory from an options DEFAULT_INSTANCE, a
 * default value, a field number, a FieldType and a value class; registerAllExtensions then adds
 * every one of them to a caller's registry.
 */
package app.extensions;

import app.descriptor.ExtensionOptions;
import app.descriptor.FieldOptions;
import app.descriptor.FieldTargetOptions;
import app.descriptor.IntOptions;
import app.descriptor.MapRule;
import app.descriptor.MessageOptions;
import app.descriptor.MethodOptions;
import app.descriptor.NestedOptions;
import app.descriptor.OneofOptions;
import app.descriptor.Rule;
import app.descriptor.ServiceOptions;

import app.wire.Extension;
import app.wire.ExtensionFactory;
import app.wire.ExtensionRegistry;
import app.wire.FieldType;

public abstract class MessageExtensions {
    /**
     * Adds all twelve extensions; calling this static method first initializes the class, so none
     * of the fields is still null when added.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registry.add(intExtension);
        registry.add(messageExtension);
        registry.add(serviceExtension);
        registry.add(nestedExtension);
        registry.add(enumExtension);
        registry.add(repeatedExtension);
        registry.add(packedExtension);
        registry.add(mapExtension);
        registry.add(fieldExtension);
        registry.add(optionExtension);
        registry.add(methodExtension);
        registry.add(oneofExtension);
    }

    public static final Extension fieldExtension;
    /**
     * Initialized before the static block because static initializers run in source order; the
     * only INT32 extension, number 151 on IntOptions, with default 0.
     */
    public static final Extension intExtension = ExtensionFactory.createWithDefault(IntOptions.DEFAULT_INSTANCE, 0, null, 151, FieldType.INT32, Integer.class);
    public static final Extension mapExtension;
    public static final Extension messageExtension;
    public static final Extension methodExtension;
    public static final Extension nestedExtension;
    public static final Extension oneofExtension;
    public static final Extension optionExtension;
    public static final Extension packedExtension;
    public static final Extension repeatedExtension;
    public static final Extension serviceExtension;

    public static final Extension enumExtension;

    static {
        // Every options type other than FieldOptions and IntOptions carries a single extension
        // here, so reusing number 150 on each causes no clash within one containing type.
        messageExtension = ExtensionFactory.create(MessageOptions.DEFAULT_INSTANCE, Rule.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, Rule.class);
        serviceExtension = ExtensionFactory.create(ServiceOptions.DEFAULT_INSTANCE, Rule.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, Rule.class);
        nestedExtension = ExtensionFactory.create(NestedOptions.DEFAULT_INSTANCE, Rule.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, Rule.class);
        enumExtension = ExtensionFactory.create(FieldOptions.DEFAULT_INSTANCE, Rule.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, Rule.class);

        // Four extensions share FieldOptions, so their numbers differ: enum 150, map 151, repeated
        // 152 and packed 153.
        FieldOptions fieldOptions = FieldOptions.DEFAULT_INSTANCE;
        repeatedExtension = ExtensionFactory.create(fieldOptions, Rule.DEFAULT_INSTANCE, 152, FieldType.MESSAGE, Rule.class);
        packedExtension = ExtensionFactory.create(fieldOptions, Rule.DEFAULT_INSTANCE, 153, FieldType.MESSAGE, Rule.class);
        // Unlike the others, map uses MapRule as its value class and passes
        // MapRule.DEFAULT_INSTANCE twice through createWithDefault.
        mapExtension = ExtensionFactory.createWithDefault(fieldOptions, MapRule.DEFAULT_INSTANCE, MapRule.DEFAULT_INSTANCE, 151, FieldType.MESSAGE, MapRule.class);
        fieldExtension = ExtensionFactory.create(FieldTargetOptions.DEFAULT_INSTANCE, Rule.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, Rule.class);
        optionExtension = ExtensionFactory.create(ExtensionOptions.DEFAULT_INSTANCE, Rule.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, Rule.class);
        methodExtension = ExtensionFactory.create(MethodOptions.DEFAULT_INSTANCE, Rule.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, Rule.class);
        oneofExtension = ExtensionFactory.create(OneofOptions.DEFAULT_INSTANCE, Rule.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, Rule.class);
    }
}
