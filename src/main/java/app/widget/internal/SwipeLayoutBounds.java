/*
 * Mutable holder of a rectangle's size, edges and scale, with both scales defaulting to 1.
 */
package app.widget.internal;

public final class SwipeLayoutBounds {
    public int width;
    public int height;
    public int left;
    public int top;
    public int right;
    public int bottom;

    // Scale
    public float scaleX = 1f;
    public float scaleY = 1f;
}
