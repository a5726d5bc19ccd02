/*
 * Runs three database operations for one custom filter, one after another, each keyed by the
 * entity's id, as a resumable state machine driven by label. Each step sets label to the next
 * state before handing its task to i1.e_2.n. If that call returns the suspension marker, the
 * method returns and later resumes at the next case; otherwise control falls through the switch
 * into that case. create copies the entity into a new instance, and invoke builds one and runs it.
 */
package app.config;

import app.core.CustomFilterDaoImpl;
import app.core.DatabaseTask;
import app.core.DeleteByIdCallable;
import app.core.ResolverContext;
import app.strings.StringTable;

import com.pelnemex.super16.data.entities.CustomFilterEntity;

import kotlin.coroutines.Continuation;

public final class DeleteCustomFilterContinuation extends m4.i implements t4.b_2 {
   public final CustomFilterEntity entity;
   /**
    * Next step to run: 0 starts at the first task, 1 to 3 follow each finished task, and any other
    * value throws.
    */
   public int label;

   public DeleteCustomFilterContinuation(CustomFilterEntity entity, Continuation continuation) {
      super(1, continuation);
      this.entity = entity;
   }

   @Override
   public final Continuation create(Continuation continuation) {
      return new DeleteCustomFilterContinuation(this.entity, continuation);
   }

   @Override
   public final Object invoke(Object continuation) {
      return ((DeleteCustomFilterContinuation)this.create((Continuation)continuation)).invokeSuspend(g4.s_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = l4.a_2.COROUTINE_SUSPENDED;
      int state = this.label;
      CustomFilterEntity entity = this.entity;
      switch(state) {
      case 0:
         i1.e_2.C(result);
         // The DAO is fetched from the static FilterRepository.database at every step rather than
         // kept across a suspension.
         CustomFilterDaoImpl filterDao = FilterRepository.database.customFilterDao();
         String filterId = entity.getId();
         // label is advanced before the call, so a resumption after suspension continues with the
         // second task, not this one.
         this.label = 1;
         filterDao.getClass();
         DatabaseTask deleteTask = new DatabaseTask(5, filterDao, filterId);
         if (i1.e_2.n((J0.s_2)filterDao.database, deleteTask, (Continuation)this) == suspended) {
            return suspended;
         }
      case 1:
         i1.e_2.C(result);
         CustomFilterDaoImpl idsDao = FilterRepository.database.customFilterDao();
         // Unlike the first task, which takes the id as a single string, this one takes it wrapped
         // in a one-element array.
         String[] ids = new String[]{this.entity.getId()};
         this.label = 2;
         idsDao.getClass();
         DatabaseTask idsTask = new DatabaseTask(2, idsDao, ids);
         if (i1.e_2.n((J0.s_2)idsDao.database, idsTask, (Continuation)this) == suspended) {
            return suspended;
         }
      case 2:
         i1.e_2.C(result);
         ResolverContext resolver = FilterRepository.database.resolverContext();
         String resolverId = this.entity.getId();
         this.label = 3;
         resolver.getClass();
         // The third operation goes through the resolver's components rather than through the
         // filter DAO's database.
         DeleteByIdCallable deleteById = new DeleteByIdCallable(resolver, resolverId, 1);
         if (i1.e_2.n((J0.s_2)resolver.components, deleteById, (Continuation)this) == suspended) {
            return suspended;
         }
      case 3:
         i1.e_2.C(result);
         return g4.s_2.a;
      default:
         // Reached only when label holds a value outside 0 to 3.
         throw new IllegalStateException(StringTable.decode(-855536156285485L, StringTable.table));
      }
   }
}
