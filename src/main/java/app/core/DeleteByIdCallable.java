package app.core;

import java.util.concurrent.Callable;

public final class DeleteByIdCallable implements Callable {
   // Selects which of the dao's two statements is run
   public final int kind;
   public final String id;
   public final ResolverContext dao;

   public DeleteByIdCallable(ResolverContext dao, String id, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.id = id;
   }

   @Override
   public final Object call() {
      Object result;
      switch(this.kind) {
         case 0:
            J0.z_2 sharedStatement = (WorkSqlQuery)this.dao.delegate;
            J0.s_2 database = (J0.s_2)this.dao.components;
            N0.g_2 statement = sharedStatement.a();
            String value = this.id;
            if (value == null) {
               statement.r0(1);
            } else {
               statement.r(1, value);
            }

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
            break;
         default:
            J0.z_2 otherSharedStatement = (WorkSqlQuery)this.dao.lazyValues;
            J0.s_2 otherDatabase = (J0.s_2)this.dao.components;
            N0.g_2 otherStatement = otherSharedStatement.a();
            String otherValue = this.id;
            if (otherValue == null) {
               otherStatement.r0(1);
            } else {
               otherStatement.r(1, otherValue);
            }

            try {
               otherDatabase.c();

               try {
                  otherStatement.w();
                  otherDatabase.p();
               } finally {
                  otherDatabase.k();
               }
            } finally {
               otherSharedStatement.d(otherStatement);
            }

            result = g4.s_2.a;
      }

      return result;
   }
}
