package app.core;

import app.preset.PresetManager;

import com.pelnemex.super16.data.AppDatabase;

/**
 * Data access for the publish_request table: DatabaseTask 15 inserts, 16 reads and 17 deletes
 * rows by id.
 */
public final class PublishRequestDao {
   public final Object defaultSource;
   public final Object keyExtractor;
   public final Object converters;

   public PublishRequestDao(AppDatabase database) {
      this.defaultSource = database;
      this.converters = new PresetManager(10);
      this.keyExtractor = new PresetInsertAdapter(this, database, 1);
   }
}
