// Part of the GraphView stand-in (see graph/GraphView.kt): the style of a point series, and the
// grid/text colours of a graph.
package app.graph

class SeriesStyle {
    var size = 10f
    var mode = 0
    var gridColor = 0
    var textColor = 0
}
