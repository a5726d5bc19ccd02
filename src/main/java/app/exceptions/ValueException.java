/*
 * Stream exception that keeps the offending value; the parser is handed to the parent as a
 * Closeable.
 */
package app.exceptions;

import app.json.TokenParser;

import java.io.Closeable;

public final class ValueException extends StreamException {
    public final Object value;

    public ValueException(TokenParser parser, String exceptionType, Object value) {
        super((Closeable) parser, exceptionType);
        this.value = value;
    }
}
