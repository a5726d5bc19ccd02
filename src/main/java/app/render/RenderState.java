/*
 * Mutable render drawing state. ready and paused are cleared from coroutines in
 * GaussianDelayContinuationB and C, and those flags and both zoom fields are volatile for reads
 * across threads.
 */
package app.render;

import java.nio.FloatBuffer;

public final class RenderState extends EnabledBase {
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public float offsetX;
    public float offsetY;
    public float scaleX;
    public float scaleY;
    public volatile float zoom;
    public volatile float zoomTarget;
    public volatile boolean ready;
    public volatile boolean paused;
    public int frameCount;
}
