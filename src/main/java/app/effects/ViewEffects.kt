package app.effects

import android.view.View
import app.compat.CommonUtils

/** The short fade-in flash of a tapped view (CommonUtils.flashView), as a view call. */
fun View.flashView() = CommonUtils.flashView(this)
