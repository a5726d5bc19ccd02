/*
 * Packages one Room database operation as a Callable; the constructor's taskId picks the
 * operation, target supplies the DAO whose database and adapters are used, and argument carries
 * the entity, id list or query. call() switches on taskId. Ids 0, 3, 4, 7 to 11, 13, 15, 18 and 19
 * insert through an adapter inside a transaction. Ids 2, 5, 6 and 17 delete rows by id, and 1, 12,
 * 14, 16 and the default branch run a RoomSQLiteQuery and map its cursor. finalize() releases the
 * query for ids 12 and 20, which call() leaves unreleased.
 */
package app.core;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import app.preset.PresetManager;

import androidx.room.util.StringUtil;



import com.pelnemex.super16.data.dao.HashContext;
import com.pelnemex.super16.data.dao.HashContextToExternalPreset;
import com.pelnemex.super16.data.entities.Counter;
import com.pelnemex.super16.data.entities.CustomFilterEntity;
import com.pelnemex.super16.data.entities.CustomFilterEntityChanges;
import com.pelnemex.super16.data.entities.ExternalPresetEntity;
import com.pelnemex.super16.data.entities.ExternalPresetEntityChanges;
import com.pelnemex.super16.data.entities.PresetLoadingState;
import com.pelnemex.super16.data.entities.PublishRequest;
import com.pelnemex.super16.data.entities.UserEntity;
import com.pelnemex.super16.data.entities.UserEntityChanges;
import com.pelnemex.super16.presets.Preset;

import settings.PresetSettings;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.CounterDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one DAO operation, chosen by {@code taskId}, on {@code target} with {@code argument}.
 */
public final class DatabaseTask implements Callable {

    /**
     * Selects the branch of call() and finalize(); values 0 to 19 have their own branches in
     * call(), and anything else falls to the default query branch.
     */
    public final int taskId;
    /**
     * The object each branch casts and reads: a DAO implementation for ids 0 to 19, and a
     * RoomDatabase for the default branch, so a mismatched id and target fails with
     * ClassCastException when call() runs.
     */
    public final Object target;
    /**
     * Per-branch payload, cast differently by each case: a single entity, an entity array, a
     * String array or List of ids, a single id String, or a RoomSQLiteQuery.
     */
    public final Object argument;

