/*
 * Classifies any object as matching only when it is a MaterialRadioButton.
 */
package app.resolution

import com.google.android.material.radiobutton.MaterialRadioButton

class RadioButtonPredicate : (Any?) -> Boolean {
  override fun invoke(view: Any?): Boolean = view is MaterialRadioButton

  companion object {
    val instance = RadioButtonPredicate()
  }
}
