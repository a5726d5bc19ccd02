// Stand-in for the GraphView chart view (jjoe64 GraphView as this app changed it: mutable points, a
// seriesStyle); the served library has another API. Draws the grid and each series on a Canvas.
package graph

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.graph.SeriesStyle
import app.graph.series.Series

open class GraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    class Bounds {
        var xMin = 0.0
        var xMax = 1.0
        var yMin = 0.0
        var yMax = 1.0
    }

    class Viewport {
        var xFixed = false
        var yFixed = false
        var xSteps = 4
        var ySteps = 4
        val bounds = Bounds()
    }

    class LabelStyle {
        var color = 0xff000000.toInt()
        var horizontalVisible = true
        var verticalVisible = true
    }

    inner class GridLabelRenderer {
        var gridColor = 0xff888888.toInt()
        var labelColor = 0xff000000.toInt()
        val labelStyle = LabelStyle()

        fun refresh() {
            invalidate()
        }
    }

    val viewport = Viewport()
    val gridLabelRenderer = GridLabelRenderer()
    val seriesStyle = SeriesStyle()
    val seriesList = ArrayList<Series>()

    /** The series shown, as the editor names them. */
    val points: MutableList<Series> get() = seriesList

    private val gridPaint = Paint().apply { style = Paint.Style.STROKE }

    fun refresh(keepViewport: Boolean, dataChanged: Boolean) {
        invalidate()
    }

    fun redraw(keepViewport: Boolean, dataChanged: Boolean) = refresh(keepViewport, dataChanged)

    fun toScreenX(x: Double): Float {
        val b = viewport.bounds
        return ((x - b.xMin) / (b.xMax - b.xMin) * width).toFloat()
    }

    fun toScreenY(y: Double): Float {
        val b = viewport.bounds
        return (height - (y - b.yMin) / (b.yMax - b.yMin) * height).toFloat()
    }

    /**
     * This stub draws only the grid lines and the series: labelColor and labelStyle are stored but
     * never used here, so no axis labels appear, whereas GraphView's GridLabelRenderer draws the
     * axis labels.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        gridPaint.color = gridLabelRenderer.gridColor
        for (i in 1 until viewport.xSteps) {
            val x = width * i / viewport.xSteps.toFloat()
            canvas.drawLine(x, 0f, x, height.toFloat(), gridPaint)
        }
        for (i in 1 until viewport.ySteps) {
            val y = height * i / viewport.ySteps.toFloat()
            canvas.drawLine(0f, y, width.toFloat(), y, gridPaint)
        }
        for (series in seriesList) {
            series.draw(this, canvas)
        }
    }
}
