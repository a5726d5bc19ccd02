package app.config

import androidx.room.CoroutinesRoom
import android.util.Base64
import com.pelnemex.super16.data.FirestoreFilter
import com.pelnemex.super16.data.UserExt
import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.pelnemex.super16.data.entities.UserEntityChanges
import app.core.DatabaseTask
import app.sync.PresetPublishMapper
import app.sync.UserFirestoreMapper.toFirestoreUser
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.FieldValue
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
import app.sync.MergeUserCoroutine
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.HashContext
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.data.entities.ExternalPresetEntity
import kotlinx.coroutines.flow.map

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

    /**
     * Marks the store preset [id] as downloaded by the signed-in user: the id joins the user's
     * downloadedPresets as a pending local change (user_changes), which the user's next sync takes
     * to the store. Without a stored user nothing is marked.
     */
    suspend fun setDownloaded(id: String) {
        addToUserList(UserEntityChanges::downloadedPresets, id)
    }

    /** Adds [id] to one list of the stored user as a pending local change; without a stored user, nothing. */
    private suspend fun addToUserList(list: kotlin.reflect.KMutableProperty1<UserEntityChanges, Set<String>>, id: String) {
        val dao = database.userDao()
        val stored: UserExt = dao.getUser() ?: return
        val user = stored.getMerged()
        val changes = stored.changes ?: UserEntityChanges(user.localId, user.id, user.name, user.likedPresets,
            user.downloadedPresets, user.publishRequestedPresets, user.isUploaded, user.createdAt)
        changes.set(list, list.get(changes) + id)
        dao.saveChanges(changes)
    }

    /**
     * The store's copy of the filter [filterId] (`filters/<id>`, read from the server), turned back
     * into the local row the way FilterFirestoreMapper turns a row into the document: an external
     * filter with no local trial imports yet. Null when the store has none.
     */
    suspend fun getFilter(filterId: String): CustomFilterEntity? {
        val doc = firestore.collection("filters").document(filterId).get(Source.SERVER).await()
            .toObject(FirestoreFilter::class.java) ?: return null
        return CustomFilterEntity(
            filterId, true, 0L, doc.name ?: "", doc.code ?: "", doc.createdAt?.toDate()?.time ?: 0L,
            doc.downloadsCount ?: 0L, doc.relatedPresets?.toSet() ?: emptySet(), doc.createdBy ?: "",
            Base64.decode(doc.data ?: "", Base64.DEFAULT),
        )
    }

    /** The first store page of one sort and filter (PresetFilterFlow mode 2) as external presets. */
    fun startListening(sort: SortState, filter: FilterState): Flow<List<ExternalPresetEntity>> =
        flow<Any?> { PresetFilterFlow(2, sort, filter)(this, null) }.presetEntities()

    /**
     * The store's copy of the user [uid], kept as the local user (CollectWrapper kinds 3 and 4); one
     * Unit per read, whether or not the store had the user.
     */
    fun getCachedPresets(uid: String): Flow<Unit> = observeUser(uid).map { user ->
        if (user != null) {
            val entity = UserEntity(0L, user.id ?: uid, user.name ?: "", user.likedPresets.orEmpty().toSet(),
                user.downloadedPresets.orEmpty().toSet(), user.publishRequestedPresets.orEmpty().toSet(), true,
                user.createdAt?.toDate()?.time ?: System.currentTimeMillis())
            CoroutinesRoom.execute(database, true, DatabaseTask(18, database.userDao(), entity))
        }
    }

    /** One list of store presets, kept under its sort and filter (SavePresetsForContext). */
    suspend fun saveHashedPresets(presets: List<ExternalPresetEntity>, sort: SortState, filter: FilterState) {
        val context = HashContext()
        context.createHash(sort, filter)
        SavePresetsForContext(context, presets)()
    }

    /**
     * The user's pending changes (liked, downloaded presets) go to the store's `users/<id>`, then
     * become the stored user (MergeUserCoroutine). Nothing pending, nothing sent.
     */
    suspend fun flushPending() {
        val stored = database.userDao().getUser() ?: return
        if (stored.changes == null) return
        firestore.collection("users").document(stored.user.id).set(stored.getMerged().toFirestoreUser()).await()
        MergeUserCoroutine(database, stored)()
    }

    /**
     * The signed-in user's like of the store preset [key]: its likes_count in the store goes up by
     * one, the local row keeps the count read before the like and takes the liked mark (a liked row
     * shows its count plus the user's own like), and the id joins the user's likedPresets as a
     * pending change (as setDownloaded does), which flushPending sends.
     */
    suspend fun setLiked(key: String) {
        val document = firestore.collection("presets").document(key)
        val value = document.get(Source.SERVER).await()
        document.update(mapOf("likes_count" to FieldValue.increment(1))).await()
        PresetSnapshotMapper(value)()?.let { liked ->
            database.externalPresetDao.save(liked.copy(isLiked = true))
        }
        addToUserList(UserEntityChanges::likedPresets, key)
    }
}
