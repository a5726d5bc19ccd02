/*
 * Reads stored external presets, their pending changes and their hash-context links in bulk,
 * filling caller-supplied ArrayMaps keyed by preset id, and hands writes to DatabaseTask. The
 * constructor shares one database object and one PresetManager among several fields, and builds
 * two insert adapters and two clearing queries that the write tasks reach through this object.
 * fill serves both row tables, and its mode chooses which entity each row becomes;
 * fillHashContexts reads the link table. Maps above 999 keys are split by Room's RelationUtil,
 * which calls back in through MapCallbackAdapter.
 */
package app.core;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import app.preset.PresetManager;

import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.dao.HashContext;
import com.pelnemex.super16.data.entities.ExternalPresetEntity;
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges;
import com.pelnemex.super16.presets.Preset;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the external_preset and external_preset_changes tables and the hash contexts
 * that list them. ExternalPresetQuery reads through it; DatabaseTask 6 to 8 write.
 */
public final class ExternalPresetDao {
   public final Object __db;
   public final Object database;
   public final Object resolver;
   public final Object extra;
   public final Object __converters;
   public final Object __changesConverters;
   public final Object changesAdapter;
   public final Object dateAdapter;
   public final Object primaryClearStatement;
   public final Object secondaryClearStatement;

   public ExternalPresetDao(AppDatabase database) {
      this.__db = database;
      this.database = database;
      // One PresetManager built with argument 10 is shared by the four converter fields below.
      this.resolver = new PresetManager(10);
      this.extra = this.resolver;
      this.__converters = this.resolver;
      this.__changesConverters = this.resolver;
      this.changesAdapter = new ExternalPresetInsertAdapter(this, database, 0);
      this.dateAdapter = new ExternalPresetInsertAdapter(this, database, 1);
      this.primaryClearStatement = new WorkSqlQuery(database, 3);
      this.secondaryClearStatement = new WorkSqlQuery(database, 4);
   }

   /**
    * Stores merged rows over the stored ones (sync), then flush drops the pending changes of ids.
    */
   public void merge(ExternalPresetEntity... presets) {
      new DatabaseTask(7, this, presets).call();
   }

   public void flush(List<String> ids) {
      new DatabaseTask(6, this, ids).call();
   }

   /** Fills each requested id with its stored row; ids without a row keep their value. */
   public void fillPresetEntities(ArrayMap map) {
      fill(map, "external_preset", 2);
   }

   /** Same as fillPresetEntities, over the pending changes rows. */
   public void fillPresetChangesEntities(ArrayMap map) {
      fill(map, "external_preset_changes", 1);
   }

   private void fill(ArrayMap map, String table, int mode) {
      if (map.isEmpty()) {
         return;
      }
      // SQLite limits a statement to 999 bound arguments, so with 2500 keys RelationUtil cuts the
      // map into smaller batches and runs each one through MapCallbackAdapter with this mode.
      if (map.size() > 999) {
         RelationUtil.recursiveFetchArrayMap(map, false, new MapCallbackAdapter(this, mode));
         return;
      }
      StringBuilder builder = new StringBuilder("SELECT * FROM `" + table + "` WHERE `id` IN (");
      StringUtil.appendPlaceholders(builder, map.size());
      builder.append(")");
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), map.size());
      // Placeholders number from 1 and are bound in the map's key order; only which rows come back
      // matters, not their order.
      int index = 1;
      for (Object key : map.keySet()) {
         query.bindString(index++, (String) key);
      }
      Cursor cursor = DBUtil.query((RoomDatabase) this.__db, query, false);
      try {
         // Column positions are looked up by name once, before the loop; a missing column throws.
         int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
         int userName = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
         int downloads = CursorUtil.getColumnIndexOrThrow(cursor, "downloads");
         int likes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
         int data = CursorUtil.getColumnIndexOrThrow(cursor, "data");
         int isLiked = CursorUtil.getColumnIndexOrThrow(cursor, "isLiked");
         int isDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloaded");
         int filterId = CursorUtil.getColumnIndexOrThrow(cursor, "filterId");
         while (cursor.moveToNext()) {
            String key = cursor.getString(id);
            // The preset is stored as text in data and is parsed back for every row.
            Preset preset = PresetManager.parsePreset(cursor.getString(data));
            String filter = cursor.isNull(filterId) ? null : cursor.getString(filterId);
            // Mode 2 builds a plain row; any other mode builds a changes row, which also carries
            // its changesMask.
            if (mode == 2) {
               map.put(key, new ExternalPresetEntity(key, cursor.getLong(createdAt), cursor.getString(userName), cursor.getLong(downloads),
                     cursor.getLong(likes), preset, cursor.getInt(isLiked) != 0, cursor.getInt(isDownloaded) != 0, filter));
            } else {
               ExternalPresetEntityChanges changes = new ExternalPresetEntityChanges(key, cursor.getLong(createdAt), cursor.getString(userName),
                     cursor.getLong(downloads), cursor.getLong(likes), preset, cursor.getInt(isLiked) != 0, cursor.getInt(isDownloaded) != 0, filter);
               // changesMask is looked up only here, so the external_preset query never needs that
               // column; its text is parsed into a set.
               changes.setChangesMask(PresetManager.parseStringSet(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "changesMask"))));
               map.put(key, changes);
            }
         }
      } finally {
         // Runs even when reading fails: the cursor is closed and the query is returned to Room's
         // pool.
         cursor.close();
         query.release();
      }
   }

   /** Adds to each requested preset id's list the hash contexts that list the preset. */
   public void fillHashContexts(ArrayMap map) {
      if (map.isEmpty()) {
         return;
      }
      if (map.size() > 999) {
         // true tells RelationUtil that the map's values are collections; the batches come back
         // through MapCallbackAdapter in mode 0.
         RelationUtil.recursiveFetchArrayMap(map, true, new MapCallbackAdapter(this, 0));
         return;
      }
      StringBuilder builder = new StringBuilder("SELECT `hashId`, `presetId` FROM `hashContextToExternalPreset` WHERE `presetId` IN (");
      StringUtil.appendPlaceholders(builder, map.size());
      builder.append(")");
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), map.size());
      int index = 1;
      for (Object key : map.keySet()) {
         query.bindString(index++, (String) key);
      }
      Cursor cursor = DBUtil.query((RoomDatabase) this.__db, query, false);
      try {
         while (cursor.moveToNext()) {
            // Column 1 is presetId and column 0 is hashId, following the SELECT order. A preset
            // whose list is null is skipped, and a preset listed by several contexts gets one
            // HashContext per link.
            ArrayList list = (ArrayList) map.get(cursor.getString(1));
            if (list != null) {
               HashContext context = new HashContext();
               context.setHashId(cursor.getString(0));
               list.add(context);
            }
         }
      } finally {
         cursor.close();
         query.release();
      }
   }
}
