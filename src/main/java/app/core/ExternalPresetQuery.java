/*
 * Reads external preset rows through Room and turns them into result objects for one Callable run,
 * with queryId choosing the reader in call(). The readers that read columns by name make two
 * passes over one cursor. The first pass collects ids into ArrayMaps, the dao's fill methods load
 * related rows into those maps, and the second pass builds entity or changes objects and pairs
 * them with the loaded data. The positional readers map columns 0 and 1 straight to
 * ExternalPresetEntityPartial. Some readers wrap the read in a transaction on the dao's database,
 * and the shared statement is released either in a reader's finally or in finalize, keyed by the
 * same queryId.
 */
package app.core;

import androidx.room.RoomDatabase;

import android.database.Cursor;

import com.pelnemex.super16.data.ExternalPresetExt;
import com.pelnemex.super16.data.ExternalPresetExtInv;
import com.pelnemex.super16.data.entities.ExternalPresetEntity;
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges;
import com.pelnemex.super16.data.entities.ExternalPresetEntityPartial;
import com.pelnemex.super16.presets.Preset;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.preset.PresetManager;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.collection.ArrayMap;

/**
 * Runs one of the external preset queries; {@link #queryId} selects which one.
 * Queries that do not release their statement themselves release it in {@link #finalize()}.
 */
public final class ExternalPresetQuery implements Callable {
    /**
     * This selects the reader in call() and decides whether finalize calls release().
     */
    public final int queryId;
    /**
     * Supplies __db, the two converter fields that are cast to PresetManager before parsing, and
     * the fill methods that load related rows into the maps each two-pass reader builds. Every
     * reader reaches the database only through this field.
     */
    public final ExternalPresetDao dao;
    /**
     * finalize calls release() on this statement for ids 0 to 7, and the readers for id 8 and for the
     * default case call it themselves.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Nothing is checked here: any int is accepted as the id, and one outside 0 to 8 later goes to
     * the single-row reader in call(). The statement kept here is the same object that call()
     * queries and that finalize or the reader releases.
     */
    public ExternalPresetQuery(ExternalPresetDao externalPresetDao_Impl, RoomSQLiteQuery sqlQuery, int i) {
        this.queryId = i;
        this.dao = externalPresetDao_Impl;
        this.statement = sqlQuery;
    }

