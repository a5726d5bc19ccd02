package app.functions;

import app.lambda.BaseFunction;

public interface TernaryFunction<P1, P2, P3, R> extends BaseFunction {
    /**
     * The method is named invoke2, not invoke. Implementers must override that name.
     */
    R invoke2(P1 p1, P2 p2, P3 p3);
}
