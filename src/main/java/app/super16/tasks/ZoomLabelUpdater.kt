package app.super16.tasks

import android.view.View
import com.pelnemex.super16.ui.Super16CameraActivity
import strings.EncodedStrings

/** Shows the formatted value on the value label and, while it is visible, as a hint. */
class ZoomLabelUpdater(
    val activity: Super16CameraActivity,
) : suspend (Float) -> Unit {

  override suspend fun invoke(value: Float) {
    // The label always updates; the same formatting feeds the hint below.
    activity.getBinding().valueLabel.setValue(com.bumptech.glide.d_2.formatDecimals(value, 2))
    val valueLabel = activity.getBinding().valueLabel
    // The hint is shown only while the label is visible.
    if (valueLabel.visibility == View.VISIBLE) {
      activity.showHint(
          EncodedStrings.decode(-147867279825453L, EncodedStrings.TABLE)
              .plus(com.bumptech.glide.d_2.formatDecimals(value, 2)))
    }
  }
}
