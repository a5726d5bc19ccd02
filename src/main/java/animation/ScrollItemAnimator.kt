package animation

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The scroll wheel's item animator: the library's DefaultItemAnimator, which also keeps the moves
 * it has been given ([pendingMoves]) and those running ([movesList]), so the wheel leaves a moving
 * item's translation to the animation. onMoveStart/onMoveEnd/onChangeEnd are told of each item.
 */
class ScrollItemAnimator(
    val itemScale: (View) -> Any,
    val onMoveStart: (View) -> Unit,
    val onMoveEnd: (View) -> Unit,
    val onChangeEnd: (View) -> Unit,
) : DefaultItemAnimator() {
    class MoveInfo(val viewHolder: RecyclerView.ViewHolder, val fromX: Int, val fromY: Int, val toX: Int, val toY: Int)

    val pendingMoves = ArrayList<MoveInfo>()
    val movesList = ArrayList<MoveInfo>()

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val started = super.animateMove(holder, fromX, fromY, toX, toY)
        if (started) pendingMoves.add(MoveInfo(holder, fromX, fromY, toX, toY))
        return started
    }

    override fun runPendingAnimations() {
        movesList.addAll(pendingMoves)
        pendingMoves.clear()
        super.runPendingAnimations()
    }

    override fun onMoveStarting(item: RecyclerView.ViewHolder) {
        onMoveStart(item.itemView)
    }

    override fun onMoveFinished(item: RecyclerView.ViewHolder) {
        movesList.removeAll { it.viewHolder == item }
        onMoveEnd(item.itemView)
    }

    override fun onChangeFinished(item: RecyclerView.ViewHolder, oldItem: Boolean) {
        onChangeEnd(item.itemView)
    }

    override fun endAnimations() {
        pendingMoves.clear()
        super.endAnimations()
    }
}
