/*
 * Exception base that appends the known property names to its message, building the suffix on
 * first use and caching it.
 */
package app.exceptions;

import app.json.SourceLocation;
import app.json.TokenParser;

import java.util.Collection;
import java.util.Iterator;

public abstract class PropertyException extends StreamException {
    public transient String cachedMessage;
    public final Collection knownProperties;

    public PropertyException(TokenParser parser, String exceptionType, SourceLocation location, Collection collection) {
        super(parser, exceptionType, location);
        this.knownProperties = collection;
    }

    @Override
    public final String messageSuffix() {
        // Returns null when no collection was given; otherwise the text is cached in a transient
        // field, so it is rebuilt after deserialization.
        String str = this.cachedMessage;
        if (str == null) {
            Collection collection = this.knownProperties;
            if (collection == null) {
                return str;
            }
            StringBuilder sb = new StringBuilder(100);
            int size = collection.size();
            // One name gets its own wording; any other count, zero included, uses the counted
            // form, e.g. names a and b give ' (2 known properties: "a", "b"])'.
            if (size == 1) {
                sb.append(" (one known property: \"");
                sb.append(String.valueOf(collection.iterator().next()));
                sb.append('\"');
            } else {
                sb.append(" (");
                sb.append(size);
                sb.append(" known properties: ");
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    sb.append('\"');
                    sb.append(String.valueOf(it.next()));
                    sb.append('\"');
                    // The length check runs after each name is added, so the text stops once it
                    // passes 1000 characters and can exceed that by one name plus the marker.
                    if (sb.length() > 1000) {
                        sb.append(" [truncated]");
                        break;
                    } else if (it.hasNext()) {
                        sb.append(", ");
                    }
                }
            }
            sb.append("])");
            String sb2 = sb.toString();
            this.cachedMessage = sb2;
            return sb2;
        }
        return str;
    }
}
