package com.pelnemex.super16.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.core.CustomFilterDaoImpl
import app.core.EntityAdapter
import app.core.ExternalPresetChangesDao
import app.core.ExternalPresetDao
import app.core.ExternalPresetDao2
import app.core.ResolverContext
import app.core.ScanResult
import app.core.TypedHolder
import app.core.UserDao
import app.sync.AutoMigration
import app.sync.OpenCallback
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is created on first access and then reused; the default lazy is synchronized, so
   * there is one instance per database.
   */
  private val presetDao: Lazy<ResolverContext> = lazy {
    ResolverContext(this)
  }

  private val customFilterDao: Lazy<ExternalPresetDao> = lazy {
    ExternalPresetDao(this)
  }

  /**
   * ScanResult is wired by assigning fields, so database and insertionAdapter must both be set
   * before the DAO is returned.
   */
  private val publishRequestDao: Lazy<ScanResult> = lazy {
    val dao = ScanResult()
    dao.database = this
    dao.insertionAdapter = EntityAdapter(this, 3)
    dao
  }

  private val userChangesDao: Lazy<UserDao> = lazy {
    UserDao(this)
  }

  private val userDao: Lazy<ExternalPresetDao2> = lazy {
    ExternalPresetDao2(this)
  }

  private val externalPresetDao: Lazy<ExternalPresetChangesDao> = lazy {
    ExternalPresetChangesDao(this)
  }

  private val hashContextDao: Lazy<TypedHolder> = lazy {
    TypedHolder(this)
  }

  private val countersDao: Lazy<CustomFilterDaoImpl> = lazy {
    CustomFilterDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Room compares these schema identity hashes with the ones stored in the database file on
    // open, so they must change together with the schema.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, OpenCallback(this), "632fe5e1a6dc697e364e375f0dbeb23f", "a5b159a5a3bed3e575d842f7e3c6d4eb")
    // The two false flags keep the file out of the no-backup directory and forbid deleting data to
    // recover from corruption.
    val _config: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_config)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Only the tables named here notify observers when they change. The empty maps mean there are
    // no shadow or view tables to translate.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "preset","external_preset","external_preset_changes","preset_loading_state","user","user_changes","publish_request","hashContext","hashContextToExternalPreset","counters","customFilter","customFilter_changes")
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // Every DAO is listed, and none needs a type converter.
    _typeConvertersMap.put(ResolverContext::class.java, Collections.emptyList())
    _typeConvertersMap.put(ExternalPresetDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ScanResult::class.java, Collections.emptyList())
    _typeConvertersMap.put(UserDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ExternalPresetDao2::class.java, Collections.emptyList())
    _typeConvertersMap.put(ExternalPresetChangesDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TypedHolder::class.java, Collections.emptyList())
    _typeConvertersMap.put(CustomFilterDaoImpl::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    // An empty set means the auto migration needs no spec class.
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // There is one auto migration, from version 22 to 30; databases at other older versions need
    // another migration path.
    _autoMigrations.add(AutoMigration(22, 30))
    return _autoMigrations
  }

  public override fun presetDao(): ResolverContext = presetDao.value

  public override fun customFilterDao(): ExternalPresetDao = customFilterDao.value

  public override fun publishRequestDao(): ScanResult = publishRequestDao.value

  public override fun userChangesDao(): UserDao = userChangesDao.value

  public override fun userDao(): ExternalPresetDao2 = userDao.value

  public override fun externalPresetDao(): ExternalPresetChangesDao = externalPresetDao.value

  public override fun hashContextDao(): TypedHolder = hashContextDao.value

  public override fun countersDao(): CustomFilterDaoImpl = countersDao.value

  public companion object {
    @JvmField
    public val VERSION: Int = 0
  }
}
