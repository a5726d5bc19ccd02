/*
 * Callbacks for swipe open, close, drag position and progress events.
 */
package app.widget.internal;

public interface SwipeStateListener {
    void onOpen();
    void onClose();
    void onDrag(float dragX, float dragY);
    void onProgress(float progress);
}
