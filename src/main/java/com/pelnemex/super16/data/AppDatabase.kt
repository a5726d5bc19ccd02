/*
 * Declares the Room database and its eight DAO accessors, which the AppDatabase_Impl subclass
 * implements. getDatabase only forwards to the getInstance of the PresetManager held in the
 * companion. The volatile instance field is static, so it is shared process-wide.
 */
package com.pelnemex.super16.data

import android.content.Context
import androidx.room.RoomDatabase
import app.core.CustomFilterDaoImpl
import app.core.ExternalPresetDao
import app.core.HashContextDaoImpl
import app.core.PresetDao
import app.core.PresetLoadingStateDao
import app.core.PublishRequestDao
import app.core.UserDao
import app.preset.PresetManager
import dao.CounterDaoImpl

abstract class AppDatabase: RoomDatabase() {
    companion object migrations {

        @Volatile
        @JvmField
        var instance: AppDatabase? = null

        private val builder = PresetManager(0)

        @JvmStatic
        fun getDatabase(context: Context): AppDatabase = builder.getInstance(context)
    }

    abstract fun presetDao(): PresetDao
    abstract fun customFilterDao(): CustomFilterDaoImpl
    abstract fun publishRequestDao(): PublishRequestDao
    abstract fun presetLoadingStateDao(): PresetLoadingStateDao
    abstract fun userDao(): UserDao
    abstract fun externalPresetDao(): ExternalPresetDao
    abstract fun hashContextDao(): HashContextDaoImpl
    abstract fun counterDao(): CounterDaoImpl
}
