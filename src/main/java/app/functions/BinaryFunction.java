package app.functions;

import app.lambda.BaseFunction;

public interface BinaryFunction<P1, P2, R> extends BaseFunction {
    /**
     * Function of two arguments, usable wherever a BaseFunction is expected.
     */
    R invoke(P1 p1, P2 p2);
}
