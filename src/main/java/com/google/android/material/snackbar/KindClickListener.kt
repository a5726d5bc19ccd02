package com.google.android.material.snackbar

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.super16.tasks.EditorClickListener
import com.yarolegovich.mp.AbsMaterialPreference
import com.pelnemex.super16.ui.Super16EditorActivity

/**
 * The app's own click listener by kind. Kind 8:
 * the editor's empty-gallery placeholder ([view] = the placeholder, [owner] = the editor) opens the
 * album of the output folder, as the editor's gallery button does. Kind 6: the onboarding
 * popup's next page. Kinds 2 (the settings' switch pref_depth, which saves prefUseRuleOfThirds itself) and 3 (the
 * settings' thumbnail, of which the tree has none) have no known work: nothing in the tree says what they do.
 */
class KindClickListener(private val kind: Int, private val view: Any?, private val owner: Any?) : View.OnClickListener,
    AbsMaterialPreference.Listener<Any?> {
    /** As a preference listener (kind 2, the settings' switch pref_depth) a change counts as a click. */
    override fun onValueChanged(value: Any?) = onClick(null)

    override fun onClick(v: View?) {
        when (kind) {
            // The onboarding popup's next button ([owner] = its pager): one page on.
            6 -> (owner as ViewPager2).let { it.currentItem = it.currentItem + 1 }
            8 -> EditorClickListener(owner as Super16EditorActivity, 4).onClick(view as View?)
        }
    }
}
