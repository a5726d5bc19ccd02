/*
 * Callback that FloatObservable and IntObservable call with each newly set value.
 */
package app.player;

public interface ValueListener {
	void onChanged(Number value);
}
