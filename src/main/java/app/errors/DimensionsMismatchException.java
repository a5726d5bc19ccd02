/*
 * Argument exception for two sizes that do not match, formatted through the commons-math message
 * patterns held by MathArgumentException.
 */
package app.errors;

import org.apache.commons.math3.exception.util.LocalizedFormats;

public final class DimensionsMismatchException extends MathArgumentException {
    /**
     * Uses the simple dimensions-mismatch pattern, with dimension passed on as the Number
     * argument.
     */
    public DimensionsMismatchException(int dimension, int other) {
        this(LocalizedFormats.DIMENSIONS_MISMATCH_SIMPLE, dimension, new Object[]{Integer.valueOf(other)});
    }

    public DimensionsMismatchException(LocalizedFormats pattern, Integer num, Integer num2) {
        this(pattern, num, new Object[]{num2});
    }

    public DimensionsMismatchException(LocalizedFormats pattern, Number number, Object... objArr) {
        super(pattern, number, objArr);
    }
}
