/*
 * Creates, counts and deletes custom filters kept in a Room database, with Firebase supplying the
 * signed-in user's uid. createFilter builds an entity from the caller's name, code and bytes,
 * hands its id to a callback, inserts it and, for a non-external filter, launches
 * incrementDownloadCount on the shared IO scope before logging an analytics event.
 * incrementDownloadCount re-inserts the entity, raises downloadsCount in its changes record and
 * schedules the upload worker. deleteFilter removes the filter's rows through three separate Room
 * transactions. All members share this singleton's database, scope and exception handler.
 */
package app.config

import android.util.Base64
import androidx.core.os.bundleOf
import app.player.AnalyticsLogger
import app.scheduling.AppContextHolder
import app.strings.StringTable
import androidx.room.CoroutinesRoom
import app.core.DatabaseTask
import app.core.DeleteByIdCallable
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.UploadWorker
import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import java.util.Locale
import java.util.UUID
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FilterRepository {
    /**
     * Runs on first access of the object, before the init block, so AppContextHolder must already
     * hold a context by then.
     */
    val database = AppDatabase.migrations.getDatabase(AppContextHolder.getContext())
    val storageRef: StorageReference
    val dispatcher: CoroutineExceptionHandler
    val scope: CoroutineScope
    val auth: FirebaseAuth

    init {
        storageRef = Firebase.storage.reference
        // Only prints the stack trace, so a launched coroutine that fails is neither retried nor
        // reported elsewhere.
        dispatcher = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // Work launched here runs on IO threads apart from the caller, so createFilter returns
        // without waiting for it.
        scope = CoroutineScope(kotlinx.coroutines.Dispatchers.IO)
        auth = FirebaseAuth.getInstance()
    }

    suspend fun createFilter(
        uploaderDisplayName: String,
        code: String,
        bytes: ByteArray,
        externalId: String?,
        onFilterCreated: (String) -> Unit
    ): CustomFilterEntity {
        // Apply the fixed replacements to the name, ignoring case
        val cleanName = uploaderDisplayName
            .replace(StringTable.decode(-857271323073069L, StringTable.chunks), StringTable.decode(-857305682811437L, StringTable.chunks), 
            ignoreCase = true
        )
            .replace(StringTable.decode(-857309977778733L, StringTable.chunks), StringTable.decode(-857361517386285L, StringTable.chunks), 
            ignoreCase = true
        )
            .replace(StringTable.decode(-857365812353581L, StringTable.chunks), StringTable.decode(-857395877124653L, StringTable.chunks), 
            ignoreCase = true
        )
            .replace(StringTable.decode(-857400172091949L, StringTable.chunks), StringTable.decode(-857430236863021L, StringTable.chunks), 
            ignoreCase = true
        )
            .replace(StringTable.decode(-857434531830317L, StringTable.chunks), StringTable.decode(-857456006666797L, StringTable.chunks), 
            ignoreCase = true
        )

        // bytes must hold at least 64 bytes, otherwise copyOfRange throws; flag 8 is
        // Base64.URL_SAFE, which uses - and _ in place of + and /.
        val hash = Base64.encodeToString(bytes.copyOfRange(0, 64), 8)
        // A generated id joins a random UUID, that hash, wall-clock millis and nanoTime with
        // dashes; a supplied externalId is used unchanged.
        val realExternalId =
            externalId ?: (UUID.randomUUID().toString() + "-" + hash + "-" + System
                .currentTimeMillis() + "-" + System.nanoTime())
        val isExternal = externalId != null
        val displayCounter = CounterStore.nextCounter()
        // Locale.ROOT keeps the result independent of the device locale, so a Turkish locale
        // cannot turn i into a dotted capital I.
        val upperCode = code.uppercase(Locale.ROOT)
        // Prefers externalId, then the signed-in user's uid, then a fixed fallback, so an external
        // filter records its external id here.
        val finalUploaderDisplayName = externalId ?: auth.currentUser?.uid ?: StringTable.decode(-857533316078125L, StringTable.chunks)

        val newEntity = CustomFilterEntity(
            realExternalId,
            isExternal,
            displayCounter,
            cleanName,
            upperCode,
            System.currentTimeMillis(),
            0L,
            emptySet(),
            finalUploaderDisplayName,
            bytes
        )

        // Called before the insert, so the callback receives an id whose row may not exist yet.
        onFilterCreated(newEntity.id)

        database.customFilterDao().insert(newEntity)

        // External filters skip the count; launch does not wait, so the increment may finish after
        // createFilter returns.
        if (!newEntity.external) {
            scope.launch(dispatcher) {
                incrementDownloadCount(newEntity)
            }
        }

        // Reached only after the insert succeeds; an insert failure propagates before any event is
        // logged.
        AnalyticsLogger.logEvent(
            StringTable.decode(-857541906012717L, StringTable.chunks),
            bundleOf(
                StringTable.decode(-857627805358637L, StringTable.chunks) to newEntity.createdBy,
                StringTable.decode(-857670755031597L, StringTable.chunks) to newEntity.code,
                StringTable.decode(-857692229868077L, StringTable.chunks) to newEntity.name,
                StringTable.decode(-857713704704557L, StringTable.chunks) to newEntity.trialLocalImportCount
            )
        )
        return newEntity
    }

    /**
     * Raises downloadsCount and schedules the upload worker for a filter created here (createFilter
     * has already inserted its row), or when no row with this id existed before the insert below.
     */
    suspend fun incrementDownloadCount(filter: CustomFilterEntity) {
        val dao = database.customFilterDao()
        
        // Read before the insert so the check below can tell whether this row is new.
        val existingRecord = dao.getCustomFilterById(filter.id)
        dao.insert(filter)

        val record = dao.getCustomFilterById(filter.id)
        // From createFilter the row already exists but external is false, so this passes; an
        // external filter is counted only when its row was new.
        if (record != null && (existingRecord == null || !filter.external)) {
            val changes = record.changes
            if (changes != null) {
                changes.set(CustomFilterEntityChanges::downloadsCount, changes.downloadsCount + 1L)
                dao.saveChanges(changes)
            } else {
                // Build the changes object from the entity's properties, matched by constructor parameter name
                val entity = record.entity
                // Used when the record has no changes: each constructor parameter is filled from
                // the entity property of the same name, and a parameter with no match makes !!
                // throw NullPointerException.
                val entityClass = CustomFilterEntityChanges::class.primaryConstructor!!
                val existingProperties = CustomFilterEntity::class.memberProperties
                val args = entityClass.parameters.map { parameter ->
                    val property = existingProperties.firstOrNull { it.name == parameter.name }!!
                    parameter to property.getter.call(entity)
                }.toMap()
                // Every parameter is passed, so no defaults apply; downloadsCount starts from the
                // entity's value, e.g. 3, and becomes 4 below.
                val newChanges = entityClass.callBy(args)
                newChanges.set(CustomFilterEntityChanges::downloadsCount, newChanges.downloadsCount + 1L)
                dao.saveChanges(newChanges)
            }
            // Scheduled only when a count was saved.
            UploadWorker.workerConfig.schedule()
        }
    }

    /**
     * Deletes a custom filter: its row, its pending changes, then the presets made with it
     * (DeleteCustomFilterContinuation is the compiled form of this body, CustomFilterTask its call).
     */
    suspend fun deleteFilter(entity: CustomFilterEntity) = withContext(dispatcher) {
        val dao = database.customFilterDao()
        // The true argument runs each call in its own transaction, so if a later step fails the
        // earlier deletions stay committed.
        CoroutinesRoom.execute(database, true, DatabaseTask(5, dao, entity.id))
        CoroutinesRoom.execute(database, true, DatabaseTask(2, dao, arrayOf(entity.id)))
        // Presets are removed last, after the filter row and its changes.
        CoroutinesRoom.execute(database, true, DeleteByIdCallable(database.presetDao(), entity.id, 1))
    }
}
