/*
 * Base for IllegalArgumentExceptions whose text is built by a commons-math ExceptionContext. The
 * constructor stores the pattern and arguments once; getMessage formats them for Locale.US and
 * getLocalizedMessage for the JVM default locale.
 */
package app.errors;

import org.apache.commons.math3.exception.util.LocalizedFormats;
import org.apache.commons.math3.exception.util.ExceptionContext;

import java.util.Locale;

public abstract class MathArgumentException extends IllegalArgumentException {
    public final ExceptionContext context = new ExceptionContext(this);

    public MathArgumentException(LocalizedFormats pattern, Object... objArr) {
        this.context.addMessage(pattern, objArr);
    }

    @Override
    public final String getLocalizedMessage() {
        return this.context.getMessage(Locale.getDefault());
    }

    @Override
    public final String getMessage() {
        return this.context.getMessage(Locale.US);
    }
}
