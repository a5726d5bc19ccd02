/*
 * A two-argument function over declaration descriptors that answers Boolean.FALSE for every pair,
 * shared through the INSTANCE singleton.
 */
package app.activity;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;

import kotlin.jvm.functions.Function2;

public final class AlwaysFalseComparator implements Function2 {
    public static final AlwaysFalseComparator INSTANCE = new AlwaysFalseComparator();

    public AlwaysFalseComparator() {
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts still run, so a first or second argument that is not a DeclarationDescriptor
        // throws ClassCastException instead of returning false.
        DeclarationDescriptor candidate = (DeclarationDescriptor) obj;
        DeclarationDescriptor candidate2 = (DeclarationDescriptor) obj2;
        return Boolean.FALSE;
    }
}
