/*
 * Fetches one extension's file by name from Firebase Storage and caches it under an "extensions"
 * folder in the app's files directory. It then emits the bytes from dsd.b applied to that file. A
 * cached file skips the download entirely. A failed download leaves no file, so the call ends by
 * throwing instead of emitting.
 */
package app.config

import android.net.Uri
import app.scheduling.AppContextHolder
import app.strings.StringTable
import app.sync.ListenerAdapter
import app.text.TextState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.storage.FileDownloadTask
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import ffdl.dsd
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Emits the decoded bytes of one extension, downloading its file into the app's
 * files directory first if it is not there yet.
 */
internal suspend fun FlowCollector<ByteArray>.downloadExtension(
    ext: TextState
) {
    val strings = StringTable.table
    val context = AppContextHolder.context()
    val cacheDir = context.filesDir
    val dir = File(cacheDir, "extensions")
    // mkdir creates only this one level, which is enough because filesDir is the app's own
    // existing directory.
    if (!dir.exists()) {
        dir.mkdir()
    }
    val outFile = File(dir, ext.name)
    var fileContents: ByteArray
    // The file's presence is the only cache check, so an existing file is never downloaded again.
    if (!outFile.exists()) {
        try {
            // The empty file is created first so that the Uri passed to getFile points at a real
            // file.
            outFile.createNewFile()
            // The storage path is built by placing the extension name between two decoded strings.
            val storageRef = FirebaseStorage.getInstance().getReference(
                StringTable.decode(-852976355777069L, strings) + ext.name +
                    StringTable.decode(-853027895384621L, strings)
            )
            StringTable.decode(-853049370221101L, strings)
            val storageRef1 = storageRef
            val uri = Uri.fromFile(outFile)
            // The download starts on the storage download executor
            val downloadTask: Task<FileDownloadTask.TaskSnapshot> = storageRef1.getFile(uri)
            StringTable.decode(-853096614861357L, strings)
            val voidTask = downloadTask
            // Suspends until the download task reports success, failure or cancellation through
            // its listeners.
            suspendCancellableCoroutine<Any?> { cont ->
                voidTask.addOnSuccessListener(ListenerAdapter(cont, 5)::invoke)
                    .addOnFailureListener(ResumeOnFailure(cont, 4))
                    .addOnCanceledListener(CancelListener(cont, 4))
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Deleting the file keeps a failed download from looking cached, both for the check
            // below and on the next call.
            outFile.delete()
        }
    }
    if (outFile.exists()) {
        fileContents = outFile.readBytes()
        fileContents = dsd.b(fileContents)
    } else {
        throw Exception(StringTable.decode(-853182514207277L, strings))
    }
    // Each call emits exactly one array.
    emit(fileContents)
}
