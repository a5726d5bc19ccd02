/*
 * Subclasses the Kotlin reflection class-constructor descriptor without adding any behaviour. Its
 * single constructor forwards all six arguments unchanged to the superclass, so an instance
 * behaves exactly like a ClassConstructorDescriptorImpl.
 */
package app.activity;

import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassConstructorDescriptorImpl;

public final class ActivityBinder extends ClassConstructorDescriptorImpl {
    /**
     * Arguments are passed on in the same order the superclass constructor declares them, so
     * callers must follow that order.
     */
    public ActivityBinder(ClassDescriptor viewHost, ConstructorDescriptor binding, Annotations callbacks, boolean flag, CallableMemberDescriptor.Kind value, SourceElement options) {
        super(viewHost, binding, callbacks, flag, value, options);
    }
}
