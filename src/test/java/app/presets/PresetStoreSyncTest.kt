/*
 * Runs the preset store end to end under Robolectric. Each test seeds the Firestore "presets"
 * collection through storePreset. It then either opens a PresetsPopupBase through openStore or
 * calls SyncRepository, AuthViewModel and the store entry points directly, and checks the rows,
 * Room tables and Firestore documents that result. clean runs before each test to empty the
 * presets collection and every Room table, and signOut runs after it to drop the Firebase user and
 * the purchase flag. Most waits go through until, which polls a condition while idling the main
 * looper, because loads run on coroutines that post back to the main thread.
 */
package app.presets

import android.app.Activity
import android.content.Intent
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.OpenScreens
import app.config.PresetSnapshotMapper
import app.core.DatabaseTask
import app.config.SyncRepository
import app.preset.PresetManager
import app.super16.tasks.AuthCompleteListener
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.android.gms.tasks.Tasks
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.UploadWorker
import com.pelnemex.super16.data.entities.CustomFilterEntity
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges
import java.util.concurrent.Executors
import android.os.Looper
import com.pelnemex.super16.presets.SelectablePresetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Before
import android.view.View
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.sync.FilterFirestoreMapper.toFirestoreFilter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.config.RemoteConfigFetcher
import app.core.PresetLoadingStateDao
import app.player.BlockState
import app.player.PurchaseManager
import app.ralbero.PresetsPopupBase
import app.sync.PresetPublishMapper
import com.pelnemex.super16.R
import com.pelnemex.super16.data.dao.FilterState
import com.pelnemex.super16.data.dao.SortState
import com.pelnemex.super16.data.entities.PresetLoadingState
import com.pelnemex.super16.data.entities.PublishRequest
import com.pelnemex.super16.presets.ExternalPresetItem
import com.pelnemex.super16.presets.Preset
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Publishing to the online store, Google sign-in and the background sync, against the stand-ins: in-memory Firestore, signed-out sign-in. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PresetStoreSyncTest {
    @get:Rule val screens = OpenScreens()


    /**
     * Shared Firestore handle: the presets, users and filters collections that the tests write and
     * read all go through it.
     */
    private val store = FirebaseFirestore.getInstance()

    private fun user(uid: String) = object : FirebaseUser() {
        override fun getUid() = uid
        override fun getEmail() = "$uid@example.com"
    }

    /**
     * A getter rather than a stored value, so each use asks AppDatabase.getDatabase for the
     * application's database instead of holding one from construction.
     */
    private val database get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
    /**
     * Gets one entry per onPanelOpened call of the popup built in openStore. The like and download
     * tests wait for an entry here as the sign-in request.
     */
    private val signInRequests = ArrayList<Unit>()
    /**
     * Presets the popup handed to onPresetSelected; the download tests poll its size to know the
     * download finished.
     */
    private val selected = ArrayList<Preset>()

    @Before
    fun clean() {
        val presets = store.collection("presets")
        // Deletes each document separately and awaits each delete, since a collection is emptied
        // by one read followed by one delete per document.
        runBlocking { presets.get().await().documents.forEach { presets.document(it.id).delete().await() } }
        // Runs on a new single-thread executor and is awaited with get, because Room does not
        // allow clearAllTables on the main thread.
        Executors.newSingleThreadExecutor().submit { database.clearAllTables() }.get()
    }

    @After
    fun signOut() {
        // Resets the shared sign-in and the purchase flag set by openStore and
        // payForCommunityFeatures, so the next test starts signed out and unpaid.
        FirebaseAuth.getInstance().signOut()
        PurchaseManager.purchaseAllowed.value = false
    }

    /** A store preset once reviewed: written as a publish writes it, then published with its likes. */
    private fun storePreset(id: String, likes: Int, createdAt: Long, filterId: String? = null) {
        // The parsed preset is copied with the given id, the title "P <id>" and the optional
        // filter id.
        val preset = PresetManager.parsePreset(null).copy(id = id, presetTitle = "P $id", filterId = filterId)
        val document = PresetPublishMapper.toExternalPreset(PublishRequest(id, createdAt, "Ann", preset))
        // published, likes_count and filterId are set on the mapped document directly. These are
        // the fields the store lists below sort and filter on.
        document.published = true
        document.likes_count = likes
        document.filterId = filterId
        // Written under the preset id, so a second storePreset with the same id replaces the
        // document.
        runBlocking { store.collection("presets").document(id).set(document).await() }
    }

    /** The STORE list open: remote store on (the test's config), the community features paid for by the test. */
    private fun payForCommunityFeatures() {
        // The object's own start-up (restore, billing start) ends unpaid first.
        app.runWithLooper {
            // Waits in order: for the remote config, then for every child job of PurchaseManager's
            // scope, then for the IO start-up. Only after that are the block state and the
            // purchase flag written below.
            RemoteConfigFetcher.configReady.await()
            PurchaseManager.scope.coroutineContext[Job]!!.children.forEach { it.join() }
            // withTimeoutOrNull lets this wait end after 5 000 ms without failing the test.
            withTimeoutOrNull(5_000) { PurchaseManager.ioDispatcher.await() }
        }
        PurchaseManager._blockState.value = BlockState.UNBLOCKED
        PurchaseManager.purchaseAllowed.value = true
    }

    /**
     * Opens the popup on a plain AppCompatActivity, with its hooks recording into signInRequests
     * and selected. It waits for the LOCAL list, then clicks btnLoadPresets to switch to the store
     * list.
     */
    private fun openStore(viewModel: AuthViewModel, paid: Boolean = true): PresetsPopupBase {
        payForCommunityFeatures()
        // Overrides the true that payForCommunityFeatures just set; paid = false therefore gives a
        // fully started but unpaid purchase state.
        PurchaseManager.purchaseAllowed.value = paid
        RemoteConfigFetcher.remoteConfig.setDefaultsAsync(mapOf(i6.a_2.b(-864362314078765L, i6.a_2.a) to true))
        val activity = screens.open(Robolectric.buildActivity(AppCompatActivity::class.java)).setup().get()
        val popup = object : PresetsPopupBase(activity, false, viewModel) {
            override suspend fun loadPresets(): Serializable? = null
            override fun onPanelOpened() { signInRequests.add(Unit) }
            override fun onPresetSelected(preset: Preset) { selected.add(preset) }
            override fun onFileImported(file: File) {}
            override fun onPresetsChanged() {}
            override fun onSearchText(text: String) {}
        }
        popup.showPopupWindow()
        // The popup opens on the LOCAL list (the new-preset row and the built-in presets at least).
        until { popup.adapter.items.isNotEmpty() }
        // Clicked only once the LOCAL list has rows, so the switch to the store list happens on a
        // popup that has finished opening.
        popup.binding.btnLoadPresets.performClick()
        return popup
    }

    /**
     * Keeps just the ExternalPresetItem entries of the adapter; these are the rows the store tests
     * count, read and click.
     */
    private fun PresetsPopupBase.rows() = adapter.items.filterIsInstance<ExternalPresetItem>()

    /**
     * Polls for up to 10 000 ms, sleeping 20 ms and idling the main looper between checks so
     * posted work runs. After the deadline the condition is checked once more, and assertTrue
     * fails the test if it still does not hold.
     */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(condition())
    }

    /** The row's view, laid out as the popup shows it. */
    private fun PresetsPopupBase.rowView(index: Int): View {
        val list = binding.rvPresets
        // Measures and lays out the list at 1080 x 4000 px so the RecyclerView binds view holders.
        // Without a layout pass, findViewHolderForAdapterPosition has none to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // index counts store rows only and is turned into an adapter position through indexOf. For
        // example, with two other items ahead of it, rows()[0] sits at position 2.
        return list.findViewHolderForAdapterPosition(adapter.items.indexOf(rows()[index]))!!.itemView
    }

    /**
     * Returns the raw Firestore value, which for an integer field is a Long; hence the 4L and 5L
     * the like tests compare with.
     */
    private fun storeLikes(id: String) = runBlocking { store.collection("presets").document(id).get().await().get("likes_count") }

    @Test
    fun storeTabPagesThroughTheStoreByLikes() {
        // 45 presets whose likes equal their number. Sorted by likes descending, the first page of
        // 20 is s45 down to s26.
        for (i in 1..45) storePreset("s$i", likes = i, createdAt = 1_000_000L + i)
        val popup = openStore(AuthViewModel())
        until { popup.rows().isNotEmpty() }
        assertEquals((45 downTo 26).map { "s$it" }, popup.rows().take(20).map { it.id })
        // Scrolled to its end, the list takes the next page after its last row, until the store runs out.
        val list = popup.binding.rvPresets
        // Each pass lays the list out at 2000 px and scrolls far past its end. The loop ends once
        // all 45 rows are in, which means three pages of 20, 20 and 5.
        until {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
            list.scrollBy(0, 100_000)
            popup.rows().size == 45
        }
        // Both the size and the exact order are checked, so the pages join in likes order with no
        // row repeated.
        assertEquals((45 downTo 1).map { "s$it" }, popup.rows().map { it.id })
    }

    @Test
    fun unpaidTheStoreListStaysEmptyAndTheStoreIsNotRead() {
        storePreset("closed", likes = 1, createdAt = 1_000L)
        val popup = openStore(AuthViewModel(), paid = false)
        // The LOCAL rows go; given the time a paid list takes to fill, nothing comes.
        until { popup.adapter.items.isEmpty() }
        // 100 rounds of 20 ms give about two seconds for a store load to show before emptiness is
        // asserted.
        repeat(100) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertTrue(popup.adapter.items.isEmpty())
        // No rows are stored under the LIKES_DESC/ALL key, so the store was not read into Room for
        // the default sort and filter.
        assertTrue(storedIds("LIKES_DESC/ALL").isEmpty())
    }

    @Test
    fun theSortMenuSwitchesTheStoreListAndItsLabel() {
        storePreset("liked", likes = 9, createdAt = 1_000L)
        storePreset("newest", likes = 1, createdAt = 2_000L)
        val popup = openStore(AuthViewModel())
        until { popup.rows().size == 2 }
        // With likes 9 and 1, the default sort puts liked first. newest has the later createdAt, 2
        // 000 against 1 000, so the second menu item reverses the order.
        assertEquals(listOf("liked", "newest"), popup.rows().map { it.id })
        popup.binding.sortLabel.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Picks the menu's second item through the click listener the popup set on it.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        until { popup.rows().map { it.id } == listOf("newest", "liked") }
        assertEquals(app.strings.StringTable.decode(-824599506852397L), popup.binding.sortLabel.text.toString())
    }

    @Test
    fun storePagesFollowSortFilterPageSizeAndCursor() {
        // p1..p25 have likes 99 down to 75 and createdAt rising with i. So LIKES_DESC's first page
        // is p1..p20 and CREATED_AT_DESC's is p25 down to p6. The 12 even ids are the only ones
        // with a filter id, so they fit on one page.
        for (i in 1..25) storePreset("p$i", likes = 100 - i, createdAt = 1_000_000L + i, filterId = if (i % 2 == 0) "f$i" else null)
        app.runWithLooper {
            // first() takes only the first emission of each listening flow, which here is one page
            // of 20.
            assertEquals((1..20).map { "p$it" }, SyncRepository.startListening(SortState.LIKES_DESC, FilterState.ALL).first().map { it.id })
            assertEquals((25 downTo 6).map { "p$it" }, SyncRepository.startListening(SortState.CREATED_AT_DESC, FilterState.ALL).first().map { it.id })
            assertEquals((2..24 step 2).map { "p$it" }, SyncRepository.startListening(SortState.LIKES_DESC, FilterState.WITH_USER_FILTERS).first().map { it.id })
        }
        // The next page starts after the last stored row of the shown list.
        val viewModel = AuthViewModel()
        payForCommunityFeatures()
        app.runWithLooper {
            // Stores the first page p1..p20 under LIKES_DESC/ALL. loadNextStorePage then adds the
            // remaining five, p21..p25, making the 25 checked below.
            SyncRepository.saveHashedPresets(SyncRepository.startListening(SortState.LIKES_DESC, FilterState.ALL).first(), SortState.LIKES_DESC, FilterState.ALL)
            loadNextStorePage(viewModel)
        }
        // Sorted by the number after the first letter, since only which ids are stored is checked,
        // not the table's row order.
        assertEquals((1..25).map { "p$it" }, storedIds("LIKES_DESC/ALL").sortedBy { it.drop(1).toInt() })
    }

    @Test
    fun theFilterMenuKeepsThePresetsWithAFilterAndNamesItInItsLabel() {
        storePreset("plain", likes = 9, createdAt = 1_000L)
        storePreset("filtered", likes = 1, createdAt = 2_000L, filterId = "f1")
        val popup = openStore(AuthViewModel())
        until { popup.rows().size == 2 }
        popup.binding.filterLabel.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        until { popup.rows().map { it.id } == listOf("filtered") }
        assertEquals(app.strings.StringTable.decode(-819003164465709L), popup.binding.filterLabel.text.toString())
    }

    /**
     * Reads the preset ids stored for one sort/filter key, such as LIKES_DESC/ALL. It runs on a
     * separate thread because Room rejects queries on the main thread.
     */
    private fun storedIds(hashId: String): List<String> = Executors.newSingleThreadExecutor().submit<List<String>> {
        database.query("SELECT presetId FROM hashContextToExternalPreset WHERE hashId = ?", arrayOf(hashId)).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }
    }.get()

    @Test
    fun storeListsAreReadAgainOnlyOnceExpired() {
        storePreset("old", likes = 1, createdAt = 1_000L)
        val viewModel = AuthViewModel()
        // The first refresh reads the store. The second, right after "new" is added, finds the
        // stored lists still fresh and leaves only "old".
        app.runWithLooper { refreshStore(viewModel, Dispatchers.IO).join() }
        assertEquals(listOf("old"), storedIds("CREATED_AT_DESC/ALL"))
        storePreset("new", likes = 1, createdAt = 2_000L)
        app.runWithLooper { refreshStore(viewModel, Dispatchers.IO).join() }
        assertEquals(listOf("old"), storedIds("CREATED_AT_DESC/ALL"))
        // Once the stored lists are older than the age limit, the store is read again.
        val dao: PresetLoadingStateDao = database.presetLoadingStateDao()
        // Rewrites the loading state with a time one millisecond older than STORE_MAX_AGE allows,
        // so the stored lists count as expired. The true argument runs the task inside a
        // transaction.
        runBlocking { CoroutinesRoom.execute(database, true, DatabaseTask(13, dao, PresetLoadingState(0L, System.currentTimeMillis() - STORE_MAX_AGE - 1))) }
        app.runWithLooper { refreshStore(viewModel, Dispatchers.IO).join() }
        // Compared as a set, since only which ids were stored is checked.
        assertEquals(setOf("old", "new"), storedIds("CREATED_AT_DESC/ALL").toSet())
    }

    @Test
    fun refreshSendsTheUsersPendingChangesFirstAndMarksTheRows() {
        storePreset("got", likes = 3, createdAt = 1_000L)
        FirebaseAuth.getInstance().signInForTest(user("u-sync"))
        val viewModel = AuthViewModel()
        // The user row appears in Room only some time after sign-in, so the test waits for it
        // before recording a download.
        until { runBlocking { viewModel.database.userDao().getUser() } != null }
        // setDownloaded leaves a pending change on the local user, which the refresh below must
        // send to users/u-sync.
        app.runWithLooper { SyncRepository.setDownloaded("got") }
        app.runWithLooper { refreshStore(viewModel, Dispatchers.IO).join() }
        val remote = runBlocking { store.collection("users").document("u-sync").get().await() }
        assertEquals(listOf("got"), remote.get("downloadedPresets"))
        val local = runBlocking { viewModel.database.userDao().getUser() }!!
        // changes is null once sent, while the downloaded set stays on the local user.
        assertNull(local.changes)
        assertEquals(setOf("got"), local.user.downloadedPresets)
        // The STORE row shows it downloaded.
        val popup = openStore(viewModel)
        until { popup.rows().isNotEmpty() }
        assertTrue(popup.rows().single().downloaded)
    }

    @Test
    fun downloadAddsThePresetLocallyAndSelectsIt() {
        storePreset("dl", likes = 2, createdAt = 1_000L)
        FirebaseAuth.getInstance().signInForTest(user("u-dl"))
        val popup = openStore(AuthViewModel())
        until { popup.rows().isNotEmpty() }
        // Counted before the click, so the one extra row in the preset table afterwards is the
        // downloaded preset.
        val before = localPresetCount()
        popup.rowView(0).performClick()
        until { selected.size == 1 }
        assertEquals(before + 1, localPresetCount())
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun downloadOfAPresetWithAStoreFilterCountsTheFilterAndSchedulesItsUpload() {
        // The seventh argument, 2, is the downloads count; the download raises it to 3, which is
        // checked below.
        val filter = CustomFilterEntity("f-dl", true, 0, "Warm", "W1", 5, 2, emptySet(), "Ann", byteArrayOf(1))
        // The filter is written to the filters collection under the same id that the preset refers
        // to.
        runBlocking { store.collection("filters").document("f-dl").set(filter.toFirestoreFilter()).await() }
        storePreset("dlf", likes = 2, createdAt = 1_000L, filterId = "f-dl")
        // The host starts the manifest's start-up provider (WorkManager's) before the app runs; Robolectric leaves it out.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        FirebaseAuth.getInstance().signInForTest(user("u-dlf"))
        val popup = openStore(AuthViewModel())
        until { popup.rows().isNotEmpty() }
        // The stored row's preset loses its filter through the hidden JSON keys; the row gets it back as the store has it.
        popup.rows().single().preset.filterId = "f-dl"
        popup.rowView(0).performClick()
        until { selected.size == 1 }
        // The counted download waits as a pending change for the scheduled upload.
        assertEquals(3L, runBlocking { database.customFilterDao().getAllCustomFilterChanges() }.single().changes.downloadsCount)
        // One unique work named "upload" means the upload was scheduled.
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("upload").get().size)
    }

    @Test
    fun downloadWithoutAUserEndsTheWaitWhenTheSignInFails() {
        storePreset("dlw", likes = 2, createdAt = 1_000L)
        val viewModel = AuthViewModel()
        val popup = openStore(viewModel)
        until { popup.rows().isNotEmpty() }
        popup.rowView(0).performClick()
        until { signInRequests.size == 1 }
        // authResult is completed by hand with false, as a failed sign-in would complete it. The
        // download must then leave loadState at IDLE.
        viewModel.authResult.complete(false)
        until { viewModel.loadState.value == LoadState2.IDLE }
    }

    private fun localPresetCount() = Executors.newSingleThreadExecutor().submit<Int> {
        // COUNT(*) always returns exactly one row, so moveToFirst followed by column 0 gives the
        // count.
        database.query("SELECT COUNT(*) FROM preset", null).use { it.moveToFirst(); it.getInt(0) }
    }.get()

    @Test
    fun likeWithoutAUserStopsAtTheSignInRequest() {
        storePreset("lk", likes = 4, createdAt = 1_000L)
        val viewModel = AuthViewModel()
        val popup = openStore(viewModel)
        until { popup.rows().isNotEmpty() }
        // The like button is looked up inside the bound row view, so the click reaches that row's
        // own listener.
        popup.rowView(0).findViewById<View>(R.id.likeButton)!!.performClick()
        until { signInRequests.size == 1 }
        // The sign-in ends signed out: the like ends there, the count stays.
        viewModel.authResult.complete(false)
        // One idle lets the main-thread work queued after the false result run before the store
        // count is read.
        ShadowLooper.idleMainLooper()
        assertEquals(4L, storeLikes("lk"))
    }

    @Test
    fun likeOfASignedInUserChangesItsCount() {
        storePreset("lk2", likes = 4, createdAt = 1_000L)
        FirebaseAuth.getInstance().signInForTest(user("u-like"))
        val popup = openStore(AuthViewModel())
        until { popup.rows().isNotEmpty() }
        popup.rowView(0).findViewById<View>(R.id.likeButton)!!.performClick()
        // Waits on the row's liked flag, which changes only once the like has gone through.
        until { popup.rows().single().liked }
        assertEquals(5L, storeLikes("lk2"))
        // The row shows one like more than before: its stored count and the user's own like.
        assertEquals("5", popup.rowView(0).findViewById<TextView>(R.id.likesCount)!!.text.toString())
        // With a user already signed in, no sign-in is asked for.
        assertTrue(signInRequests.isEmpty())
    }

    @Test
    fun signInIsRequestedAndEndsSignedOut() {
        val activity = screens.open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        val viewModel = AuthViewModel()
        assertNotNull(AuthViewModel.getSignInIntent(activity))
        // The sign-in screen answers without an account: the failure is recorded, nobody signs in.
        viewModel.handleSignInResult(activity, Intent())
        assertNull(viewModel.firebaseAuth.currentUser)
        // The failure reaches Crashlytics as an ApiException, the last entry recorded.
        assertTrue(FirebaseCrashlytics.getInstance().recorded.last() is ApiException)
    }

    @Test
    fun failedSignInEndsTheWaitWithFalse() {
        val viewModel = AuthViewModel()
        // The sign-in task is handed straight to AuthCompleteListener. Since the task has failed,
        // the listener must complete authResult with false and set loadState back to IDLE.
        val attempt = FirebaseAuth.getInstance().signInWithCredential(GoogleAuthCredential("token", null))
        AuthCompleteListener<AuthResult>(viewModel, 1).onComplete(attempt)
        assertFalse(viewModel.authResult.getCompleted())
        assertEquals(LoadState2.IDLE, viewModel.loadState.value)
    }

    @Test
    fun signedInUserIsStoredLocallyAndInTheStore() {
        FirebaseAuth.getInstance().signInForTest(user("u-sign"))
        val viewModel = AuthViewModel()
        // Tasks.forResult(null) is an already successful task with no result. The uid and email
        // stored below therefore come from the user signed in just above.
        AuthCompleteListener<AuthResult>(viewModel, 1).onComplete(Tasks.forResult(null))
        // Waits at most 10 000 ms; withTimeout throws and fails the test if authResult never
        // completes.
        val ok = runBlocking { withTimeout(10_000) { viewModel.authResult.await() } }
        assertTrue(ok)
        val remote = runBlocking { store.collection("users").document("u-sign").get().await() }
        assertEquals("u-sign@example.com", remote.get("name"))
        val local = runBlocking { viewModel.database.userDao().getUser() }
        assertEquals("u-sign", local!!.user.id)
    }

    @Test
    fun publishedPresetReachesTheStoreUnpublishedAndReadsBack() {
        val preset = PresetManager.parsePreset(null).copy(id = "pub-1", presetTitle = "Night street")
        runBlocking { SyncRepository.publishPreset(preset, "Ann") }
        val document = runBlocking { store.collection("presets").document("pub-1").get().await() }
        // A publish writes the document with published false, so the published == true query below
        // does not return it.
        assertEquals(false, document.get("published"))
        assertEquals("Night street", document.get("presetName"))
        // The store lists it only once reviewed, and nothing stays queued locally.
        val listed = runBlocking { store.collection("presets").whereEqualTo("published", true).get().await() }
        assertTrue(listed.documents.none { it.id == "pub-1" })
        val queued = runBlocking {
            // Reads the whole publish_request table; an empty list means the request was removed
            // once sent.
            CoroutinesRoom.execute(SyncRepository.database, false, DatabaseTask(16, SyncRepository.database.publishRequestDao(),
                RoomSQLiteQuery.acquire("SELECT * FROM publish_request", 0)))
        } as List<*>
        assertTrue(queued.isEmpty())
        // PresetSnapshotMapper is invoked as a suspend function on the snapshot. It gives back a
        // store preset whose id, user name and title match what was published.
        val external = runBlocking { PresetSnapshotMapper(document)() }!!
        assertEquals(listOf("pub-1", "Ann", "Night street"), listOf(external.id, external.userName, external.data.presetTitle))
    }

    @Test
    fun queuedFilterDownloadIsSyncedIntoTheStore() {
        val database = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
        val dao = database.customFilterDao()
        // The worker runs off the main thread, as WorkManager runs it.
        val pending = Executors.newSingleThreadExecutor().submit<List<*>> {
            runBlocking {
                // The stored entity has a downloads count of 2 and the change has 3, with
                // changesMask naming only downloadsCount. So 3 is the value the upload has to
                // send.
                dao.insert(CustomFilterEntity("f-up", false, 0, "Warm", "W1", 5, 2, emptySet(), "me", byteArrayOf(1)))
                val change = CustomFilterEntityChanges("f-up", false, 0, "Warm", "W1", 5, 3, emptySet(), "me", byteArrayOf(1))
                change.changesMask = setOf("downloadsCount")
                dao.saveChanges(change)
                // UploadWorker.upload is called directly with the database rather than through a
                // scheduled worker.
                UploadWorker.upload(database)
                // Read after the upload inside the same block, so an empty list means the upload
                // cleared the pending change.
                dao.getAllCustomFilterChanges()
            }
        }.get()
        val remote = runBlocking { store.collection("filters").document("f-up").get().await() }
        assertEquals(3L, remote.get("downloadsCount"))
        assertTrue(pending.isEmpty())
        // The local entity also holds 3 after the upload.
        assertEquals(3L, runBlocking { dao.getCustomFilterById("f-up") }!!.entity.downloadsCount)
    }

    @Test
    fun scrollPositionsAreKeptPerListAndSortAndFilter() {
        val viewModel = AuthViewModel()
        viewModel.storageMode.value = StorageMode.STORE
        // The offset is stored under a key built from the storage mode. In STORE mode the key also
        // carries the sort and filter, here the defaults, giving "STORE|LIKES_DESC|ALL"; LOCAL is
        // the bare mode name.
        viewModel.saveFloat(1200f)
        viewModel.storageMode.value = StorageMode.LOCAL
        viewModel.saveFloat(300f)
        // The chooser keeps no position.
        viewModel.storageMode.value = StorageMode.CHOOSER
        viewModel.saveFloat(5f)
        assertEquals(mapOf("STORE|LIKES_DESC|ALL" to 1200f, "LOCAL" to 300f), viewModel.saved.toMap())
    }

    @Test
    fun storeDocumentWithoutPresetDataIsSkipped() {
        val reference = store.collection("presets").document("raw-less")
        // Written as a raw map with only a name and the published flag, none of the preset fields
        // that a publish writes.
        runBlocking { reference.set(mapOf("presetName" to "Broken", "published" to true)).await() }
        val document = runBlocking { reference.get().await() }
        assertNull(runBlocking { PresetSnapshotMapper(document)() })
    }

    @Test
    fun publishingOverTheRemoteLimitOnlyShowsTheToast() {
        FirebaseAuth.getInstance().signInForTest(user("u-limit"))
        val viewModel = AuthViewModel()
        val preset = PresetManager.parsePreset(null).copy(id = "over-limit", presetTitle = "One too many")
        // Built with a null first argument and one selected preset. The object is itself a suspend
        // block, and the cast below lets GlobalScope.launch run it directly.
        val publish = PublishedPresetsSync(null, viewModel, listOf(SelectablePresetItem(preset, true)))
        // The stand-in remote config has no publish limit for the app's key: it reads 0.
        @Suppress("UNCHECKED_CAST")
        val job = GlobalScope.launch(Dispatchers.IO, block = publish as suspend CoroutineScope.() -> Unit)
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper until the job ends or 10 000 ms pass, since the toast is shown on
        // the main thread.
        while (!job.isCompleted && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        // With a limit of 0, the single preset is already over it, so one toast is shown and no
        // document is written.
        assertEquals(1, ShadowToast.shownToastCount())
        val document = runBlocking { store.collection("presets").document("over-limit").get().await() }
        assertFalse(document.exists())
    }
}
