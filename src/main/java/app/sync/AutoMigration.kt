package app.sync

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Brings a database of an older version to the current one by rebuilding its tables, as the
 * builder's destructive fallback does for the versions with no migration.
 */
class AutoMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        for (table in OpenCallback.TABLES) db.execSQL("DROP TABLE IF EXISTS `$table`")
        for (sql in OpenCallback.CREATE) db.execSQL(sql)
    }
}
