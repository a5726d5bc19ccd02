package app.functions;

import app.lambda.BaseFunction;

public interface QuaternaryFunction<P1, P2, P3, P4, R> extends BaseFunction {
    /**
     * Function of four arguments, usable wherever a BaseFunction is expected.
     */
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
