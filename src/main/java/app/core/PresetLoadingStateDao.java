package app.core;

import com.pelnemex.super16.data.AppDatabase;

/**
 * Data access for the preset_loading_state table: DatabaseTask 13 inserts and 14 reads the row.
 */
public final class PresetLoadingStateDao {
   public final Object database;
   public final Object defaultSouce;

   public PresetLoadingStateDao(AppDatabase database) {
      this.database = database;
      this.defaultSouce = new EntityAdapter(database, 3);
   }
}
