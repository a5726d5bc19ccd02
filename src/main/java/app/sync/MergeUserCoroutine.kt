/*
 * Merges the user built by UserExt into the user table, then flushes it, in that order.
 */
package app.sync

import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.data.UserExt

class MergeUserCoroutine(
    private val database: AppDatabase,
    private val userExt: UserExt,
) {
    suspend operator fun invoke() {
        /** Merge user. */
        database.userDao().merge(userExt.getMerged())

        database.userDao().flush()
    }
}
