/*
 * Runs one of two prebuilt, parameterless update or delete statements held by an
 * ExternalPresetDao, chosen by kind, inside a database transaction. Each call acquires the
 * statement from its SharedSQLiteStatement, executes it, commits and hands it back, returning
 * Unit.INSTANCE so the result fits a Kotlin caller that expects Unit.
 */
package app.core;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ClearTableCallable implements Callable {
   // Selects which of the dao's two statements is run
   public final int kind;
   /**
    * Supplies both shared statements and the RoomDatabase; the callable keeps no other state, and
    * each call acquires and releases its own statement.
    */
   public final ExternalPresetDao dao;

   public ClearTableCallable(ExternalPresetDao dao, int kind) {
      this.kind = kind;
      this.dao = dao;
   }

    @Override
    public final Object call() {
        Object result;

        // Kind 0 runs primaryClearStatement; every other value, not only 1, falls through to
        // secondaryClearStatement.
        switch (this.kind) {
            case 0:
                {
                    SharedSQLiteStatement sharedStatement = (WorkSqlQuery) this.dao.primaryClearStatement;
                    RoomDatabase database = (RoomDatabase) this.dao.database;
                    // The statement taken here goes back through release() on every path, including
                    // failures, which is why the outer finally exists.
                    SupportSQLiteStatement statement = sharedStatement.acquire();

                    try {
                        database.beginTransaction();

                        try {
                            // setTransactionSuccessful() runs only when executeUpdateDelete() returns normally. endTransaction() runs either way, before
                            // release().
                            statement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    } finally {
                        sharedStatement.release(statement);
                    }

                    // The affected-row count from executeUpdateDelete() is dropped, so callers
                    // only learn that the statement completed without throwing.
                    result = Unit.INSTANCE;
                    break;
                }
            default:
                {
                    // Same acquire, transaction and release sequence as kind 0, applied to the
                    // second statement.
                    SharedSQLiteStatement sharedStatement = (WorkSqlQuery) this.dao.secondaryClearStatement;
                    RoomDatabase database = (RoomDatabase) this.dao.database;
                    SupportSQLiteStatement statement = sharedStatement.acquire();

                    try {
                        database.beginTransaction();

                        try {
                            statement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    } finally {
                        sharedStatement.release(statement);
                    }

                    result = Unit.INSTANCE;
                }
        }

        return result;
    }
}
