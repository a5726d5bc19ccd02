/*
 * Maps either a local preset setting or a publish request onto a positional INSERT OR REPLACE for
 * Room's EntityInsertionAdapter, with kind choosing the table, the SQL and the binding path. The
 * preset itself is serialized to JSON with PresetManager.presetToJson in both cases.
 */
package app.core;

import app.preset.PresetManager;
import com.pelnemex.super16.data.entities.PublishRequest;
import com.pelnemex.super16.presets.Preset;
import settings.PresetSettings;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * kind 0 expects a PresetSettings item and a PresetDao as routerFactory. Any other kind
 * expects a PublishRequest and a PublishRequestDao. A mismatched pairing fails with ClassCastException
 * in bind().
 */
public final class PresetInsertAdapter extends EntityInsertionAdapter {
   // 0 writes `preset`, anything else writes `publish_request`
   public final int kind;
   /**
    * Read only in bind(), where it is cast and its converter field taken; typed as Object so the
    * one adapter class can hold either dao.
    */
   public final Object routerFactory;

   public PresetInsertAdapter(Object routerFactory, RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
      this.routerFactory = routerFactory;
   }

   @Override
   public final String createQuery() {
      String query;
      // Both statements overwrite an existing row with a conflicting key rather than failing; the
      // preset table takes five placeholders and publish_request four.
      switch(this.kind) {
         case 0:
            query = "INSERT OR REPLACE INTO `preset` (`id`,`filterId`,`updatedAt`,`data`,`allowPublishing`) VALUES (?,?,?,?,?)";
            break;
         default:
            query = "INSERT OR REPLACE INTO `publish_request` (`id`,`createdAt`,`userName`,`data`) VALUES (?,?,?,?)";
      }
      return query;
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object item) {
      switch(this.kind) {
         case 0:
            // Field names differ from column names: name goes to `id`, label to `filterId`,
            // durationMillis to `updatedAt`, enabled to `allowPublishing`. Only the position order
            // in createQuery() ties them together.
            PresetSettings entry = (PresetSettings)item;
            String value = entry.getName();
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            value = entry.getLabel();
            if (value == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value);
            }

            // durationMillis is written unchanged as a long into the updatedAt column.
            statement.bindLong(3, entry.getDurationMillis());
            ((PresetManager)((PresetDao)this.routerFactory).cache).getClass();
            statement.bindString(4, PresetManager.presetToJson(entry.getPreset()));
            long allowPublishing;
            // enabled is stored as 1 or 0 in allowPublishing.
            if (entry.getEnabled()) {
               allowPublishing = 1L;
            } else {
               allowPublishing = 0L;
            }

            statement.bindLong(5, allowPublishing);
            break;
         default:
            PublishRequest request = (PublishRequest)item;
            if (request.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, request.getId());
            }

            // Placeholders 1 to 4 follow id, createdAt, userName, data; a null id or userName
            // binds SQL NULL, while data is always bound through bindString.
            statement.bindLong(2, request.getCreatedAt());
            if (request.getUserName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, request.getUserName());
            }

            PresetManager converters = (PresetManager)((PublishRequestDao)this.routerFactory).converters;
            Preset data = request.getData();
            // Calling getClass() on converters throws if it is null, before the static serializer
            // runs.
            converters.getClass();
            statement.bindString(4, PresetManager.presetToJson(data));
            break;
      }
   }
}
