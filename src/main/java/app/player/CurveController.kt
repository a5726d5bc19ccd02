/*
 * Drives an editable tone curve on a GraphView. Six control points feed a natural spline, which is
 * sampled into a 256-entry level table and drawn as a line, while the control points themselves
 * are drawn as a separate point series. The control coordinates live in the companion arrays,
 * which every instance shares; CurveGestureListener rewrites them during drags, then rebuilds
 * curveFunction and the table and calls refreshCurve. Fullscreen state is kept as requested
 * (fullscreen) and applied (wasFullscreen), and updateFullscreen reconciles the two and restyles
 * the graph when they differ.
 */
package app.player

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.graphics.ColorUtils
import app.ralbero.FilmSettings
import graph.GraphView
import app.graph.SeriesStyle
import app.graph.series.CurvePoint
import app.graph.series.LineSeries
import app.graph.series.PointSeries
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction
import app.style.PointStyle
import androidx.core.view.GestureDetectorCompat
import app.ui.util.ThemeColors
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.FullscreenGraphView
import com.pelnemex.super16.widget.ThirdRuleView

class CurveController(val graphView: GraphView)
{
    /**
     * Rebuilt from xValues and defaultYs whenever a control point moves; the level table is filled
     * from it and refreshCurve samples it.
     */
    var curveFunction: PolynomialSplineFunction
    var fullscreen: Boolean = false
    val gestureHelper: GestureDetectorCompat
    /**
     * The fullscreen state last applied to the view; updateFullscreen restyles the graph only when
     * the effective state differs from it.
     */
    var wasFullscreen: Boolean

    val touchListener = PreviewFrameJob(this, 0)

    val pixelAdjustments: Array<PixelAdjustment>
    val lineSeries: LineSeries
    val pointSeries: PointSeries

    companion object {
        /**
         * Y values of the six control points, indexed like xValues; they are mutable and shared,
         * so edits carry over to every instance.
         */
        var defaultYs: DoubleArray = doubleArrayOf(30.0, 50.0, 100.0, 150.0, 200.0, 255.0)
        /**
         * X positions of the control points; the end points keep 0 and 255, and the gesture
         * listener keeps inner points at least 5 away from their neighbours.
         */
        var xValues: DoubleArray = doubleArrayOf(0.0, 50.0, 100.0, 150.0, 200.0, 255.0)
    }

    init {
        val lineSeries = LineSeries()
        this.lineSeries = lineSeries
        val pointStyle = PointStyle()
        pointStyle.size = 5
        pointStyle.color = Color.argb(100, 172, 218, 255)
        lineSeries.style = pointStyle

        lineSeries.strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.strokeCap = Paint.Cap.ROUND
            this.style = Paint.Style.STROKE
            this.strokeJoin = Paint.Join.ROUND
        }

        lineSeries.shadowPaint = Paint()
        val paint = Paint().apply {
            this.color = Color.argb(80, 0, 0, 0)
            this.style = Paint.Style.FILL
        }
        lineSeries.fillPaint = paint

        Path()
        val path = Path()
        lineSeries.path = path

        AccelerateInterpolator(2.0f)

        // The array is assigned by reference, so writing its entries here changes
        // FilmSettings.levelTable itself.
        this.pixelAdjustments = FilmSettings.levelTable
        this.curveFunction = ThemeColors.createNaturalSpline(xValues, defaultYs)
        // Each of the 256 input levels maps to the spline value, truncated to Int and clamped to
        // 0..255; with the defaults, level 0 maps to 30 because the spline passes through (0, 30).
        for (i in 0 until 256) {
            this.pixelAdjustments[i].setValue(this.curveFunction.value(i.toDouble()).toInt())
            if (this.pixelAdjustments[i].intValue < 0) {
                this.pixelAdjustments[i].setValue(0)
            }
            if (this.pixelAdjustments[i].intValue > 255) {
                this.pixelAdjustments[i].setValue(255)
            }
        }

        // refreshCurve needs the final view width, so before layout the call is deferred to a
        // layout change listener.
        val isReady = graphView.isLaidOut && !graphView.isLayoutRequested
        if (isReady) {
            refreshCurve()
        } else {
            graphView.addOnLayoutChangeListener(PreviewFrameJob(this, 1))
        }

        val viewport = graphView.viewport
        // Both axes are pinned to 0..255, so graph coordinates match level values.
        viewport.yFixed = true
        viewport.ySteps = 3
        viewport.bounds.yMin = 0.0
        viewport.bounds.yMax = 255.0

        val viewport2 = graphView.viewport
        viewport2.xFixed = true
        viewport2.xSteps = 3
        viewport2.bounds.xMin = 0.0
        viewport2.bounds.xMax = 255.0

        lineSeries.color = Color.BLACK
        val renderer = graphView.gridLabelRenderer
        val barColor = ColorUtils.setAlphaComponent(Color.BLACK, 128)
        renderer.labelStyle.color = barColor
        graphView.gridLabelRenderer.refresh()

        val context = graphView.context
        val w = android.support.v4.media.session.b_2.dpToPx(context, 1.0f).toInt()
        lineSeries.style.size = w
        lineSeries.onGraphViewAttached(graphView)
        graphView.seriesList.add(lineSeries)
        graphView.refresh(false, false)

