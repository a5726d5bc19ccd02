/*
 * Inflates one of four list-item layouts, chosen by kind, and wraps its child views in a binding
 * object. Each child is looked up by id, and a missing one throws a NullPointerException naming
 * that resource, so a layout that drops or renames an id fails at inflation time. Some children
 * are checked but not kept in the binding. Each root is cast to ConstraintLayout, which throws
 * ClassCastException if a layout's root is another type. Kind 0 yields HeaderItemBinding, 1
 * LabelItemBinding, 2 ShimmerItemBinding and any other kind ImageTextItemBinding.
 */
package app.super16.tasks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.compat.CommonUtils
import app.functions.BinaryFunction
import app.ui.binding.HeaderItemBinding
import app.ui.binding.ImageTextItemBinding
import app.ui.binding.LabelItemBinding
import app.ui.binding.ShimmerItemBinding
import com.pelnemex.super16.R
import com.facebook.shimmer.ShimmerFrameLayout

class ViewBindingFactory(val kind: Int) : BinaryFunction<LayoutInflater, ViewGroup, Any> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any = when (kind) {
        0 -> {
            // Passing false means the parent supplies layout params but the view is not added to
            // it; attaching is left to the caller.
            val root = inflater.inflate(R.layout.camera_status_overlay, parent, false)
            // Required to be present, but not part of the binding
            CommonUtils.findViewInChildren(root, R.id.guideDivider) as Guideline? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.guideDivider)))
            // Lookups run in order, so the first missing id is the one reported.
            val ir = CommonUtils.findViewInChildren(root, R.id.imageRec) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.imageRec)))
            val tvM = CommonUtils.findViewInChildren(root, R.id.tvSectionHeader) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvSectionHeader)))
            val tvG = CommonUtils.findViewInChildren(root, R.id.tvGbRem) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvGbRem)))
            // The binding takes the root, the image and the two text views, and leaves out the
            // guideDivider checked above.
            HeaderItemBinding(root as ConstraintLayout, ir, tvM, tvG)
        }
        1 -> {
            val root = inflater.inflate(R.layout.menu_section_header, parent, false)
            // The tvSectionHeader id is required here and in camera_status_overlay.
            val id = CommonUtils.findViewInChildren(root, R.id.tvSectionHeader) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvSectionHeader)))
            LabelItemBinding(root as ConstraintLayout, id)
        }
        2 -> {
            val root = inflater.inflate(R.layout.shimmer_list_item, parent, false)
            val il = CommonUtils.findViewInChildren(root, R.id.imageLayout) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.imageLayout)))
            // imageOverlay, shimmerView and tvCategory must exist, but ShimmerItemBinding does not
            // keep them.
            CommonUtils.findViewInChildren(root, R.id.imageOverlay) as ShimmerFrameLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.imageOverlay)))
            CommonUtils.findViewInChildren(root, R.id.shimmerView) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.shimmerView)))
            // The cast happens between lookups, so a wrong root type fails here before progressBar
            // is checked.
            val root1 = root as ConstraintLayout
            val progress = CommonUtils.findViewInChildren(root, R.id.progressBar) as ProgressBar? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.progressBar)))
            CommonUtils.findViewInChildren(root, R.id.tvCategory) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvCategory)))
            val tvs = CommonUtils.findViewInChildren(root, R.id.tvSubtitle) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvSubtitle)))
            val tvl = CommonUtils.findViewInChildren(root, R.id.tvLabel) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvLabel)))
            val tvd = CommonUtils.findViewInChildren(root, R.id.tvDescription) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvDescription)))
            // The arguments go in this order: root, image layout, progress bar, then the subtitle,
            // label and description text views.
            ShimmerItemBinding(root1, il, progress, tvs, tvl, tvd)
        }
        else -> {
            val root = inflater.inflate(R.layout.menu_list_item, parent, false)
            // This branch handles every kind other than 0 to 2.
            val reel = CommonUtils.findViewInChildren(root, R.id.tvReelName) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvReelName)))
            val anim = CommonUtils.findViewInChildren(root, R.id.imageAnim) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.imageAnim)))
            ImageTextItemBinding(root as ConstraintLayout, reel, anim)
        }
    }
}
