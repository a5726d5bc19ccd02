package app.super16.tasks

import app.config.RemoteConfigFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The camera's remote CPU-histogram switch as a one-value flow, fetched off the main thread
 * (CameraSetupCoroutine2 hands it to HistogramSettingCoroutine). The remote keys are hidden, so
 * which boolean holds the switch is a judgement: the fifth, which no other reader takes.
 */
object RemoteSettingFlow {
    @JvmStatic
    fun histogramSetting(): Flow<Boolean> = flow { emit(RemoteConfigFetcher.fetchStringValue5()) }.flowOn(Dispatchers.IO)
}
