/*
 * Four-argument function type that can be passed wherever Kotlin expects a Function4.
 */
package app.functions;

import kotlin.jvm.functions.Function4;

public interface QuaternaryFunction<P1, P2, P3, P4, R> extends Function4<P1, P2, P3, P4, R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
