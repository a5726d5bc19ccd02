/*
 * Adapts a one-argument function to java.util.function.Consumer and forwards each accepted value
 * to it. Both kind branches make the same call, so kind does not change what happens.
 */
package app.player;

import app.functions.UnaryFunction;

import java.util.function.Consumer;

public final class ConsumerAdapter implements Consumer {
   public final UnaryFunction action;
   public final int kind;

   public ConsumerAdapter(int kind, UnaryFunction action) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final void accept(Object t) {
      switch(this.kind) {
         case 0:
            this.action.invoke(t);
            break;
         default:
            this.action.invoke(t);
      }
   }
}
