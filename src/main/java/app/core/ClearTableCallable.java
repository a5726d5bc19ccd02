package app.core;

import java.util.concurrent.Callable;

/**
 * Runs one of the dao's two statements with no bound arguments. kind 0 picks
 * primaryClearStatement, anything else picks secondaryClearStatement, and both use the same
 * database.
 */
public final class ClearTableCallable implements Callable {
   // Selects which of the dao's two statements is run
   public final int kind;
   public final TableClearDao dao;

   public ClearTableCallable(TableClearDao dao, int kind) {
      this.kind = kind;
      this.dao = dao;
   }

    @Override
    public final Object call() {
        Object result;

        switch (this.kind) {
            case 0:
                {
                    J0.z_2 sharedStatement = (WorkSqlQuery) this.dao.primaryClearStatement;
                    J0.s_2 database = (J0.s_2) this.dao.database;
                    // The statement taken here goes back through d() on every path, including
                    // failures, which is why the outer finally exists.
                    N0.g_2 statement = sharedStatement.a();

                    try {
                        database.c();

                        try {
                            // p() runs only when w() returns normally. k() runs either way, before
                            // d().
                            statement.w();
                            database.p();
                        } finally {
                            database.k();
                        }
                    } finally {
                        sharedStatement.d(statement);
                    }

                    // Every path returns the same constant, so the result tells the caller
                    // nothing.
                    result = g4.s_2.a;
                    break;
                }
            default:
                {
                    J0.z_2 sharedStatement = (WorkSqlQuery) this.dao.secondaryClearStatement;
                    J0.s_2 database = (J0.s_2) this.dao.database;
                    N0.g_2 statement = sharedStatement.a();

                    try {
                        database.c();

                        try {
                            statement.w();
                            database.p();
                        } finally {
                            database.k();
                        }
                    } finally {
                        sharedStatement.d(statement);
                    }

                    result = g4.s_2.a;
                }
        }

        return result;
    }
}
