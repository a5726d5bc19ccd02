/*
 * Room insertion adapter that writes one custom filter row per item, into customFilter for kind 0
 * and customFilter_changes for any other kind. createQuery supplies the statement text and bind
 * fills its placeholders from the item, so the two switches must stay aligned on kind and column
 * order.
 */
package app.core;

import app.preset.PresetManager;

import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.entities.CustomFilterEntity;
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges;

import java.util.Set;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CustomFilterInsertAdapter extends EntityInsertionAdapter {
   /**
    * Selects both the table and the item type; bind casts to CustomFilterEntity for 0 and
    * CustomFilterEntityChanges otherwise, so a mismatched item throws ClassCastException.
    */
   public final int kind;
   public final CustomFilterDaoImpl dao;

   public CustomFilterInsertAdapter(CustomFilterDaoImpl dao, AppDatabase database, int kind) {
      // The database is handed to EntityInsertionAdapter, which prepares the statement from
      // createQuery.
      super(database);
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public final String createQuery() {
      switch (this.kind) {
         case 0:
            // INSERT OR REPLACE replaces an existing row on a key conflict instead of failing. The
            // column order here must match the indexes bound in bind().
            return "INSERT OR REPLACE INTO `customFilter` (`id`,`external`,`trialLocalImportCount`,`name`,`code`,`createdAt`,`downloadsCount`,`relatedPresets`,`createdBy`,`data`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         default:
            // Same ten columns as customFilter plus changesMask, bound at index 11 by the default
            // branch of bind.
            return "INSERT OR REPLACE INTO `customFilter_changes` (`id`,`external`,`trialLocalImportCount`,`name`,`code`,`createdAt`,`downloadsCount`,`relatedPresets`,`createdBy`,`data`,`changesMask`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object item) {
      switch (this.kind) {
         case 0: {
            // Every nullable value goes through bindNull when it is null and through its typed call
            // otherwise.
            CustomFilterEntity entity = (CustomFilterEntity) item;
            if (entity.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getId());
            }

            // The boolean is stored as an integer, e.g. true binds 1 and false 0;
            // CustomFilterQueryCallable reads any nonzero value as true.
            statement.bindLong(2, (long) (entity.getExternal() ? 1 : 0));
            statement.bindLong(3, entity.getTrialLocalImportCount());
            if (entity.getName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getName());
            }

            if (entity.getCode() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getCode());
            }

            // createdAt and downloadsCount are primitive longs bound directly, with no null case.
            statement.bindLong(6, entity.getCreatedAt());
            statement.bindLong(7, entity.getDownloadsCount());
            Set<String> relatedPresets = entity.getRelatedPresets();
            // The set is bound as the text PresetManager.setToJson returns, and
            // CustomFilterQueryCallable turns that column back into a set with
            // PresetManager.parseStringSet.
            statement.bindString(8, PresetManager.setToJson(relatedPresets));
            if (entity.getCreatedBy() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getCreatedBy());
            }

            if (entity.getData() == null) {
               statement.bindNull(10);
            } else {
               statement.bindBlob(10, entity.getData());
            }
            return;
         }
         default: {
            // Indexes 1 to 10 are bound exactly as in the entity branch, so the two tables keep
            // matching column positions.
            CustomFilterEntityChanges changes = (CustomFilterEntityChanges) item;
            if (changes.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, changes.getId());
            }

            statement.bindLong(2, (long) (changes.getExternal() ? 1 : 0));
            statement.bindLong(3, changes.getTrialLocalImportCount());
            if (changes.getName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, changes.getName());
            }

            if (changes.getCode() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, changes.getCode());
            }

            statement.bindLong(6, changes.getCreatedAt());
            statement.bindLong(7, changes.getDownloadsCount());
            Set<String> relatedPresets = changes.getRelatedPresets();
            statement.bindString(8, PresetManager.setToJson(relatedPresets));
            if (changes.getCreatedBy() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, changes.getCreatedBy());
            }

            if (changes.getData() == null) {
               statement.bindNull(10);
            } else {
               statement.bindBlob(10, changes.getData());
            }

            // changesMask is a set like relatedPresets and is bound as text at index 11, the last
            // placeholder of the changes query.
            Set<String> changesMask = changes.getChangesMask();
            statement.bindString(11, PresetManager.setToJson(changesMask));
            return;
         }
      }
   }
}
