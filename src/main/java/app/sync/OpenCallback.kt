/*
 * Room open-helper delegate for AppDatabase at schema version 30. The companion's TABLES and
 * CREATE lists drive the work: createAllTables runs every CREATE statement, then adds Room's
 * master table and its identity-hash row, and dropAllTables drops every name in TABLES.
 * AutoMigration reuses the same two lists to rebuild the tables. onOpen hands the opened database
 * to AppDatabase_Impl, and schema validation reports success.
 */
package app.sync

import androidx.room.RoomDatabase
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.pelnemex.super16.data.AppDatabase_Impl

/**
 * Creates and drops AppDatabase's tables, version 30; the columns and keys are those that the
 * DAOs' insert statements and readers use.
 */
class OpenCallback(private val database: RoomDatabase) : RoomOpenHelper.Delegate(30) {

    /**
     * The app tables come first, then Room's master table, then the identity-hash row Room
     * compares on later opens; IF NOT EXISTS keeps a rerun on an existing table from failing.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        for (sql in CREATE) db.execSQL(sql)
        db.execSQL(RoomMasterTable.CREATE_QUERY)
        db.execSQL(RoomMasterTable.createInsertQuery("632fe5e1a6dc697e364e375f0dbeb23f"))
    }

    /**
     * IF EXISTS lets this run on a database where some of the twelve tables were never created.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in TABLES) db.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    /**
     * The cast throws ClassCastException if the delegate was built with any RoomDatabase other
     * than AppDatabase_Impl.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        (database as AppDatabase_Impl).onOpened(db)
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {}

    override fun onPostMigrate(db: SupportSQLiteDatabase) {}

    /**
     * Returns valid with no message for any database, so the stored columns are not compared with
     * CREATE here.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)

    companion object {
        // Same twelve tables in the same order as CREATE; the drop loops here and in AutoMigration
        // use these names.
        val TABLES = listOf(
            "preset", "external_preset", "external_preset_changes", "preset_loading_state", "user", "user_changes",
            "publish_request", "hashContext", "hashContextToExternalPreset", "counters", "customFilter", "customFilter_changes"
        )

        // Shared by customFilter and customFilter_changes; the changes table appends changesMask
        // after these columns, and both are keyed by id.
        private const val FILTER_COLUMNS = "`id` TEXT NOT NULL, `external` INTEGER NOT NULL, `trialLocalImportCount` INTEGER NOT NULL, " +
            "`name` TEXT NOT NULL, `code` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `downloadsCount` INTEGER NOT NULL, " +
            "`relatedPresets` TEXT NOT NULL, `createdBy` TEXT NOT NULL, `data` BLOB NOT NULL"
        // Shared by external_preset and its changes table; filterId is the only nullable column
        // here.
        private const val EXTERNAL_COLUMNS = "`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `userName` TEXT NOT NULL, " +
            "`downloads` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `data` TEXT NOT NULL, `isLiked` INTEGER NOT NULL, " +
            "`isDownloaded` INTEGER NOT NULL, `filterId` TEXT"
        // Shared by user and user_changes, which are keyed by localId rather than id.
        private const val USER_COLUMNS = "`localId` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, " +
            "`likedPresets` TEXT NOT NULL, `downloadedPresets` TEXT NOT NULL, `publishRequestedPresets` TEXT NOT NULL, " +
            "`isUploaded` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL"

        // The composite key on hashContextToExternalPreset allows one hash to link many presets,
        // but each hashId and presetId pair only once.
        val CREATE = listOf(
            "CREATE TABLE IF NOT EXISTS `preset` (`id` TEXT NOT NULL, `filterId` TEXT, `updatedAt` INTEGER NOT NULL, `data` TEXT NOT NULL, `allowPublishing` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `external_preset` ($EXTERNAL_COLUMNS, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `external_preset_changes` ($EXTERNAL_COLUMNS, `changesMask` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `preset_loading_state` (`id` INTEGER NOT NULL, `lastUpdatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `user` ($USER_COLUMNS, PRIMARY KEY(`localId`))",
            "CREATE TABLE IF NOT EXISTS `user_changes` ($USER_COLUMNS, `changesMask` TEXT NOT NULL, PRIMARY KEY(`localId`))",
            "CREATE TABLE IF NOT EXISTS `publish_request` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `userName` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `hashContext` (`hashId` TEXT NOT NULL, PRIMARY KEY(`hashId`))",
            "CREATE TABLE IF NOT EXISTS `hashContextToExternalPreset` (`hashId` TEXT NOT NULL, `presetId` TEXT NOT NULL, PRIMARY KEY(`hashId`, `presetId`))",
            "CREATE TABLE IF NOT EXISTS `counters` (`id` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `customFilter` ($FILTER_COLUMNS, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `customFilter_changes` ($FILTER_COLUMNS, `changesMask` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}
