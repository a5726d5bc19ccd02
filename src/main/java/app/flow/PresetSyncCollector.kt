/*
 * Adapts upstream values of many shapes into what a downstream collector expects, with one
 * CollectWrapper instance per shape chosen by its caseIndex. Each value arrives through emit, is
 * cast to the type its case assumes, is transformed and is passed on to collector, and a value of
 * the wrong type makes the cast throw. Some cases map Firestore query or document snapshots into
 * app objects, one stores a user record through the database, several read Remote Config values,
 * and some only filter. Branches that touch Remote Config, the database or string lookups go
 * through the shared singletons RemoteConfigFetcher, SyncRepository and StringTable rather than
 * through instance state.
 */
package app.flow

import app.config.PresetSnapshotMapper
import app.config.RemoteConfigFetcher
import app.config.SyncRepository
import app.core.DatabaseTask
import app.strings.StringTable
import settings.PresetSettings
import com.pelnemex.super16.data.FirestoreExternalPreset
import com.pelnemex.super16.data.FirestoreUser
import com.pelnemex.super16.data.entities.ExternalPresetEntity
import com.pelnemex.super16.data.entities.UserEntity
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.remoteconfig.ktx.get
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Flow collector whose behaviour is selected by [caseIndex]; each branch transforms
 * the received value and forwards the result to [collector].
 */
class CollectWrapper(val collector: FlowCollector<Any?>, val caseIndex: Int) : FlowCollector<Any?> {

