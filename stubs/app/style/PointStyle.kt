// Part of the GraphView stand-in (see graph/GraphView.kt): the line style of a line series.
package app.style

class PointStyle {
    var size = 5
    var color = 0
}
