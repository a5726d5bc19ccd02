/*
 * Mutable preview drawing state. zoom and flipped are volatile, so a write from one thread, such
 * as the flipped reset in GaussianDelayContinuationA, is seen by readers on other threads.
 */
package app.render;

import java.nio.FloatBuffer;

public final class PreviewState extends EnabledBase {
    public FloatBuffer vertexBuffer;
    public float aspect;
    public volatile float zoom;
    public volatile boolean flipped;
}
