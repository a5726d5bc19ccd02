package app.errors;

import app.messages.MessagePattern;

public final class MissingArgumentException extends MathArgumentException {
    public MissingArgumentException(int i) {
        // Any value other than 1 selects the empty-coefficients message.
        super(i == 1 ? MessagePattern.NULL_NOT_ALLOWED : MessagePattern.EMPTY_POLYNOMIALS_COEFFICIENTS_ARRAY);
    }
}