        graphView.gridLabelRenderer.labelStyle.horizontalVisible = false
        graphView.gridLabelRenderer.labelStyle.verticalVisible = false

        val pointSeries = PointSeries()
        this.pointSeries = pointSeries
        val pointStyle2 = SeriesStyle()
        pointStyle2.size = 20.0f
        pointSeries.style = pointStyle2
        val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.strokeCap = Paint.Cap.ROUND
        }
        pointSeries.paint = pointPaint
        pointSeries.style.mode = 1
        for (i in 0 until 6) {
            // Adds one marker for each control point, six in all.
            pointSeries.addPoint(CurvePoint(xValues[i], defaultYs[i]), 6)
        }

        pointSeries.style.mode = 1
        val context2 = graphView.context
        val pSize = android.support.v4.media.session.b_2.dpToPx(context2, 3.33f)
        pointSeries.style.size = pSize
        pointSeries.color = Color.parseColor("#d6d7d7")
        pointSeries.onGraphViewAttached(graphView)
        graphView.seriesList.add(pointSeries)
        graphView.refresh(false, false)

        val gestureHelper = GestureDetectorCompat(graphView.context, CurveGestureListener(this))
        this.gestureHelper = gestureHelper

        // Touches go to touchListener; gestureHelper is not attached to the view here.
        graphView.setOnTouchListener(touchListener)

        // With fullscreen false and wasFullscreen true the two always differ, so this first
        // updateFullscreen call always applies the normal black style.
        this.fullscreen = false
        this.wasFullscreen = true
        updateFullscreen()
    }

    /**
     * Fullscreen is allowed only when access is UNBLOCKED and colorContainer exists and is visible
     * (0). ralberoView must also be absent or not visible.
     */
    fun isFullscreenAllowed(): Boolean
    {
        if (PurchaseManager.accessState.value != BlockState.UNBLOCKED) {
            return false
        }
        val context = this.graphView
        val parent = context.rootView
        val container = parent.findViewById<View>(R.id.colorContainer)
        if (container == null || container.visibility != 0) {
            return false
        }
        val filmView = context.rootView.findViewById<View>(R.id.ralberoView)
        return filmView == null || filmView.visibility != 0
    }

    fun refreshCurve()
    {
        // Clears the old samples and resets the x range to NaN, then refreshes every listener
        // entry that still resolves to a view before resampling.
        this.lineSeries.items.clear()
        this.lineSeries.setOwner(null)
        this.lineSeries.minX = Double.NaN
        this.lineSeries.maxX = Double.NaN
        val iterator = this.lineSeries.listeners
        for (element in iterator) {
            val view = element?.get() ?: continue
            val view2 = view as GraphView
            view2.refresh(true, false)
        }
        val graph = this.graphView
        // Before layout the width is 0, so no samples are added and the line stays empty until the
        // next call.
        if (graph.width == 0) {
            return
        }
        // The step is curve units per pixel: with a width of 510 the step is 0.5, so i runs
        // 0..510, x runs 0..255, and width + 1 samples are added.
        val start = 255.0f / graph.width
        val width = graph.width
        if (width >= 0) {
            var i = 0
            while (true) {
                val curve = this.curveFunction
                val x = i.toDouble() * start
                var next = 0.0
                var clampedX = x
                if (x < 0.0) {
                    clampedX = 0.0
                } else if (x > 255.0) {
                    clampedX = 255.0
                }
                // x is clamped into the 0..255 domain before evaluation, and a negative y becomes
                // 0 while y above 255 becomes 255, so the drawn line matches the clamped table.
                val y = curve.value(clampedX)
                if (!(y < 0.0)) {
                    next = if (y > 255.0) 255.0 else y
                }
                val pt = CurvePoint(x, next)
                val maxPoints = graph.width
                this.lineSeries.addPoint(pt, maxPoints)

                if (i == width) {
                    break
                }
                i += 1
            }
        }
        graph.refresh(true, true)
    }

    fun updateFullscreen()
    {
        // When fullscreen is not allowed, the requested flag is cleared too, so it does not come
        // back on its own once fullscreen becomes allowed again.
        val fs = if (isFullscreenAllowed()) this.fullscreen else false.also {
                this.fullscreen = false
        }
        if (this.wasFullscreen != fs) {
            this.wasFullscreen = fs
            val fullscreenGraph = this.graphView as? FullscreenGraphView
            // Only a FullscreenGraphView receives the flag; a plain GraphView gets only the colour
            // change.
            fullscreenGraph?.fullscreen = fs

            if (fs) {
                this.lineSeries.color = this.graphView.context.getColor(R.color.colorPrimary)
                val renderer = this.graphView.gridLabelRenderer
                val color = this.graphView.context.getColor(R.color.colorPrimary)
                renderer.labelStyle.color = color
                renderer.refresh()
            } else {
                this.lineSeries.color = Color.BLACK
                val renderer = this.graphView.gridLabelRenderer
                val barColor = ColorUtils.setAlphaComponent(Color.BLACK, 128)
                renderer.labelStyle.color = barColor
                renderer.refresh()
            }
            this.graphView.invalidate()
        }

        // The third-rule overlay is updated on every call, even when the fullscreen state did not
        // change.
        val parent = this.graphView.rootView
        val thirdRuleView = parent.findViewById<ThirdRuleView>(R.id.third_rule)
        thirdRuleView?.updateVisibility()
    }

}
