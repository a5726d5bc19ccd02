package app.camera

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** One row of the fps list (FpsAdapter): the row is a single TextView (layout item_fps). */
class FpsViewHolder(view: View) : RecyclerView.ViewHolder(view)
