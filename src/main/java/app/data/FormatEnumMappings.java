/*
 * Builds ordinal-to-case tables for switches over ProtoBuf.MemberKind,
 * CallableMemberDescriptor.Kind and ProtoBuf.Visibility. Each table is sized to its enum and
 * filled in the static initializer. Unwritten slots stay 0, and a NoSuchFieldError in any one try
 * block leaves only that slot unset.
 */
package app.data;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

/** Ordinal-to-case tables used by switches over enums. */
public abstract class FormatEnumMappings {
    /**
     * Holds the MemberKind table, where ordinals 0 to 3 map to cases 1 to 4.
     */
    public static final int[] $SwitchMap$model$Level;
    /**
     * Holds the Visibility table, whose order differs from the ordinals: ordinal 4 gives case 3,
     * while ordinals 2 and 3 give cases 4 and 5.
     */
    public static final int[] $SwitchMap$model$Category;

    static {
        int[] levelMap = new int[ProtoBuf.MemberKind.values().length];
        try {
            levelMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            levelMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            levelMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            levelMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$Level = levelMap;
        int[] intEnumMap = new int[CallableMemberDescriptor.Kind.values().length];
        try {
            intEnumMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        int[] categoryMap = new int[ProtoBuf.Visibility.values().length];
        try {
            categoryMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$Category = categoryMap;
    }
}
