/*
 * Binds an inflated filter import layout to a LayoutFilterImportBinding. It looks up each required
 * child view by id in a fixed order, then passes them with the root to the binding's constructor.
 * As an object implementing (View) -> LayoutFilterImportBinding, it can be passed wherever a
 * function of that type is expected. Each lookup sits inside the previous one's null check, so the
 * first child that cannot be found ends the chain. The id variable is updated before every lookup,
 * so the exception thrown at the end names that missing child.
 */
package app.super16.tasks

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.pelnemex.super16.R
import com.pelnemex.super16.databinding.LayoutFilterImportBinding
import com.pelnemex.super16.widget.BlendableTextView

object FilterImportBinder : (View) -> LayoutFilterImportBinding {

    /**
     * Returns only when all eighteen child lookups succeed and the root is a ConstraintLayout. In
     * every other case it throws, so a caller never gets a partly filled binding.
     */
    override fun invoke(p0: View): LayoutFilterImportBinding {
        // Id of the view being looked up, reported when it is missing
        var id = R.id.ivPreview
        val ivPreview = ViewBindings.findChildViewById<ImageView>(p0, R.id.ivPreview)
        if (ivPreview != null) {
            id = R.id.ivRowFilterName
            val ivRowFilterName = ViewBindings.findChildViewById<ConstraintLayout>(p0, R.id.ivRowFilterName)
            if (ivRowFilterName != null) {
                id = R.id.layoutFilterName
                val layoutFilterName = ViewBindings.findChildViewById<ConstraintLayout>(p0, R.id.layoutFilterName)
                if (layoutFilterName != null) {
                    id = R.id.loading
                    val loading = ViewBindings.findChildViewById<TextView>(p0, R.id.loading)
                    if (loading != null) {
                        id = R.id.mentionEditText
                        val mentionEditText = ViewBindings.findChildViewById<TextView>(p0, R.id.mentionEditText)
                        if (mentionEditText != null) {
                            id = R.id.tvFilterCode
                            val tvFilterCode = ViewBindings.findChildViewById<EditText>(p0, R.id.tvFilterCode)
                            if (tvFilterCode != null) {
                                id = R.id.tvFilterName
                                val tvFilterName = ViewBindings.findChildViewById<EditText>(p0, R.id.tvFilterName)
                                if (tvFilterName != null) {
                                    // The root is cast only after the first seven children are
                                    // found. A missing one of those is therefore reported before a
                                    // wrong root type, which fails here with ClassCastException
                                    // rather than the missing-view message.
                                    val constraintLayout = p0 as ConstraintLayout
                                    id = R.id.pbBottom
                                    val pbBottom = ViewBindings.findChildViewById<ProgressBar>(p0, R.id.pbBottom)
                                    if (pbBottom != null) {
                                        id = R.id.pbTop
                                        val pbTop = ViewBindings.findChildViewById<ProgressBar>(p0, R.id.pbTop)
                                        if (pbTop != null) {
                                            id = R.id.positionText
                                            val positionText = ViewBindings.findChildViewById<TextView>(p0, R.id.positionText)
                                            if (positionText != null) {
                                                id = R.id.seekTime
                                                val seekTime = ViewBindings.findChildViewById<TextView>(p0, R.id.seekTime)
                                                if (seekTime != null) {
                                                    id = R.id.viewer
                                                    // viewer, tvApply and tvShare are requested as
                                                    // BlendableTextView, unlike the plain TextView
                                                    // children around them, so those ids must carry that
                                                    // view type in the layout.
                                                    val viewer = ViewBindings.findChildViewById<BlendableTextView>(p0, R.id.viewer)
                                                    if (viewer != null) {
                                                        id = R.id.tvApply
                                                        val tvApply = ViewBindings.findChildViewById<BlendableTextView>(p0, R.id.tvApply)
                                                        if (tvApply != null) {
                                                            id = R.id.tvShare
                                                            val tvShare = ViewBindings.findChildViewById<BlendableTextView>(p0, R.id.tvShare)
                                                            if (tvShare != null) {
                                                                id = R.id.tvTitle
                                                                val tvTitle = ViewBindings.findChildViewById<TextView>(p0, R.id.tvTitle)
                                                                if (tvTitle != null) {
                                                                    id = R.id.tvImport
                                                                    val tvImport = ViewBindings.findChildViewById<TextView>(p0, R.id.tvImport)
                                                                    if (tvImport != null) {
                                                                        id = R.id.tvPencil
                                                                        val tvPencil = ViewBindings.findChildViewById<TextView>(p0, R.id.tvPencil)
                                                                        if (tvPencil != null) {
                                                                            id = R.id.tvPaste
                                                                            val tvPaste = ViewBindings.findChildViewById<TextView>(p0, R.id.tvPaste)
                                                                            if (tvPaste != null) {
                                                                                // The root comes first and the eighteen children
                                                                                // follow in lookup order, which must match the order
                                                                                // of the binding's constructor parameters.
                                                                                return LayoutFilterImportBinding(constraintLayout, ivPreview, ivRowFilterName, layoutFilterName, loading, mentionEditText, tvFilterCode, tvFilterName, pbBottom, pbTop, positionText, seekTime, viewer, tvApply, tvShare, tvTitle, tvImport, tvPencil, tvPaste)
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if every view up to tvApply is
        // found but tvShare is not, id still holds R.id.tvShare. getResourceName then gives the
        // package:id/tvShare form, so the message names the view rather than a bare integer.
        val resourceName = p0.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
