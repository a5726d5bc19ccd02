/*
 * Decides whether an element passes, given the current filter view model.
 */
package app.filters;

import app.model.Element;
import app.viewmodel.FilterViewModel;

public interface Filter {
    boolean accepts(Element query, FilterViewModel viewModel);
}
