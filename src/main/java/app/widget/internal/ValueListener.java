/*
 * Callback interface that receives a single int value.
 */
package app.widget.internal;

public interface ValueListener {
    void onValue(int value);
}
