/*
 * Creates one RenderScript context on first use and shares it, next to a set of process-wide
 * atomic flags. getRenderScript uses double-checked locking on the holder instance. It reads the
 * volatile field without a lock first. Only when that read is null does it read the field again
 * under the lock and create the context, attaching the Crashlytics error handler before publishing
 * it.
 */
package app.player;

import android.renderscript.RenderScript;

import app.script.HistogramKernel;
import app.scheduling.AppContextHolder;

import com.pelnemex.super16.Super16App;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RenderScriptHolder {
   public static volatile RenderScript renderScript;
   public static final AtomicBoolean initializing = new AtomicBoolean(false);
   public static final AtomicBoolean initialized = new AtomicBoolean(false);
   public static final AtomicBoolean processing = new AtomicBoolean(false);
   public static final AtomicBoolean released = new AtomicBoolean(false);
   public static final AtomicBoolean enabled = new AtomicBoolean(true);
   public static volatile HistogramKernel renderScriptCallback;
   public static final RenderScriptHolder instance = new RenderScriptHolder();
   /**
    * INSTANCE and instance are the same object, so locking on either one uses the same monitor.
    */
   public static final RenderScriptHolder INSTANCE = instance;
   /** Waveform instead of histogram (KEY_USE_WAVEFORM); useWaveform is the editor's name. */
   public static final AtomicBoolean loading = new AtomicBoolean(false);
   /**
    * useWaveform is the same AtomicBoolean as loading, not a copy, so setting one sets the other.
    */
   public static final AtomicBoolean useWaveform = loading;
   /** Waveform drawn by columns (rotated) instead of rows. */
   public static final AtomicBoolean ready = new AtomicBoolean(false);
   public static final AtomicBoolean fullscreen = new AtomicBoolean(false);
   public static final AtomicBoolean failed = new AtomicBoolean(false);
   public static final AtomicBoolean sessionFlag = new AtomicBoolean(false);

   public static RenderScript getRenderScript() {
      // The volatile field is read once into a local, so the fast path skips the lock when the
      // context already exists.
      RenderScript script = renderScript;
      if (script == null) {
         synchronized (instance) {
            Super16App app = Super16App.instance;
            // The field is read again under the lock because another thread may have created the
            // context between the first check and entering this block.
            script = renderScript;
            if (script == null) {
               script = RenderScript.create(AppContextHolder.getContext());
               // The handler is attached before the field is written, so no thread ever gets the
               // shared context without it.
               script.setErrorHandler(new RenderScriptErrorHandler());
               renderScript = script;
            }
         }
      }

      return script;
   }
}
