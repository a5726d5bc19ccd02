package app.presets

import app.ralbero.ScreenActions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CompletableDeferred

/*
 * The view model under the names the popup's startup and chooser checks use (StartupCheckCoroutine,
 * ChooserCheckCoroutine): the flows that PresetSaveJob uses under its own names.
 */

/** A message that sends the user to the subscribe dialog (the popup's onSearchText). */
val AuthViewModel.modeStore get() = errors

/** A sign-in request (the popup opens the sign-in), and its outcome. */
val AuthViewModel.frameModes get() = signInRequests

var AuthViewModel.stateHolder: CompletableDeferred<Boolean>
    get() = authResult
    set(value) { authResult = value }

/** The signed-in user is chooserState.target. */
val AuthViewModel.chooserState get() = firebaseAuth
val FirebaseAuth.target get() = currentUser

/** The list the popup shows. */
typealias PresetScreen = StorageMode

fun AuthViewModel.setState(mode: StorageMode) = setStorageMode(mode)

/** The popup's import (ScreenActions kind 2), run once the startup check lets it. */
fun runStartupAction(block: ScreenActions) = block()
