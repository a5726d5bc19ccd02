package app.core;

import app.preset.PresetManager;

import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.entities.CustomFilterEntity;
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges;

import java.util.Set;

/**
 * Kind 0 writes customFilter rows; any other kind writes customFilter_changes rows, which have an
 * extra changesMask column.
 */
public final class CustomFilterInsertAdapter extends J0.i {
   public final int kind;
   public final CustomFilterDaoImpl dao;

   public CustomFilterInsertAdapter(CustomFilterDaoImpl dao, AppDatabase database, int kind) {
      super(database, 1);
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public final String b() {
      switch (this.kind) {
         case 0:
            // INSERT OR REPLACE replaces an existing row on a key conflict instead of failing. The
            // column order here must match the indexes bound in e().
            return "INSERT OR REPLACE INTO `customFilter` (`id`,`external`,`trialLocalImportCount`,`name`,`code`,`createdAt`,`downloadsCount`,`relatedPresets`,`createdBy`,`data`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         default:
            return "INSERT OR REPLACE INTO `customFilter_changes` (`id`,`external`,`trialLocalImportCount`,`name`,`code`,`createdAt`,`downloadsCount`,`relatedPresets`,`createdBy`,`data`,`changesMask`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
   }

   @Override
   public final void e(N0.g_2 statement, Object item) {
      switch (this.kind) {
         case 0: {
            // Every nullable value goes through r0 when it is null and through its typed call
            // otherwise.
            CustomFilterEntity entity = (CustomFilterEntity) item;
            if (entity.getId() == null) {
               statement.r0(1);
            } else {
               statement.r(1, entity.getId());
            }

            // The boolean is stored as 1 or 0, and the readers treat any non-zero value as true.
            statement.S(2, (long) (entity.getExternal() ? 1 : 0));
            statement.S(3, entity.getTrialLocalImportCount());
            if (entity.getName() == null) {
               statement.r0(4);
            } else {
               statement.r(4, entity.getName());
            }

            if (entity.getCode() == null) {
               statement.r0(5);
            } else {
               statement.r(5, entity.getCode());
            }

            statement.S(6, entity.getCreatedAt());
            statement.S(7, entity.getDownloadsCount());
            Set<String> relatedPresets = entity.getRelatedPresets();
            // relatedPresets is bound with no null check and stored as the text setToJson returns.
            statement.r(8, PresetManager.setToJson(relatedPresets));
            if (entity.getCreatedBy() == null) {
               statement.r0(9);
            } else {
               statement.r(9, entity.getCreatedBy());
            }

            if (entity.getData() == null) {
               statement.r0(10);
            } else {
               // d0 takes the value first and the index second, the reverse of r and S.
               statement.d0(entity.getData(), 10);
            }
            return;
         }
         default: {
            CustomFilterEntityChanges changes = (CustomFilterEntityChanges) item;
            if (changes.getId() == null) {
               statement.r0(1);
            } else {
               statement.r(1, changes.getId());
            }

            statement.S(2, (long) (changes.getExternal() ? 1 : 0));
            statement.S(3, changes.getTrialLocalImportCount());
            if (changes.getName() == null) {
               statement.r0(4);
            } else {
               statement.r(4, changes.getName());
            }

            if (changes.getCode() == null) {
               statement.r0(5);
            } else {
               statement.r(5, changes.getCode());
            }

            statement.S(6, changes.getCreatedAt());
            statement.S(7, changes.getDownloadsCount());
            Set<String> relatedPresets = changes.getRelatedPresets();
            statement.r(8, PresetManager.setToJson(relatedPresets));
            if (changes.getCreatedBy() == null) {
               statement.r0(9);
            } else {
               statement.r(9, changes.getCreatedBy());
            }

            if (changes.getData() == null) {
               statement.r0(10);
            } else {
               statement.d0(changes.getData(), 10);
            }

            Set<String> changesMask = changes.getChangesMask();
            // Index 11 exists only in the changes statement.
            statement.r(11, PresetManager.setToJson(changesMask));
            return;
         }
      }
   }
}
