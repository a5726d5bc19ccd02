/*
 * Maps external preset entities, and their pending-change records, onto INSERT OR REPLACE
 * statements for Room's EntityInsertionAdapter. Room calls createQuery() to prepare the SQL and
 * bind() for each item, which fills the placeholders by position. Preset data is stored as JSON
 * through PresetManager.presetToJson, and the change record also stores its changesMask set as
 * JSON.
 */
package app.core;

import app.preset.PresetManager;
import com.pelnemex.super16.data.entities.ExternalPresetEntity;
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges;
import com.pelnemex.super16.presets.Preset;

import java.util.Set;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes one external preset row per item. `kind` must match the item type passed to bind(), because
 * bind() casts the item without checking.
 */
public final class ExternalPresetInsertAdapter extends EntityInsertionAdapter {
   // 0 writes `external_preset`, anything else writes `external_preset_changes`
   public final int kind;
   /**
    * Provides the PresetManager fields resolver and extra used in bind(); they are read from the
    * dao at bind time, not captured at construction.
    */
   public final ExternalPresetDao dao;

   public ExternalPresetInsertAdapter(ExternalPresetDao dao, RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public final String createQuery() {
      String query;
      // INSERT OR REPLACE removes any existing row that conflicts on a primary or unique key and
      // inserts the new one, so saving an item whose key already exists overwrites it instead of
      // failing.
      switch(this.kind) {
         case 0:
            query = "INSERT OR REPLACE INTO `external_preset` (`id`,`createdAt`,`userName`,`downloads`,`likes`,`data`,`isLiked`,`isDownloaded`,`filterId`) VALUES (?,?,?,?,?,?,?,?,?)";
            break;
         default:
            query = "INSERT OR REPLACE INTO `external_preset_changes` (`id`,`createdAt`,`userName`,`downloads`,`likes`,`data`,`isLiked`,`isDownloaded`,`filterId`,`changesMask`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      return query;
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object item) {
      switch(this.kind) {
         case 0:
            ExternalPresetEntity entity = (ExternalPresetEntity)item;
            if (entity.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getId());
            }

            // Placeholder numbers must follow the column order in createQuery(): 1 id, 2
            // createdAt, 3 userName, 4 downloads, 5 likes, 6 data, 7 isLiked, 8 isDownloaded, 9
            // filterId.
            statement.bindLong(2, entity.getCreatedAt());
            if (entity.getUserName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getUserName());
            }

            statement.bindLong(4, entity.getDownloads());
            statement.bindLong(5, entity.getLikes());
            PresetManager resolver = (PresetManager)this.dao.resolver;
            Preset data = entity.getData();
            // getClass() throws NullPointerException if resolver is null, so a missing converter
            // fails here even though presetToJson is static.
            resolver.getClass();
            statement.bindString(6, PresetManager.presetToJson(data));
            // Booleans are stored as integers: true binds 1 and false binds 0.
            statement.bindLong(7, (long)(entity.isLiked() ? 1 : 0));
            statement.bindLong(8, (long)(entity.isDownloaded() ? 1 : 0));
            if (entity.getFilterId() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getFilterId());
            }

            return;
         default:
            ExternalPresetEntityChanges changes = (ExternalPresetEntityChanges)item;
            if (changes.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, changes.getId());
            }

            statement.bindLong(2, changes.getCreatedAt());
            if (changes.getUserName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, changes.getUserName());
            }

            statement.bindLong(4, changes.getDownloads());
            statement.bindLong(5, changes.getLikes());
            ExternalPresetDao owner = this.dao;
            PresetManager changesResolver = (PresetManager)owner.resolver;
            Preset changesData = changes.getData();
            changesResolver.getClass();
            statement.bindString(6, PresetManager.presetToJson(changesData));
            // flag is reused for both booleans: with isLiked true and isDownloaded false, column 7
            // gets 1, flag is reset to zero, and column 8 gets 0.
            long zero = 0L;
            long flag;
            if (changes.isLiked()) {
               flag = 1L;
            } else {
               flag = 0L;
            }

            statement.bindLong(7, flag);
            flag = zero;
            if (changes.isDownloaded()) {
               flag = 1L;
            }

            statement.bindLong(8, flag);
            if (changes.getFilterId() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, changes.getFilterId());
            }

            // Column 10 exists only in external_preset_changes; the set is written as JSON, and
            // extra serves only as the null-checked converter instance.
            Set<String> changesMask = changes.getChangesMask();
            ((PresetManager)owner.extra).getClass();
            statement.bindString(10, PresetManager.setToJson(changesMask));
            return;
      }
   }
}
