/*
 * Property exception for an unrecognized property; it adds nothing to the parent's known-property
 * suffix but two index constants, both zero.
 */
package app.exceptions;

import app.json.SourceLocation;
import app.json.TokenParser;

import java.util.Collection;

public final class UnrecognizedPropertyException extends PropertyException {
    public static final int DEFAULT_INDEX;
    public static final int NO_INDEX = 0;

    static {
        DEFAULT_INDEX = 0;
    }

    public UnrecognizedPropertyException(TokenParser parser, String exceptionType, SourceLocation msg, Collection places) {
        super(parser, exceptionType, msg, places);
    }
}
