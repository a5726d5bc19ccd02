/*
 * Mapping exception for stream-level failures; each constructor passes a parser or Closeable
 * source and a message, plus an optional cause or source location, to the superclass.
 */
package app.exceptions;

import app.json.SourceLocation;
import app.json.TokenParser;
import app.mapping.MappingException;
import app.reflect.AnnotationArrays;

import java.io.Closeable;
import java.lang.annotation.Annotation;

public class StreamException extends MappingException {
    public StreamException(TokenParser parser, String line) {
        super(parser, line);
        Annotation[] annotations = AnnotationArrays.EMPTY;
    }

    public StreamException(Closeable closeable, String line) {
        super(closeable, line);
    }

    public StreamException(Closeable closeable, String str, Throwable th) {
        super(closeable, str, th);
    }

    public StreamException(Closeable closeable, String str, SourceLocation location) {
        super(closeable, str, location);
    }
}
