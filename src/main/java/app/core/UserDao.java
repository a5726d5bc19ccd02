/*
 * Reads and writes the single local user record and its pending change record through Room.
 * getUser() runs a UserWithChangesQuery that reads the user row with localId 0 and attaches a
 * matching user_changes row through loadChangesByIds(). Writes go through DatabaseTask callables,
 * and flush() runs the pendingItems statement in a transaction. The converters and database fields
 * are read by the helper classes that receive this dao.
 */
package app.core;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.preset.PresetManager;
import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.UserExt;
import com.pelnemex.super16.data.entities.UserEntity;
import com.pelnemex.super16.data.entities.UserEntityChanges;
import com.pelnemex.super16.data.offline.OfflineChanges;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.room.util.RelationUtil;
import androidx.collection.ArrayMap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for the user and user_changes tables.
 */
public final class UserDao {
   /**
    * PresetManager instance that UserInsertAdapter and UserWithChangesQuery null-check before set
    * and preset conversion; the conversion methods called on it are static.
    */
   public final Object converters;
   public final Object database;
   /**
    * Shared statement run by flush(); it is acquired and released on each call.
    */
   public final Object pendingItems;
   public final Object userChangesInsertAdapter;
   public final Object userInsertAdapter;


   public UserDao(AppDatabase database) {
      converters = new PresetManager(10);
      this.database = database;
      userInsertAdapter = new UserInsertAdapter(this, database, 0);
      userChangesInsertAdapter = new UserInsertAdapter(this, database, 1);
      new UserTableStatement(database);
      pendingItems = new WorkSqlQuery(database, 10);
   }

   /**
    * Fills changesByIds in place: each key is a user id, and for every key found in user_changes
    * its value is replaced with a UserEntityChanges built from that row. Keys with no matching row
    * keep their previous value, and an empty map returns without querying.
    */
   public void loadChangesByIds(ArrayMap changesByIds) {
      PresetManager converter = (PresetManager)this.converters;
      Set keys = changesByIds.keySet();
      ArrayMap keyStore = changesByIds;
      if (keyStore.isEmpty()) {
         return;
      }

      // Too many keys for one statement: load them in batches
      if (changesByIds.size() > 999) {
         // Room's RelationUtil splits the map into chunks small enough for SQLite's
         // bound-parameter limit and calls this method on each chunk.
         RelationUtil.recursiveFetchArrayMap(changesByIds, false, map -> { loadChangesByIds(map); return Unit.INSTANCE; });
         return;
      }

      StringBuilder builder = new StringBuilder("SELECT `localId`,`id`,`name`,`likedPresets`,`downloadedPresets`,`publishRequestedPresets`,`isUploaded`,`createdAt`,`changesMask` FROM `user_changes` WHERE `id` IN (");
      int count = keyStore.size();
      // For three keys this produces IN (?,?,?), and the loop below binds them as parameters 1, 2
      // and 3 in key-set order.
      StringUtil.appendPlaceholders(builder, count);
      builder.append(")");
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), count);
      Iterator iterator = keys.iterator();
      int index = 1;

      while (true) {
         Iterator keyIterator = iterator;
         if (!keyIterator.hasNext()) {
            break;
         }

         String key = (String)keyIterator.next();
         if (key == null) {
            query.bindNull(index);
         } else {
            query.bindString(index, key);
         }

         ++index;
      }

      Cursor cursor = DBUtil.query((RoomDatabase)database, query, false);

      try {
         int idIndex = CursorUtil.getColumnIndex(cursor, "id");
         // Without an id column there is nothing to match rows against, so the method returns; the
         // finally still closes the cursor.
         if (idIndex == -1) {
            return;
         }

         while (cursor.moveToNext()) {
            boolean idIsNull = cursor.isNull(idIndex);
            String changesMask = null;
            String id;
            if (idIsNull) {
               id = null;
            } else {
               id = cursor.getString(idIndex);
            }

            // Rows whose id is not one of the requested keys are skipped, and the remaining
            // columns are read by their fixed SELECT positions 0 to 8.
            if (id != null && changesByIds.containsKey(id)) {
               long localId = cursor.getLong(0);
               String userId = cursor.isNull(1) ? null : cursor.getString(1);
               String name = cursor.isNull(2) ? null : cursor.getString(2);
               String likedPresetsValue = cursor.isNull(3) ? null : cursor.getString(3);
               converter.getClass();
               Set likedPresets = PresetManager.parseStringSet(likedPresetsValue);
               Set downloadedPresets = PresetManager.parseStringSet(cursor.isNull(4) ? null : cursor.getString(4));
               Set publishRequestedPresets = PresetManager.parseStringSet(cursor.isNull(5) ? null : cursor.getString(5));
               boolean isUploaded = cursor.getInt(6) != 0;
               long createdAt = cursor.getLong(7);
               OfflineChanges<UserEntity> changes = new UserEntityChanges(localId, userId, name, likedPresets, downloadedPresets, publishRequestedPresets, isUploaded, createdAt);
               if (!cursor.isNull(8)) {
                  changesMask = cursor.getString(8);
               }

               changes.setChangesMask(PresetManager.parseStringSet(changesMask));
               changesByIds.put(id, changes);
            }
         }
      } finally {
         cursor.close();
      }
   }

   /**
    * Runs with inTransaction true and a CancellationSignal, so cancelling the coroutine can cancel
    * the query; the result is a UserExt, or null when no user row exists.
    */
   public Object getUser(Continuation<? super UserExt> continuation) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE localId=0", 0);
      CancellationSignal signal = new CancellationSignal();
      UserWithChangesQuery callable = new UserWithChangesQuery(this, query, 0);
      return CoroutinesRoom.execute((RoomDatabase)database, true, signal, callable, continuation);
   }


   public Object saveChanges(UserEntityChanges changes, Continuation<? super Unit> continuation) {
      DatabaseTask callable = new DatabaseTask(19, this, changes);
      return CoroutinesRoom.execute((RoomDatabase)database, true, callable, continuation);
   }

   /**
    * Stores the merged user over the stored one (sync), then flush drops the pending user_changes
    * rows (pendingItems).
    */
   public void merge(UserEntity user) {
      new DatabaseTask(18, this, user).call();
   }

   public void flush() {
      WorkSqlQuery statement = (WorkSqlQuery) pendingItems;
      androidx.sqlite.db.SupportSQLiteStatement delete = statement.acquire();
      try {
         ((RoomDatabase) database).runInTransaction(() -> { delete.executeUpdateDelete(); });
      } finally {
         statement.release(delete);
      }
   }
}
