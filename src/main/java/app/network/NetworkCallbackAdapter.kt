/*
 * Adapts ConnectivityManager network events to one of three behaviours chosen by type. Type 0
 * posts a NetworkChangeTask to the main-thread handler when a network appears or is lost. Type 1
 * resumes the controller in target when a network appears or is unblocked. Type 2 pushes a
 * NetworkState to a NetworkStateListener on loss or capability change. Any event a type does not
 * handle goes to the base NetworkCallback, and target must be the class its type casts to, or the
 * cast throws.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import app.receiver.NetworkChangeTask
import controller.ControllerHolder
import logging.WorkLogger
import model.NetworkState
import tracker.NetworkStateListener
import tracker.NetworkStates
import util.MainThread

/**
 * Network callback shared by several owners; [type] selects how events are handled
 * and what [target] holds.
 */
class NetworkCallbackAdapter(
  @JvmField val target: Any?,
  @JvmField val type: Int
) : ConnectivityManager.NetworkCallback() {

  override fun onAvailable(network: Network) {
    when (type) {
      // Posting moves the work from the connectivity callback thread to the main thread, with true
      // marking availability.
      0 -> MainThread.getHandler().post(NetworkChangeTask(this, true, 4));
      1 -> (target as ControllerHolder).controller.onResume();
      else -> super.onAvailable(network);
    }
  }

  override fun onLost(network: Network) {
    when (type) {
      0 -> MainThread.getHandler().post(NetworkChangeTask(this, false, 4));
      // Loss carries no capabilities, so the state is rebuilt from the listener's last state.
      2 -> {
        WorkLogger.get();
        val listener = target as NetworkStateListener;
        listener.update(NetworkStates.from(listener.lastState));
      }
      else -> super.onLost(network);
    }
  }

  override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
    when (type) {
      1 -> {
        // Only unblocking resumes; becoming blocked does nothing.
        if (!blocked) {
          (target as ControllerHolder).controller.onResume();
        }
      }
      else -> super.onBlockedStatusChanged(network, blocked);
    }
  }

  override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
    when (type) {
      2 -> {
        WorkLogger.get();
        val listener = target as NetworkStateListener;
        // From API 28 the state comes from capabilities, where metered is the inverse of
        // NOT_METERED: a validated unmetered roaming network gives (true, true, false, false).
        // Older releases reuse lastState.
        listener.update(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            NetworkState(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING))
        else
            NetworkStates.from(listener.lastState));
      }
      else -> super.onCapabilitiesChanged(network, capabilities);
    }
  }
}
