package app.core;

import com.pelnemex.super16.data.AppDatabase;

/**
 * Data access for the hashContext and hashContextToExternalPreset tables: DatabaseTask 9 and 10
 * insert their rows.
 */
public final class HashContextDaoImpl {
   public final Object __db;
   public final Object database;
   public final Object __hashContextDao;
   public final Object __hashContextToExternalPresetDao;

   public HashContextDaoImpl(AppDatabase database) {
      this.__db = database;
      this.database = database;
      this.__hashContextDao = new EntityAdapter(database, 1);
      this.__hashContextToExternalPresetDao = new EntityAdapter(database, 2);
   }
}
