package app.functions;

import app.lambda.BaseFunction;

public interface UnaryFunction<A, R> extends BaseFunction {
    /**
     * Function of one argument, usable wherever a BaseFunction is expected.
     */
    R invoke(A a);
}
