/*
 * A reusable Room statement that, when executed, deletes every row of the user table; it binds no
 * arguments.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Clears the user table.
 */
public final class UserTableStatement extends SharedSQLiteStatement {

   public UserTableStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM user";
   }
}
