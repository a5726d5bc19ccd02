/*
 * Rebuilds the list screen's header each time a ListState arrives: one branch per storage mode
 * sets tab colours, label texts, click handlers and which header views are visible. Each branch
 * sets visibility for the same eight views (sort label, filter label, header layout, primary tab,
 * divider, mode title, mode icon, hint text), so the result never depends on the state shown
 * before. Some view properties carry over between calls, so the branches undo them explicitly: the
 * sort label's paint transfer mode, its compound drawables and its click listener. Labels are read
 * from EncodedStrings through one table lookup per call.
 */
package app.ralbero

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.support.v4.media.session.b_2
import androidx.datastore.preferences.protobuf.h0_2
import app.effects.flashView
import app.presets.ListState
import app.strings.EncodedStrings
import com.pelnemex.super16.R
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.SortState

/** Updates the list screen's header views for each [ListState]. */
// The branches were written for states named LOADING, LOADED, EXPLORING, EDITING and SEARCHING (the
// comments below still use them): they are the five storage modes in order, LOCAL, LOCAL_ONLY, STORE,
// CHOOSER and PUBLISH_SUCCESS (matched by position, a guess).
class ListStateBinder(private val fragment: ListFragment) {


    /**
     * Runs synchronously from start to end, so a call fully replaces the previous header. The
     * secondary tab's visibility is never changed here, only its colour.
     */
    suspend operator fun invoke(state: ListState){
        // The table is read once and passed to every decode call in whichever branch runs.
        val table = EncodedStrings.table
        when(state){
            ListState.LOCAL -> {
                // Only this branch clears the primary tab's listener; LOCAL_ONLY leaves whatever
                // listener it had.
                fragment.binding.primaryTab.setOnClickListener(null)
                fragment.binding.primaryTab.setTextColor(fragment.hostActivity.getColor(R.color.decidingListSelectColor))
                fragment.binding.secondaryTab.setTextColor(fragment.hostActivity.getColor(R.color.exploringListUnselectedColor))
                fragment.binding.sortLabel.setTextColor(fragment.hostActivity.getColor(R.color.cancelCrossColor))
                // ADD blending sums the text colour with the pixels underneath; STORE later sets
                // the mode back to null, because the paint object outlives this call.
                fragment.binding.sortLabel.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
                fragment.binding.sortLabel.text = EncodedStrings.decode(-817358191991341L, table)
                h0_2.show(fragment.binding.sortLabel)
                h0_2.hide(fragment.binding.filterLabel)
                h0_2.hide(fragment.binding.headerLayout)
                h0_2.show(fragment.binding.primaryTab)
                h0_2.hide(fragment.binding.divider)
                h0_2.hide(fragment.binding.modeTitle)
                h0_2.hide(fragment.binding.modeIcon)
                // Removes the dropdown and click handler STORE may have put on the sort label, so
                // it reads as static text here.
                fragment.binding.sortLabel.setOnClickListener(null)
                fragment.binding.sortLabel.setCompoundDrawables(null,null,null,null)
                h0_2.hide(fragment.binding.hintText)
            }
            ListState.LOCAL_ONLY -> {
                fragment.binding.primaryTab.setTextColor(fragment.hostActivity.getColor(R.color.decidingListSelectColor))
                // Same layout as LOCAL, except the header layout and divider are shown and the tab
                // flashes. For example, LOCAL then LOCAL_ONLY reveals the header and divider
                // without clearing any listener.
                fragment.binding.primaryTab.flashView()
                fragment.binding.secondaryTab.setTextColor(fragment.hostActivity.getColor(R.color.exploringListUnselectedColor))
                fragment.binding.sortLabel.setTextColor(fragment.hostActivity.getColor(R.color.cancelCrossColor))
                fragment.binding.sortLabel.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
                fragment.binding.sortLabel.text = EncodedStrings.decode(-818062566627885L, table)
                h0_2.show(fragment.binding.sortLabel)
                h0_2.hide(fragment.binding.filterLabel)
                h0_2.show(fragment.binding.headerLayout)
                h0_2.show(fragment.binding.primaryTab)
                h0_2.show(fragment.binding.divider)
                h0_2.hide(fragment.binding.modeTitle)
                h0_2.hide(fragment.binding.modeIcon)
                fragment.binding.sortLabel.setOnClickListener(null)
                fragment.binding.sortLabel.setCompoundDrawables(null,null,null,null)
                h0_2.hide(fragment.binding.hintText)
            }
            ListState.STORE -> {
                fragment.binding.primaryTab.setTextColor(fragment.hostActivity.getColor(R.color.exploringListUnselectedColor))
                fragment.binding.secondaryTab.setTextColor(fragment.hostActivity.getColor(R.color.decidingListSelectColor))
                fragment.binding.secondaryTab.flashView()
                // Clears the ADD transfer mode left by the local states, so the sort label draws
                // normally.
                fragment.binding.sortLabel.paint.xfermode = null
                fragment.binding.sortLabel.setTextColor(fragment.hostActivity.getColor(R.color.deciding_list_secondary_color))

                // The sort state is read once per call; LIKES_DESC picks the first text and any
                // other value picks the second. A later sort change only shows after invoke runs
                // again.
                val sortText =  if(fragment.viewModel.sortState.value == SortState.LIKES_DESC) EncodedStrings.decode(-818775531199021L, table) else EncodedStrings.decode(-818852840610349L, table)
                fragment.binding.sortLabel.text = sortText

                fragment.binding.filterLabel.setTextColor(fragment.hostActivity.getColor(R.color.deciding_list_secondary_color))

                // Same rule for the filter: ALL selects the first text, anything else the second.
                val orientationText = if(fragment.viewModel.filterState.value == FilterState.ALL) EncodedStrings.decode(-818930150021677L, table) else EncodedStrings.decode(-819003164465709L, table)
                fragment.binding.filterLabel.text = orientationText

                // Each label gets its own drawable instance, since one Drawable keeps a single
                // callback view.
                val drawable = fragment.hostActivity.getDrawable(R.drawable.ic_dropdown)
                fragment.binding.sortLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,drawable, null)
                // The arrow is tinted with the label's text colour so both match.
                fragment.binding.sortLabel.compoundDrawableTintList = ColorStateList.valueOf(fragment.hostActivity.getColor(R.color.deciding_list_secondary_color));fragment.binding.sortLabel.compoundDrawablePadding = b_2.dpToPxInt(fragment.hostActivity, 4)
                // The sort label's handler gets 4, the filter label's gets 5; other branches clear
                // only the sort label's listener and hide the filter label.
                fragment.binding.sortLabel.setOnClickListener(ClickListener(fragment,4))

                val drawable2 = fragment.hostActivity.getDrawable(R.drawable.ic_dropdown)
                fragment.binding.filterLabel.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable2, null)
                fragment.binding.filterLabel.compoundDrawableTintList = ColorStateList.valueOf(fragment.hostActivity.getColor(R.color.deciding_list_secondary_color));fragment.binding.filterLabel.compoundDrawablePadding = b_2.dpToPxInt(fragment.hostActivity, 4)
                fragment.binding.filterLabel.setOnClickListener(ClickListener(fragment,5))
                h0_2.show(fragment.binding.sortLabel)
                h0_2.show(fragment.binding.filterLabel)
                h0_2.show(fragment.binding.headerLayout)
                h0_2.show(fragment.binding.primaryTab)
                h0_2.show(fragment.binding.divider)
                h0_2.hide(fragment.binding.modeTitle)
                h0_2.hide(fragment.binding.modeIcon)
                h0_2.hide(fragment.binding.hintText)
            }
            // Hides the whole tab header and shows only the mode title and icon. The hint text
            // stays hidden, unlike PUBLISH_SUCCESS.
            ListState.CHOOSER -> {
                h0_2.hide(fragment.binding.sortLabel)
                h0_2.hide(fragment.binding.filterLabel)
                h0_2.hide(fragment.binding.headerLayout)
                h0_2.hide(fragment.binding.primaryTab)
                h0_2.hide(fragment.binding.divider)
                h0_2.show(fragment.binding.modeTitle)
                fragment.binding.modeTitle.text = EncodedStrings.decode(-820042546551341L, table)
                h0_2.show(fragment.binding.modeIcon)
                h0_2.hide(fragment.binding.hintText)
                // Coming from STORE, this removes the dropdown arrow and handler even though the
                // label is hidden, so a later state starts without them.
                fragment.binding.sortLabel.setOnClickListener(null)
                fragment.binding.sortLabel.setCompoundDrawables(null,null,null,null)
            }
            ListState.PUBLISH_SUCCESS -> {
                h0_2.hide(fragment.binding.sortLabel)
                h0_2.hide(fragment.binding.filterLabel)
                h0_2.hide(fragment.binding.headerLayout)
                h0_2.hide(fragment.binding.primaryTab)
                h0_2.hide(fragment.binding.divider)
                h0_2.show(fragment.binding.modeTitle)
                fragment.binding.modeTitle.text = EncodedStrings.decode(-820600892299821L, table)
                // This is the only branch that sets and shows the hint text; every other branch
                // hides it.
                fragment.binding.hintText.text = EncodedStrings.decode(-820703971514925L, table)
                h0_2.show(fragment.binding.hintText)
                h0_2.show(fragment.binding.modeIcon)
                fragment.binding.sortLabel.setOnClickListener(null)
                fragment.binding.sortLabel.setCompoundDrawables(null,null,null,null)
            }
        }
    }

}
