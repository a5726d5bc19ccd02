/*
 * Loads and stores custom filter rows through Room. The two fill methods populate a
 * caller-supplied ArrayMap keyed by id with entities read from customFilter or
 * customFilter_changes. They query directly for up to 999 keys and hand larger maps to
 * RelationUtil in chunks. The suspend-style methods wrap a query or a DatabaseTask in
 * CoroutinesRoom.execute, while merge and flush run a DatabaseTask synchronously on the calling
 * thread. Every query path casts the database field to RoomDatabase, and the constructor builds
 * the insert and delete helpers from that same database.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.preset.PresetManager;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.CustomFilterEntityExt;
import com.pelnemex.super16.data.CustomFilterEntityExtInv;
import com.pelnemex.super16.data.entities.CustomFilterEntity;
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges;
import com.pelnemex.super16.data.offline.OfflineChanges;

import androidx.room.CoroutinesRoom;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;


import androidx.room.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import androidx.room.util.RelationUtil;
import androidx.collection.ArrayMap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for the customFilter and customFilter_changes tables.
 */
public final class CustomFilterDaoImpl {
   /**
    * Held as Object and cast to RoomDatabase at each use; the constructor stores the AppDatabase
    * here.
    */
   public final Object database;
   public final Object converter;
   public final Object filterAdapter;
   public final Object changesAdapter;
   public final Object deleteAdapter;

   public CustomFilterDaoImpl(AppDatabase database) {
      this.converter = new PresetManager(10);
      this.database = database;
      this.filterAdapter = new CustomFilterInsertAdapter(this, database, 0);
      this.changesAdapter = new CustomFilterInsertAdapter(this, database, 1);
      this.deleteAdapter = new WorkSqlQuery(database, 1);
   }

