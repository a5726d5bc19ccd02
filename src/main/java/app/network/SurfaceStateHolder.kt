/*
 * Keeps four untyped fields whose roles depend on the constructor and the methods used, so every
 * method casts them and throws ClassCastException in the wrong role. In selection mode items is a
 * path list, listeners a ChangeListener list and active the mode flag. For table tracking items
 * holds use counts, listeners the last reported observed flags, handle a scratch result array, and
 * active marks unreported changes. For EGL, listeners is a MultiRoleHolder, handle the EGLSurface
 * and items its Surface. Connectivity uses listeners as a ConnectivityManager supplier and handle
 * as the callback, and runPending uses handle as a task queue locked on listeners.
 */
package app.network

import android.net.ConnectivityManager
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Bundle
import android.util.Log
import android.view.Surface
import app.core2.MultiRoleHolder
import selection.ChangeListener
import com.bumptech.glide.util.GlideSuppliers.GlideSupplier
import android.net.ConnectivityManager.NetworkCallback
import java.io.File
import java.io.IOException

/**
 * Multi-purpose holder: what the fields contain depends on the constructor that was used.
 */
class SurfaceStateHolder : GlProcessor {
  @JvmField var listeners: Any? = null;
  @JvmField var items: Any? = null;
  @JvmField var active = false;
  @JvmField var handle: Any? = null;

  public constructor() {
    active = false;
    items = ArrayList<Any?>();
  }

  /**
   * setActive runs here while listeners is still null, so no listener is notified; paths are
   * restored only when the mode was active.
   */
  public constructor(bundle: Bundle) {
    active = false;
    if (bundle.containsKey("SELECTOR_MODE_ACTIVE")) {
      setActive(java.lang.Boolean.parseBoolean(bundle.getString("SELECTOR_MODE_ACTIVE")));
    }
    items = if (active && bundle.containsKey("SELECTED_ITEMS_PATHS"))
      bundle.getStringArrayList("SELECTED_ITEMS_PATHS")
    else
      ArrayList<String>();
  }

  /**
   * active stays false, so destroySurface leaves releasing the Surface to the caller.
   */
  public constructor(holder: MultiRoleHolder, surface: Surface) {
    handle = EGL14.EGL_NO_SURFACE;
    listeners = holder;
    handle = holder.createWindowSurface(surface);
    items = surface;
    active = false;
  }

  /**
   * The marker is ignored; every field stays null or false.
   */
  public constructor(marker: Int) {
  }

  /**
   * Sets active, then runs and clears the queue, all while holding the lock on listeners.
   */
  public fun runPending() {
    synchronized(listeners!!) {
      active = true;
      for (task in handle as ArrayList<() -> Unit>) {
        task.invoke();
      }
      (handle as ArrayList<*>).clear();
    }
  }

  public override fun unregister() {
    ((listeners as GlideSupplier<*>).get() as ConnectivityManager)
        .unregisterNetworkCallback(handle as NetworkCallback);
  }

  public fun addListener(listener: ChangeListener) {
    if (listeners == null) listeners = ArrayList<ChangeListener>();
    (listeners as ArrayList<ChangeListener>).add(listener);
    // A listener added while active is told at once, with the current count.
    if (active) {
      listener.onActivated();
      listener.onCountChanged((items as ArrayList<*>).size);
    }
  }

  public fun setActive(active: Boolean) {
    this.active = active;
    if (active) {
      if (listeners != null) {
        for (listener in listeners as ArrayList<ChangeListener>) {
          listener.onActivated();
        }
      }
    } else if (listeners != null) {
      for (listener in listeners as ArrayList<ChangeListener>) {
        listener.onDeactivated();
      }
    }
  }

  /** Adds the path if absent, removes it otherwise; returns whether it was added. */
  public fun toggleItem(relativePath: String): Boolean {
    var addedState = true;
    val paths = items as ArrayList<String>;
    val it = paths.iterator();
    while (it.hasNext()) {
      if (it.next() == relativePath) {
        // With paths [a, b], toggling b leaves [a], returns false and reports count 1.
        paths.remove(relativePath);
        addedState = false;
        break;
      }
    }
    if (addedState) paths.add(relativePath);
    val count = (items as ArrayList<*>).size;
    if (listeners != null) {
      for (listener in listeners as ArrayList<ChangeListener>) {
        listener.onCountChanged(count);
      }
    }
    return addedState;
  }

  /**
   * A table whose count goes from 0 to 1 marks a change: counts [0, 2] with acquire(0, 1) become
   * [1, 3] and return true.
   */
  public fun acquire(vararg tableIds: Int): Boolean {
    var invalidate = false;
    synchronized(this) {
      for (tableId in tableIds) {
        if ((items as LongArray)[tableId]++ == 0L) {
          invalidate = true;
          active = true;
        }
      }
    }
    return invalidate;
  }

  public fun release(vararg tableIds: Int): Boolean {
    var invalidate = false;
    synchronized(this) {
      for (tableId in tableIds) {
        // Only a drop from 1 to 0 marks a change.
        if ((items as LongArray)[tableId]-- == 1L) {
          invalidate = true;
          active = true;
        }
      }
    }
    return invalidate;
  }

  /** Returns per table 0 (unchanged), 1 (now observed) or 2 (no longer observed), or null if nothing changed. */
  public fun getChangedStates(): IntArray? {
    synchronized(this) {
      // Each table's count above zero is compared with its last reported flag: flags [false, true]
      // with counts [1, 0] yield [1, 2].
      if (active) {
        var i = 0;
        for (`val` in items as LongArray) {
          val occurred = `val` > 0;
          if (occurred != (listeners as BooleanArray)[i]) {
            (handle as IntArray)[i] = if (occurred) 1 else 2;
          } else {
            (handle as IntArray)[i] = 0;
          }
          (listeners as BooleanArray)[i++] = occurred;
        }
        active = false;
        // A copy is returned because the scratch array is rewritten on the next call.
        return (handle as IntArray).clone();
      }
    }
    return null;
  }

  public fun makeCurrent() {
    val surface = handle as EGLSurface?;
    // The surface is bound as both draw and read surface with the holder's secondary context on
    // its primary display.
    if (!EGL14.eglMakeCurrent((listeners as MultiRoleHolder).primary as EGLDisplay?, surface, surface,
        (listeners as MultiRoleHolder).secondary as EGLContext?)) {
      throw RuntimeException("eglMakeCurrent failed");
    }
  }

  public fun destroySurface() {
    val surface = handle as EGLSurface?;
    EGL14.eglDestroySurface((listeners as MultiRoleHolder).primary as EGLDisplay?, surface);
    // After this, a second call destroys EGL_NO_SURFACE and finds no Surface.
    handle = EGL14.EGL_NO_SURFACE;
    val window = items as Surface?;
    if (window != null) {
      if (active) window.release();
      items = null;
    }
  }

  public override fun register(): Boolean {
    val supplier = listeners as GlideSupplier<*>;
    // active records whether any network existed when registration began.
    active = (supplier.get() as ConnectivityManager).activeNetwork != null;
    try {
      (supplier.get() as ConnectivityManager).registerDefaultNetworkCallback(handle as NetworkCallback);
      return true;
    } catch (e: RuntimeException) {
      if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
        Log.w("ConnectivityMonitor", "Failed to register callback", e);
      }
      return false;
    }
  }
}
