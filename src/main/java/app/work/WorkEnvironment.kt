/*
 * Holds the dependencies a unit of work runs with in untyped fields. The full constructor copies
 * its arguments in and keeps only the application context of the given Context; the empty
 * constructor leaves every field null. The companion adds two static array helpers: one wraps any
 * array in a CurveFunction, and the other puts a value at index 0.
 */
package app.work

import android.content.Context
import androidx.work.impl.WorkDatabase
import app.config.Configuration
import app.core2.Scheduler
import app.curve.CurveFunction
import app.executor.TaskExecutor
import app.extras.WorkExtras
import app.foreground.ForegroundProcessor

class WorkEnvironment {
    /**
     * Every field is typed Any?, so readers must cast back to the constructor's parameter types.
     */
    var configuration: Any? = null
    var taskExecutor: Any? = null
    var foregroundProcessor: Any? = null
    var workDatabase: Any? = null
    var scheduler: Any? = null
    var schedulers: Any? = null
    var appContext: Any? = null

    constructor(
        context: Context,
        configuration: Configuration,
        taskExecutor: TaskExecutor,
        foregroundProcessor: ForegroundProcessor,
        workDatabase: WorkDatabase,
        scheduler: Scheduler?,
        schedulers: java.util.ArrayList<*>?,
    ) {
        this.configuration = configuration
        this.taskExecutor = taskExecutor
        this.foregroundProcessor = foregroundProcessor
        this.workDatabase = workDatabase
        this.scheduler = scheduler
        this.schedulers = schedulers
        this.appContext = context.applicationContext
        WorkExtras(10)
    }

    constructor()

    companion object {

        @JvmStatic
        fun wrapArray(array: Any) =
            CurveFunction(array.javaClass, java.lang.reflect.Array.getLength(array), array, 1)

        /**
         * If the value exists within the array it is moved to the front of the array, else it is added to the front of the array.
         */
        @JvmStatic
        fun <T> moveToFront(value: T, array: Array<T?>): Array<T?> {

            // Matching uses identity (===), so an equal but distinct value is not found and gets
            // inserted. The input array is never modified. A value already at index 0 returns the
            // same array; any other outcome builds a new array of the same component type.
            var length = array.size
            for (i in 0 until length) {
                if (array[i] === value) {
                    if (i != 0) {
                        // Example: moving c in [a, b, c] copies a and b to indexes 1 and 2 and
                        // puts c first, giving [c, a, b]; with i2 = 3 nothing is left after the
                        // match, so the tail copy is skipped.
                        val array2 = java.lang.reflect.Array.newInstance(array.javaClass.componentType, length) as Array<T?>
                        System.arraycopy(array, 0, array2, 1, i)
                        array2[0] = value
                        val i2 = i + 1
                        if (length - i2 > 0) {
                            System.arraycopy(array, i2, array2, i2, length - i2)
                        }
                        return array2
                    }
                    return array
                }
            }
            // Not found: the result is one element longer, with the value first and the old
            // elements shifted right by one.
            val arrayCopy = java.lang.reflect.Array.newInstance(array.javaClass.componentType, length + 1) as Array<T?>
            if (length > 0) {
                System.arraycopy(array, 0, arrayCopy, 1, length)
            }
            arrayCopy[0] = value
            return arrayCopy
        }
    }
}
