package app.super16.tasks

import app.ui.binding.PlayerOverlayBinding
import com.pelnemex.super16.ui.Super16EditorActivity

/** The editor's binding, inflated on first use (kind 2: the editor screen's layout). */
@Suppress("UNUSED_PARAMETER")
fun ViewBindingFactory2(activity: Super16EditorActivity, kind: Int): () -> PlayerOverlayBinding =
    { PlayerOverlayBinding.inflate(activity.layoutInflater) }
