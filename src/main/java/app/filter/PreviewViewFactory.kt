/*
 * Supplies item views for the filter list through the ViewBinding interface. Each view is a
 * TextView styled with the bebaso font and a preview ripple as its foreground.
 */
package app.filter

import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import android.content.Context
import android.support.v4.media.session.dpToPxInt
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelnemex.super16.R

/**
 * Every delegate builds its item view here: a square TextView of dpToPxInt(30) per side with centered 10dp
 * white text.
 */
class PreviewViewFactory(private val context: Context) : ViewBinding {

    /**
     * Each call builds a new TextView, so a caller that needs the same view must keep the returned
     * root. FrameLayout params set both sides to the same pixel count.
     */
    override fun getRoot(): View {
        val button = TextView(context)
        val gravity = Gravity.CENTER
        button.gravity = gravity
        val typeface = ResourcesCompat.getFont(context, R.font.bebaso)
        button.typeface = typeface
        button.foreground = context.resources.getDrawable(R.drawable.ripple_preview,null)
        button.setTextColor(context.getColor(R.color.white))
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        val width = context.dpToPxInt(30)
        val height = context.dpToPxInt(30)
        val layoutParams = FrameLayout.LayoutParams(width, height)
        button.layoutParams = layoutParams
        return button
    }
}
