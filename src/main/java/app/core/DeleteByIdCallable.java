/*
 * Runs one of two single-parameter update or delete statements from a PresetDao, selected by kind,
 * with the stored id bound as the only argument. On each call the statement is acquired, bound,
 * executed in a transaction and released again, and Unit.INSTANCE is returned.
 */
package app.core;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteByIdCallable implements Callable {
   // Selects which of the dao's two statements is run
   public final int kind;
   public final String id;
   public final PresetDao dao;

   public DeleteByIdCallable(PresetDao dao, String id, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.id = id;
   }

   @Override
   public final Object call() {
      Object result;
      // Kind 0 uses the dao's delegate statement and any other kind uses lazyValues; both run
      // against the dao's components database.
      switch(this.kind) {
         case 0:
            SharedSQLiteStatement sharedStatement = (WorkSqlQuery)this.dao.delegate;
            RoomDatabase database = (RoomDatabase)this.dao.components;
            SupportSQLiteStatement statement = sharedStatement.acquire();
            String value = this.id;
            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            // The statement goes back through release() even when the update fails, and
            // endTransaction() rolls back unless setTransactionSuccessful() was reached.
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
            break;
         default:
            SharedSQLiteStatement otherSharedStatement = (WorkSqlQuery)this.dao.lazyValues;
            RoomDatabase otherDatabase = (RoomDatabase)this.dao.components;
            SupportSQLiteStatement otherStatement = otherSharedStatement.acquire();
            String otherValue = this.id;
            if (otherValue == null) {
               otherStatement.bindNull(1);
            } else {
               otherStatement.bindString(1, otherValue);
            }

            try {
               otherDatabase.beginTransaction();

               try {
                  otherStatement.executeUpdateDelete();
                  otherDatabase.setTransactionSuccessful();
               } finally {
                  otherDatabase.endTransaction();
               }
            } finally {
               otherSharedStatement.release(otherStatement);
            }

            // The row count is discarded here as well, as on the kind 0 path.
            result = Unit.INSTANCE;
      }

      return result;
   }
}
