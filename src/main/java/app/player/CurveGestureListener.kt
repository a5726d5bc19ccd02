/*
 * Turns touches on the curve graph into control point edits and fullscreen toggles for a
 * CurveController. onDown picks the nearest marker of the point series within a hit radius and
 * records its index in the controller's xValues, or toggles fullscreen when no point is grabbed.
 * onScroll then moves that point, writes it back into the shared control arrays, rebuilds the
 * spline and level table and redraws. selectedPoint and selectedIndex carry the grab from onDown
 * to the scroll events that follow it.
 */
package app.player

import android.view.GestureDetector
import android.view.MotionEvent
import app.super16.tasks.AppUtils
import app.ui.util.ThemeColors
import com.pelnemex.super16.widget.FullscreenGraphView
import app.graph.series.CurvePoint
import kotlin.math.sqrt

class CurveGestureListener(private val owner: CurveController) : GestureDetector.SimpleOnGestureListener()
{
    /**
     * Index of the grabbed point in xValues and defaultYs, kept within 0..5.
     */
    private var selectedIndex: Int = 0
    private var selectedPoint: CurvePoint? = null

    override fun onDown(e: MotionEvent): Boolean
    {
        val listener = this.owner
        val series = listener.pointSeries
        val queryX = e.x
        val queryY = e.y
        // The hit radius is 40 in fullscreen and 10 otherwise, then passed through b_2.dpToPxInt to give
        // the threshold.
        val radius = if (listener.wasFullscreen) 40 else 10
        val threshold = android.support.v4.media.session.b_2.dpToPxInt(listener.graphView.context, radius)
        var result: CurvePoint? = null
        var min = Float.NaN

        // Finds the entry whose key is nearest the touch by Euclidean distance; the first entry
        // always sets the starting min.
        for (entry in series.points.entries) {
            val pX = entry.key.x - queryX
            val pY = entry.key.y - queryY
            val d = sqrt((pY * pY) + (pX * pX))
            if (result == null || d < min) {
                result = entry.value
                min = d
            }
        }

        this.selectedPoint = if (result != null && min < threshold) result else null
        this.selectedIndex = 0
        val point = this.selectedPoint
        var dragging = false
        if (point != null) {
            // The index is the first xValues slot equal to the point's x; with no match it reaches
            // 6 and is capped to 5 below.
            for (value in CurveController.xValues) {
                if (value == point.x) {
                    break
                }
                this.selectedIndex += 1
            }
            val view = listener.graphView as? FullscreenGraphView
            if (view != null) {
                view.pointX = point.x.toFloat()
                view.pointY = point.y.toFloat()
                view.dragging = true
                view.invalidate()
                dragging = true
            }
        }
        // without a dragged point the tap toggles fullscreen
        if (!dragging) {
            val view = listener.graphView
            if (!AppUtils.initialized && view != null) {
                view.performHapticFeedback(4, 2)
            }
            // A tap outside any point turns fullscreen off if it is on, and otherwise turns it on
            // only when fullscreen is allowed.
            listener.fullscreen = if (listener.fullscreen) false else listener.isFullscreenAllowed()
            listener.updateFullscreen()
        }

        if (this.selectedIndex > 5) {
            this.selectedIndex = 5
        }

        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean
    {
        val p = this.selectedPoint
        if (p != null) {
            // distanceX and distanceY are the previous position minus the current one, scaled here
            // to a quarter, so a 20 px drag to the right gives distanceX -20 and raises x by 5,
            // and an upward drag raises y.
            var x = p.x - (distanceX / 4.0f)
            var y = (distanceY / 4.0f) + p.y
            if (x < 0.0) {
                x = 0.0
            }
            if (x > 255.0) {
                x = 255.0
            }
            if (y < 0.0) {
                y = 0.0
            }
            if (y > 255.0) {
                y = 255.0
            }

            if (this.selectedIndex != 0 && this.selectedIndex != 5) {
                // Inner points stay at least 5 away from their neighbours: with neighbours at 50
                // and 150, x is held within 55..145. The lower bound is applied last, so it wins
                // if the gap is under 10.
                if (x > CurveController.xValues[this.selectedIndex + 1] - 5.0) {
                    x = CurveController.xValues[this.selectedIndex + 1] - 5.0
                }
                if (x < CurveController.xValues[this.selectedIndex - 1] + 5.0) {
                    x = CurveController.xValues[this.selectedIndex - 1] + 5.0
                }
                p.x = x
                p.y = y
                CurveController.xValues[this.selectedIndex] = x
                CurveController.defaultYs[this.selectedIndex] = y
            } else {
                // the end points only move vertically
                p.y = y
                CurveController.defaultYs[this.selectedIndex] = y
            }

            val listener = this.owner
            val view = listener.graphView as? FullscreenGraphView
            if (view != null) {
                view.pointX = x.toFloat()
                view.pointY = y.toFloat()
            }

            // Rebuilds the spline from the edited shared arrays, then refills all 256 table
            // entries with the same truncate-and-clamp rule that CurveController's init uses.
            listener.curveFunction = ThemeColors.createNaturalSpline(
                CurveController.xValues,
                CurveController.defaultYs
            )

            for (i in 0 until 256) {
                val adjustment = listener.pixelAdjustments[i]
                adjustment.setValue(listener.curveFunction.value(i.toDouble()).toInt())
                if (adjustment.intValue < 0) {
                    adjustment.setValue(0)
                }
                if (adjustment.intValue > 255) {
                    adjustment.setValue(255)
                }
            }

            // Redraws the line from the new curveFunction; the marker has already moved, because p
            // is the series' own CurvePoint and was changed in place.
            listener.refreshCurve()
        }
        return true
    }

    /**
     * Consumes the tap, since onDown has already handled any fullscreen toggle.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean
    {
        return true
    }
}
