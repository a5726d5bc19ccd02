package app.core;

import app.preset.PresetManager;

import com.pelnemex.super16.data.AppDatabase;

/**
 * Data access for the preset table. DatabaseTask 11 inserts and 12 reads rows, DeleteByIdCallable
 * deletes by id (kind 0) or by filterId (other kinds).
 */
public final class PresetDao {
   public final Object database;
   public final Object components;
   public final Object cache;
   public final Object typeParameterResolver;
   public final Object delegate;
   public final Object lazyValues;

   public PresetDao(AppDatabase database) {
      this.database = database;
      this.components = database;
      this.cache = new PresetManager(10);
      this.typeParameterResolver = new PresetInsertAdapter(this, database, 0);
      this.delegate = new WorkSqlQuery(database, 7);
      this.lazyValues = new WorkSqlQuery(database, 8);
   }
}
