/*
 * Loads the local user row and its pending change record as one UserExt, inside a database
 * transaction. call() first scans the cursor for user ids, asks UserDao.loadChangesByIds() to fill
 * an ArrayMap keyed by those ids, then maps the first row into a UserEntity and pairs it with the
 * changes found for its id. Both kinds share the same mapping and differ only in who releases the
 * query. The database and converters come from the UserDao passed in.
 */
package app.core;

import android.database.Cursor;

import app.preset.PresetManager;
import com.pelnemex.super16.data.UserExt;
import com.pelnemex.super16.data.entities.UserEntity;
import com.pelnemex.super16.data.entities.UserEntityChanges;

import java.util.Set;
import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.collection.ArrayMap;

public final class UserWithChangesQuery implements Callable {
   // 0 releases the query after one run, anything else keeps it until finalization
   public final int kind;
   /**
    * Supplies the database, the converters and loadChangesByIds(); call() reads them on each run
    * rather than caching them.
    */
   public final UserDao dao;
   /**
    * Query executed by call(); with kind 0 it is released inside call(), so such an instance must
    * be called only once.
    */
   public final RoomSQLiteQuery statement;

   public UserWithChangesQuery(UserDao dao, RoomSQLiteQuery statement, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.statement = statement;
   }

    @Override
    public void finalize() throws java.lang.Throwable {
      // Only kind 1 releases the query here; kind 0 and every other value go to the superclass
      // finalizer.
      switch (this.kind) {
         case 1:
            this.statement.release();
            break;
         default:
            super.finalize();
      }
    }

