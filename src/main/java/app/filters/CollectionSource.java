/*
 * Supplies collections of elements related to a given element, such as search results, parents,
 * children or all.
 */
package app.filters;

import app.holders.TargetHolder;
import app.model.Element;

import java.util.Collection;

public interface CollectionSource {
	Collection search(TargetHolder target, Element query);

	Collection getParents(Element query);

	Collection getChildren(Element query);

	Collection getAll(Element sourceHolder);
}
