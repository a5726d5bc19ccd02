package app.config

import app.strings.StringTable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** 
 * Applies the remote config settings and defaults, retries the config step, records a final failure
 * and then signals that the remote config is ready.
 */
suspend fun RemoteConfigInit(
    remoteConfigSettings: FirebaseRemoteConfigSettings
) {
    val remoteConfig = RemoteConfigFetcher.remoteConfig
    val voidTask = remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
    // Turns the Task into a suspension. A failure is recorded to Crashlytics and the function
    // continues, so defaults, activation and configReady are still reached.
    suspendCancellableCoroutine<Void?> { continuation ->
        voidTask.addOnSuccessListener { continuation.resume(it) }
        voidTask.addOnFailureListener {
            FirebaseCrashlytics.getInstance().recordException(it)
            continuation.resume(null)
        }
        // A cancelled task resumes this coroutine so the remaining steps still run.
        voidTask.addOnCanceledListener { continuation.resume(null) }
    }
    val remoteConfigDefaults =  mapOf<String, Any>(
        StringTable.decode(-860204785736237L, StringTable.chunks) to true,
        StringTable.decode(-860320749853229L, StringTable.chunks) to false,
        StringTable.decode(-860410944166445L, StringTable.chunks) to true,
        StringTable.decode(-860488253577773L, StringTable.chunks) to 86400000L,
        StringTable.decode(-860621397563949L, StringTable.chunks) to 432000000L,
        StringTable.decode(-860754541550125L, StringTable.chunks) to 50L,
        StringTable.decode(-860917750307373L, StringTable.chunks) to 5L,
        StringTable.decode(-861055189260845L, StringTable.chunks) to false,
        StringTable.decode(-861192628214317L, StringTable.chunks) to false,
        StringTable.decode(-861338657102381L, StringTable.chunks) to 0,
        StringTable.decode(-861381606775341L, StringTable.chunks) to 0,
        StringTable.decode(-861437441350189L, StringTable.chunks) to StringTable.decode(-861501865859629L, StringTable.chunks),
        StringTable.decode(-861639304813101L, StringTable.chunks) to false,
        StringTable.decode(-861776743766573L, StringTable.chunks) to true,
        StringTable.decode(-861927067621933L, StringTable.chunks) to true,
        StringTable.decode(-862021556902445L, StringTable.chunks) to 10L,
        StringTable.decode(-862150405921325L, StringTable.chunks) to true,
        StringTable.decode(-862249190169133L, StringTable.chunks) to StringTable.decode(-862309319711277L, StringTable.chunks),
    )
    val defaultsTask = remoteConfig.setDefaultsAsync(remoteConfigDefaults)
    // Same bridging as above. A failed or cancelled defaults task is also passed over, so
    // activation still runs.
    suspendCancellableCoroutine<Void?> { continuation ->
        defaultsTask.addOnSuccessListener { continuation.resume(it) }
        defaultsTask.addOnFailureListener {
            FirebaseCrashlytics.getInstance().recordException(it)
            continuation.resume(null)
        }
        defaultsTask.addOnCanceledListener { continuation.resume(null) }
    }
    // A final activation failure is only recorded to Crashlytics, not thrown, so configReady below
    // is still reached.
    RemoteConfigFetcher.retryWithBackoff(20, 500L) {
        awaitRemoteConfigFetch()
    }.onFailure { e ->
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    RemoteConfigFetcher.configReady.complete(Unit)
}
