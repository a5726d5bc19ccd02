/*
 * Builds lookup tables that turn an enum constant's ordinal into a 1-based case number for switch
 * statements over Kotlin metadata and descriptor enums. Each table is sized to its enum's
 * values().length and filled in the static initializer, so any slot that is never written stays 0,
 * the no-match case. Each write has its own try block, so a NoSuchFieldError leaves only that slot
 * at 0 and the rest are still filled. Only two of the tables are stored in the public fields.
 */
package app.data;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.types.Variance;

/** Ordinal-to-case tables used by switches over enums. */
public abstract class EnumMappings {
    /**
     * Holds the ProtoBuf.Modality table, where ordinals 0 to 3 map to cases 1 to 4 in order.
     */
    public static final int[] $SwitchMap$model$Mode;
    /**
     * Holds the ProtoBuf.Class.Kind table built below, where ordinals 0 to 6 map to cases 1 to 7.
     */
    public static final int[] $SwitchMap$decl$DeclarationMode;

    static {
        int[] modeMap = new int[ProtoBuf.Modality.values().length];
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$Mode = modeMap;
        // Case numbers here do not follow ordinals: ordinal 0 gives case 1, ordinal 2 gives 2,
        // ordinal 3 gives 3 and ordinal 1 gives 4.
        int[] declarationModeMap = new int[Modality.values().length];
        try {
            declarationModeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Modality.Companion lookup = Modality.Companion;
            declarationModeMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Modality.Companion lookup = Modality.Companion;
            declarationModeMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Modality.Companion lookup = Modality.Companion;
            declarationModeMap[1] = 4;
        } catch (NoSuchFieldError e) {}
        // Visibility ordinals are reordered: 0 and 1 give cases 1 and 2, ordinal 4 gives 3,
        // ordinals 2 and 3 give 4 and 5, and ordinal 5 gives 6.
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
        int[] kindMap = new int[ProtoBuf.Class.Kind.values().length];
        try {
            kindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$decl$DeclarationMode = kindMap;
        int[] declarationKindMap = new int[ClassKind.values().length];
        try {
            declarationKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            declarationKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            declarationKindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            declarationKindMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            declarationKindMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            declarationKindMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        // The variance and projection tables map each ordinal to ordinal plus one, for example
        // projection ordinal 3 to case 4.
        int[] variantMap = new int[ProtoBuf.TypeParameter.Variance.values().length];
        try {
            variantMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            variantMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            variantMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] stateMap = new int[ProtoBuf.Type.Argument.Projection.values().length];
        try {
            stateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Ordinal 1 gives case 1, ordinal 2 gives 2 and ordinal 0 gives 3, so the constant at
        // ordinal 0 reaches the third case.
        int[] varianceMap = new int[Variance.values().length];
        try {
            varianceMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            varianceMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            varianceMap[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
