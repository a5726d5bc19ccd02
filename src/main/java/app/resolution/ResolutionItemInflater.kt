/*
 * Inflates one resolution row and binds its radio button and two text views. It looks each child
 * up in turn and fails with the resource name of the first one that is missing, so every id must
 * exist in the inflated layout.
 */
package app.resolution

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ResolutionItemBinding
import com.google.android.material.radiobutton.MaterialRadioButton
import util.Utils

class ResolutionItemInflater : (LayoutInflater, ViewGroup) -> ResolutionItemBinding {
  override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): ResolutionItemBinding {
    val view: View = layoutInflater.inflate(2131558526, root, false)
    // id of the child being looked up, reported when it is missing
    var id = 2131362017
    val radioButton = Utils.findChildViewById(view, 2131362017) as MaterialRadioButton?
    if (radioButton != null) {
      id = 2131362773
      val titleText = Utils.findChildViewById(view, 2131362773) as TextView?
      if (titleText != null) {
        id = 2131362794
        val subtitleText = Utils.findChildViewById(view, 2131362794) as TextView?
        if (subtitleText != null) {
          // The root view is cast to ConstraintLayout, so a layout with any other root type fails
          // here with ClassCastException.
          return ResolutionItemBinding(view as ConstraintLayout, radioButton, titleText, subtitleText)
        }
      }
    }
    // The id holds the last lookup that was tried, which is the missing child; getResourceName
    // throws if that id has no resource.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