    public DatabaseTask(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Runs the operation chosen by taskId and returns Unit.INSTANCE for writes, or the mapped
     * query result for reads; exceptions from the database propagate to the caller.
     */
    @Override
    public final Object call() {
        // Any id outside 0 to 19, including 20, reaches the default branch, which expects target
        // to be a RoomDatabase rather than a DAO.
        switch (this.taskId) {
            case 0: {
                CounterDaoImpl databaseHolder = (CounterDaoImpl) this.target;
                RoomDatabase database = (RoomDatabase) databaseHolder.database;
                // Inserts are wrapped in begin, setTransactionSuccessful and end: if insert
                // throws, the success flag is never set, so endTransaction rolls the write back
                // instead of committing it.
                database.beginTransaction();
                try {
                    EntityAdapter filterTable = (EntityAdapter) databaseHolder.filterTable;
                    filterTable.insert((Counter) this.argument);
                    database.setTransactionSuccessful();
                    // Returning inside try still runs the finally block, so endTransaction commits
                    // after setTransactionSuccessful has marked the transaction.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 1: {
                RoomDatabase database = (RoomDatabase) ((CounterDaoImpl) this.target).database;
                RoomSQLiteQuery sqlQuery = (RoomSQLiteQuery) this.argument;
                Cursor query = DBUtil.query(database, sqlQuery, false);
                try {
                    // Reads only the first column of the first row; no rows or an SQL NULL there
                    // both yield null rather than 0.
                    return query.moveToFirst() && !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
                } finally {
                    // Closing the cursor and releasing the query happen even if reading throws, so
                    // the query passed to this id is used up after one call.
                    query.close();
                    sqlQuery.release();
                }
            }
            case 2: {
                // The IN list is built at run time to fit the array: for three ids the SQL becomes
                // "DELETE FROM customFilter_changes WHERE id in (?,?,?)".
                StringBuilder delCommand = new StringBuilder("DELETE FROM customFilter_changes WHERE id in (");
                String[] ids = (String[]) this.argument;
                int len = ids.length;
                StringUtil.appendPlaceholders(delCommand, len);
                delCommand.append(")");
                String CMD = delCommand.toString();
                CustomFilterDaoImpl customFilterDaoImpl = (CustomFilterDaoImpl) this.target;
                SupportSQLiteStatement statement = ((RoomDatabase) customFilterDaoImpl.database).compileStatement(CMD);
                // SQLite bind indices start at 1, so the i-th id goes to placeholder i; null
                // entries are bound as NULL, which an IN test never matches.
                int i = 1;
                for (String id : ids) {
                    if (id == null) {
                        statement.bindNull(i);
                    }
                    else {
                        statement.bindString(i, id);
                    }
                    i++;
                }
                RoomDatabase database = (RoomDatabase) customFilterDaoImpl.database;
                // Compiling and binding happen before the transaction starts; only the execution
                // runs inside it, and the return comes after the finally so it is reached only on
                // success.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                CustomFilterDaoImpl customFilterDaoImpl = (CustomFilterDaoImpl) this.target;
                RoomDatabase database = (RoomDatabase) customFilterDaoImpl.database;
                database.beginTransaction();
                try {
                    CustomFilterInsertAdapter customFilterInsertAdapter = (CustomFilterInsertAdapter) customFilterDaoImpl.filterAdapter;
                    customFilterInsertAdapter.insert((CustomFilterEntity[]) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 4: {
                CustomFilterDaoImpl customFilterDaoImpl = (CustomFilterDaoImpl) this.target;
                RoomDatabase database = (RoomDatabase) customFilterDaoImpl.database;
                database.beginTransaction();
                try {
                    CustomFilterInsertAdapter customFilterInsertAdapter = (CustomFilterInsertAdapter) customFilterDaoImpl.changesAdapter;
                    customFilterInsertAdapter.insert((CustomFilterEntityChanges) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 5: {
                CustomFilterDaoImpl customFilterDaoImpl = (CustomFilterDaoImpl) this.target;
                // The shared statement comes from the DAO's delete adapter and must be handed back
                // with release after use so the adapter can reuse it.
                SharedSQLiteStatement deleteAdapter = (WorkSqlQuery) customFilterDaoImpl.deleteAdapter;
                RoomDatabase db = (RoomDatabase) customFilterDaoImpl.database;
                // Binds the single id to placeholder 1; the statement text comes from the
                // adapter's createQuery.
                SupportSQLiteStatement statement = deleteAdapter.acquire();
                String cid = (String) this.argument;
                if (cid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, cid);
                }
                // The outer try makes sure the statement is released even when execution or the
                // transaction fails; the inner try commits or rolls back first.
                try {
                    db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    deleteAdapter.release(statement);
                }
            }
            case 6: {
                // Same pattern as id 2, but the ids arrive as a List and the target table is
                // external_preset_changes.
                StringBuilder delCommand = new StringBuilder("DELETE FROM external_preset_changes WHERE id in (");
                List<String> ids = (List<String>)this.argument;
                int len = ids.size();
                StringUtil.appendPlaceholders(delCommand, len);
                delCommand.append(")");
                String CMD = delCommand.toString();
                ExternalPresetDao externalPresetDao = (ExternalPresetDao) this.target;
                SupportSQLiteStatement statement = ((RoomDatabase) externalPresetDao.__db).compileStatement(CMD);
                int i = 1;
                for (String id : ids) {
                    if (id == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindString(i, id);
                    }
                    i++;
                }
                RoomDatabase database = (RoomDatabase) externalPresetDao.__db;
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 7: {
                ExternalPresetDao externalPresetDao = (ExternalPresetDao) this.target;
                RoomDatabase database = (RoomDatabase) externalPresetDao.__db;
                database.beginTransaction();
                try {
                    // The entity array is inserted through the DAO's changesAdapter field; id 8
                    // uses dateAdapter for the changes entities.
                    ExternalPresetInsertAdapter externalPresetInsertAdapter = (ExternalPresetInsertAdapter) externalPresetDao.changesAdapter;
                    externalPresetInsertAdapter.insert((ExternalPresetEntity[]) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 8: {
                ExternalPresetDao externalPresetDao = (ExternalPresetDao) this.target;
                RoomDatabase database = (RoomDatabase) externalPresetDao.__db;
                database.beginTransaction();
                try {
                    ExternalPresetInsertAdapter externalPresetInsertAdapter = (ExternalPresetInsertAdapter) externalPresetDao.dateAdapter;
                    externalPresetInsertAdapter.insert((ExternalPresetEntityChanges[]) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 9: {
                HashContextDaoImpl hashContextDaoImpl = (HashContextDaoImpl) this.target;
                RoomDatabase database = (RoomDatabase) hashContextDaoImpl.__db;
                database.beginTransaction();
                try {
                    // Ids 9 and 10 differ only in the adapter field and entity array type they
                    // hand to insert.
                    EntityAdapter hashContextDao = (EntityAdapter) hashContextDaoImpl.__hashContextDao;
                    hashContextDao.insert((HashContext[]) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 10: {
                HashContextDaoImpl hashContextDaoImpl = (HashContextDaoImpl) this.target;
                RoomDatabase database = (RoomDatabase) hashContextDaoImpl.__db;
                database.beginTransaction();
                try {
                    EntityAdapter hashContextToExternalPresetDao = (EntityAdapter) hashContextDaoImpl.__hashContextToExternalPresetDao;
                    hashContextToExternalPresetDao.insert((HashContextToExternalPreset[]) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 11: {
                PresetDao formatResponse = (PresetDao) this.target;
                RoomDatabase database = (RoomDatabase) formatResponse.database;
                database.beginTransaction();
                try {
                    // The PresetSettings row is written through the DAO's typeParameterResolver
                    // adapter inside the usual commit-or-rollback transaction.
                    PresetInsertAdapter presetInsertAdapter = (PresetInsertAdapter) formatResponse.typeParameterResolver;
                    presetInsertAdapter.insert((PresetSettings) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 12: {
                PresetDao formatResponse = (PresetDao) this.target;
                RoomDatabase database = (RoomDatabase) formatResponse.database;
                RoomSQLiteQuery sqlQuery = (RoomSQLiteQuery) this.argument;
                // The query itself is released in finalize()
                Cursor query = DBUtil.query(database, sqlQuery, false);
                try {
                    // Column positions are looked up by name once, before the loop, rather than
                    // for every row.
                    int columnIndex = CursorUtil.getColumnIndex(query, "id");
                    int columnIndex2 = CursorUtil.getColumnIndex(query, "filterId");
                    int columnIndex3 = CursorUtil.getColumnIndex(query, "updatedAt");
                    int columnIndex4 = CursorUtil.getColumnIndex(query, "data");
                    int columnIndex5 = CursorUtil.getColumnIndex(query, "allowPublishing");
                    // The list is sized from the row count up front; each row becomes one
                    // PresetSettings in cursor order.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                        String string2 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                        long j = query.getLong(columnIndex3);
                        String string3 = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                        // The data column text, possibly null, is turned into a Preset by
                        // PresetManager.parsePreset before the entity is built.
                        Preset preset = PresetManager.parsePreset(string3);
                        // allowPublishing is stored as an integer, so any nonzero value maps to
                        // true and 0 maps to false.
                        boolean z = query.getInt(columnIndex5) != 0;
                        arrayList.add(new PresetSettings(string, string2, j, preset, z));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here; unlike ids 1, 14 and 16, this branch does
                    // not release the query.
                    query.close();
                }
            }
            case 13: {
                PresetLoadingStateDao errorHandler = (PresetLoadingStateDao) this.target;
                RoomDatabase database = (RoomDatabase) errorHandler.database;
                database.beginTransaction();
                try {
                    EntityAdapter entityDao = (EntityAdapter) errorHandler.defaultSouce;
                    entityDao.insert((PresetLoadingState) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 14: {
                PresetLoadingStateDao errorHandler = (PresetLoadingStateDao) this.target;
                RoomDatabase database = (RoomDatabase) errorHandler.database;
                RoomSQLiteQuery sqlQuery = (RoomSQLiteQuery) this.argument;
                Cursor query = DBUtil.query(database, sqlQuery, false);
                try {
                    int columnIndex = CursorUtil.getColumnIndex(query, "id");
                    int columnIndex2 = CursorUtil.getColumnIndex(query, "lastUpdatedTime");
                    PresetLoadingState presetLoadingState = null;
                    // Only the first row is mapped; an empty result returns null instead of a
                    // PresetLoadingState.
                    if (query.moveToFirst()) {
                        presetLoadingState = new PresetLoadingState(query.getLong(columnIndex), query.getLong(columnIndex2));
                    }
                    return presetLoadingState;
                } finally {
                    query.close();
                    sqlQuery.release();
                }
            }
            case 15: {
                PublishRequestDao commanderStrategy = (PublishRequestDao) this.target;
                RoomDatabase database = (RoomDatabase) commanderStrategy.defaultSource;
                database.beginTransaction();
                try {
                    // The publish request is inserted through the DAO's keyExtractor adapter, with
                    // the same commit-or-rollback transaction as the other inserts.
                    PresetInsertAdapter presetInsertAdapter2 = (PresetInsertAdapter) commanderStrategy.keyExtractor;
                    presetInsertAdapter2.insert((PublishRequest) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 16: {
                PublishRequestDao commanderStrategy = (PublishRequestDao) this.target;
                RoomDatabase database = (RoomDatabase) commanderStrategy.defaultSource;
                RoomSQLiteQuery sqlQuery = (RoomSQLiteQuery) this.argument;
                Cursor query = DBUtil.query(database, sqlQuery, false);
                try {
                    // Maps every row to a PublishRequest, with the data column parsed into a
                    // Preset the same way as id 12.
                    int columnIndex = CursorUtil.getColumnIndex(query, "id");
                    int columnIndex2 = CursorUtil.getColumnIndex(query, "createdAt");
                    int columnIndex3 = CursorUtil.getColumnIndex(query, "userName");
                    int columnIndex4 = CursorUtil.getColumnIndex(query, "data");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                        long j = query.getLong(columnIndex2);
                        String string2 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                        String string3 = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                        arrayList.add(new PublishRequest(string, j, string2, PresetManager.parsePreset(string3)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // The query is released here, so each call with id 16 needs a fresh
                    // RoomSQLiteQuery.
                    sqlQuery.release();
                }
            }
            case 17: {
                // Builds a run-time IN list like id 2, here over publish_request; two ids give
                // "DELETE FROM publish_request WHERE id in (?,?)".
                StringBuilder delCommand = new StringBuilder("DELETE FROM publish_request WHERE id in (");
                List<String> ids = (List<String>)this.argument;
                int len = ids.size();
                StringUtil.appendPlaceholders(delCommand, len);
                delCommand.append(")");
                String CMD = delCommand.toString();
                PublishRequestDao commanderStrategyImpl = (PublishRequestDao) this.target;
                SupportSQLiteStatement statement = ((RoomDatabase) commanderStrategyImpl.defaultSource).compileStatement(CMD);
                int i = 1;
                for (String id : ids) {
                    if (id == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindString(i, id);
                    }
                    i++;
                }
                RoomDatabase database = (RoomDatabase) commanderStrategyImpl.defaultSource;
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 18: {
                UserDao userDao = (UserDao) this.target;
                RoomDatabase database = (RoomDatabase) userDao.database;
                database.beginTransaction();
                try {
                    // Id 18 writes a UserEntity through userInsertAdapter, and id 19 writes a
                    // UserEntityChanges through userChangesInsertAdapter.
                    UserInsertAdapter userInsertAdapter = (UserInsertAdapter) userDao.userInsertAdapter;
                    userInsertAdapter.insert((UserEntity) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 19: {
                UserDao userDao = (UserDao) this.target;
                RoomDatabase database = (RoomDatabase) userDao.database;
                database.beginTransaction();
                try {
                    UserInsertAdapter userInsertAdapter = (UserInsertAdapter) userDao.userChangesInsertAdapter;
                    userInsertAdapter.insert((UserEntityChanges) this.argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                // Here target is the RoomDatabase itself, not a DAO wrapping it.
                RoomDatabase database = (RoomDatabase) this.target;
                RoomSQLiteQuery sqlQuery = (RoomSQLiteQuery) this.argument;
                // The query itself is released in finalize()
                Cursor query = DBUtil.query(database, sqlQuery, false);
                try {
                    // Reports whether the first column of the first row is nonzero; an empty
                    // result gives FALSE.
                    return query.moveToFirst() ? Boolean.valueOf(query.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    query.close();
                }
            }
        }
    }

    /**
     * Runs when the garbage collector finalizes this object, so the release for ids 12 and 20
     * happens at no fixed time after call(); other ids defer to Object's finalize.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.taskId) {
            case 12: {
                RoomSQLiteQuery sqlQuery = (RoomSQLiteQuery) this.argument;
                sqlQuery.release();
                return;
            }
            case 20: {
                RoomSQLiteQuery sqlQuery = (RoomSQLiteQuery) this.argument;
                sqlQuery.release();
                return;
            }
            default: {
                super.finalize();
                return;
            }
        }
    }

}