    /**
     * This serves id 4. It makes two passes over one cursor: it gathers ids, fetches the related
     * rows in bulk, then turns each row into an ExternalPresetExt. The statement's release() is left to
     * finalize.
     */
    private final Object __allExtPresets_fromList_1() {
        // str and str2 hold the id column for the current row. The column is read again for each
        // use rather than cached, so each read gives the value of the row the cursor is on at that
        // moment.
        String str;
        String str2;
        ExternalPresetDao externalPresetDao_Impl = this.dao;
        // Every reader that reads columns by name and makes two passes passes true here, while the
        // positional readers pass false.
        Cursor copyWindowedCursor = DBUtil.query((RoomDatabase) externalPresetDao_Impl.__db, this.statement, true);
        try {
            // Columns are looked up by name, so their order in the SELECT does not matter. A
            // missing column makes getColumnIndexOrThrow throw before any row is read, and the
            // finally still closes the cursor.
            int column = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "id");
            int column2 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "createdAt");
            int column3 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "userName");
            int column4 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "downloads");
            int column5 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "likes");
            int column6 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "data");
            int column7 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isLiked");
            int column8 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isDownloaded");
            int column9 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "filterId");
            // simpleArrayMap is later read as id to ExternalPresetEntityChanges and
            // simpleArrayMap2 as id to a list. Both are keyed on the id column and are read back
            // with get(id) after the dao's two fill calls.
            ArrayMap simpleArrayMap = new ArrayMap();
            ArrayMap simpleArrayMap2 = new ArrayMap();
            // The first pass gathers keys only. With ids a, b, a and one null id, simpleArrayMap
            // ends with keys a and b, and simpleArrayMap2 holds two lists, one for a and one for
            // b. The null-id row adds nothing to either map.
            while (copyWindowedCursor.moveToNext()) {
                if (copyWindowedCursor.isNull(column)) {
                    str2 = null;
                } else {
                    str2 = copyWindowedCursor.getString(column);
                }
                if (str2 != null) {
                    // The null value is only a placeholder. A repeated id just puts the same key
                    // again, so each id appears once.
                    simpleArrayMap.put(str2, null);
                }
                if (copyWindowedCursor.isNull(column)) {
                    str = null;
                } else {
                    str = copyWindowedCursor.getString(column);
                }
                // The containsKey check keeps the first list stored for a repeated id. In the a,
                // b, a example, rows one and three later receive the same ArrayList object, since
                // get(a) returns one value per key.
                if (str != null && !simpleArrayMap2.containsKey(str)) {
                    simpleArrayMap2.put(str, new ArrayList());
                }
            }
            // The first loop left the cursor past the last row. Without this rewind the second
            // loop's moveToNext would return false at once, and the list would come back empty.
            copyWindowedCursor.moveToPosition(-1);
            // Both fill calls run after the first pass and before any row is built, because the
            // second pass reads the related data out of these maps.
            externalPresetDao_Impl.fillPresetChangesEntities(simpleArrayMap);
            externalPresetDao_Impl.fillHashContexts(simpleArrayMap2);
            // getCount sizes the list up front. An empty cursor yields an empty list, not null,
            // after the fill calls have run with empty maps.
            ArrayList arrayList = new ArrayList(copyWindowedCursor.getCount());
            while (copyWindowedCursor.moveToNext()) {
                String string = copyWindowedCursor.isNull(column) ? null : copyWindowedCursor.getString(column);
                long j = copyWindowedCursor.getLong(column2);
                String string2 = copyWindowedCursor.isNull(column3) ? null : copyWindowedCursor.getString(column3);
                long j2 = copyWindowedCursor.getLong(column4);
                long j3 = copyWindowedCursor.getLong(column5);
                String string3 = copyWindowedCursor.isNull(column6) ? null : copyWindowedCursor.getString(column6);
                ((PresetManager) externalPresetDao_Impl.__converters).getClass();
                Preset parsePreset = PresetManager.parsePreset(string3);
                // Any nonzero stored int counts as true, so 1 and 2 both give true and only 0
                // gives false.
                boolean z2 = copyWindowedCursor.getInt(column7) != 0;
                boolean z3 = copyWindowedCursor.getInt(column8) != 0;
                String string4 = copyWindowedCursor.isNull(column9) ? null : copyWindowedCursor.getString(column9);
                // Arguments follow the column read order: id, createdAt, userName, downloads,
                // likes, the parsed Preset, isLiked, isDownloaded, filterId.
                ExternalPresetEntity externalPresetEntity = new ExternalPresetEntity(string, j, string2, j2, j3, parsePreset, z2, z3, string4);
                if (copyWindowedCursor.isNull(column)) {
                    str = null;
                } else {
                    str = copyWindowedCursor.getString(column);
                }
                // A null id gives a null changes value without any map lookup. A non-null id gives
                // whatever fillPresetChangesEntities left under that key.
                ExternalPresetEntityChanges changes = str != null ? (ExternalPresetEntityChanges) simpleArrayMap.get(str) : null;
                if (copyWindowedCursor.isNull(column)) {
                    str2 = null;
                } else {
                    str2 = copyWindowedCursor.getString(column);
                }
                // A null id gets a fresh empty list that no other row shares. A non-null id gets
                // the list held under its key, which rows repeating that id share.
                ArrayList arrayList2 = str2 != null ? (ArrayList) simpleArrayMap2.get(str2) : new ArrayList();
                arrayList.add(new ExternalPresetExt(externalPresetEntity, changes, arrayList2));
            }
            return arrayList;
        } finally {
            // The cursor is closed on success and on any exception. The statement is not released
            // here, because finalize does that for id 4.
            copyWindowedCursor.close();
        }
    }

    /**
     * This reader serves id 8. It builds ExternalPresetExtInv values, with the changes row first
     * and the related entity second, and it runs between beginTransaction() and endTransaction().
     */
    private final Object __allExtPresetsWithChanges_fromList_1() {
        String str;
        ExternalPresetDao externalPresetDao_Impl = this.dao;
        // The database reference is taken once, so beginTransaction, the query and endTransaction
        // all act on the same object.
        RoomDatabase database = (RoomDatabase) externalPresetDao_Impl.__db;
        // beginTransaction() is matched by endTransaction() in the outer finally on every path. setTransactionSuccessful() is reached only after the
        // whole list is built, so an exception while reading or parsing skips setTransactionSuccessful() but not endTransaction().
        database.beginTransaction();
        try {
            Cursor copyWindowedCursor = DBUtil.query(database, this.statement, true);
            try {
                int column = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "id");
                int column2 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "createdAt");
                int column3 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "userName");
                int column4 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "downloads");
                int column5 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "likes");
                int column6 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "data");
                int column7 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isLiked");
                int column8 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isDownloaded");
                int column9 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "filterId");
                // changesMask is a tenth column on top of the nine the ExternalPresetExt readers
                // need. If it is absent, the lookup throws inside the transaction.
                int column10 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "changesMask");
                // This reader uses a single map, from id to an ExternalPresetEntity loaded by
                // fillPresetEntities, and gathers no list of related rows.
                ArrayMap simpleArrayMap = new ArrayMap();
                while (copyWindowedCursor.moveToNext()) {
                    if (copyWindowedCursor.isNull(column)) {
                        str = null;
                    } else {
                        str = copyWindowedCursor.getString(column);
                    }
                    if (str != null) {
                        simpleArrayMap.put(str, null);
                    }
                }
                // This is the same rewind as in the other two-pass readers, so the build loop
                // starts again from row 0.
                copyWindowedCursor.moveToPosition(-1);
                externalPresetDao_Impl.fillPresetEntities(simpleArrayMap);
                ArrayList arrayList = new ArrayList(copyWindowedCursor.getCount());
                while (copyWindowedCursor.moveToNext()) {
                    String string = copyWindowedCursor.isNull(column) ? null : copyWindowedCursor.getString(column);
                    long j = copyWindowedCursor.getLong(column2);
                    String string2 = copyWindowedCursor.isNull(column3) ? null : copyWindowedCursor.getString(column3);
                    long j2 = copyWindowedCursor.getLong(column4);
                    long j3 = copyWindowedCursor.getLong(column5);
                    String string3 = copyWindowedCursor.isNull(column6) ? null : copyWindowedCursor.getString(column6);
                    ((PresetManager) externalPresetDao_Impl.__converters).getClass();
                    Preset parsePreset = PresetManager.parsePreset(string3);
                    boolean z2 = copyWindowedCursor.getInt(column7) != 0;
                    boolean z3 = copyWindowedCursor.getInt(column8) != 0;
                    String string4 = copyWindowedCursor.isNull(column9) ? null : copyWindowedCursor.getString(column9);
                    // The changes object is built from the same nine columns, in the same order,
                    // that the other readers use for ExternalPresetEntity.
                    ExternalPresetEntityChanges changes = new ExternalPresetEntityChanges(string, j, string2, j2, j3, parsePreset, z2, z3, string4);
                    String string5 = copyWindowedCursor.isNull(column10) ? null : copyWindowedCursor.getString(column10);
                    ((PresetManager) externalPresetDao_Impl.__changesConverters).getClass();
                    // The changesMask text goes through __changesConverters with the same
                    // cast-and-getClass pattern as __converters. It is set on the changes object
                    // after construction, not passed to the constructor.
                    changes.setChangesMask(PresetManager.parseStringSet(string5));
                    if (copyWindowedCursor.isNull(column)) {
                        str = null;
                    } else {
                        str = copyWindowedCursor.getString(column);
                    }
                    // Rows with a null id get a null entity. Otherwise the entity is whatever
                    // fillPresetEntities stored under that id.
                    ExternalPresetEntity externalPresetEntity = str != null ? (ExternalPresetEntity) simpleArrayMap.get(str) : null;
                    arrayList.add(new ExternalPresetExtInv(changes, externalPresetEntity));
                }
                // setTransactionSuccessful() comes after the last row is built and before the return. Moved earlier, it
                // would run even when a later row throws.
                database.setTransactionSuccessful();
                return arrayList;
            } finally {
                copyWindowedCursor.close();
                // This reader calls release() itself after closing the cursor, because finalize does not
                // call it for id 8.
                this.statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Columns are read by position, not by name, so columns 0 and 1 of the statement must be the
     * two longs ExternalPresetEntityPartial takes, in that order. There is no relationship fetch
     * and no beginTransaction(), setTransactionSuccessful() or endTransaction() around the read. This reader serves id 7.
     */
    private final Object __allExtPresets_fromList_2() {
        // With false passed and columns read by index, no name lookup or relationship map is used.
        // Each row becomes one partial object.
        Cursor copyWindowedCursor = DBUtil.query((RoomDatabase) this.dao.__db, this.statement, false);
        try {
            // The list is sized from getCount and is empty when no row matches. finalize releases
            // the statement for id 7.
            ArrayList arrayList = new ArrayList(copyWindowedCursor.getCount());
            while (copyWindowedCursor.moveToNext()) {
                arrayList.add(new ExternalPresetEntityPartial(copyWindowedCursor.getLong(0), copyWindowedCursor.getLong(1)));
            }
            return arrayList;
        } finally {
            copyWindowedCursor.close();
        }
    }

    /**
     * Serves id 6 with the same body as fromList_2 and as the inline reader for ids 2 and 3: two
     * longs read by position for each row, no transaction, and release() left to finalize.
     */
    private final Object __allExtPresets_fromList_3() {
        Cursor copyWindowedCursor = DBUtil.query((RoomDatabase) this.dao.__db, this.statement, false);
        try {
            ArrayList arrayList = new ArrayList(copyWindowedCursor.getCount());
            while (copyWindowedCursor.moveToNext()) {
                arrayList.add(new ExternalPresetEntityPartial(copyWindowedCursor.getLong(0), copyWindowedCursor.getLong(1)));
            }
            return arrayList;
        } finally {
            copyWindowedCursor.close();
        }
    }

    /**
     * This serves id 5 with the same steps as fromList_1. Neither calls beginTransaction(), setTransactionSuccessful() or endTransaction(), while ids
     * 0 and 1 build the same list inside that wrapping.
     */
    private final Object __allExtPresets_fromList_4() {
        String str;
        String str2;
        ExternalPresetDao externalPresetDao_Impl = this.dao;
        // The query call and column lookups are the same as in fromList_1. finalize releases the
        // statement for id 5, so this reader does not.
        Cursor copyWindowedCursor = DBUtil.query((RoomDatabase) externalPresetDao_Impl.__db, this.statement, true);
        try {
            int column = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "id");
            int column2 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "createdAt");
            int column3 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "userName");
            int column4 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "downloads");
            int column5 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "likes");
            int column6 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "data");
            int column7 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isLiked");
            int column8 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isDownloaded");
            int column9 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "filterId");
            ArrayMap simpleArrayMap = new ArrayMap();
            ArrayMap simpleArrayMap2 = new ArrayMap();
            while (copyWindowedCursor.moveToNext()) {
                if (copyWindowedCursor.isNull(column)) {
                    str2 = null;
                } else {
                    str2 = copyWindowedCursor.getString(column);
                }
                if (str2 != null) {
                    simpleArrayMap.put(str2, null);
                }
                if (copyWindowedCursor.isNull(column)) {
                    str = null;
                } else {
                    str = copyWindowedCursor.getString(column);
                }
                // As in fromList_1, the first list stored for an id is kept, so repeated ids share
                // one list object in the result.
                if (str != null && !simpleArrayMap2.containsKey(str)) {
                    simpleArrayMap2.put(str, new ArrayList());
                }
            }
            // The rewind and the two fill calls come in the same order as in fromList_1, and the
            // build loop below relies on it.
            copyWindowedCursor.moveToPosition(-1);
            externalPresetDao_Impl.fillPresetChangesEntities(simpleArrayMap);
            externalPresetDao_Impl.fillHashContexts(simpleArrayMap2);
            ArrayList arrayList = new ArrayList(copyWindowedCursor.getCount());
            while (copyWindowedCursor.moveToNext()) {
                String string = copyWindowedCursor.isNull(column) ? null : copyWindowedCursor.getString(column);
                long j = copyWindowedCursor.getLong(column2);
                String string2 = copyWindowedCursor.isNull(column3) ? null : copyWindowedCursor.getString(column3);
                long j2 = copyWindowedCursor.getLong(column4);
                long j3 = copyWindowedCursor.getLong(column5);
                String string3 = copyWindowedCursor.isNull(column6) ? null : copyWindowedCursor.getString(column6);
                ((PresetManager) externalPresetDao_Impl.__converters).getClass();
                Preset parsePreset = PresetManager.parsePreset(string3);
                boolean z2 = copyWindowedCursor.getInt(column7) != 0;
                boolean z3 = copyWindowedCursor.getInt(column8) != 0;
                String string4 = copyWindowedCursor.isNull(column9) ? null : copyWindowedCursor.getString(column9);
                ExternalPresetEntity externalPresetEntity = new ExternalPresetEntity(string, j, string2, j2, j3, parsePreset, z2, z3, string4);
                if (copyWindowedCursor.isNull(column)) {
                    str = null;
                } else {
                    str = copyWindowedCursor.getString(column);
                }
                ExternalPresetEntityChanges changes = str != null ? (ExternalPresetEntityChanges) simpleArrayMap.get(str) : null;
                if (copyWindowedCursor.isNull(column)) {
                    str2 = null;
                } else {
                    str2 = copyWindowedCursor.getString(column);
                }
                ArrayList arrayList2 = str2 != null ? (ArrayList) simpleArrayMap2.get(str2) : new ArrayList();
                arrayList.add(new ExternalPresetExt(externalPresetEntity, changes, arrayList2));
            }
            return arrayList;
        } finally {
            copyWindowedCursor.close();
        }
    }

    /**
     * Serves every id that call() does not list, negative ones included. It runs the same first
     * pass and fill calls as the list readers, but builds at most one ExternalPresetExt, inside a
     * transaction, and releases the statement itself.
     */
    private final Object __allExtPresets_fromList_6() {
        String str;
        String str2;
        ExternalPresetDao externalPresetDao_Impl = this.dao;
        RoomDatabase database = (RoomDatabase) externalPresetDao_Impl.__db;
        // The transaction opens before the query. endTransaction in the outer finally closes it
        // even when the query or a fill call throws.
        database.beginTransaction();
        try {
            Cursor copyWindowedCursor = DBUtil.query(database, this.statement, true);
            try {
                int column = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "id");
                int column2 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "createdAt");
                int column3 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "userName");
                int column4 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "downloads");
                int column5 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "likes");
                int column6 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "data");
                int column7 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isLiked");
                int column8 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isDownloaded");
                int column9 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "filterId");
                ArrayMap simpleArrayMap = new ArrayMap();
                ArrayMap simpleArrayMap2 = new ArrayMap();
                while (copyWindowedCursor.moveToNext()) {
                    if (copyWindowedCursor.isNull(column)) {
                        str2 = null;
                    } else {
                        str2 = copyWindowedCursor.getString(column);
                    }
                    if (str2 != null) {
                        simpleArrayMap.put(str2, null);
                    }
                    if (copyWindowedCursor.isNull(column)) {
                        str = null;
                    } else {
                        str = copyWindowedCursor.getString(column);
                    }
                    if (str != null && !simpleArrayMap2.containsKey(str)) {
                        simpleArrayMap2.put(str, new ArrayList());
                    }
                }
                copyWindowedCursor.moveToPosition(-1);
                externalPresetDao_Impl.fillPresetChangesEntities(simpleArrayMap);
                externalPresetDao_Impl.fillHashContexts(simpleArrayMap2);
                // obj stays null when the cursor has no rows, so an empty result comes back as
                // null rather than as an empty list.
                Object obj = null;
                // Only row 0 is built. With three rows, the fill calls still get keys from all
                // three ids, but rows two and three are never turned into objects.
                if (copyWindowedCursor.moveToFirst()) {
                    String string = copyWindowedCursor.isNull(column) ? null : copyWindowedCursor.getString(column);
                    long j = copyWindowedCursor.getLong(column2);
                    String string2 = copyWindowedCursor.isNull(column3) ? null : copyWindowedCursor.getString(column3);
                    long j2 = copyWindowedCursor.getLong(column4);
                    long j3 = copyWindowedCursor.getLong(column5);
                    String string3 = copyWindowedCursor.isNull(column6) ? null : copyWindowedCursor.getString(column6);
                    ((PresetManager) externalPresetDao_Impl.__converters).getClass();
                    Preset parsePreset = PresetManager.parsePreset(string3);
                    boolean z2 = copyWindowedCursor.getInt(column7) != 0;
                    boolean z3 = copyWindowedCursor.getInt(column8) != 0;
                    String string4 = copyWindowedCursor.isNull(column9) ? null : copyWindowedCursor.getString(column9);
                    ExternalPresetEntity externalPresetEntity = new ExternalPresetEntity(string, j, string2, j2, j3, parsePreset, z2, z3, string4);
                    if (copyWindowedCursor.isNull(column)) {
                        str = null;
                    } else {
                        str = copyWindowedCursor.getString(column);
                    }
                    ExternalPresetEntityChanges changes = str != null ? (ExternalPresetEntityChanges) simpleArrayMap.get(str) : null;
                    String str3 = copyWindowedCursor.isNull(column) ? null : copyWindowedCursor.getString(column);
                    // As in the list readers, a null id yields a fresh empty list.
                    ArrayList arrayList = str3 != null ? (ArrayList) simpleArrayMap2.get(str3) : new ArrayList();
                    obj = new ExternalPresetExt(externalPresetEntity, changes, arrayList);
                }
                // setTransactionSuccessful() is reached whether obj is null or not.
                database.setTransactionSuccessful();
                return obj;
            } finally {
                copyWindowedCursor.close();
                // release() follows close() in the same finally, so it runs even when building the
                // object throws.
                this.statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The result type depends on the id. Ids 0, 1, 4 and 5 give a list of ExternalPresetExt, ids
     * 2, 3, 6 and 7 a list of ExternalPresetEntityPartial, id 8 a list of ExternalPresetExtInv,
     * and any other id a single ExternalPresetExt or null.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        // queryId 0 to 8 each pick a fixed reader; any other value, negative ones included, falls
        // through to the single-row reader. A new id has to be handled both here and in finalize,
        // since the two switches decide together who calls release().
        switch (this.queryId) {
            case 0:
            // Cases 0 and 1 share one block with no break, because every path inside it returns or
            // throws.
            case 1: {
                String str;
                String str2;
                ExternalPresetDao externalPresetDao_Impl = this.dao;
                RoomDatabase database = (RoomDatabase) externalPresetDao_Impl.__db;
                // Ids 0 and 1 share this reader. It builds the same list as ids 4 and 5 but inside
                // beginTransaction() and endTransaction(), and it leaves release() to finalize.
                database.beginTransaction();
                try {
                    // The cursor is opened inside the transaction's try block, so a failure in the
                    // query itself still reaches endTransaction.
                    Cursor copyWindowedCursor = DBUtil.query(database, this.statement, true);
                    try {
                        int column = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "id");
                        int column2 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "createdAt");
                        int column3 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "userName");
                        int column4 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "downloads");
                        int column5 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "likes");
                        int column6 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "data");
                        int column7 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isLiked");
                        int column8 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "isDownloaded");
                        int column9 = CursorUtil.getColumnIndexOrThrow(copyWindowedCursor, "filterId");
                        ArrayMap simpleArrayMap = new ArrayMap();
                        ArrayMap simpleArrayMap2 = new ArrayMap();
                        while (copyWindowedCursor.moveToNext()) {
                            if (copyWindowedCursor.isNull(column)) {
                                str2 = null;
                            } else {
                                str2 = copyWindowedCursor.getString(column);
                            }
                            if (str2 != null) {
                                simpleArrayMap.put(str2, null);
                            }
                            if (copyWindowedCursor.isNull(column)) {
                                str = null;
                            } else {
                                str = copyWindowedCursor.getString(column);
                            }
                            if (str != null && !simpleArrayMap2.containsKey(str)) {
                                simpleArrayMap2.put(str, new ArrayList());
                            }
                        }
                        copyWindowedCursor.moveToPosition(-1);
                        externalPresetDao_Impl.fillPresetChangesEntities(simpleArrayMap);
                        externalPresetDao_Impl.fillHashContexts(simpleArrayMap2);
                        ArrayList arrayList = new ArrayList(copyWindowedCursor.getCount());
                        while (copyWindowedCursor.moveToNext()) {
                            String string = copyWindowedCursor.isNull(column) ? null : copyWindowedCursor.getString(column);
                            long j = copyWindowedCursor.getLong(column2);
                            String string2 = copyWindowedCursor.isNull(column3) ? null : copyWindowedCursor.getString(column3);
                            long j2 = copyWindowedCursor.getLong(column4);
                            long j3 = copyWindowedCursor.getLong(column5);
                            String string3 = copyWindowedCursor.isNull(column6) ? null : copyWindowedCursor.getString(column6);
                            ((PresetManager) externalPresetDao_Impl.__converters).getClass();
                            Preset parsePreset = PresetManager.parsePreset(string3);
                            boolean z2 = copyWindowedCursor.getInt(column7) != 0;
                            boolean z3 = copyWindowedCursor.getInt(column8) != 0;
                            String string4 = copyWindowedCursor.isNull(column9) ? null : copyWindowedCursor.getString(column9);
                            ExternalPresetEntity externalPresetEntity = new ExternalPresetEntity(string, j, string2, j2, j3, parsePreset, z2, z3, string4);
                            if (copyWindowedCursor.isNull(column)) {
                                str = null;
                            } else {
                                str = copyWindowedCursor.getString(column);
                            }
                            ExternalPresetEntityChanges changes = str != null ? (ExternalPresetEntityChanges) simpleArrayMap.get(str) : null;
                            if (copyWindowedCursor.isNull(column)) {
                                str2 = null;
                            } else {
                                str2 = copyWindowedCursor.getString(column);
                            }
                            ArrayList arrayList2 = str2 != null ? (ArrayList) simpleArrayMap2.get(str2) : new ArrayList();
                            arrayList.add(new ExternalPresetExt(externalPresetEntity, changes, arrayList2));
                        }
                        // setTransactionSuccessful() is reached only once every row is built, including for an empty
                        // result.
                        database.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        copyWindowedCursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }
            case 2:
            case 3: {
                // Ids 2 and 3 read two longs by position for each row, as fromList_3 and
                // fromList_2 do for ids 6 and 7. There is no transaction, and release() is left to
                // finalize.
                Cursor copyWindowedCursor = DBUtil.query((RoomDatabase) this.dao.__db, this.statement, false);
                try {
                    ArrayList arrayList = new ArrayList(copyWindowedCursor.getCount());
                    while (copyWindowedCursor.moveToNext()) {
                        arrayList.add(new ExternalPresetEntityPartial(copyWindowedCursor.getLong(0), copyWindowedCursor.getLong(1)));
                    }
                    return arrayList;
                } finally {
                    copyWindowedCursor.close();
                }
            }
            // Ids 4 and 5 go to readers that build the same ExternalPresetExt list as ids 0 and 1,
            // but without a transaction.
            case 4:
                return __allExtPresets_fromList_1();
            case 5:
                return __allExtPresets_fromList_4();
            case 6:
                return __allExtPresets_fromList_3();
            case 7:
                return __allExtPresets_fromList_2();
            // Id 8 is the only id whose result puts the changes object first, built from this
            // query's rows, and the entity second, loaded by fillPresetEntities.
            case 8:
                return __allExtPresetsWithChanges_fromList_1();
            default:
                return __allExtPresets_fromList_6();
        }
    }

    /**
     * Each case from 0 to 7 makes the same release() call and returns without calling
     * super.finalize(). Only the default case calls super.finalize().
     */
    @Override
    public void finalize() throws Throwable {
        // Only ids 0 to 7 call release() here. Id 8 and every id that reaches the default reader call
        // release() in the finally of their own reader instead, so moving an id between those groups
        // means moving its release() call as well.
        switch (this.queryId) {
            case 0:
                this.statement.release();
                return;
            case 1:
                this.statement.release();
                return;
            case 2:
                this.statement.release();
                return;
            case 3:
                this.statement.release();
                return;
            case 4:
                this.statement.release();
                return;
            case 5:
                this.statement.release();
                return;
            case 6:
                this.statement.release();
                return;
            case 7:
                this.statement.release();
                return;
            // Id 8, ids above 8 and negative ids land here; their release() call sits in the reader's
            // finally, so only the superclass finalizer runs. finalize runs only when the
            // collector reclaims this object, and Java does not promise it runs at all.
            default:
                super.finalize();
                return;
        }
    }
}
