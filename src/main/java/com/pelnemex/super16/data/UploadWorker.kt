package com.pelnemex.super16.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.sync.FilterFirestoreMapper.toFirestoreFilter
import app.sync.SyncFiltersCoroutine
import com.google.firebase.firestore.FirebaseFirestore
import com.pelnemex.super16.Super16App
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await

/**
 * Uploads the offline changes: every custom filter with pending `_changes` (a download counted,
 * ...) is written to the store merged, then stored merged locally and its changes dropped
 * (SyncFiltersCoroutine). A failed upload keeps the changes for the next run.
 */
class UploadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result = runBlocking {
        upload(AppDatabase.getDatabase(applicationContext))
        Result.success()
    }

    /** One unique upload at a time, once a network is connected; a newer request runs after the current one. */
    object WorkerConfig {
        fun schedule() {
            val request = OneTimeWorkRequest.Builder(UploadWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(Super16App.getAppContext())
                .enqueueUniqueWork("upload", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }
    }

    companion object {
        val workerConfig = WorkerConfig

        suspend fun upload(database: AppDatabase) {
            val pending = database.customFilterDao().getAllCustomFilterChanges()
            val filters = FirebaseFirestore.getInstance().collection("filters")
            val uploaded = pending.filter { it.getMerged() != null }
            for (filter in uploaded) {
                filters.document(filter.changes.id).set(filter.getMerged()!!.toFirestoreFilter()).await()
            }
            SyncFiltersCoroutine(database, uploaded, uploaded.map { it.changes.id to it.getMerged() })()
        }
    }
}