   /**
    * Fills the values of map in place: each key is an id, and a matching customFilter row replaces
    * its value with a CustomFilterEntity. Keys with no row keep their existing value, and an empty
    * map does nothing.
    */
   public void fillCustomFilterMap(ArrayMap map) {
      Set keys = map.keySet();
      ArrayMap backingMap = map;
      if (!backingMap.isEmpty()) {
         // 999 is SQLite's default limit on bound parameters per statement, so a larger map cannot
         // fit one IN list.
         if (map.size() > 999) {
            // Too many keys for a single query: fetch them in chunks.
            RelationUtil.recursiveFetchArrayMap(map, false, new ConsumerAdapter(this, 1));
         } else {
            // This column order fixes the positional reads 0 to 9 below, so adding or reordering a
            // column means updating those indexes too.
            StringBuilder builder = new StringBuilder("SELECT `id`,`external`,`trialLocalImportCount`,`name`,`code`,`createdAt`,`downloadsCount`,`relatedPresets`,`createdBy`,`data` FROM `customFilter` WHERE `id` IN (");
            int count = backingMap.size();
            // For two keys this yields IN (?,?), and the loop below binds arguments from index 1
            // in key iteration order.
            StringUtil.appendPlaceholders(builder, count);
            builder.append(")");
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), count);
            int argIndex = 1;

            for(Iterator iterator = keys.iterator(); iterator.hasNext(); ++argIndex) {
               String key = (String)iterator.next();
               // A null key is bound as SQL NULL, which an IN comparison never matches.
               if (key == null) {
                  query.bindNull(argIndex);
               } else {
                  query.bindString(argIndex, key);
               }
            }

            Cursor cursor = DBUtil.query((RoomDatabase)this.database, query, false);

            try {
               int idIndex = CursorUtil.getColumnIndex(cursor, "id");
               // Without an id column no row can be matched to a key, so the method returns early;
               // the finally block still closes the cursor.
               if (idIndex == -1) {
                  return;
               }

               while(cursor.moveToNext()) {
                  String key;
                  if (cursor.isNull(idIndex)) {
                     key = null;
                  } else {
                     key = cursor.getString(idIndex);
                  }

                  // Rows whose id is null or not among the requested keys are skipped; if two rows
                  // share an id, the later one overwrites the earlier in put.
                  if (key == null || !map.containsKey(key)) {
                     continue;
                  }

                  String id;
                  if (cursor.isNull(0)) {
                     id = null;
                  } else {
                     id = cursor.getString(0);
                  }

                  // The flag is stored as an integer, and any nonzero value reads as true.
                  boolean external = cursor.getInt(1) != 0;

                  long trialLocalImportCount = cursor.getLong(2);
                  String name;
                  if (cursor.isNull(3)) {
                     name = null;
                  } else {
                     name = cursor.getString(3);
                  }

                  String code;
                  if (cursor.isNull(4)) {
                     code = null;
                  } else {
                     code = cursor.getString(4);
                  }

                  long createdAt = cursor.getLong(5);
                  long downloadsCount = cursor.getLong(6);
                  String relatedPresetsText;
                  if (cursor.isNull(7)) {
                     relatedPresetsText = null;
                  } else {
                     relatedPresetsText = cursor.getString(7);
                  }

                  // The stored text is turned into a Set by PresetManager.parseStringSet, and a
                  // null column is passed on as null.
                  Set relatedPresets = PresetManager.parseStringSet(relatedPresetsText);
                  String createdBy;
                  if (cursor.isNull(8)) {
                     createdBy = null;
                  } else {
                     createdBy = cursor.getString(8);
                  }

                  byte[] data;
                  if (cursor.isNull(9)) {
                     data = null;
                  } else {
                     data = cursor.getBlob(9);
                  }

                  map.put(key, new CustomFilterEntity(id, external, trialLocalImportCount, name, code, createdAt, downloadsCount, relatedPresets, createdBy, data));
               }
            } finally {
               cursor.close();
            }
         }
      }
   }

   /**
    * Performs the same keyed lookup against customFilter_changes and stores
    * CustomFilterEntityChanges values that also carry the changesMask column.
    */
   public void fillCustomFilterChangesMap(ArrayMap map) {
      Set keys = map.keySet();
      ArrayMap backingMap = map;
      if (!backingMap.isEmpty()) {
         if (map.size() > 999) {
            // Too many keys for a single query: fetch them in chunks.
            RelationUtil.recursiveFetchArrayMap(map, false, new ConsumerAdapter(this, 0));
         } else {
            // changesMask is position 10, one past the ten entity columns shared with
            // customFilter.
            StringBuilder builder = new StringBuilder("SELECT `id`,`external`,`trialLocalImportCount`,`name`,`code`,`createdAt`,`downloadsCount`,`relatedPresets`,`createdBy`,`data`,`changesMask` FROM `customFilter_changes` WHERE `id` IN (");
            int count = backingMap.size();
            StringUtil.appendPlaceholders(builder, count);
            builder.append(")");
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), count);
            int argIndex = 1;

            for(Iterator iterator = keys.iterator(); iterator.hasNext(); ++argIndex) {
               String key = (String)iterator.next();
               if (key == null) {
                  query.bindNull(argIndex);
               } else {
                  query.bindString(argIndex, key);
               }
            }

            Cursor cursor = DBUtil.query((RoomDatabase)this.database, query, false);

            try {
               int idIndex = CursorUtil.getColumnIndex(cursor, "id");
               if (idIndex == -1) {
                  return;
               }

               while(cursor.moveToNext()) {
                  String key;
                  if (cursor.isNull(idIndex)) {
                     key = null;
                  } else {
                     key = cursor.getString(idIndex);
                  }

                  if (key == null || !map.containsKey(key)) {
                     continue;
                  }

                  String id;
                  if (!cursor.isNull(0)) {
                     id = cursor.getString(0);
                  } else {
                     id = null;
                  }

                  boolean external = cursor.getInt(1) != 0;

                  long trialLocalImportCount = cursor.getLong(2);
                  String name;
                  if (cursor.isNull(3)) {
                     name = null;
                  } else {
                     name = cursor.getString(3);
                  }

                  String code;
                  if (cursor.isNull(4)) {
                     code = null;
                  } else {
                     code = cursor.getString(4);
                  }

                  long createdAt = cursor.getLong(5);
                  long downloadsCount = cursor.getLong(6);
                  String relatedPresetsText;
                  if (cursor.isNull(7)) {
                     relatedPresetsText = null;
                  } else {
                     relatedPresetsText = cursor.getString(7);
                  }

                  Set relatedPresets = PresetManager.parseStringSet(relatedPresetsText);
                  String createdBy;
                  if (cursor.isNull(8)) {
                     createdBy = null;
                  } else {
                     createdBy = cursor.getString(8);
                  }

                  byte[] data;
                  if (cursor.isNull(9)) {
                     data = null;
                  } else {
                     data = cursor.getBlob(9);
                  }

                  OfflineChanges<CustomFilterEntity> changes = new CustomFilterEntityChanges(id, external, trialLocalImportCount, name, code, createdAt, downloadsCount, relatedPresets, createdBy, data);
                  String changesMaskText;
                  if (cursor.isNull(10)) {
                     changesMaskText = null;
                  } else {
                     changesMaskText = cursor.getString(10);
                  }

                  // The mask is set after construction because the constructor takes only the ten
                  // entity columns.
                  changes.setChangesMask(PresetManager.parseStringSet(changesMaskText));
                  map.put(key, changes);
               }
            } finally {
               cursor.close();
            }
         }
      }
   }

   /**
    * Runs the bound query through CustomFilterQueryCallable outside a transaction. Per the Kotlin
    * continuation convention, the returned Object is either the result or the suspension marker.
    */
   public Object getCustomFilterById(String id, Continuation<? super CustomFilterEntityExt> continuation) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM customFilter WHERE id = ? ORDER BY createdAt DESC", 1);
      if (id == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, id);
      }

      // The signal lets Room cancel the running query when the coroutine is cancelled.
      CancellationSignal signal = new CancellationSignal();
      return CoroutinesRoom.execute((RoomDatabase)this.database, false, signal, new CustomFilterQueryCallable(this, query, 1), continuation);
   }

   /**
    * Reads every row of customFilter_changes, newest createdAt first; the query has no
    * placeholders, hence an argument count of 0.
    */
   public Object getAllCustomFilterChanges(Continuation<? super List<CustomFilterEntityExtInv>> continuation) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM customFilter_changes ORDER BY createdAt DESC", 0);
      CancellationSignal signal = new CancellationSignal();
      return CoroutinesRoom.execute((RoomDatabase)this.database, false, signal, new CustomFilterQueryCallable(this, query, 2), continuation);
   }

   public Object insert(CustomFilterEntity entity, Continuation<? super Unit> continuation) {
      // Passing true makes Room run the task inside a transaction; the single entity is wrapped in
      // an array for the task.
      return CoroutinesRoom.execute((RoomDatabase)this.database, true, new DatabaseTask(3, this, new CustomFilterEntity[]{entity}), continuation);
   }

   public Object saveChanges(CustomFilterEntityChanges changes, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute((RoomDatabase)this.database, true, new DatabaseTask(4, this, changes), continuation);
   }

   /**
    * Stores merged rows over the stored ones (sync), then flush drops the pending changes of ids.
    */
   public void merge(CustomFilterEntity... entities) {
      // Uses the same task mode as insert, but calls it directly on the current thread instead of
      // through CoroutinesRoom.
      new DatabaseTask(3, this, entities).call();
   }

   /**
    * Runs task mode 2 with the given ids synchronously on the calling thread.
    */
   public void flush(String... ids) {
      new DatabaseTask(2, this, ids).call();
   }
}
