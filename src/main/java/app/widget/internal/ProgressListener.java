/*
 * Callback interface that receives a single float progress value.
 */
package app.widget.internal;

public interface ProgressListener {
    void onProgress(float progress);
}
