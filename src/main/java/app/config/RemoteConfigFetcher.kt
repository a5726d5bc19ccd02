/*
 * Wraps one Firebase Remote Config instance behind suspend getters. Creating the object launches
 * RemoteConfigInit on an IO scope, and any uncaught exception from it is sent to Crashlytics.
 * Every getter except fetchFirstRunDelay suspends on configReady before reading its key, so
 * callers wait until that deferred is completed. fetchFirstRunDelay waits only up to a timeout and
 * then reads its value either way. retryWithBackoff is a standalone helper for repeating a Remote
 * Config call.
 */
package app.config

import android.support.v4.media.session.b_2
import app.resolution.FirstRunPrefs
import app.player.AnalyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pelnemex.super16.data.repositories.RemoteConfigRepository
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object RemoteConfigFetcher {
    val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Shared readiness gate: the getters await it, and mutex returns this same instance.
     */
    val configReady = CompletableDeferred<Unit>()

    /**
     * Minimum fetch interval in seconds, so Remote Config serves cached values for fetches within
     * 36 seconds of the last one.
     */
    private const val cacheExpiration: Long = 36L

    private val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
        .apply { setMinimumFetchIntervalInSeconds(cacheExpiration) }.build()

    init {
        scope.launch(CoroutineExceptionHandler { _, e -> FirebaseCrashlytics.getInstance().recordException(e) }) {
            RemoteConfigInit(remoteConfigSettings)
        }
    }

    suspend fun fetchVersions() = run {
        configReady.await()
        val string =
            remoteConfig[i6.a_2.b(-866690186353197L, i6.a_2.a)].asString()
        // Reads the key as a JSON string and parses it with Gson; the anonymous TypeToken keeps
        // the full Payload type, and malformed JSON makes fromJson throw.
        Gson().fromJson<RemoteConfigRepository.Payload>(
            string,
            object : TypeToken<RemoteConfigRepository.Payload>() {}.type
        ).versions
    }

    suspend fun fetchFirstRunDelay(): Long {
        // The timeout is 50000 ms when the flag is missing or true and 5000 ms otherwise; the flag
        // is cleared below, so only the first call gets the long wait.
        val delayMin: Long = when (b_2.processorSettings.getBoolean("firstrun_config", true)) {
            true -> 50000L
            else -> 5000L
        }
        // Unit if configReady completed in time and null on timeout, and the log line appends that
        // outcome.
        val firstRunDelay =
            withTimeoutOrNull(delayMin) { configReady.await() }
        AnalyticsLogger.log(i6.a_2.b(-865998696618541L, i6.a_2.a) + firstRunDelay)

        // apply writes asynchronously, so the cleared flag is visible in memory at once but
        // reaches disk later.
        FirstRunPrefs.editor = b_2.processorSettings.edit()
        FirstRunPrefs.editor?.putBoolean("firstrun_config", false)
        FirstRunPrefs.editor?.apply()

        // Read even after a timeout, so this may not reflect a fresh fetch.
        return remoteConfig[i6.a_2.b(-866084595964461L, i6.a_2.a)].asLong()
    }

    suspend fun fetchStringValue1() = run {
        configReady.await()
        remoteConfig[i6.a_2.b(-866346588969517L, i6.a_2.a)].asBoolean()
    }

    suspend fun fetchStringValue2() = run {
        configReady.await()
        remoteConfig[i6.a_2.b(-864362314078765L, i6.a_2.a)].asBoolean()
    }

    suspend fun fetchStringValue3() = run {
        configReady.await()
        remoteConfig[i6.a_2.b(-867364496218669L, i6.a_2.a)].asBoolean()
    }

    suspend fun fetchStringValue4() = run {
        configReady.await()
        remoteConfig[i6.a_2.b(-864980789369389L, i6.a_2.a)].asBoolean()
    }

    suspend fun fetchStringValue5() = run {
        configReady.await()
        remoteConfig[i6.a_2.b(-865324386753069L, i6.a_2.a)].asBoolean()
    }

    /**
     * Cancels the IO scope and stops initialisation if it is still running; object init runs once
     * per process, so nothing here starts it again.
     */
    fun finalize() {
        scope.cancel(null)
    }

    // Fetch specific long values from Remote Config
    suspend fun fetchLongValue1(): Long {
        configReady.await()
        return remoteConfig[i6.a_2.b(-867020898834989L, i6.a_2.a)].asLong()
    }

    suspend fun fetchLongValue2(): Long {
        configReady.await()
        return remoteConfig[i6.a_2.b(-864645781920301L, i6.a_2.a)].asLong()
    }

    // Names the callers use. The keys are hidden, so which getter serves which reader is a
    // judgement: checkEnabled the store check, fetchBooleanValue the request list, isUploadEnabled
    // the upload flag, freeImportLimit the free custom-filter imports, fetchLongValue the publish limit.
    val mutex: CompletableDeferred<Unit>
        get() = configReady

    /**
     * These aliases only forward to the numbered getters, so they also wait on configReady.
     */
    suspend fun checkEnabled() = fetchStringValue1()

    suspend fun fetchBooleanValue() = fetchStringValue3()

    suspend fun isUploadEnabled() = fetchStringValue4()

    suspend fun freeImportLimit() = fetchLongValue1()

    suspend fun fetchLongValue() = fetchLongValue2()

    // Retries with a fixed delay while the failure is a Remote Config client or server error
    // and the calling job is still active.
    suspend fun <T> retryWithBackoff(
        maxRetries: Int,
        initialDelay: Long,
        results: suspend () -> Result<T>,
    ): Result<T> {
        var retryCount = 0
        var delayTime = initialDelay
        var result = results.invoke()

        // A context without a Job counts as active. Example: maxRetries 3 with three client errors
        // gives four calls, each retry after initialDelay; maxRetries 0 gives a single call.
        while (currentCoroutineContext()[Job]?.isActive != false && retryCount < maxRetries) {
            when {
                // Only Remote Config client or server failures are retried; a success or any other
                // exception returns the current result at once.
                result.isFailure && (result.exceptionOrNull() is FirebaseRemoteConfigClientException || result.exceptionOrNull() is FirebaseRemoteConfigServerException) -> {
                    // delay throws if the job is cancelled while waiting, so cancellation ends the
                    // loop with an exception instead of a result.
                    delay(delayTime)
                    result = results.invoke()
                }

                else -> break
            }
            retryCount++
        }
        return result
    }
}
