/*
 * Tests the tutorial's DelegateAdapter and FilterPageListener on their own. The adapter holds two
 * ItemDelegates, one filtering PAGE items and one filtering REFERENCE items, each with an empty
 * bind block. getItemViewType picks the delegate whose filter claims the item, and
 * onCreateViewHolder builds that delegate's binding. The listener gets a PopupBinding assembled by
 * hand from the inflated popup layout and sets the close button's text on each page selection.
 */
package app.super16.tasks

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.OpenScreens
import app.adapters.DelegateViewHolder
import app.collect.DelegateAdapter
import app.delegate.ItemDelegate
import app.strings.StringTable
import app.ui.binding.LabelItemBinding
import app.ui.binding.PopupBinding
import com.pelnemex.super16.R
import databinding.ImageTextBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The tutorial popup's pager, built as CameraPopup builds it. */
@RunWith(RobolectricTestRunner::class)
class TutorialPagerTest {
    @get:Rule val screens = OpenScreens()

    /**
     * Built in a field initializer, so each test method, run on its own instance, gets its own
     * activity.
     */
    private val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()

    /**
     * A fresh adapter for each test, with ViewBinder(0) on the page delegate and ViewBinder(1) on
     * the reference delegate; the asserts expect these same numbers back as view types.
     */
    private fun tutorialAdapter() = DelegateAdapter(listOf(
        ItemDelegate(ViewBinder(0), ItemTypeFilter.PAGE) { },
        ItemDelegate(ViewBinder(1), ItemTypeFilter.REFERENCE) { }))

    @Test
    fun pagesAndTheReferenceRowTakeTheirOwnDelegates() {
        val adapter = tutorialAdapter()
        adapter.setItems(listOf(
            TutorialPage(24, "grain", "how grain looks", "file:///grain.png", null),
            TutorialPage(8, "size", "grain size", "file:///size.png", "Size"),
            TutorialReferenceItem("https://example.org/more", "More")))

        assertEquals(3, adapter.itemCount)
        // Both TutorialPage items map to type 0, whatever their fields hold, and the reference
        // item maps to type 1.
        assertEquals(listOf(0, 0, 1), (0 until 3).map(adapter::getItemViewType))
        val parent = FrameLayout(activity)
        // Type 0 builds an ImageTextBinding and type 1 a LabelItemBinding, so each row kind gets
        // its own layout.
        val page = adapter.onCreateViewHolder(parent, 0) as DelegateViewHolder
        assertTrue(page.binding is ImageTextBinding)
        val reference = adapter.onCreateViewHolder(parent, 1) as DelegateViewHolder
        assertTrue(reference.binding is LabelItemBinding)
    }

    @Test
    fun anItemNoDelegateClaimsIsRefused() {
        val adapter = tutorialAdapter()
        adapter.setItems(listOf(ListIdItem("other")))
        // No delegate's filter accepts a ListIdItem, and the type lookup ends in a
        // NullPointerException instead of a fallback type.
        assertThrows(NullPointerException::class.java) { adapter.getItemViewType(0) }
    }

    @Test
    fun theLastPageTurnsTheButtonToItsClosingText() {
        val adapter = tutorialAdapter()
        adapter.setItems(listOf(
            TutorialPage(24, "a", "b", "c", null),
            TutorialPage(8, "d", "e", "f", "Custom title")))
        val root = LayoutInflater.from(activity).inflate(R.layout.view_super16_popup, FrameLayout(activity), false) as ConstraintLayout
        // The views are passed in PopupBinding's constructor order, with root given for both of
        // the first two slots.
        val binding = PopupBinding(root, root, root.findViewById<TextView>(R.id.close_button)!!, root.findViewById<View>(R.id.container)!!,
            root.findViewById<TextView>(R.id.recommended_button)!!, root.findViewById<TextView>(R.id.title)!!, root.findViewById<ViewPager2>(R.id.view_pager)!!)
        val listener = FilterPageListener(adapter, binding)

        // Page 0 of two is not the last, so the button shows the first StringTable text; selecting
        // page 1, the last one, switches it to the second.
        listener.onPageSelected(0)
        assertEquals(StringTable.decode(-158724957149741L, StringTable.table), binding.closeButton.text.toString())
        listener.onPageSelected(1)
        assertEquals(StringTable.decode(-158699187345965L, StringTable.table), binding.closeButton.text.toString())
    }
}
