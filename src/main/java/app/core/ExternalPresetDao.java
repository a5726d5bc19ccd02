package app.core;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import app.preset.PresetManager;

import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.dao.HashContext;
import com.pelnemex.super16.data.entities.ExternalPresetEntity;
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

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
      if (map.size() > 999) {
         RelationUtil.recursiveFetchArrayMap(map, false, new MapCallbackAdapter(this, mode));
         return;
      }
      StringBuilder builder = new StringBuilder("SELECT * FROM `" + table + "` WHERE `id` IN (");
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
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String filterId = cursor.isNull(cursor.getColumnIndexOrThrow("filterId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("filterId"));
            Object[] values = {id, cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")), cursor.getString(cursor.getColumnIndexOrThrow("userName")),
                  cursor.getLong(cursor.getColumnIndexOrThrow("downloads")), cursor.getLong(cursor.getColumnIndexOrThrow("likes")),
                  PresetManager.parsePreset(cursor.getString(cursor.getColumnIndexOrThrow("data"))),
                  cursor.getInt(cursor.getColumnIndexOrThrow("isLiked")) != 0, cursor.getInt(cursor.getColumnIndexOrThrow("isDownloaded")) != 0, filterId};
            if (mode == 2) {
               map.put(id, new ExternalPresetEntity((String) values[0], (Long) values[1], (String) values[2], (Long) values[3], (Long) values[4],
                     (com.pelnemex.super16.presets.Preset) values[5], (Boolean) values[6], (Boolean) values[7], filterId));
            } else {
               ExternalPresetEntityChanges changes = new ExternalPresetEntityChanges((String) values[0], (Long) values[1], (String) values[2], (Long) values[3], (Long) values[4],
                     (com.pelnemex.super16.presets.Preset) values[5], (Boolean) values[6], (Boolean) values[7], filterId);
               changes.setChangesMask(PresetManager.parseStringSet(cursor.getString(cursor.getColumnIndexOrThrow("changesMask"))));
               map.put(id, changes);
            }
         }
      } finally {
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
