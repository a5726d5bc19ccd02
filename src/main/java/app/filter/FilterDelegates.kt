package app.filter

import android.content.Context
import app.adapters.ViewBindingDelegate
import app.ui.handlers.BindingCallback

/*
 * The filter strip's adapter delegates, called as FilterPreviews.createXxxDelegate(...). They stand
 * apart from the preview helpers because their holder set-up (BindingAction, BindingCallback) uses
 * the row click and bind kinds shared with the presets popup.
 */

fun FilterPreviews.createNormalModeDelegate(context: Context, onItemClick: UnaryFunction): ViewBindingDelegate {
    // Each factory pairs a ViewCreator variant with the matching predicate and binder. Normal
    // mode uses the else branch of BindingAction, and add uses variant 1.
    return ViewBindingDelegate(ViewCreator(context, 3), FilterItemPredicate.isNormalModeItem, BindingAction(context, onItemClick, 2))
}

fun FilterPreviews.createAddFilterDelegate(context: Context, onItemClick: UnaryFunction): ViewBindingDelegate {
    return ViewBindingDelegate(ViewCreator(context, 0), FilterItemPredicate.isAddFilterItem, BindingAction(context, onItemClick, 1))
}

fun FilterPreviews.createCustomFilterDelegate(
    context: Context,
    onItemClick: UnaryFunction,
    onLongClick: UnaryFunction
): ViewBindingDelegate {
    val viewCreator: ViewBindingDelegate = ViewBindingDelegate(ViewCreator(context, 1), FilterItemPredicate.isCustomFilterItem,
        BindingCallback(context, onItemClick, onLongClick, 3)
    )
    return viewCreator
}

fun FilterPreviews.createPresetDelegate(context: Context, onItemClick: UnaryFunction): ViewBindingDelegate {
    return ViewBindingDelegate(ViewCreator(context, 2), FilterItemPredicate.isPresetFilterItem, BindingAction(context, onItemClick))
}
