package com.pelnemex.super16.data

import androidx.room.RoomDatabase
import app.core.CustomFilterDaoImpl
import app.core.ExternalPresetChangesDao
import app.core.ExternalPresetDao
import app.core.ExternalPresetDao2
import app.core.ResolverContext
import app.core.ScanResult
import app.core.TypedHolder
import app.core.UserDao

/**
 * Room's generated AppDatabase_Impl implements the DAO accessors.
 */
abstract class AppDatabase: RoomDatabase() {
    companion object {

        @Volatile
        private var INSTANCE: AppDatabase? = null

        init {
            // The native library loads once per process, when the class is first initialised,
            // before any database is opened through it.
            System.loadLibrary("sqlcipher")
        }
    }

    abstract fun presetDao(): ResolverContext
    abstract fun customFilterDao(): ExternalPresetDao
    abstract fun publishRequestDao(): ScanResult
    abstract fun userChangesDao(): UserDao
    abstract fun userDao(): ExternalPresetDao2
    abstract fun externalPresetDao(): ExternalPresetChangesDao
    abstract fun hashContextDao(): TypedHolder
    abstract fun countersDao(): CustomFilterDaoImpl
}
