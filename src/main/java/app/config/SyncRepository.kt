package app.config

import androidx.room.CoroutinesRoom
import app.core.DatabaseTask
import app.sync.PresetPublishMapper
import app.sync.UserFirestoreMapper.toFirestoreUser
import com.google.firebase.firestore.Source
import com.pelnemex.super16.data.FirestoreUser
import com.pelnemex.super16.data.entities.UserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.google.firebase.firestore.FirebaseFirestore
import com.pelnemex.super16.Super16App
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.entities.PublishRequest
import com.pelnemex.super16.presets.Preset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.tasks.await

/** The store's presets: public ones carry published = true (set by the store's review). */
typealias PresetRepository = SyncRepository

/**
 * The online preset store (Firestore collections `presets` and `users`) and the local database
 * the synced rows go to.
 */
object SyncRepository {

    @JvmField
    val instance: SyncRepository = this

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val database: AppDatabase by lazy { AppDatabase.getDatabase(Super16App.getAppContext()) }

    val firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    /**
     * Queues the preset as a publish request of [userName] (publish_request table), sends it to
     * the store, unpublished until reviewed, and drops it from the queue once the store has it.
     */
    suspend fun publishPreset(preset: Preset, userName: String) {
        val dao = database.publishRequestDao()
        val request = PublishRequest(preset.id, System.currentTimeMillis(), userName, preset)
        CoroutinesRoom.execute(database, true, DatabaseTask(15, dao, request))
        firestore.collection("presets").document(request.id).set(PresetPublishMapper.toExternalPreset(request)).await()
        CoroutinesRoom.execute(database, true, DatabaseTask(17, dao, listOf(request.id)))
    }

    /** Stores the user locally (DatabaseTask 18) and as the store's `users/<id>` document. */
    suspend fun saveUser(user: UserEntity) {
        CoroutinesRoom.execute(database, true, DatabaseTask(18, database.userDao(), user))
        firestore.collection("users").document(user.id).set(user.toFirestoreUser()).await()
    }

    /** The store's copy of the user, read from the server (null when the store has none). */
    fun observeUser(id: String): Flow<FirestoreUser?> = flow {
        emit(firestore.collection("users").document(id).get(Source.SERVER).await().toObject(FirestoreUser::class.java))
    }
}
