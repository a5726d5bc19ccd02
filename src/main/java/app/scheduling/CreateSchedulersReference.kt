/*
 * Implements a six-argument function that returns a two-element list. The first element is built
 * by d1.c_2 from the context, database and configuration. The second is built by b1.c_2 from the
 * context, configuration, trackers, processor and executor. The three calls made before the list
 * is built keep no results.
 */
package app.scheduling

import android.content.Context
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService

/** Function reference to createSchedulers. */
object CreateSchedulersReference : (Context, Z0.a_2, k1.a_2, WorkDatabase, g1.l_2, a1.f_2) -> List<a1.h_2> {
    override fun invoke(
        context: Context,
        configuration: Z0.a_2,
        taskExecutor: k1.a_2,
        database: WorkDatabase,
        trackers: g1.l_2,
        processor: a1.f_2,
    ): List<a1.h_2> {
        a1.k_2.a
        val jobScheduler = d1.c_2(context, database, configuration)
        j1.f_2.a(context, SystemJobService::class.java, true)
        Z0.A_2.c()
        return listOf(
            jobScheduler,
            b1.c_2(context, configuration, trackers, processor, i1.d_2(processor, taskExecutor), taskExecutor)
        )
    }
}
