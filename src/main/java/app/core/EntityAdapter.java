/*
 * One Room insertion adapter serves four small tables, and the kind given at construction picks
 * both the SQL and how an item is bound, so createQuery and bind must stay in step for each kind.
 * bind casts the item without checking, so callers must pass the matching entity type. Every
 * statement is INSERT OR REPLACE, so an item whose key already exists overwrites the stored row.
 */
package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelnemex.super16.data.dao.HashContext;
import com.pelnemex.super16.data.dao.HashContextToExternalPreset;
import com.pelnemex.super16.data.entities.Counter;
import com.pelnemex.super16.data.entities.PresetLoadingState;

/**
 * Writes rows of the small tables: kind 0 counters, 1 hashContext, 2 hashContextToExternalPreset,
 * any other kind preset_loading_state.
 */
public final class EntityAdapter extends EntityInsertionAdapter {
   /**
    * Fixed for the adapter's life; PresetLoadingStateDao passes 3, which reaches the default
    * branch.
    */
   public final int kind;

   public EntityAdapter(RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
   }

   @Override
   public final String createQuery() {
      switch (this.kind) {
         case 0:
            return "INSERT OR REPLACE INTO `counters` (`id`,`value`) VALUES (?,?)";
         case 1:
            return "INSERT OR REPLACE INTO `hashContext` (`hashId`) VALUES (?)";
         case 2:
            return "INSERT OR REPLACE INTO `hashContextToExternalPreset` (`hashId`,`presetId`) VALUES (?,?)";
         default:
            return "INSERT OR REPLACE INTO `preset_loading_state` (`id`,`lastUpdatedTime`) VALUES (?,?)";
      }
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object item) {
      switch (this.kind) {
         case 0: {
            Counter counter = (Counter) item;
            statement.bindString(1, counter.getId());
            statement.bindLong(2, counter.getValue());
            return;
         }
         case 1:
            statement.bindString(1, ((HashContext) item).getHashId());
            return;
         case 2: {
            HashContextToExternalPreset link = (HashContextToExternalPreset) item;
            statement.bindString(1, link.getHashId());
            statement.bindString(2, link.getPresetId());
            return;
         }
         // Placeholders are numbered from 1 in the column order of the default query: id, then
         // lastUpdatedTime.
         default: {
            PresetLoadingState state = (PresetLoadingState) item;
            statement.bindLong(1, state.getId());
            statement.bindLong(2, state.getLastUpdatedTime());
         }
      }
   }
}
