/*
 * Robolectric tests of the Room database returned by AppDatabase.getDatabase. Most tests reach the
 * DAOs through DatabaseTask, built from an int code, a DAO and an argument and run with call().
 * They read rows back through raw queries or the query classes. Each test starts from cleared
 * tables and runs database work on a single-thread executor through background. Entities with
 * pending changes carry a changesMask that names the fields getMerged takes from the change; every
 * other field comes from the stored row.
 */
package com.pelnemex.super16.data

import androidx.room.RoomSQLiteQuery
import app.core.ExternalPresetQuery
import app.core.DatabaseTask
import app.core.UserWithChangesQuery
import app.preset.PresetManager
import app.ralbero.PresetCatalog
import app.ralbero.toPreset
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.HashContext
import com.pelnemex.super16.data.dao.HashContextToExternalPreset
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.data.entities.Counter
import com.pelnemex.super16.data.entities.ExternalPresetEntity
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges
import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges
import com.pelnemex.super16.data.entities.UserEntity
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.PresetSettings

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    // The database outlives a test in this JVM: each test starts from empty tables.
    @Before
    fun emptyDatabase() {
        background { it.clearAllTables() }
    }

    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    private fun <T> background(block: (AppDatabase) -> T): T = Executors.newSingleThreadExecutor()
        .submit<T> { block(AppDatabase.getDatabase(RuntimeEnvironment.getApplication())) }.get()

    /**
     * Every field is fixed except the name, so any two of these filters share the id "f1" and
     * collide on insert.
     */
    private fun filter(name: String) =
        CustomFilterEntity("f1", false, 0, name, "code", 5, 2, setOf("p1"), "me", byteArrayOf(1, 2))

    @Test
    fun presetSavedThroughTheDaoReadsBack() {
        val rows = background { db ->
            val dao = db.presetDao()
            val preset = PresetManager.parsePreset(null)
            DatabaseTask(11, dao, PresetSettings("p1", "f1", 42, preset, true)).call()
            DatabaseTask(12, dao, RoomSQLiteQuery.acquire("SELECT * FROM preset ORDER BY updatedAt DESC", 0)).call() as List<*>
        }
        val row = rows.single() as PresetSettings
        assertEquals(listOf("p1", "f1", 42L, true), listOf(row.name, row.label, row.durationMillis, row.enabled))
    }

    @Test
    fun storedFilterMergesItsPendingChange() {
        // The DAO's suspend calls run inside runBlocking, so this test uses no background wrapper.
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).customFilterDao()
        val merged = runBlocking {
            dao.insert(filter("stored"))
            val change = CustomFilterEntityChanges("f1", true, 9, "renamed", "x", 0, 0, emptySet(), "x", byteArrayOf())
            // Only "name" is masked, so the change's other values (true, 9, "x", an empty set) are
            // ignored. The merged result therefore equals filter("renamed"): the stored row with
            // only its name replaced.
            change.changesMask = setOf("name")
            dao.saveChanges(change)
            dao.getCustomFilterById("f1")!!.getMerged()
        }
        assertEquals(filter("renamed"), merged)
    }

    @Test
    fun conflictingInsertReplacesTheRow() {
        // Both filters are inserted in one call under the same id "f1".
        val count = background { db ->
            DatabaseTask(3, db.customFilterDao(), arrayOf(filter("a"), filter("b"))).call()
            // moveToFirst comes before getString. A count of 1 shows the conflict replaced the row
            // instead of adding one, and "b" shows the later entity won.
            db.query("SELECT name FROM customFilter WHERE id = ?", arrayOf("f1")).use { it.moveToFirst(); it.count to it.getString(0) }
        }
        assertEquals(1 to "b", count)
    }

    @Test
    fun userStoredReadsBack() {
        val user = background { db ->
            val dao = db.userDao()
            DatabaseTask(18, dao, UserEntity(0, "u1", "Ann", setOf("a"), setOf("b"), emptySet(), true, 7)).call()
            (UserWithChangesQuery(dao, RoomSQLiteQuery.acquire("SELECT * FROM user WHERE localId=0", 0), 0).call() as UserExt).getMerged()
        }
        assertEquals(listOf("u1", "Ann", setOf("a"), setOf("b"), true, 7L),
            listOf(user.id, user.name, user.likedPresets, user.downloadedPresets, user.isUploaded, user.createdAt))
    }

    @Test
    fun counterReadsBackAndMissingCounterIsNull() {
        val values = background { db ->
            val dao = db.counterDao()
            // Stores the counter with value 5, then reads it back by id.
            DatabaseTask(0, dao, Counter("likes", 5)).call()
            listOf("likes", "none").map { id ->
                val query = RoomSQLiteQuery.acquire("SELECT value FROM counters WHERE id = ?", 1)
                // Bind indexes start at 1. Each id gets a fresh query, because the same statement
                // is not rebound.
                query.bindString(1, id)
                DatabaseTask(1, dao, query).call()
            }
        }
        assertEquals(5L, values[0])
        // A missing id gives null rather than 0.
        assertNull(values[1])
    }

    @Test
    fun stringSetsRoundTripThroughTheirColumnText() {
        // A value with a space and an empty string check that the text encoding keeps both apart.
        val set = setOf("a", "b c", "")
        assertEquals(set, PresetManager.parseStringSet(PresetManager.setToJson(set)))
    }

    @Test
    fun unreadablePresetFallsBackToTheFirstPredefinedOne() {
        // Unparseable text does not throw; it yields the first catalog preset.
        assertEquals(PresetCatalog.presets.first().toPreset(), PresetManager.parsePreset("not json"))
    }

    @Test
    fun listedExternalPresetReadsBackWithItsHashContextAndPendingChange() {
        val ext = background { db ->
            val preset = PresetManager.parsePreset(null)
            // The hash built from LIKES_DESC and ALL becomes the id "LIKES_DESC/ALL" checked
            // below.
            val context = HashContext().apply { createHash(SortState.LIKES_DESC, FilterState.ALL) }
            DatabaseTask(7, db.externalPresetDao(), arrayOf(ExternalPresetEntity("e1", 1, "Ann", 3, 4, preset, false, false, null))).call()
            val change = ExternalPresetEntityChanges("e1", 1, "Ann", 3, 5, preset, true, false, null)
            change.changesMask = setOf("likes", "isLiked")
            // The change's mask names likes and isLiked, so only those override the stored row
            // (likes 4 becomes 5, false becomes true).
            DatabaseTask(8, db.externalPresetDao(), arrayOf(change)).call()
            DatabaseTask(9, db.hashContextDao(), arrayOf(context)).call()
            // Links the context's hash to preset "e1". Without this row the subquery below finds
            // no preset.
            DatabaseTask(10, db.hashContextDao(), arrayOf(HashContextToExternalPreset(context.hashId, "e1"))).call()
            val query = RoomSQLiteQuery.acquire("SELECT * FROM external_preset WHERE id IN (SELECT presetId FROM hashContextToExternalPreset WHERE hashId in (?)) ORDER BY likes DESC, createdAt DESC", 1)
            query.bindString(1, context.hashId)
            (ExternalPresetQuery(db.externalPresetDao(), query, 0).call() as List<*>).single() as ExternalPresetExt
        }
        assertEquals(listOf("LIKES_DESC/ALL"), ext.hashContexts.map { it.hashId })
        // Likes 5 and isLiked true come from the change, and downloads 3 stays as stored.
        assertEquals(listOf(5L, true, 3L), ext.getMerged().let { listOf(it.likes, it.isLiked, it.downloads) })
    }
}
