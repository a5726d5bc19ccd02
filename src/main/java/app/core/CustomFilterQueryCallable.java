/*
 * Runs custom filter reads for CustomFilterDaoImpl as Callables, with kind selecting one of three
 * cursor-to-object mappings. Kind 0 maps every row to a CustomFilterEntity list; kind 1 builds a
 * CustomFilterEntityExt from the first row plus its changes; the default kind builds a
 * CustomFilterEntityExtInv per row plus the matching filter. Kind 1 and the default kind first
 * pass all row ids to a dao fill method in an ArrayMap, then rewind the cursor and join each row
 * to the map's value by id. Every branch closes its cursor in a finally.
 */
package app.core;

import androidx.room.RoomDatabase;

import android.database.Cursor;

import app.preset.PresetManager;

import com.pelnemex.super16.data.CustomFilterEntityExt;
import com.pelnemex.super16.data.CustomFilterEntityExtInv;
import com.pelnemex.super16.data.entities.CustomFilterEntity;
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.collection.ArrayMap;

public final class CustomFilterQueryCallable implements Callable {
   /**
    * Any value other than 0 or 1 takes the default branch, which returns a list of
    * CustomFilterEntityExtInv.
    */
   public final int kind;
   /**
    * Supplies the database for DBUtil.query and the fill methods that load related rows.
    */
   public final CustomFilterDaoImpl dao;
   public final RoomSQLiteQuery query;

