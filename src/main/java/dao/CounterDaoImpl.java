package dao;

import app.core.EntityAdapter;
import app.core.WorkSqlQuery;

import com.pelnemex.super16.data.AppDatabase;

/**
 * Data access for the counters table: DatabaseTask 0 stores a counter and 1 reads one value.
 */
public final class CounterDaoImpl {
   public final Object database;
   public final Object filterTable;

   public CounterDaoImpl(AppDatabase database) {
      this.database = database;
      this.filterTable = new EntityAdapter(database, 0);
   }
}