   @Override
   public final Object call() {
      // Any value other than 0 runs the default branch.
      switch (this.kind) {
         case 0:
            {
               RoomSQLiteQuery query = this.statement;
               UserDao userDao = this.dao;
               RoomDatabase database = (RoomDatabase)userDao.database;
               PresetManager converters = (PresetManager)userDao.converters;
               // The transaction spans both the user query and the user_changes query in
               // loadChangesByIds(), so both reads see the same database state.
               database.beginTransaction();
               Object result;
               try {
                  Cursor cursor = DBUtil.query(database, query, true);

                  try {
                     // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                     // missing, so a schema mismatch fails before any row is read.
                     int localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
                     int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                     int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                     int likedPresetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likedPresets");
                     int downloadedPresetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedPresets");
                     int publishRequestedPresetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishRequestedPresets");
                     int isUploadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploaded");
                     int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                     // Maps each user id to its UserEntityChanges; keys start with null values,
                     // and loadChangesByIds() replaces those that have a change row.
                     ArrayMap changesById = new ArrayMap();
                     UserEntityChanges changes;

                     // Collect the ids first so the pending changes can be loaded in one pass
                     while (true) {
                        // result is reset to null on each pass, so an empty cursor leaves call()
                        // returning null.
                        boolean hasNext = cursor.moveToNext();
                        changes = null;
                        result = null;
                        if (!hasNext) {
                           break;
                        }

                        String id;
                        if (cursor.isNull(idIndex)) {
                           id = null;
                        } else {
                           id = cursor.getString(idIndex);
                        }

                        // A null id is not added, since it could never match a user_changes row.
                        if (id != null) {
                           changesById.put(id, null);
                        }
                     }

                     // Rewinds the cursor after the id scan so the mapping below starts again from
                     // the first row.
                     cursor.moveToPosition(-1);
                     // Example: if the scan found id u1 and user_changes holds a row with id u1,
                     // the map becomes {u1: that record}; without such a row it stays {u1: null}.
                     userDao.loadChangesByIds(changesById);
                     // Only the first row is mapped; any further rows add ids to the lookup but
                     // nothing to the result.
                     if (cursor.moveToFirst()) {
                        long localId = cursor.getLong(localIdIndex);
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String likedPresetsValue = cursor.isNull(likedPresetsIndex) ? null : cursor.getString(likedPresetsIndex);
                        converters.getClass();
                        Set likedPresets = PresetManager.parseStringSet(likedPresetsValue);
                        Set downloadedPresets = PresetManager.parseStringSet(cursor.isNull(downloadedPresetsIndex) ? null : cursor.getString(downloadedPresetsIndex));
                        Set publishRequestedPresets = PresetManager.parseStringSet(cursor.isNull(publishRequestedPresetsIndex) ? null : cursor.getString(publishRequestedPresetsIndex));
                        boolean isUploaded = cursor.getInt(isUploadedIndex) != 0;
                        long createdAt = cursor.getLong(createdAtIndex);
                        // The sets are parsed from their stored text with
                        // PresetManager.parseStringSet, and isUploaded treats any nonzero integer
                        // as true.
                        UserEntity entity = new UserEntity(localId, id, name, likedPresets, downloadedPresets, publishRequestedPresets, isUploaded, createdAt);
                        String key;
                        if (cursor.isNull(idIndex)) {
                           key = null;
                        } else {
                           key = cursor.getString(idIndex);
                        }

                        // A user with a null id or with no change row gets UserExt(entity, null).
                        if (key != null) {
                           changes = (UserEntityChanges)changesById.get(key);
                           result = changes;
                        }

                        result = new UserExt(entity, changes);
                     }

                     // setTransactionSuccessful() runs only after mapping finishes without an exception. endTransaction() in the outer
                     // finally runs regardless.
                     database.setTransactionSuccessful();
                  } finally {
                     // Closing the cursor and releasing the query happen before endTransaction()
                     // in the outer finally, and they also run if mapping throws.
                     cursor.close();
                     query.release();
                  }
               } finally {
                  database.endTransaction();
               }

               // Returns the UserExt, or null when the query produced no row.
               return result;
            }
         default:
            {
               // Same scan, lookup and mapping as kind 0; only the cleanup differs.
               UserDao userDao = this.dao;
               RoomDatabase database = (RoomDatabase)userDao.database;
               PresetManager converters = (PresetManager)userDao.converters;
               database.beginTransaction();
               Object result;
               try {
                  Cursor cursor = DBUtil.query(database, this.statement, true);

                  try {
                     int localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
                     int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                     int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                     int likedPresetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likedPresets");
                     int downloadedPresetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedPresets");
                     int publishRequestedPresetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishRequestedPresets");
                     int isUploadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUploaded");
                     int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                     ArrayMap changesById = new ArrayMap();
                     UserEntityChanges changes;

                     while (true) {
                        boolean hasNext = cursor.moveToNext();
                        changes = null;
                        result = null;
                        if (!hasNext) {
                           break;
                        }

                        String id;
                        if (cursor.isNull(idIndex)) {
                           id = null;
                        } else {
                           id = cursor.getString(idIndex);
                        }

                        if (id != null) {
                           changesById.put(id, null);
                        }
                     }

                     cursor.moveToPosition(-1);
                     userDao.loadChangesByIds(changesById);
                     if (cursor.moveToFirst()) {
                        long localId = cursor.getLong(localIdIndex);
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String likedPresetsValue = cursor.isNull(likedPresetsIndex) ? null : cursor.getString(likedPresetsIndex);
                        converters.getClass();
                        Set likedPresets = PresetManager.parseStringSet(likedPresetsValue);
                        Set downloadedPresets = PresetManager.parseStringSet(cursor.isNull(downloadedPresetsIndex) ? null : cursor.getString(downloadedPresetsIndex));
                        Set publishRequestedPresets = PresetManager.parseStringSet(cursor.isNull(publishRequestedPresetsIndex) ? null : cursor.getString(publishRequestedPresetsIndex));
                        boolean isUploaded = cursor.getInt(isUploadedIndex) != 0;
                        long createdAt = cursor.getLong(createdAtIndex);
                        UserEntity entity = new UserEntity(localId, id, name, likedPresets, downloadedPresets, publishRequestedPresets, isUploaded, createdAt);
                        String key;
                        if (cursor.isNull(idIndex)) {
                           key = null;
                        } else {
                           key = cursor.getString(idIndex);
                        }

                        if (key != null) {
                           // Values placed by loadChangesByIds() are UserEntityChanges instances,
                           // so the cast succeeds for ids with a change row and yields null
                           // otherwise.
                           changes = (UserEntityChanges)changesById.get(key);
                           result = changes;
                        }

                        result = new UserExt(entity, changes);
                     }

                     database.setTransactionSuccessful();
                  } finally {
                     // Only the cursor is closed here; this.statement stays acquired after the
                     // call.
                     cursor.close();
                  }
               } finally {
                  // If setTransactionSuccessful() was not reached, endTransaction() rolls the
                  // transaction back.
                  database.endTransaction();
               }

               return result;
            }
      }
   }
}
