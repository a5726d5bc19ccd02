package app.core;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.preset.PresetManager;
import app.ui.handlers.ActionCallback;
import com.pelnemex.super16.data.AppDatabase;
import com.pelnemex.super16.data.entities.UserEntity;
import com.pelnemex.super16.data.entities.UserEntityChanges;
import com.pelnemex.super16.data.offline.OfflineChanges;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * The two constructors fill the same five fields with unrelated objects, and methods cast each
 * field to the type one constructor stored. J, Y, b0, k0, v and f need the four-argument
 * constructor. loadChangesByIds, getUser and saveChanges need the AppDatabase one.
 */
public final class UserDao implements b5.n_2 {
   public final Object converters;
   public final Object database;
   public final Object pendingItems;
   public final Object userChangesInsertAdapter;
   public final Object userInsertAdapter;

   /**
    * owner is stored in both userInsertAdapter and database. J, Y, b0, k0 and v forward to it
    * through database, and f() uses it through userInsertAdapter.
    */
   public UserDao(b5.e_2 owner, A6.c_2 container, i5.f_2 name, ArrayList elements) {
      userInsertAdapter = owner;
      converters = container;
      userChangesInsertAdapter = name;
      pendingItems = elements;
      database = owner;
   }

   public UserDao(AppDatabase database) {
      converters = new PresetManager(10);
      this.database = database;
      userInsertAdapter = new UserInsertAdapter(this, database, 0);
      userChangesInsertAdapter = new UserInsertAdapter(this, database, 1);
      new UserTableStatement(database);
      pendingItems = new WorkSqlQuery(database, 10);
   }

   @Override
   public void J(i5.f_2 name, Object value) {
      ((b5.n_2)this.database).J(name, value);
   }

   @Override
   public void Y(i5.f_2 name, i5.b_2 classId, i5.f_2 entryName) {
      ((b5.n_2)this.database).Y(name, classId, entryName);
   }

   public void loadChangesByIds(u.e_2 changesByIds) {
      PresetManager converter = (PresetManager)this.converters;
      u.b_2 keys = (u.b_2)changesByIds.keySet();
      u.j_2 keyStore = keys.a;
      // With no keys it returns without a query and leaves the map unchanged.
      if (keyStore.isEmpty()) {
         return;
      }

      // Too many keys for one statement: load them in batches
      if (changesByIds.c > 999) {
         G2.o_2.f0(changesByIds, false, new ActionCallback(this, 4));
         return;
      }

      StringBuilder builder = x.e_2.b("SELECT `localId`,`id`,`name`,`likedPresets`,`downloadedPresets`,`publishRequestedPresets`,`isUploaded`,`createdAt`,`changesMask` FROM `user_changes` WHERE `id` IN (");
      int count = keyStore.c;
      // Appends count placeholders to the IN list. Binding below starts at 1 and follows key
      // iteration order, which an IN list does not depend on.
      K2.e0_2.c(count, builder);
      builder.append(")");
      J0.w_2 query = J0.w_2.d(count, builder.toString());
      Iterator iterator = keys.iterator();
      int index = 1;

      while (true) {
         u.a_2 keyIterator = (u.a_2)iterator;
         if (!keyIterator.hasNext()) {
            break;
         }

         String key = (String)keyIterator.next();
         if (key == null) {
            query.r0(index);
         } else {
            query.r(index, key);
         }

         ++index;
      }

      Cursor cursor = A4.F_2.K((J0.s_2)database, query, false);

      try {
         int idIndex = u2.h0_2.p(cursor, "id");
         // If the result has no `id` column, nothing is filled and every entry stays null.
         if (idIndex == -1) {
            return;
         }

         while (cursor.moveToNext()) {
            boolean idIsNull = cursor.isNull(idIndex);
            String changesMask = null;
            String id;
            if (idIsNull) {
               id = null;
            } else {
               id = cursor.getString(idIndex);
            }

            // Only requested ids are filled. If two rows share an id, the later one replaces the
            // earlier.
            if (id != null && changesByIds.containsKey(id)) {
               // Fixed positions 0 to 8 follow the SELECT list built above, not column names.
               // Changing that list means updating these reads too.
               long localId = cursor.getLong(0);
               String userId = cursor.isNull(1) ? null : cursor.getString(1);
               String name = cursor.isNull(2) ? null : cursor.getString(2);
               String likedPresetsValue = cursor.isNull(3) ? null : cursor.getString(3);
               converter.getClass();
               Set likedPresets = PresetManager.parseStringSet(likedPresetsValue);
               Set downloadedPresets = PresetManager.parseStringSet(cursor.isNull(4) ? null : cursor.getString(4));
               Set publishRequestedPresets = PresetManager.parseStringSet(cursor.isNull(5) ? null : cursor.getString(5));
               boolean isUploaded = cursor.getInt(6) != 0;
               long createdAt = cursor.getLong(7);
               OfflineChanges<UserEntity> changes = new UserEntityChanges(localId, userId, name, likedPresets, downloadedPresets, publishRequestedPresets, isUploaded, createdAt);
               if (!cursor.isNull(8)) {
                  changesMask = cursor.getString(8);
               }

               // A NULL `changesMask` column is passed to parseStringSet as null.
               changes.setChangesMask(PresetManager.parseStringSet(changesMask));
               changesByIds.put(id, changes);
            }
         }
      } finally {
         cursor.close();
      }
   }

   public Object getUser(m4.c_2 continuation) {
      // Asks only for the user whose localId is 0.
      J0.w_2 query = J0.w_2.d(0, "SELECT * FROM user WHERE localId=0");
      CancellationSignal signal = new CancellationSignal();
      UserWithChangesQuery callable = new UserWithChangesQuery(this, query, 0);
      return i1.e_2.o((J0.s_2)database, true, signal, callable, continuation);
   }

   @Override
   public void b0(i5.f_2 name, n5.f_2 value) {
      ((b5.n_2)this.database).b0(name, value);
   }

   public Object saveChanges(UserEntityChanges changes, m4.c_2 continuation) {
      DaoCallable callable = new DaoCallable(19, this, changes);
      return i1.e_2.n((J0.s_2)database, callable, continuation);
   }

   @Override
   public void f() {
      ((b5.n_2)userInsertAdapter).f();
      n5.a_2 value = new n5.a_2((K4.b_2)h4.k_2.o0((ArrayList)pendingItems));
      ((b5.e_2)(A6.c_2)converters).b.put((i5.f_2)userChangesInsertAdapter, value);
   }

   @Override
   public b5.n_2 k0(i5.b_2 classId, i5.f_2 name) {
      return ((b5.n_2)this.database).k0(classId, name);
   }

   @Override
   public b5.o_2 v(i5.f_2 name) {
      return ((b5.n_2)this.database).v(name);
   }
}
