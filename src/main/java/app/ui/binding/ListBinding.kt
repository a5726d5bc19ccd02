package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.blurbehind.BlurredConstraintLayout

/**
 * View binding of the presets popup (layout popup_presets), in the order PresetsPopupBase builds it:
 * root, blur layout, close/open-folder/load-VHS/load-presets buttons, separator, list, the root again
 * (as the list's container), panel, then the seven text views by ascending id. The ListFragment jobs
 * read the same views under their own names (aliases below).
 */
class ListBinding(
    private val rootView: ConstraintLayout,
    @JvmField val blurLayout: BlurredConstraintLayout,
    @JvmField val btnClosePopup: ImageView,
    @JvmField val btnOpenFolder: TextView,
    @JvmField val btnLoadVhs: ConstraintLayout,
    @JvmField val btnLoadPresets: ConstraintLayout,
    @JvmField val separator: View,
    @JvmField val rvPresets: RecyclerView,
    @JvmField val listContainer: ConstraintLayout,
    @JvmField val popupPanel: ConstraintLayout,
    @JvmField val sortLabel: TextView,
    @JvmField val filterLabel: TextView,
    @JvmField val hintText: TextView,
    @JvmField val modeTitle: TextView,
    @JvmField val primaryTab: TextView,
    @JvmField val secondaryTab: TextView,
    @JvmField val messageText: TextView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    val blurredLayout: BlurredConstraintLayout get() = blurLayout
    val recycler: RecyclerView get() = rvPresets
    val presetList: RecyclerView get() = rvPresets
    val divider: View get() = separator
    val emptyText: TextView get() = messageText
    /** The chooser's "n selected" line (PresetSelectionUpdater). */
    val selectionText: TextView get() = rootView.findViewById<TextView>(R.id.presets_selection)!!
    val selectionBar: View get() = selectionText
    /** The strip behind the two list tabs and the icon beside the mode title (ListStateBinder). */
    val headerLayout: View get() = rootView.findViewById<View>(R.id.presets_header)!!
    val modeIcon: ImageView get() = rootView.findViewById<ImageView>(R.id.presets_mode_icon)!!
    /** The list's loading spinner (the popup checks it is there but keeps no field for it). */
    val progress: ProgressBar get() = rootView.findViewById<ProgressBar>(2131362473)!!
}
