/*
 * Runs one of several background jobs, chosen by the kind given at construction, against a target
 * that each branch casts to its own type. Kinds 0 to 2 share one shape: take a statement from the
 * target's pool, run it between calls on the target's database, and hand the statement back in a
 * finally. Kind 3 calls the billing service's probe at falling API levels, derives the client's
 * feature flags from the in-app level, and passes a success or error result to connectTask.a. Kind
 * 4 runs flushPending, and any other kind runs a wrapped callback at background thread priority
 * and hands its result to task.a whether it succeeds or throws.
 */
package app.core;

import J0.z_2;
import g4.Unit;

import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzki;
import com.google.android.gms.internal.play_billing.zzlo;
import com.google.android.gms.internal.play_billing.zzlq;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import billing.D_2;
import billing.E_2;
import billing.F_2;

public final class BackgroundTask implements Callable {
   public final int kind;
   /**
    * Cast in call() to the type the chosen kind expects, so a target of the wrong type for its
    * kind fails with ClassCastException.
    */
   public final Object target;

   public BackgroundTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Holds the cache's monitor for the whole check, so other code synchronized on the same object
    * cannot interleave. Nothing happens when w is null, and D is reset to 0 only after A runs
    * because n() returned true. Always returns null, which call() passes through for kind 4.
    */
   private final Object flushPending() throws IOException {
      o1.c_2 cache = (o1.c_2) this.target;
      synchronized (cache) {
         if (cache.w != null) {
            cache.C();
            if (cache.n()) {
               cache.A();
               cache.D = 0;
            }
         }
      }
      return null;
   }

