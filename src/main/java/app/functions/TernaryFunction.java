package app.functions;

import kotlin.jvm.functions.Function3;

public interface TernaryFunction<P1, P2, P3, R> extends Function3<P1, P2, P3, R> {
    /**
     * Function of three arguments, usable wherever a Function3 is expected.
     */
    R invoke(P1 p1, P2 p2, P3 p3);
}
