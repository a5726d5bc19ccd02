/*
 * Implements the Room database. Room calls createOpenHelper to build the SQLite helper, and
 * onOpened sets mDatabase and readies the invalidation tracker. Each DAO is built lazily with this
 * database and then reused. clearAllTables and the invalidation tracker list the same twelve
 * tables, so a table added to the schema belongs in both lists.
 */
package com.pelnemex.super16.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.core.CustomFilterDaoImpl
import app.core.ExternalPresetDao
import app.core.HashContextDaoImpl
import app.core.PresetDao
import app.core.PresetLoadingStateDao
import app.core.PublishRequestDao
import app.core.UserDao
import dao.CounterDaoImpl
import app.sync.AutoMigration
import app.sync.OpenCallback
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first presetDao() call and reused afterwards. Kotlin's default lazy is
   * synchronized, so concurrent first calls still yield one DAO. The other seven DAO fields follow
   * the same pattern.
   */
  private val presetDao: Lazy<PresetDao> = lazy {
    PresetDao(this)
  }

  private val customFilterDao: Lazy<CustomFilterDaoImpl> = lazy {
    CustomFilterDaoImpl(this)
  }

  private val publishRequestDao: Lazy<PublishRequestDao> = lazy {
    PublishRequestDao(this)
  }

  private val presetLoadingStateDao: Lazy<PresetLoadingStateDao> = lazy {
    PresetLoadingStateDao(this)
  }

  private val userDao: Lazy<UserDao> = lazy {
    UserDao(this)
  }

  private val externalPresetDao: Lazy<ExternalPresetDao> = lazy {
    ExternalPresetDao(this)
  }

  private val hashContextDao: Lazy<HashContextDaoImpl> = lazy {
    HashContextDaoImpl(this)
  }

  private val counterDao: Lazy<CounterDaoImpl> = lazy {
    CounterDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper checks these two hash strings against the identity recorded in the file when
    // it opens, and hands the create, upgrade and open steps to the OpenCallback delegate.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, OpenCallback(this), "632fe5e1a6dc697e364e375f0dbeb23f", "a5b159a5a3bed3e575d842f7e3c6d4eb")
    val _config: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    // Creating the helper does not open the file; that happens on the first readable or writable
    // database request.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_config)
    return _helper
  }

  /** Called by the open callback once the file is open, as Room's generated delegate does. */
  fun onOpened(db: SupportSQLiteDatabase) {
    mDatabase = db
    internalInitInvalidationTracker(db)
  }

  public override fun clearAllTables() {
    // Throws if called on the main thread, unless Room was configured to allow main-thread
    // queries.
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every table.
      super.beginTransaction()
      // Removes the rows but keeps the tables; this list must match the tables named in
      // createInvalidationTracker.
      for (table in listOf("preset", "external_preset", "external_preset_changes", "preset_loading_state", "user", "user_changes", "publish_request", "hashContext", "hashContextToExternalPreset", "counters", "customFilter", "customFilter_changes")) {
        _db.execSQL("DELETE FROM `$table`")
      }
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // After the transaction ends, a FULL checkpoint copies the write-ahead log into the main
      // file. VACUUM then shrinks that file, but SQLite rejects VACUUM inside a transaction, so it
      // is skipped while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Observers of these tables are notified after writes. There are no shadow tables or views, so
   * both maps are empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "preset","external_preset","external_preset_changes","preset_loading_state","user","user_changes","publish_request","hashContext","hashContextToExternalPreset","counters","customFilter","customFilter_changes")
  }

  /**
   * Maps each DAO to an empty list, meaning no DAO needs a type converter supplied to the builder.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(PresetDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CustomFilterDaoImpl::class.java, Collections.emptyList())
    _typeConvertersMap.put(PublishRequestDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PresetLoadingStateDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(UserDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ExternalPresetDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(HashContextDaoImpl::class.java, Collections.emptyList())
    _typeConvertersMap.put(CounterDaoImpl::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Ignores the spec map and returns a one-element list, so Room gets no other auto migration from
   * here.
   */
  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AutoMigration(22, 30))
    return _autoMigrations
  }

  public override fun presetDao(): PresetDao = presetDao.value

  public override fun customFilterDao(): CustomFilterDaoImpl = customFilterDao.value

  public override fun publishRequestDao(): PublishRequestDao = publishRequestDao.value

  public override fun presetLoadingStateDao(): PresetLoadingStateDao = presetLoadingStateDao.value

  public override fun userDao(): UserDao = userDao.value

  public override fun externalPresetDao(): ExternalPresetDao = externalPresetDao.value

  public override fun hashContextDao(): HashContextDaoImpl = hashContextDao.value

  public override fun counterDao(): CounterDaoImpl = counterDao.value

  public companion object {
    @JvmField
    public val VERSION: Int = 0
  }
}