   @Override
   public final Object call() throws IOException {
      switch (this.kind) {
         case 0: {
            TypedHolder holder = (TypedHolder) this.target;
            z_2 statementPool = (DaoStatement) holder.extra;
            J0.s_2 database = (J0.s_2) holder.primary;
            // The statement taken here is returned through d in the outer finally, so it goes back
            // to the pool even if c, w, p or k throws.
            N0.g_2 statement = statementPool.a();
            try {
               // k runs in the inner finally whether w or p throws; p runs only after w returns
               // normally, so a failing w skips p but still reaches k and d before the exception
               // leaves call().
               database.c();
               try {
                  statement.w();
                  database.p();
               } finally {
                  database.k();
               }
            } finally {
               statementPool.d(statement);
            }
            return Unit.INSTANCE;
         }
         case 1: {
            BottomSheetPanel panel = (BottomSheetPanel) this.target;
            z_2 statementPool = (DaoStatement) panel.cache;
            J0.s_2 database = (J0.s_2) panel.database;
            N0.g_2 statement = statementPool.a();
            try {
               database.c();
               try {
                  statement.w();
                  database.p();
               } finally {
                  database.k();
               }
            } finally {
               statementPool.d(statement);
            }
            return Unit.INSTANCE;
         }
         case 2: {
            UserDao userDao = (UserDao) this.target;
            z_2 statementPool = (DaoStatement) userDao.pendingItems;
            J0.s_2 database = (J0.s_2) userDao.database;
            N0.g_2 statement = statementPool.a();
            try {
               database.c();
               try {
                  statement.w();
                  database.p();
               } finally {
                  database.k();
               }
            } finally {
               statementPool.d(statement);
            }
            return Unit.INSTANCE;
         }
         case 3: {
            m1.u_2 connectTask = (m1.u_2) this.target;
            int previousState;
            // b.b is read under the client's lock a; a value of 3 returns at once without calling
            // connectTask.a, and any other value is kept to choose notConnecting later.
            synchronized (connectTask.b.a) {
               if (connectTask.b.b == 3) {
                  return null;
               }
               previousState = connectTask.b.b;
            }
            int responseCode;
            int result;
            String exceptionDetails;
            int notConnecting;
            Bundle bundle;
            if (!TextUtils.isEmpty(null)) {
               bundle = new Bundle();
               bundle.putString("accountName", null);
               m1.b_2 client = connectTask.b;
               zze.zzc(bundle, client.c, client.z);
            } else {
               bundle = null;
            }
            try {
               zzan service;
               synchronized (connectTask.b.a) {
                  service = connectTask.b.h_3;
               }
               // With no service handle the client gets m(0), the failure is passed to v with
               // codes 119 and 6, and F_2.k goes to connectTask.a before returning.
               if (service == null) {
                  connectTask.b.m(0);
                  m1.b_2 client = connectTask.b;
                  m1.f_2 unavailable = F_2.k;
                  client.v(119, 6, unavailable);
                  connectTask.a(unavailable);
                  return null;
               }
               String packageName = connectTask.b.f.getPackageName();
               result = 3;
               // probe the highest API version that supports subscriptions
               int subsApiVersion = 23;
               // Counts down from 23 and stops at the first level whose probe returns 0; e.g. if
               // 23 to 18 fail and 17 returns 0, subsApiVersion stays 17, while if every level
               // from 23 to 3 fails it reaches 2 and is set to 0.
               while (true) {
                  if (subsApiVersion < 3) {
                     subsApiVersion = 0;
                     break;
                  }
                  if (bundle == null) {
                     result = service.zzy(subsApiVersion, packageName, "subs");
                  } else {
                     result = service.zzc(subsApiVersion, packageName, "subs", bundle);
                  }
                  if (result == 0) {
                     zze.zzk("BillingClient", "highestLevelSupportedForSubs: " + subsApiVersion);
                     break;
                  }
                  subsApiVersion--;
               }
               // j is true only when a level of 3 or more was found; responseCode becomes 9
               // without one and 1 with one, and the in-app check below can still overwrite it
               // with 36.
               connectTask.b.j = subsApiVersion >= 3;
               if (subsApiVersion < 3) {
                  zze.zzk("BillingClient", "In-app billing API does not support subscription on this device.");
                  responseCode = 9;
               } else {
                  responseCode = 1;
               }
               // probe the highest API version that supports in-app purchases
               for (int inAppApiVersion = 23; inAppApiVersion >= 3; inAppApiVersion--) {
                  if (bundle == null) {
                     result = service.zzy(inAppApiVersion, packageName, "inapp");
                  } else {
                     result = service.zzc(inAppApiVersion, packageName, "inapp", bundle);
                  }
                  if (result == 0) {
                     // k is written only on a successful probe, so if levels 23 to 3 all fail it
                     // keeps the value the client already had, and result holds the level-3
                     // probe's nonzero code.
                     connectTask.b.k = inAppApiVersion;
                     zze.zzk("BillingClient", "mHighestLevelSupportedForInApp: " + inAppApiVersion);
                     break;
                  }
               }
               m1.b_2 client = connectTask.b;
               int inAppLevel = client.k;
               // Each flag is a threshold on the in-app level: for inAppLevel 17, r, q, p, o, n, m
               // and l become true while s, t and u stay false.
               client.u = inAppLevel >= 21;
               client.t = inAppLevel >= 20;
               client.s = inAppLevel >= 19;
               client.r = inAppLevel >= 17;
               client.q = inAppLevel >= 16;
               client.p = inAppLevel >= 15;
               client.o = inAppLevel >= 14;
               client.n = inAppLevel >= 12;
               client.m = inAppLevel >= 9;
               client.l = inAppLevel >= 6;
               if (inAppLevel < 3) {
                  zze.zzl("BillingClient", "In-app billing API version 3 is not supported on this device.");
                  responseCode = 36;
               }
               if (result == 0) {
                  N2.d_2 listener;
                  synchronized (connectTask.b.a) {
                     // result here is the last in-app probe's code, so success depends on the
                     // in-app check. The lock is retaken and b.b rechecked because it can change
                     // during the unlocked probes; a 3 here returns null with no result delivered.
                     if (connectTask.b.b == 3) {
                        return null;
                     }
                     if (previousState == 1) {
                        notConnecting = 0;
                     } else {
                        notConnecting = 1;
                     }
                     connectTask.b.m(2);
                     listener = connectTask.b.e;
                  }
                  // The listener is read under the lock but called after it is released, with u,
                  // the flag for in-app level 21 or higher.
                  if (listener != null) {
                     listener.i(connectTask.b.u);
                  }
               } else {
                  if (previousState == 1) {
                     notConnecting = 0;
                  } else {
                     notConnecting = 1;
                  }
                  connectTask.b.m(0);
               }
               exceptionDetails = null;
            } catch (Exception e) {
               // DeadObjectException is tested before RemoteException because it extends it: the
               // codes are 101, 100, 102 for SecurityException and 42 for anything else, and only
               // 42 records exception details via D_2.a. result is then forced to 6 so the error
               // branch runs.
               notConnecting = previousState == 1 ? 0 : 1;
               zze.zzm("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
               if (e instanceof DeadObjectException) {
                  responseCode = 101;
               } else if (e instanceof RemoteException) {
                  responseCode = 100;
               } else if (e instanceof SecurityException) {
                  responseCode = 102;
               } else {
                  responseCode = 42;
               }
               exceptionDetails = responseCode == 42 ? D_2.a(e) : null;
               connectTask.b.m(0);
               result = 6;
            }
            m1.f_2 billingResult;
            if (result == 0) {
               try {
                  if (1 != notConnecting) {
                     m1.b_2 client = connectTask.b;
                     try {
                        client.l(D_2.d(6));
                     } catch (Throwable t) {
                        zze.zzm("BillingClient", "Unable to log.", t);
                     }
                  } else {
                     E_2 logger = connectTask.b.g;
                     zzlo event = zzlq.zzc();
                     zzke details = zzki.zzc();
                     details.zzn(0);
                     event.zza(details);
                     zzlq builtEvent = (zzlq) event.zzf();
                     ((i1.d_2) logger).A(builtEvent);
                  }
               } catch (Throwable t) {
                  zze.zzm("BillingClient", "Unable to log.", t);
               }
               billingResult = F_2.j;
            } else {
               m1.f_2 error = F_2.a;
               try {
                  if (1 != notConnecting) {
                     connectTask.b.w(responseCode, 6, error, exceptionDetails);
                  } else {
                     zzke details = zzki.zzc();
                     details.zzn(error.a);
                     details.zzm(error.b);
                     details.zzo(responseCode);
                     if (exceptionDetails != null) {
                        details.zza(exceptionDetails);
                     }
                     E_2 logger = connectTask.b.g;
                     zzlo event = zzlq.zzc();
                     event.zzm((zzki) details.zzf());
                     zzlq builtEvent = (zzlq) event.zzf();
                     ((i1.d_2) logger).A(builtEvent);
                  }
               } catch (Throwable t) {
                  zze.zzm("BillingClient", "Unable to log.", t);
               }
               billingResult = F_2.a;
            }
            // Logging failures above are caught and only logged, so exactly one result reaches
            // connectTask.a here: F_2.j after success and F_2.a otherwise.
            connectTask.a(billingResult);
            return null;
         }
         case 4:
            return flushPending();
         default: {
            // invoked is set before the callback runs, and task.a receives the result on both the
            // normal and the throwing path.
            x0.a_2 task = (x0.a_2) this.target;
            AtomicBoolean invoked = task.d;
            AtomicBoolean cancelled = task.c;
            invoked.set(true);
            Object result = null;
            try {
               // 10 is android.os.Process's background priority; it applies to the current thread
               // and is not restored here.
               android.os.Process.setThreadPriority(10);
               try {
                  result = task.e.g();
               } catch (P.h_2 e) {
                  // A P.h_2 is swallowed only when cancelled is already set, leaving result null;
                  // otherwise it is rethrown into the outer catch.
                  if (!cancelled.get()) {
                     throw e;
                  }
               }
               Binder.flushPendingCommands();
            } catch (Throwable failure) {
               try {
                  // cancelled is set before the rethrow, and the finally still passes result to
                  // task.a; it is null unless only flushPendingCommands failed.
                  cancelled.set(true);
                  throw failure;
               } finally {
                  task.a(result);
               }
            }
            task.a(result);
            return result;
         }
      }
   }
}
