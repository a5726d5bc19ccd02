/*
 * Holds a float that is stored as raw bits in an AtomicInteger, so reads and writes from any
 * thread see a whole value. Every setValue call tells each registered listener the new value.
 */
package app.player;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class FloatObservable {
	public final ArrayList<ValueListener> listeners;
	public final float initial;
	// Holds the float's raw bits so it can be swapped atomically.
	public final AtomicInteger bits;

	public FloatObservable(float initial) {
		this.initial = initial;
		this.bits = new AtomicInteger();
		this.listeners = new ArrayList<>();
		// The listener list is still empty here, so storing the initial value notifies no one.
		this.setValue(initial);
	}

	public final float getValue() {
		return Float.intBitsToFloat(this.bits.get());
	}

	public final float get() {
		return this.getValue();
	}

	public final void setValue(float value) {
		// The value is stored before the listeners run, on the caller's thread, so a read inside
		// onChanged already sees the new value.
		this.bits.set(Float.floatToIntBits(value));

		for (ValueListener listener : this.listeners) {
			listener.onChanged(Float.valueOf(value));
		}

	}
}
