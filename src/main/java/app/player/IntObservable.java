/*
 * Holds an int in an AtomicInteger and tells each registered listener the new value whenever
 * setValue or setIntValue writes it. getValue, getIndex and getBits all return the same counter
 * object, so a caller that sets it directly changes the value without notifying any listener.
 */
package app.player;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class IntObservable {
   public final ArrayList<ValueListener> listeners;
   public final int initial;
   public final AtomicInteger current;

   public IntObservable(int initial) {
      super();
      this.initial = initial;
      // The counter starts at 0 and setValue below overwrites it with initial. No listener hears
      // of it, because the list is still empty.
      this.current = new AtomicInteger(0);
      this.listeners = new ArrayList<>();
      this.setValue(initial);
   }

   public final AtomicInteger getValue() {
      return this.current;
   }

   /** The same counter, as the lock rules name it (FilmSettings.effectMode.index). */
   public final AtomicInteger getIndex() {
      return this.current;
   }

   /** The same counter, as the camera code names it (fpsValue.bits). */
   public final AtomicInteger getBits() {
      return this.current;
   }

   public final int getIntValue() {
      return this.current.get();
   }

   public final void setIntValue(int value) {
      this.setValue(value);
   }

   public final void setValue(int value) {
      this.current.set(value);

      for (ValueListener listener : this.listeners) {
         // The int is boxed into an Integer to fit the Number parameter.
         listener.onChanged(value);
      }

   }
}
