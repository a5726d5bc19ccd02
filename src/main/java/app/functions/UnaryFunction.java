/*
 * One-argument function type that can be passed wherever Kotlin expects a Function1.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public interface UnaryFunction<A, R> extends Function1<A, R> {
    R invoke(A a);
}
