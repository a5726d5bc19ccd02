/*
 * Runs one of five unrelated jobs chosen by taskId, casting payload to the type that job needs and
 * returning that job's result from invoke. Task 0 returns a notification builder for a foreground
 * service, or null when notifications can't be posted. Task 1 writes a work continuation's specs,
 * dependency links, tags and name link into the work database inside one outer bracket, then
 * triggers scheduling. Task 2 clears jobs, runs a cleanup statement and reschedules, task 3
 * reports the activity fully drawn, and any other id builds a value animator. The caller must pair
 * each id with the matching payload type, since a mismatch fails with a ClassCastException.
 */
package app.ui.handlers

import A4.F_2
import H.s_2
import J0.w_2
import Z0.A_2
import Z0.E_2
import Z0.H_2
import app.scheduling.r
import app.scheduling.v_2
import app.scheduling.x_2
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.animation.AnimationUtils
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.pelnemex.super16.VideoSource.ProgressForegroundService
import com.pelnemex.super16.ui.Super16CameraActivity
import compat.ChannelFactory
import u2.h0_2
import java.util.Collections

/**
 * Implements a no-argument function so it can be passed wherever a () -> Any? is expected; payload
 * stays untyped until invoke dispatches on taskId.
 */
class BackgroundTask(@JvmField val payload: Any?, @JvmField val taskId: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (this.taskId) {
            0 -> {
                val fgService = payload as ProgressForegroundService
                // Proceeds when POST_NOTIFICATIONS is granted (checkSelfPermission returns 0 for
                // granted) or when running below API 33, which has no such runtime permission;
                // otherwise the null return tells the caller there is nothing to show.
                if (fgService.applicationContext.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0
                    || Build.VERSION.SDK_INT < 33
                ) {
                    val appCtx = x_2.c()
                    // The tap intent relaunches the camera activity the way the launcher does,
                    // with the MAIN action and the LAUNCHER category.
                    val intent = Intent(appCtx, Super16CameraActivity::class.java)
                    intent.action = "android.intent.action.MAIN"
                    intent.addCategory("android.intent.category.LAUNCHER")
                    intent.addFlags(268435456)

                    val appCtx2 = fgService.applicationContext
                    // The builder is created with the same channel id string that is set on t
                    // below for API 26 and up.
                    val notifBuilder = s_2(appCtx2, "Super16tech")
                    notifBuilder.w.icon = 2131231165
                    // Tapping the notification fires the launcher intent built above.
                    notifBuilder.g = PendingIntent.getActivity(x_2.c(), 0, intent, 167772160)
                    notifBuilder.f = s_2.b("take a coffee break")
                    notifBuilder.j = -1
                    notifBuilder.c(2, false)

                    val sdk = Build.VERSION.SDK_INT
                    // The u setting is applied only on API 31 and later; older devices keep the
                    // builder's default.
                    if (sdk >= 31) {
                        notifBuilder.u = 1
                    }

                    val notMgr = fgService.applicationContext.getSystemService("notification") as NotificationManager

                    // Notification channels exist only from API 26, so below that the channel
                    // setup and the channel id on the builder are skipped.
                    if (sdk >= 26) {
                        ChannelFactory.prepare()
                        val chan = ChannelFactory.create()
                        ChannelFactory.configure(chan)
                        notMgr.createNotificationChannel(chan)
                        notifBuilder.t = "Super16tech"
                    }

                    // The builder is returned unbuilt; building and posting it is left to the
                    // caller.
                    return notifBuilder
                } else {
                    return null
                }
            }
            1 -> {
                val wkCont = payload as r
                // visited is seeded with the continuation's e ids and checked against the
                // prerequisite set from r.S; any id found in both marks the continuation as
                // cyclic.
                val visited = HashSet<String>()
                visited.addAll(wkCont.e)
                val prerequisites = r.S(wkCont)
                var isCyclic = false
                for (id in visited) {
                    if (prerequisites.contains(id)) {
                        isCyclic = true
                        break
                    }
                }
                if (!isCyclic) {
                    visited.removeAll(wkCont.e)
                }

                // Example: if e holds id A and r.S(wkCont) also contains A, isCyclic becomes true
                // and the throw happens before the database is touched.
                if (isCyclic) {
                    throw IllegalStateException("WorkContinuation has cycles ($wkCont)")
                }

                val workManager = wkCont.a
                val wkDb = workManager.c
                val configuration = workManager.b
                // Opens the outer c/p/k bracket: p runs only if everything inside finishes without
                // throwing, and k runs in every case.
                wkDb.c()
                var needsScheduling = false

                try {
                    H_2.g(wkDb, configuration, wkCont)
                    var prereqIds = r.S(wkCont).toTypedArray()
                    val clockMillis = System.currentTimeMillis()
                    // prereqIds and hasPrereqs are var because the append branch below replaces
                    // them with the ids of existing named work.
                    var hasPrereqs = prereqIds.isNotEmpty()

                    // false when a prerequisite is missing or a KEEP policy finds unfinished work
                    needsScheduling = run enqueue@{
                        // allSucceeded stays true only while every state seen is 3, anyFailed is
                        // set by state 4 and anyCancelled by state 6; together they decide the
                        // state given to the new work.
                        var anyCancelled = false
                        var anyFailed = false
                        var allSucceeded = true
                        if (hasPrereqs) {
                            for (prereqId in prereqIds) {
                                val dbEntity = wkDb.w().h(prereqId)
                                // A prerequisite id with no row aborts the block: it yields false,
                                // so none of this continuation's work rows are written and
                                // scheduling is not triggered.
                                if (dbEntity == null) {
                                    val logger = A_2.c()
                                    val msg = "Prerequisite $prereqId doesn't exist; not enqueuing"
                                    logger.a(j1.a_2.a, msg)
                                    return@enqueue false
                                }
                                val state = dbEntity.b
                                allSucceeded = allSucceeded and (state == 3)
                                if (state == 4) {
                                    anyFailed = true
                                } else if (state == 6) {
                                    anyCancelled = true
                                }
                            }
                        }

                        val wkName = wkCont.b
                        val isNamed = !TextUtils.isEmpty(wkName)
                        var scheduled = false
                        // Existing-name handling applies only to named continuations without
                        // explicit prerequisites; everything else goes straight to insertion.
                        if (isNamed && !hasPrereqs) {
                            val namedWorkSpecs = wkDb.w().i(wkName)
                            if (!namedWorkSpecs.isEmpty()) {
                                val existingPolicy = wkCont.c
                                // Policies 3 and 4 take the append branch; any other value
                                // replaces the existing named work, with policy 2 first bailing
                                // out if any existing spec is in state 1 or 2.
                                if (existingPolicy != 3 && existingPolicy != 4) {
                                    if (existingPolicy == 2) {
                                        for (spec in namedWorkSpecs) {
                                            val specState = spec.b
                                            if (specState != 1 && specState != 2) {
                                                continue
                                            }
                                            return@enqueue false
                                        }
                                    }
                                    // Replacing: DispatchRunnable with mode 16 runs in its own
                                    // c/p/k bracket nested inside the outer one, then DAO method a
                                    // is called with each old spec's id, and scheduled is set so
                                    // rescheduling follows.
                                    val cancelTask = DispatchRunnable(wkDb, wkName, workManager, 16)
                                    wkDb.c()
                                    try {
                                        cancelTask.run()
                                        wkDb.p()
                                    } finally {
                                        wkDb.k()
                                    }
                                    val wkDao = wkDb.w()
                                    for (spec in namedWorkSpecs) {
                                        wkDao.a(spec.a)
                                    }
                                    scheduled = true
                                } else {
                                    // Appending: existing specs that no other work depends on
                                    // become the new prerequisites, and their states feed the same
                                    // three flags used for explicit prerequisites.
                                    val namedDao = wkDb.r()
                                    val activeNames = ArrayList<String>()
                                    var newPrereqs: List<String> = activeNames
                                    for (spec in namedWorkSpecs) {
                                        val id = spec.a
                                        // The statement has one bound argument, the spec id at
                                        // index 1; cursor and statement are released in finally
                                        // even if reading fails.
                                        val stmt = w_2.d(1, "SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?")
                                        stmt.r(1, id)
                                        val queryDb = namedDao.b as J0.s_2
                                        queryDb.b()
                                        val queryResult = F_2.K(queryDb, stmt, false)
                                        val hasDependents = try {
                                            // moveToFirst guards an empty cursor; with no row the
                                            // spec counts as having no dependents and joins the
                                            // new prerequisites.
                                            queryResult.moveToFirst() && queryResult.getInt(0) != 0
                                        } finally {
                                            queryResult.close()
                                            stmt.g()
                                        }
                                        if (!hasDependents) {
                                            val specState = spec.b
                                            allSucceeded = allSucceeded and (specState == 3)
                                            if (specState == 4) {
                                                anyFailed = true
                                            } else if (specState == 6) {
                                                anyCancelled = true
                                            }
                                            activeNames.add(spec.a)
                                        }
                                    }

                                    // With policy 4 and a failed or cancelled leaf, every spec
                                    // under the name is passed to dao.a, the new work gets no
                                    // prerequisites and both flags are cleared, so the insert loop
                                    // takes the no-prerequisite path.
                                    if (existingPolicy == 4 && (anyCancelled || anyFailed)) {
                                        val dao = wkDb.w()
                                        for (spec in dao.i(wkName)) {
                                            dao.a(spec.a)
                                        }
                                        newPrereqs = Collections.emptyList()
                                        anyCancelled = false
                                        anyFailed = false
                                    }

                                    prereqIds = newPrereqs.toTypedArray()
                                    hasPrereqs = prereqIds.isNotEmpty()
                                    // Appending leaves scheduled false; it becomes true only if an
                                    // inserted spec ends up in state 1.
                                    scheduled = false
                                }
                            }
                        }

                        for (worker in wkCont.d) {
                            var policies = worker.b

                            // With prerequisites that didn't all succeed, failure (4) wins over
                            // cancellation (6), else the state becomes 5; otherwise n gets the
                            // enqueue time. Example: prerequisites in states 3 and 6 give
                            // allSucceeded false and anyCancelled true, so b becomes 6.
                            if (hasPrereqs && !allSucceeded) {
                                if (anyFailed) {
                                    policies.b = 4
                                } else if (anyCancelled) {
                                    policies.b = 6
                                } else {
                                    policies.b = 5
                                }
                            } else {
                                policies.n = clockMillis
                            }

                            // Only a spec still in state 1 here makes the block return true.
                            if (policies.b == 1) {
                                scheduled = true
                            }

                            val wkDao = wkDb.w()
                            val workDataRepr = policies.e
                            val hasDelegateName = workDataRepr.b("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME")
                            val hasPackageName = workDataRepr.b("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME")
                            val hasClassName = workDataRepr.b("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME")

                            // A spec carrying a remote package and class name but no delegate name
                            // is rewritten: its input data is copied, the current worker class is
                            // stored under the delegate-name key, and policies is replaced by the
                            // result of i1.m_2.b with the delegating worker name and that data.
                            if (!hasDelegateName && hasPackageName && hasClassName) {
                                val dataBuilder = E_2()
                                dataBuilder.a(workDataRepr.a)
                                val workerClass = policies.c
                                val values = dataBuilder.a
                                values.put(
                                    "androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME",
                                    workerClass
                                )
                                val delegateData = Z0.i(values)
                                h0_2.D(delegateData)
                                policies = i1.m_2.b(
                                    policies,
                                    "androidx.work.multiprocess.RemoteListenableDelegatingWorker",
                                    delegateData
                                )
                            }

                            // Below API 26, a spec with constraint flag e or f is wrapped the same
                            // way, with its class name stored in the data and
                            // ConstraintTrackingWorker as the worker class; the name comparison
                            // keeps an already wrapped spec from being wrapped twice.
                            if (Build.VERSION.SDK_INT < 26) {
                                val constraints = policies.j
                                val selfRef = ConstraintTrackingWorker::class.java.name
                                val workerType = policies.c
                                if (workerType != selfRef && (constraints.e || constraints.f)) {
                                    val normWorkerData = E_2()
                                    val inputData = policies.e
                                    normWorkerData.a(inputData.a)
                                    val values = normWorkerData.a
                                    values.put(
                                        "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME",
                                        workerType
                                    )
                                    val normVal = Z0.i(values)
                                    h0_2.D(normVal)
                                    policies = i1.m_2.b(policies, ConstraintTrackingWorker::class.java.name, normVal)
                                }
                            }

                            // The spec insert runs in its own b/c/p/k bracket on the DAO's
                            // database object, nested in the outer one.
                            val finalInserter = wkDao.a
                            finalInserter.b()
                            finalInserter.c()
                            try {
                                wkDao.b.g(policies)
                                finalInserter.p()
                            } finally {
                                finalInserter.k()
                            }

                            val workerId = worker.a
                            // Each prerequisite id gives one dependency link from this worker to
                            // it, each inserted in its own bracket.
                            if (hasPrereqs) {
                                for (prereq in prereqIds) {
                                    val relink = i1.a_2(workerId.toString(), prereq)
                                    val fkDao = wkDb.r()
                                    val fkDb = fkDao.b as J0.s_2
                                    fkDb.b()
                                    fkDb.c()
                                    try {
                                        (fkDao.c as V1.a_2).g(relink)
                                        fkDb.p()
                                    } finally {
                                        fkDb.k()
                                    }
                                }
                            }

                            val tagDao = wkDb.x()
                            val tagId = workerId.toString()
                            // Every tag of the worker gets one entry pairing the tag with the
                            // worker id.
                            for (tag in worker.c) {
                                val evTag = i1.o_2(tag, tagId)
                                val tagDb = tagDao.b as J0.s_2
                                tagDb.b()
                                tagDb.c()
                                try {
                                    (tagDao.c as V1.a_2).g(evTag)
                                    tagDb.p()
                                } finally {
                                    tagDb.k()
                                }
                            }

                            // Named work also records one link from wkName to this worker's id.
                            if (isNamed) {
                                val namedDao = wkDb.u()
                                val namedId = workerId.toString()
                                val namedLink = i1.i(wkName, namedId)
                                val namedDb = namedDao.b as J0.s_2
                                namedDb.b()
                                namedDb.c()
                                try {
                                    (namedDao.c as V1.a_2).g(namedLink)
                                    namedDb.p()
                                } finally {
                                    namedDb.k()
                                }
                            }
                        }
                        scheduled
                    }

                    // g is set and the outer bracket committed even when the block returned false,
                    // so an aborted enqueue still gets g set to true.
                    wkCont.g = true
                    wkDb.p()
                } finally {
                    wkDb.k()
                }

                // Scheduling runs only after the outer bracket has ended, and only when a spec was
                // inserted in state 1 or existing named work was replaced.
                if (needsScheduling) {
                    a1.k_2.b(configuration, workManager.c, workManager.e)
                }

                return Unit
            }
            2 -> {
                val resetCtx = payload as v_2
                val currentApi = Build.VERSION.SDK_INT
                val ctx = resetCtx.a

                // From API 34 on, cancelAll on the object from d1.a_2.b(ctx) runs before the job
                // scheduler pass.
                if (currentApi >= 34) {
                    d1.a_2.b(ctx).cancelAll()
                }

                val jobSched = ctx.getSystemService("jobscheduler") as JobScheduler?
                val allJobs = d1.c_2.f(ctx, jobSched)

                // A null or empty job list skips this loop; otherwise each job's id is passed to
                // d1.c_2.a together with the scheduler.
                if (allJobs != null && !allJobs.isEmpty()) {
                    for (job in allJobs) {
                        d1.c_2.a(jobSched, job.id)
                    }
                }

                val resetDb = resetCtx.c
                val dao = resetDb.w()
                val cleanupInserter = dao.a
                // The statement from dao.m is taken before the brackets and handed back through d
                // in the outer finally, whether the inner block succeeds or throws.
                cleanupInserter.b()
                val cleanupDel = dao.m
                val sqlStmt = cleanupDel.a()

                try {
                    cleanupInserter.c()
                    try {
                        sqlStmt.w()
                        cleanupInserter.p()
                    } finally {
                        cleanupInserter.k()
                    }
                } finally {
                    cleanupDel.d(sqlStmt)
                }

                // Rescheduling starts only after the cleanup bracket has ended, using b, the
                // database and e from the payload.
                a1.k_2.b(resetCtx.b, resetDb, resetCtx.e)
                return Unit
            }
            // The payload must be a c.j_2; nothing is returned, so the result is null.
            3 -> {
                (payload as c.j_2).reportFullyDrawn()
                return null
            }
            else -> {
                // Any id other than 0 to 3 lands here and needs a Context payload; the animator
                // comes back with no values set, so the caller must set them before starting it.
                val animContext = payload as Context
                val anim = ValueAnimator.ofFloat()
                anim.interpolator = AnimationUtils.loadInterpolator(
                    animContext,
                    android.R.interpolator.fast_out_slow_in
                )
                return anim
            }
        }
    }
}
