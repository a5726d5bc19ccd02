/*
 * Handles a chosen resolution row. It unchecks every other radio button in the dialog's list,
 * reports the item to the callback, and then posts a delayed dismiss of the dialog.
 */
package app.resolution

import android.app.Dialog
import android.view.View
import binding.ResolutionDialogBinding
import camera.ChildViewMapper
import camera.ResolutionSelectedCallback
import com.google.android.material.radiobutton.MaterialRadioButton
import runnables.DismissRunnable
import sequences.ViewSequence

class ResolutionItemBinder(
    val vb: ResolutionDialogBinding,
    val onChecked: ResolutionSelectedCallback,
    val dialog: Dialog,
) : (ResolutionItem, View) -> Unit {
  override fun invoke(item: ResolutionItem, itemView: View) {
    val root = vb.rvResolutions
    // uncheck previously checked radio button
    val radioButtons =
        ViewSequence(root, 2).map(ChildViewMapper(6)).filter(RadioButtonPredicate.instance)

    for (button in radioButtons) {
      val radioButton = button as MaterialRadioButton
      // Buttons are matched by their text, so the one whose text equals the item label keeps its
      // current state.
      if (radioButton.text != item.label) {
        radioButton.isChecked = false
      }
    }

    // report the chosen item, then close the dialog shortly after
    onChecked.invoke(item)
    // The dismiss runs 200 ms after the callback has already been called.
    root.postDelayed(DismissRunnable(dialog, 16), 200L)
  }
}
