/*
 * Stateless helpers that map small integer codes to booleans or names, join strings through
 * StringBuilder, combine a hash and send errors to logcat or Crashlytics.
 */
package app.util

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Shared helpers for string building, logging and naming of enum ordinals. */
object CodeUtils {

    /**
     * Codes 1 to 3 give false and 4 or 5 give true. Any other code, including 0, throws
     * NullPointerException.
     */
    fun isExcludedKind(kind: Int): Boolean = when (kind) {

        1,
        2,
        3 -> false

        4,
        5 -> true

        else -> throw NullPointerException()
    }


    /**
     * Codes 1 and 2 give false and 3 or 4 give true. Any other code throws NullPointerException.
     */
    fun isExcludedFlag(flag: Int): Boolean = when (flag) {

        1,
        2 -> false

        3,
        4 -> true

        else -> throw NullPointerException()
    }


    @JvmStatic
    fun lerp(start: Float, stop: Float, fraction: Float, offset: Float): Float {

        // The result is fraction times (start minus stop) plus offset. For start 2, stop 1,
        // fraction 0.5 and offset 10, it returns 10.5.
        return fraction * (start - stop) + offset
    }


    fun combineHash(seed: Int, factor: Int, text: String): Int {

        // The text's hashCode is added to seed before multiplying, and Int overflow wraps. For
        // seed 0, factor 31 and text "a" (hash 97), the result is 3007.
        return factor * (seed + text.hashCode())
    }


    fun concatWithInt(value: Int, prefix: String, suffix: String): String {

        return StringBuilder(prefix).append(value).append(suffix).toString()
    }


    fun concatTwo(prefix: String, suffix: String): String {

        return StringBuilder(prefix).append(suffix).toString()
    }


    fun concatThree(first: String, second: String, third: String): String {

        return StringBuilder(first).append(second).append(third).toString()
    }


    fun concatFour(first: String, second: String, third: String, fourth: String): String {

        return StringBuilder(first).append(second).append(third).append(fourth).toString()
    }


    fun concatFive(
        first: String, second: String, third: String, fourth: String, fifth: String,
    ): String {

        return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
            .toString()
    }


    /**
     * Mutates the caller's builder and returns its whole contents, not only the appended flag and
     * character.
     */
    fun appendBoolAndChar(builder: StringBuilder, flag: Boolean, ch: Char): String {

        builder.append(flag)

        builder.append(ch)

        return builder.toString()
    }


    fun builderOfFive(
        first: String, second: String, third: String, fourth: String, fifth: String,
    ): StringBuilder {

        return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
    }


    /**
     * Prints the stack trace of primary locally but records only reported with Crashlytics, and
     * the two may be different exceptions.
     */
    @JvmStatic
    fun reportException(primary: Exception, reported: Exception) {
        primary.printStackTrace()

        FirebaseCrashlytics.getInstance().recordException(reported)
    }


    fun logError(head: String, tail: String, tag: String) {

        // The message is head followed directly by tail, with no separator.
        Log.e(tag, StringBuilder(head).append(tail).toString())
    }


    fun addAllToSet(
        set: HashSet<String>, first: String, second: String, third: String, fourth: String,
    ) {

        set.add(first)
        set.add(second)
        set.add(third)
        set.add(fourth)
    }


    /**
     * An unknown code returns the four-letter string "null", not a null reference. The two name
     * mappers below follow the same rule.
     */
    fun declarationKindName(kind: Int): String = when (kind) {

        1 -> "DECLARATION"
        2 -> "FAKE_OVERRIDE"
        3 -> "DELEGATION"
        4 -> "SYNTHESIZED"
        else -> "null"
    }


    fun connectionTypeName(type: Int): String = when (type) {

        1 -> "TLS"
        2 -> "PLAINTEXT"
        else -> "null"
    }


    fun directionName(direction: Int): String = when (direction) {

        1 -> "INBOUND"
        2 -> "OUTBOUND"
        else -> "null"
    }
}