    /**
     * Each call handles one value and emits at most once, and any caseIndex outside 0 to 12,
     * negatives included, falls through to the last branch.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            // This suspends until the inner flow completes, so later upstream values wait behind
            // it.
            0 -> collectFrom(value as Flow<Any?>)
            1 -> {
                val snapshot = value as QuerySnapshot
                // Every document starts its own mapping job in SyncRepository.scope, so the
                // documents are mapped concurrently rather than one after another.
                val presetSnapshotMappers = snapshot.documents.map { docSnapshot ->
                    SyncRepository.scope.async(block = PresetSnapshotMapper(docSnapshot, null))
                }
                // awaitAll keeps the documents in their order and fails if any job fails, and
                // mapper results of null are then dropped, so three documents with one null result
                // emit a list of two.
                val snapshots = presetSnapshotMappers.awaitAll()
                val presetSnapshotMappers2 = snapshots.filterNotNull()
                collector.emit(presetSnapshotMappers2)
            }
            2 -> {
                val snapshot = value as QuerySnapshot
                val snapshots = snapshot.documents
                val externalPresetEntities = ArrayList<ExternalPresetEntity>()
                // Documents are converted one at a time, and one that toObject cannot read or that
                // fromPreset turns down is skipped, while an empty snapshot still emits an empty
                // list.
                for (docSnapshot in snapshots) {
                    val preset = docSnapshot.toObject(FirestoreExternalPreset::class.java)
                    if (preset == null) continue
                    val docId = docSnapshot.id
                    val presetSnapshotTmpName = ExternalPresetEntity.Companion.fromPreset(preset, docId)
                    if (presetSnapshotTmpName == null) continue
                    externalPresetEntities.add(presetSnapshotTmpName)
                }
                collector.emit(externalPresetEntities)
            }
            3 -> {
                // A null snapshot, or one whose document does not exist, emits null rather than
                // throwing.
                val snapshot = value as DocumentSnapshot?
                val firestoreUser = snapshot?.toObject(FirestoreUser::class.java)
                collector.emit(firestoreUser)
            }
            4 -> {
                val firestoreUser = value as FirestoreUser?
                if (firestoreUser != null) {
                    val userDaoDatabase = SyncRepository.database.userDao()
                    val stringTable = StringTable.table
                    // decoded but not used
                    StringTable.lookup(-872716025469485L, stringTable)
                    // Each missing field takes a fallback: strings come from StringTable and
                    // missing lists become empty. The liked, downloaded and publish-requested
                    // lists become sets, so ["a","a","b"] is stored as {"a","b"}.
                    val stringTableId = firestoreUser.id ?: StringTable.lookup(-872746090240557L, stringTable)
                    val stringTableName = firestoreUser.name ?: StringTable.lookup(-872750385207853L, stringTable)
                    val stringTableLikedPresets = firestoreUser.likedPresets ?: emptyList()
                    val stringTableLikedPresetsSet = stringTableLikedPresets.toSet()
                    val stringTableDownloadedPresets = firestoreUser.downloadedPresets ?: emptyList()
                    val stringTableDownloadedPresetsSet = stringTableDownloadedPresets.toSet()
                    val stringTablePublishRequestedPresets = firestoreUser.publishRequestedPresets ?: emptyList()
                    val stringTablePublishRequestedPresetsSet = stringTablePublishRequestedPresets.toSet()
                    val userEntityCreatedAt = firestoreUser.createdAt
                    // The Firestore Timestamp becomes epoch milliseconds, and a user without
                    // createdAt gets the current time instead.
                    val stringTableCreatedAt = userEntityCreatedAt?.toDate()?.time ?: System.currentTimeMillis()
                    // The first argument is 0L for every record built here.
                    val userEntity = UserEntity(
                        0L,
                        stringTableId,
                        stringTableName,
                        stringTableLikedPresetsSet,
                        stringTableDownloadedPresetsSet,
                        stringTablePublishRequestedPresetsSet,
                        true,
                        stringTableCreatedAt
                    )
                    val userDaoTask = DatabaseTask(18, userDaoDatabase, userEntity)
                    i1.e_2.n(userDaoDatabase.database, userDaoTask)
                }
                // Unit is emitted even for a null user, so downstream learns only that the step
                // ran.
                collector.emit(Unit)
            }
            5 -> {
                val configFetcherMutex = RemoteConfigFetcher.mutex
                // t is called on the shared mutex before every Remote Config read, in each of the
                // four config branches.
                configFetcherMutex.t()
                val stringTable = StringTable.table
                val configKey = StringTable.lookup(-853465982048813L, stringTable)
                // Remote Config returns its static default when the key has no value, which is
                // false here and 0 in the three long branches.
                val configFlag = RemoteConfigFetcher.remoteConfig[configKey].asBoolean()
                collector.emit(configFlag)
            }
            6 -> {
                val configFetcherMutex2 = RemoteConfigFetcher.mutex
                configFetcherMutex2.t()
                val stringTable = StringTable.table
                val configKey = StringTable.lookup(-854629918186029L, stringTable)
                val configValue = RemoteConfigFetcher.remoteConfig[configKey].asLong()
                collector.emit(configValue)
            }
            7 -> {
                val configFetcherMutex3 = RemoteConfigFetcher.mutex
                configFetcherMutex3.t()
                val stringTable = StringTable.table
                val configKey = StringTable.lookup(-863816853232173L, stringTable)
                val configValue = RemoteConfigFetcher.remoteConfig[configKey].asLong()
                collector.emit(configValue)
            }
            8 -> {
                val configFetcherMutex4 = RemoteConfigFetcher.mutex
                configFetcherMutex4.t()
                val stringTable = StringTable.table
                val configKey = StringTable.lookup(-854118817077805L, stringTable)
                val configValue = RemoteConfigFetcher.remoteConfig[configKey].asLong()
                collector.emit(configValue)
            }
            9 -> {
                // Four variants are told apart here. One rethrows the throwable it carries, one
                // forwards its payload, two stop with an error, and any other value throws.
                when (val state = value as d0.a0_2) {
                    is d0.T_2 -> throw state.b
                    is d0.d_2 -> collector.emit(state.b)
                    is d0.Q_2, is d0.c0_2 -> {
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    else -> throw F2.G_2(0)
                }
            }
            10 -> {
                // Values of any other type are dropped without emitting.
                if (value is e1.b_2) {
                    collector.emit(value)
                }
            }
            11 -> {
                val activityId = value as Boolean
                // Only true is forwarded and false is swallowed, so downstream sees only the times
                // the flag is set.
                if (activityId) {
                    collector.emit(true)
                }
            }
            12 -> {
                val isBound = value as Boolean
                if (isBound) {
                    collector.emit(true)
                }
            }
            else -> {
                // Each preset gets its settings id written onto it in place, so the same preset
                // objects reach downstream with their ids filled.
                val flow = value as List<PresetSettings>
                val listOfPresets = flow.map { presetSettings ->
                    val preset = presetSettings.preset
                    preset.id = presetSettings.id
                    preset
                }
                collector.emit(listOfPresets)
            }
        }
    }

    // Forwards every value of the given flow to the downstream collector.
    suspend fun collectFrom(flow: Flow<Any?>) {
        // emitAll collects the whole flow on this coroutine and returns only after that flow
        // completes or fails.
        collector.emitAll(flow)
    }
}
