/*
 * Missing-argument error whose message depends on i: 1 gives NULL_NOT_ALLOWED, anything else the
 * empty-coefficients message.
 */
package app.errors;

import org.apache.commons.math3.exception.util.LocalizedFormats;

public final class MissingArgumentException extends MathArgumentException {
    public MissingArgumentException(int i) {
        super(i == 1 ? LocalizedFormats.NULL_NOT_ALLOWED : LocalizedFormats.EMPTY_POLYNOMIALS_COEFFICIENTS_ARRAY);
    }
}
