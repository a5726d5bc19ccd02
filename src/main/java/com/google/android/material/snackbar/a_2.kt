package com.google.android.material.snackbar

import android.view.View
import app.super16.tasks.EditorClickListener
import com.pelnemex.super16.ui.Super16EditorActivity

/**
 * The app's own click listener by kind (not Material's; the name is a minified leftover). Kind 8:
 * the editor's empty-gallery placeholder ([view] = the placeholder, [owner] = the editor) opens the
 * album of the output folder, as the editor's gallery button does (job 17). The other kinds (2, 3,
 * 6: settings and tutorial popups) are not written yet.
 */
class a_2(private val kind: Int, private val view: Any?, private val owner: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            8 -> EditorClickListener(owner as Super16EditorActivity, 4).onClick(view as View?)
        }
    }
}