   public CustomFilterQueryCallable(CustomFilterDaoImpl dao, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            CustomFilterDaoImpl dao = this.dao;
            // Kind 0 passes false to DBUtil.query and leaves the query to finalize; kinds 1 and 2 pass true
            // and call query.release() in their own finally.
            Cursor cursor = DBUtil.query((RoomDatabase) dao.database, this.query, false);
            ArrayList<CustomFilterEntity> list;
            try {
               // getColumnIndexOrThrow throws when a column is missing from the result, and the
               // finally still closes the cursor.
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int externalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "external");
               int trialCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "trialLocalImportCount");
               int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int codeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "code");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               int downloadsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadsCount");
               int relatedPresetsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "relatedPresets");
               int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdBy");
               int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "data");
               // The list is sized to the row count up front; zero rows give an empty list, not
               // null.
               list = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  // Nullable text columns are checked with isNull first and mapped to null, while
                  // numeric columns are read directly.
                  String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                  // Any nonzero stored value counts as true, matching the 1 and 0 written by
                  // CustomFilterInsertAdapter.
                  boolean external = cursor.getInt(externalColumn) != 0;
                  long trialLocalImportCount = cursor.getLong(trialCountColumn);
                  String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                  String code = cursor.isNull(codeColumn) ? null : cursor.getString(codeColumn);
                  long createdAt = cursor.getLong(createdAtColumn);
                  long downloadsCount = cursor.getLong(downloadsColumn);
                  String relatedPresetsText = cursor.isNull(relatedPresetsColumn) ? null : cursor.getString(relatedPresetsColumn);
                  // The stored text, possibly null, is turned back into a set by
                  // PresetManager.parseStringSet.
                  Set<String> relatedPresets = PresetManager.parseStringSet(relatedPresetsText);
                  String createdBy = cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn);
                  byte[] data = cursor.isNull(dataColumn) ? null : cursor.getBlob(dataColumn);
                  list.add(new CustomFilterEntity(id, external, trialLocalImportCount, name, code, createdAt, downloadsCount, relatedPresets, createdBy, data));
               }
            } finally {
               // Closing in finally releases the cursor even when a column lookup or row read
               // throws.
               cursor.close();
            }
            return list;
         }
         case 1: {
            CustomFilterDaoImpl dao = this.dao;
            RoomDatabase database = (RoomDatabase) dao.database;
            RoomSQLiteQuery query = this.query;
            Cursor cursor = DBUtil.query(database, query, true);
            try {
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int externalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "external");
               int trialCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "trialLocalImportCount");
               int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int codeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "code");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               int downloadsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadsCount");
               int relatedPresetsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "relatedPresets");
               int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdBy");
               int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "data");
               // collect the ids first so the related changes can be loaded in one pass
               ArrayMap changesById = new ArrayMap();
               while (cursor.moveToNext()) {
                  String key = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                  if (key != null) {
                     // Each non-null id becomes a key with a null value; duplicate ids collapse
                     // into one key and rows with a null id are left out.
                     changesById.put(key, null);
                  }
               }
               // The id scan left the cursor past the last row, so it is rewound to before the
               // first row before any row is mapped.
               cursor.moveToPosition(-1);
               // The map is handed to the dao with all keys present, and values are read back by
               // id after the call, so a key still mapped to null gives null changes.
               dao.fillCustomFilterChangesMap(changesById);
               CustomFilterEntityExt result = null;
               // Only the first row is mapped; an empty result returns null, and a row with no
               // matching changes still yields a CustomFilterEntityExt with null changes.
               if (cursor.moveToFirst()) {
                  String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                  boolean external = cursor.getInt(externalColumn) != 0;
                  long trialLocalImportCount = cursor.getLong(trialCountColumn);
                  String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                  String code = cursor.isNull(codeColumn) ? null : cursor.getString(codeColumn);
                  long createdAt = cursor.getLong(createdAtColumn);
                  long downloadsCount = cursor.getLong(downloadsColumn);
                  String relatedPresetsText = cursor.isNull(relatedPresetsColumn) ? null : cursor.getString(relatedPresetsColumn);
                  Set<String> relatedPresets = PresetManager.parseStringSet(relatedPresetsText);
                  String createdBy = cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn);
                  byte[] data = cursor.isNull(dataColumn) ? null : cursor.getBlob(dataColumn);
                  CustomFilterEntity entity = new CustomFilterEntity(id, external, trialLocalImportCount, name, code, createdAt, downloadsCount, relatedPresets, createdBy, data);
                  // The id is read a second time here to key the changes lookup; it equals id
                  // above.
                  String key = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                  CustomFilterEntityChanges changes = null;
                  // A null id skips the lookup, since such rows were never added to the map.
                  if (key != null) {
                     changes = (CustomFilterEntityChanges) changesById.get(key);
                  }
                  result = new CustomFilterEntityExt(entity, changes);
               }
               return result;
            } finally {
               cursor.close();
               // The query is released after the cursor closes on both the normal and the
               // exceptional path.
               query.release();
            }
         }
         default: {
            CustomFilterDaoImpl dao = this.dao;
            RoomDatabase database = (RoomDatabase) dao.database;
            RoomSQLiteQuery query = this.query;
            Cursor cursor = DBUtil.query(database, query, true);
            ArrayList<CustomFilterEntityExtInv> list;
            try {
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int externalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "external");
               int trialCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "trialLocalImportCount");
               int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int codeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "code");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               int downloadsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadsCount");
               int relatedPresetsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "relatedPresets");
               int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdBy");
               int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "data");
               // The rows read here carry changesMask in addition to the ten columns shared with
               // customFilter.
               int changesMaskColumn = CursorUtil.getColumnIndexOrThrow(cursor, "changesMask");
               // collect the ids first so the related filters can be loaded in one pass
               ArrayMap filtersById = new ArrayMap();
               while (cursor.moveToNext()) {
                  String key = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                  if (key != null) {
                     filtersById.put(key, null);
                  }
               }
               cursor.moveToPosition(-1);
               // Fills the filter map the same way the changes map is filled for kind 1, keyed by
               // the ids just collected.
               dao.fillCustomFilterMap(filtersById);
               list = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                  boolean external = cursor.getInt(externalColumn) != 0;
                  long trialLocalImportCount = cursor.getLong(trialCountColumn);
                  String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                  String code = cursor.isNull(codeColumn) ? null : cursor.getString(codeColumn);
                  long createdAt = cursor.getLong(createdAtColumn);
                  long downloadsCount = cursor.getLong(downloadsColumn);
                  String relatedPresetsText = cursor.isNull(relatedPresetsColumn) ? null : cursor.getString(relatedPresetsColumn);
                  Set<String> relatedPresets = PresetManager.parseStringSet(relatedPresetsText);
                  String createdBy = cursor.isNull(createdByColumn) ? null : cursor.getString(createdByColumn);
                  byte[] data = cursor.isNull(dataColumn) ? null : cursor.getBlob(dataColumn);
                  // changesMask is not a constructor argument, so it is set on the object right
                  // after construction from its own parsed column.
                  CustomFilterEntityChanges changes = new CustomFilterEntityChanges(id, external, trialLocalImportCount, name, code, createdAt, downloadsCount, relatedPresets, createdBy, data);
                  String changesMaskText = cursor.isNull(changesMaskColumn) ? null : cursor.getString(changesMaskColumn);
                  changes.setChangesMask(PresetManager.parseStringSet(changesMaskText));
                  String key = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                  CustomFilterEntity entity;
                  // A row whose id has no filter in the map, or has a null id, pairs its changes
                  // with a null entity.
                  if (key != null) {
                     entity = (CustomFilterEntity) filtersById.get(key);
                  } else {
                     entity = null;
                  }
                  // Changes come first here, the reverse of CustomFilterEntityExt's
                  // entity-then-changes order.
                  list.add(new CustomFilterEntityExtInv(changes, entity));
               }
            } finally {
               cursor.close();
               query.release();
            }
            // Rows are added in cursor order, and an empty cursor returns an empty list.
            return list;
         }
      }
   }

   @Override
   public final void finalize() throws Throwable {
      // Only kind 0 calls query.release() here, since kinds 1 and 2 already call it after their cursor
      // is closed.
      switch (this.kind) {
         case 0:
            this.query.release();
            return;
         default:
            // Other kinds only defer to Object.finalize.
            super.finalize();
            return;
      }
   }
}
