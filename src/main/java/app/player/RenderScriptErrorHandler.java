/*
 * Handles RenderScript errors by running the default handling and then recording an exception that
 * carries the error number and message to Crashlytics.
 */
package app.player;

import android.renderscript.RenderScript;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class RenderScriptErrorHandler extends RenderScript.RSErrorHandler {
   @Override
   public final void run() {
      super.run();
      FirebaseCrashlytics.getInstance().recordException(new Exception("RSError " + this.mErrorNum + " " + this.mErrorMessage));
   }
}
