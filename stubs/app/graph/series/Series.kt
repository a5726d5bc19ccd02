// Part of the GraphView stand-in (see graph/GraphView.kt): data points and the line and point
// series a graph draws.
package app.graph.series

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import app.graph.SeriesStyle
import app.style.PointStyle
import graph.GraphView
import java.lang.ref.WeakReference

class CurvePoint(var x: Double, var y: Double)

abstract class Series {
    val items = ArrayList<CurvePoint>()
    val listeners = ArrayList<WeakReference<GraphView>?>()
    var color = 0
    var minX = Double.NaN
    var maxX = Double.NaN
    private var owner: GraphView? = null

    fun setOwner(graph: GraphView?) {
        owner = graph
    }

    fun onGraphViewAttached(graph: GraphView) {
        listeners.add(WeakReference(graph))
    }

    /** Appends a point, dropping the oldest ones beyond maxPoints, and redraws the graphs. */
    fun addPoint(point: CurvePoint, maxPoints: Int) {
        items.add(point)
        while (items.size > maxPoints) items.removeAt(0)
        if (minX.isNaN() || point.x < minX) minX = point.x
        if (maxX.isNaN() || point.x > maxX) maxX = point.x
        for (ref in listeners) ref?.get()?.refresh(true, true)
    }

    abstract fun draw(graph: GraphView, canvas: Canvas)
}

class LineSeries : Series() {
    var style = PointStyle()
    var strokePaint = Paint()
    var shadowPaint = Paint()
    var fillPaint = Paint()
    var path = Path()

    override fun draw(graph: GraphView, canvas: Canvas) {
        path.reset()
        items.forEachIndexed { i, p ->
            if (i == 0) path.moveTo(graph.toScreenX(p.x), graph.toScreenY(p.y))
            else path.lineTo(graph.toScreenX(p.x), graph.toScreenY(p.y))
        }
        strokePaint.color = color
        strokePaint.strokeWidth = style.size.toFloat()
        canvas.drawPath(path, strokePaint)
    }
}

class PointSeries : Series() {
    var style = SeriesStyle()
    var paint = Paint()

    /** Where each point was last drawn, in view pixels; touches are matched against these. */
    val points = LinkedHashMap<PointF, CurvePoint>()

    override fun draw(graph: GraphView, canvas: Canvas) {
        points.clear()
        paint.color = color
        for (p in items) {
            val at = PointF(graph.toScreenX(p.x), graph.toScreenY(p.y))
            points[at] = p
            canvas.drawCircle(at.x, at.y, style.size, paint)
        }
    }
}
