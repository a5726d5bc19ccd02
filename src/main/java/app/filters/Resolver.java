/*
 * Checks whether a source type and target hint match, resolves elements from id holders, and lists
 * elements for a type.
 */
package app.filters;

import app.holders.IdHolder;
import app.holders.SourceHolder;
import app.holders.TargetHolder;
import app.model.Element;

import java.util.Collection;

public interface Resolver {
    boolean accepts(SourceHolder type, TargetHolder hint);
    Element resolve(IdHolder source);
    Collection listFor(SourceHolder type);
}
