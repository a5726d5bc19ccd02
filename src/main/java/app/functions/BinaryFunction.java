/*
 * Two-argument function type that can be passed wherever Kotlin expects a Function2.
 */
package app.functions;

import kotlin.jvm.functions.Function2;

public interface BinaryFunction<P1, P2, R> extends Function2<P1, P2, R> {
    R invoke(P1 p1, P2 p2);
}
