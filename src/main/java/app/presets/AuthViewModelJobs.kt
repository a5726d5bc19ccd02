package app.presets

import app.config.SyncRepository
import app.util.CodeUtils
import com.pelnemex.super16.data.entities.UserEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

// The jobs AuthViewModel launches on its scope.

/** setStorageMode: the popup's list follows storageMode. */
internal fun changeStorageMode(viewModel: AuthViewModel, mode: StorageMode): suspend CoroutineScope.() -> Unit = {
    viewModel.storageMode.value = mode
}

/**
 * Saves the user through SyncRepository (the database and the store), then completes authResult
 * with true. With fetchFirst the store's copy is read first; a failed read or save is tried once
 * more as a plain save, and what still fails is reported.
 */
internal fun upsertUser(fetchFirst: Boolean, user: UserEntity, viewModel: AuthViewModel): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) {
        try {
            try {
                if (fetchFirst) SyncRepository.observeUser(user.id).first()
                SyncRepository.saveUser(user)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                SyncRepository.saveUser(user)
            }
            viewModel.authResult.complete(true)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CodeUtils.reportException(e, e)
        }
    }
}

/** A sign-in request is pending from its emission until the sign-in result completes authResult. */
internal fun observeAuthState(viewModel: AuthViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.signInRequests.collect { viewModel.signingIn = !viewModel.authResult.isCompleted }
}

/** The popup's sync button: marks a sync as asked for until the popup handles it. */
internal fun observeSyncRequests(viewModel: AuthViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.syncRequests.collect { viewModel.syncing = true }
}

/** A preset export asked for: marked until the popup shares the file. */
internal fun observeExports(viewModel: AuthViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.exportRequests.collect { viewModel.exporting = true }
}

/** The presets popup and its jobs call the view model by this name. */
typealias PresetRepository = AuthViewModel
