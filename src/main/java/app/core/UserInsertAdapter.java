/*
 * Binds user records to positional INSERT OR REPLACE statements for Room's EntityInsertionAdapter,
 * writing either the stored user or its pending change record depending on kind. The three
 * preset-id sets are stored as JSON text through PresetManager.setToJson, and the change record
 * adds its changesMask set as a ninth column.
 */
package app.core;

import app.preset.PresetManager;
import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.entities.UserEntity;
import com.pelnemex.super16.data.entities.UserEntityChanges;

import java.util.Set;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserInsertAdapter extends EntityInsertionAdapter {
   // 0 writes `user`, anything else writes `user_changes`
   public final int kind;
   /**
    * Owner whose converters field is null-checked before set serialization.
    */
   public final UserDao dao;

   public UserInsertAdapter(UserDao dao, AppDatabase database, int kind) {
      super(database);
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public final String createQuery() {
      String query;
      // Any nonzero kind selects user_changes with nine placeholders; kind 0 selects user with
      // eight, leaving out changesMask.
      if (this.kind != 0) {
         query = "INSERT OR REPLACE INTO `user_changes` (`localId`,`id`,`name`,`likedPresets`,`downloadedPresets`,`publishRequestedPresets`,`isUploaded`,`createdAt`,`changesMask`) VALUES (?,?,?,?,?,?,?,?,?)";
      } else {
         query = "INSERT OR REPLACE INTO `user` (`localId`,`id`,`name`,`likedPresets`,`downloadedPresets`,`publishRequestedPresets`,`isUploaded`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)";
      }
      return query;
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object item) {
      long uploaded;
      switch(this.kind) {
         case 0:
            UserEntity entity = (UserEntity)item;
            // Positions follow createQuery(): 1 localId, 2 id, 3 name, 4 to 6 the three preset
            // sets, 7 isUploaded, 8 createdAt.
            statement.bindLong(1, entity.getLocalId());
            if (entity.getId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getId());
            }

            if (entity.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName());
            }

            UserDao owner = this.dao;
            PresetManager converters = (PresetManager)owner.converters;
            Set<String> likedPresets = entity.getLikedPresets();
            converters.getClass();
            // Each set becomes one JSON string in a single column rather than separate rows.
            statement.bindString(4, PresetManager.setToJson(likedPresets));
            Set<String> downloadedPresets = entity.getDownloadedPresets();
            ((PresetManager)owner.converters).getClass();
            statement.bindString(5, PresetManager.setToJson(downloadedPresets));
            statement.bindString(6, PresetManager.setToJson(entity.getPublishRequestedPresets()));
            // isUploaded maps to 1 or 0 in column 7; both branches then bind createdAt the same
            // way, so only column 7 differs.
            if (entity.isUploaded()) {
               uploaded = 1L;
               statement.bindLong(7, uploaded);
               statement.bindLong(8, entity.getCreatedAt());
               break;
            }

            uploaded = 0L;
            statement.bindLong(7, uploaded);
            statement.bindLong(8, entity.getCreatedAt());
            break;
         default:
            // The cast fails with ClassCastException if an item of another type reaches the
            // changes adapter.
            UserEntityChanges changes = (UserEntityChanges)item;
            // Columns 1 to 8 use the same positions as the user row; column 9 is added for the
            // changes table.
            statement.bindLong(1, changes.getLocalId());
            if (changes.getId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, changes.getId());
            }

            if (changes.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, changes.getName());
            }

            UserDao changesOwner = this.dao;
            PresetManager changesConverters = (PresetManager)changesOwner.converters;
            Set<String> changedLikedPresets = changes.getLikedPresets();
            changesConverters.getClass();
            statement.bindString(4, PresetManager.setToJson(changedLikedPresets));
            Set<String> changedDownloadedPresets = changes.getDownloadedPresets();
            ((PresetManager)changesOwner.converters).getClass();
            statement.bindString(5, PresetManager.setToJson(changedDownloadedPresets));
            statement.bindString(6, PresetManager.setToJson(changes.getPublishRequestedPresets()));
            if (changes.isUploaded()) {
               uploaded = 1L;
               statement.bindLong(7, uploaded);
               statement.bindLong(8, changes.getCreatedAt());
               // changesMask is serialized the same way as the preset sets and bound last,
               // matching its final place in the column list.
               statement.bindString(9, PresetManager.setToJson(changes.getChangesMask()));
               break;
            }

            uploaded = 0L;
            statement.bindLong(7, uploaded);
            statement.bindLong(8, changes.getCreatedAt());
            statement.bindString(9, PresetManager.setToJson(changes.getChangesMask()));
      }
   }
}
