package app.core;

import app.preset.PresetManager;
import com.pelnemex.super16.data.entities.ExternalPresetEntity;
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges;
import com.pelnemex.super16.presets.Preset;

import java.util.Set;

/**
 * Writes one external preset row per item. `kind` must match the item type passed to e(), because
 * e() casts the item without checking.
 */
public final class ExternalPresetInsertAdapter extends J0.i {
   // 0 writes `external_preset`, anything else writes `external_preset_changes`
   public final int kind;
   public final ExternalPresetDao dao;

   public ExternalPresetInsertAdapter(ExternalPresetDao dao, J0.s_2 database, int kind) {
      super(database, 1);
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public final String b() {
      String query;
      // Both queries use INSERT OR REPLACE. A row that conflicts on a unique key is replaced
      // instead of failing the insert.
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
   public final void e(N0.g_2 statement, Object item) {
      switch(this.kind) {
         case 0:
            ExternalPresetEntity entity = (ExternalPresetEntity)item;
            if (entity.getId() == null) {
               statement.r0(1);
            } else {
               statement.r(1, entity.getId());
            }

            statement.S(2, entity.getCreatedAt());
            if (entity.getUserName() == null) {
               statement.r0(3);
            } else {
               statement.r(3, entity.getUserName());
            }

            statement.S(4, entity.getDownloads());
            statement.S(5, entity.getLikes());
            // getClass() on resolver throws only if that field is null. fromPreset is called on
            // the class, so the instance is used for nothing else.
            PresetManager resolver = (PresetManager)this.dao.resolver;
            Preset data = entity.getData();
            resolver.getClass();
            statement.r(6, PresetManager.fromPreset(data));
            // Booleans are stored as 1 or 0.
            statement.S(7, (long)(entity.isLiked() ? 1 : 0));
            statement.S(8, (long)(entity.isDownloaded() ? 1 : 0));
            if (entity.getFilterId() == null) {
               statement.r0(9);
            } else {
               statement.r(9, entity.getFilterId());
            }

            return;
         default:
            // The first nine positions match case 0. `changesMask` is added at position 10.
            ExternalPresetEntityChanges changes = (ExternalPresetEntityChanges)item;
            if (changes.getId() == null) {
               statement.r0(1);
            } else {
               statement.r(1, changes.getId());
            }

            statement.S(2, changes.getCreatedAt());
            if (changes.getUserName() == null) {
               statement.r0(3);
            } else {
               statement.r(3, changes.getUserName());
            }

            statement.S(4, changes.getDownloads());
            statement.S(5, changes.getLikes());
            ExternalPresetDao owner = this.dao;
            PresetManager changesResolver = (PresetManager)owner.resolver;
            Preset changesData = changes.getData();
            changesResolver.getClass();
            statement.r(6, PresetManager.fromPreset(changesData));
            long zero = 0L;
            long flag;
            if (changes.isLiked()) {
               flag = 1L;
            } else {
               flag = 0L;
            }

            statement.S(7, flag);
            // flag goes back to 0 before isDownloaded is read. Without this, a liked row would
            // also store 1 in `isDownloaded`.
            flag = zero;
            if (changes.isDownloaded()) {
               flag = 1L;
            }

            statement.S(8, flag);
            if (changes.getFilterId() == null) {
               statement.r0(9);
            } else {
               statement.r(9, changes.getFilterId());
            }

            Set<String> changesMask = changes.getChangesMask();
            ((PresetManager)owner.extra).getClass();
            statement.r(10, PresetManager.fromStringSet(changesMask));
            return;
      }
   }
}
