package app.ui.util

import D4.Z_2
import J4.V_2
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Pair
import android.util.Range
import android.util.Size
import android.util.SizeF
import androidx.annotation.ColorInt
import d5.e0_2
import java.io.File
import java.io.Serializable
import java.util.LinkedList

abstract class ThemeColors(val kind: Int) {

    companion object {

        @JvmField
        var editor: SharedPreferences.Editor? = null

        fun computeSnapPosition(params: G3.a_2, position: Int, offset: Float, reverse: Boolean): Pair<Int, Float> {
            var position = position
            var offset = offset
            val itemCount = params.q
            var previousPosition = params.r

            if (reverse) {
                // Reverse mirrors the index, so 0 of 5 items becomes 4.
                position = itemCount - 1 - position
            }

            if (position < 0) {
                position = 0
            } else if (position > itemCount - 1) {
                position = itemCount - 1
            }

            // The stored position params.r moves when the new position is past it, or more than
            // one step behind it in the scroll direction.
            if (position > previousPosition || (if (reverse) position - 1 < previousPosition else position + 1 < previousPosition)) {
                params.r = position
                previousPosition = position
            }

            // On the stored position with a nonzero offset, the result moves to the neighbour and
            // keeps the offset. Otherwise the offset is mirrored: position 2, stored 3, offset 0.3
            // gives (2, 0.7).
            if (previousPosition == position && offset != 0f) {
                if (reverse) position-- else position++
            } else {
                offset = 1.0f - offset
            }

            offset = offset.coerceIn(0f, 1f)

            return Pair(position, offset)
        }

        fun isDeferredProcessingEnabled(): Boolean {
            // Defaults to false when the key is absent.
            return android.support.v4.media.session.b_2.b.getBoolean("prefUseDeferredProcessing", false)
        }

        // Natural cubic spline: the second derivative is zero at both ends
        fun createNaturalSpline(x: DoubleArray, y: DoubleArray): K.d_2 {
            // x and y must pair up one to one, and at least three points are needed.
            if (x.size != y.size) {
                throw e6.a_2(x.size, y.size)
            }
            if (x.size < 3) {
                throw e6.a_2(f6.a_2.NUMBER_OF_POINTS, x.size, 3)
            }

            val n = x.size - 1
            n1.a_2.c(x)

            val h = DoubleArray(n) { i -> x[i + 1] - x[i] }
            val mu = DoubleArray(n)
            val z = DoubleArray(n + 1)

            mu[0] = 0.0
            z[0] = 0.0

            // Forward sweep of the tridiagonal system for the second-derivative terms. A zero gap
            // in x would make h zero and divide by zero here.
            for (i in 1 until n) {
                val g = 2.0 * (x[i + 1] - x[i - 1]) - h[i - 1] * mu[i - 1]
                mu[i] = h[i] / g
                z[i] = (3.0 * (h[i - 1] * y[i + 1] - (x[i + 1] - x[i - 1]) * y[i] + h[i] * y[i - 1]) /
                        (h[i - 1] * h[i]) - h[i - 1] * z[i - 1]) / g
            }

            val b = DoubleArray(n)
            val c = DoubleArray(n + 1)
            val d = DoubleArray(n)

            z[n] = 0.0
            c[n] = 0.0

            // Back substitution from c[n] = 0 gives c, and then b and d, on each interval.
            for (j in n - 1 downTo 0) {
                c[j] = z[j] - mu[j] * c[j + 1]
                b[j] = (y[j + 1] - y[j]) / h[j] - h[j] * (c[j + 1] + 2.0 * c[j]) / 3.0
                d[j] = (c[j + 1] - c[j]) / (3.0 * h[j])
            }

            // Each piece is y + b*t + c*t^2 + d*t^3 in t = x - x[i]. For x = 0,1,2 and y = 0,1,0
            // the pieces are 1.5t - 0.5t^3 and 1 - 1.5t^2 + 0.5t^3, which meet at (1, 1) with
            // slope 0.
            val polynomials = Array(n) { i ->
                val coefficients = doubleArrayOf(
                    y[i].toDouble(),
                    b[i].toDouble(),
                    c[i].toDouble(),
                    d[i].toDouble(),
                )
                d6.a_2(coefficients)
            }

            return K.d_2(x, polynomials)
        }

        fun filterValidItems(list: ArrayList<s5.o_2?>): I5.f_2<s5.o_2> {
            val result = I5.f_2<s5.o_2>()
            for (item in list) {
                // The s5.n_2.b instance is excluded by identity, not equals.
                if (item != null && item !== s5.n_2.b) {
                    result.add(item)
                }
            }
            return result
        }

        fun migrateWorkDatabase(context: Context) {
            if (context.getDatabasePath("androidx.work.workdb").exists()) {
                Z0.A_2.c()
                val oldDbPath = context.getDatabasePath("androidx.work.workdb")
                val newDbFile = File(context.noBackupFilesDir, "androidx.work.workdb")
                val oldDbFiles = a1.t_2.b.associate { suffix ->
                    File(oldDbPath.path + suffix) to File(newDbFile.path + suffix)
                } + (oldDbPath to newDbFile)
                oldDbFiles.forEach { (oldFile, newFile) ->
                    if (oldFile.exists()) {
                        // An existing target is logged and then replaced. The result of renameTo
                        // is not checked.
                        if (newFile.exists()) {
                            Z0.A_2.c().f(a1.t_2.a, "Over-writing contents of " + newFile)
                        }
                        oldFile.renameTo(newFile)
                        Z0.A_2.c()
                    }
                }
            }
        }

        fun isTypeAccessible(type: z5.w_2): Boolean {
            val classifier = type.W().a()
            if (classifier == null ||
                (!l5.i.b(classifier) || !l5.i.f(classifier) || p5.e_2.g(classifier as J4.e_2) == G4.p_2.h) &&
                !l5.i.h(type)
            ) {
                val typeParameter = type.W().a() as? V_2
                // Falls back to checking the type built from the classifier as a type parameter,
                // recursively. A classifier that is not a V_2 is inaccessible.
                if (typeParameter == null || !isTypeAccessible(a1.x_2.s(typeParameter))) {
                    return false
                }
            }
            return true
        }

        fun <T> sortByDependencies(collection: Collection<T>, descriptor: t4.b_2): Collection<T> {
            // Zero or one element is returned as the same collection.
            if (collection.size <= 1) {
                return collection
            }

            val remaining: LinkedList<T> = LinkedList(collection)
            val collected = I5.h_2<T>()

            while (remaining.isNotEmpty()) {
                val start = h4.k_2.Y(remaining)
                val visited = I5.h_2<T>()
                val dependencies = l5.m_2.g(start, remaining, descriptor, M4.a_2(visited, 15))
                // A lone dependency with nothing visited is collected directly.
                if (dependencies.size == 1 && visited.isEmpty()) {
                    collected.add(dependencies.single())
                    continue
                }
                val descendent = l5.m_2.s(dependencies, descriptor)
                val descendentClass = descriptor.invoke(descendent) as J4.b_2
                // Items for which l5.m_2.k fails against the descendent's class are collected
                // before the descendent.
                for (item in dependencies) {
                    val itClass = descriptor.invoke(item) as J4.b_2
                    if (!l5.m_2.k(descendentClass, itClass)) {
                        visited.add(item)
                    }
                }

                if (visited.isNotEmpty()) {
                    collected.addAll(visited)
                }

                collected.add(descendent)
            }

            return collected
        }

        fun applyTint(drawable: Drawable, @ColorInt color: Int) = drawable.setTint(color)

        fun applyTintList(drawable: Drawable, tint: ColorStateList?) = drawable.setTintList(tint)

        fun applyTintMode(drawable: Drawable, tintMode: PorterDuff.Mode?) = drawable.setTintMode(tintMode)

        fun unwrapDrawable(drawable: Drawable): Drawable? = when (drawable) {
            // A wrapper yields no inner drawable here
            is M.a_2 -> {
                drawable as M.b_2
                null
            }
            else -> drawable
        }

        fun toBundle(vararg pairs: kotlin.Pair<String, Any?>) =
            Bundle(pairs.size).apply {
                pairs.forEach { (key, value) ->
                    when (value) {
                        null -> putString(key, null) // Any nullable type will suffice.

                        // Scalars
                        is Boolean -> putBoolean(key, value)
                        is Byte -> putByte(key, value)
                        is Char -> putChar(key, value)
                        is Double -> putDouble(key, value)
                        is Float -> putFloat(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Short -> putShort(key, value)

                        // References
                        is Bundle -> putBundle(key, value)
                        is CharSequence -> putCharSequence(key, value)
                        is Parcelable -> putParcelable(key, value)

                        // Scalar arrays
                        is BooleanArray -> putBooleanArray(key, value)
                        is ByteArray -> putByteArray(key, value)
                        is CharArray -> putCharArray(key, value)
                        is DoubleArray -> putDoubleArray(key, value)
                        is FloatArray -> putFloatArray(key, value)
                        is IntArray -> putIntArray(key, value)
                        is LongArray -> putLongArray(key, value)
                        is ShortArray -> putShortArray(key, value)

                        // Reference arrays
                        is Array<*> -> {
                            // Dispatch is on the declared component type, not on the elements.
                            // Parcelable is checked before String, and String before CharSequence,
                            // so a String array gets putStringArray.
                            val valueType = value.javaClass.componentType as Class<*>
                            when {
                                Parcelable::class.java.isAssignableFrom(valueType) -> {
                                    @Suppress("UNCHECKED_CAST")
                                    putParcelableArray(key, value as Array<Parcelable>)
                                }
                                String::class.java.isAssignableFrom(valueType) -> {
                                    @Suppress("UNCHECKED_CAST")
                                    putStringArray(key, value as Array<String>)
                                }
                                CharSequence::class.java.isAssignableFrom(valueType) -> {
                                    @Suppress("UNCHECKED_CAST")
                                    putCharSequenceArray(key, value as Array<CharSequence>)
                                }
                                // Arrays whose component type is Serializable but not handled
                                // above are stored as one Serializable. Any other component type
                                // throws.
                                Serializable::class.java.isAssignableFrom(valueType) -> {
                                    putSerializable(key, value)
                                }
                                else -> {
                                    val valueTypeName = valueType.canonicalName
                                    throw IllegalArgumentException("Illegal value array type $valueTypeName for key \"$key\"")
                                }
                            }
                        }

                        // Last resort. Also we must check this after Array because arrays are Serializable.
                        is Serializable -> putSerializable(key, value)

                        else -> if (value is IBinder) {
                            // IBinder, Size and SizeF are reached only when the value is not
                            // Serializable.
                            putBinder(key, value)
                        } else if (value is Size) {
                            putSize(key, value)
                        } else if (value is SizeF) {
                            putSizeF(key, value)
                        } else {
                            val valueType = value.javaClass.canonicalName
                            throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                        }
                    }
                }
            }

        fun checkArgument(errorMessage: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        fun checkNonNegative(expression: Int) {
            if (expression < 0) {
                throw IllegalArgumentException()
            }
        }

        fun checkNotNull(obj: Any?, message: String?) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        fun <T> unionWith(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
            // An empty addition returns collection1 unchanged, even if it is null.
            if (collection.isEmpty()) {
                return collection1
            } else {
                if (collection1 == null) {
                    // The argument itself is returned, not a copy.
                    return collection
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val linkedHashSet: LinkedHashSet<T> = if (collection1 !is LinkedHashSet<*>) {
                        LinkedHashSet(collection1)
                    } else {
                        collection1 as LinkedHashSet<T>
                    }
                    linkedHashSet.addAll(collection)
                    return linkedHashSet
                }
            }
        }

        fun createRequirementTable(table: e0_2): f5.g_2 {
            // An empty table maps to the f5.g_2.b instance instead of a new object.
            return if (table.b.size == 0) {
                f5.g_2.b
            } else {
                f5.g_2(table.b)
            }
        }

        fun fail(message: String) {
            throw AssertionError(message)
        }

        fun escapeBytes(input: androidx.datastore.preferences.protobuf.g_2): String {
            // Each input value takes at least one output character, so the size is a lower bound.
            val sb = StringBuilder(input.size())

            for (i in 0 until input.size()) {
                // Negative values never match a named case or the printable range, so they reach
                // the octal branch, which keeps only the low eight bits: -1 prints as \377 and 0
                // prints as \000.
                val b: Int = input.a(i).toInt()

                when (b) {
                    92 -> sb.append("\\\\") // '\\'
                    10 -> sb.append("\\n")  // '\n'
                    13 -> sb.append("\\r")  // '\r'
                    9 -> sb.append("\\t")  // '\t'
                    34 -> sb.append("\\\"") // '\"'
                    39 -> sb.append("\\\'") // '\''
                    7 -> sb.append("\\a")  // '\u0007'
                    8 -> sb.append("\\b")  // '\u0008'
                    12 -> sb.append("\\f")  // '\u000C'
                    11 -> sb.append("\\v")  // '\u000B'
                    else -> {
                        if (b in 32..126) {
                            sb.append(b.toChar())
                        } else {
                            // Octal escape of the low eight bits
                            sb.append('\\')
                            sb.append(((b ushr 6) and 0x3).toChar() + '0'.code)
                            sb.append(((b ushr 3) and 0x7).toChar() + '0'.code)
                            sb.append((b and 0x7).toChar() + '0'.code)
                        }
                    }
                }
            }

            return sb.toString()
        }

        fun getDefaultFpsRange(characteristics: CameraCharacteristics): Range<Int> {
            val ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)

            // Upper and lower may come from different ranges: [15,30] and [30,60] give [15,60]. A
            // missing or empty list gives 30..30.
            val upper = ranges?.maxOfOrNull { it.upper as Int } ?: 30
            val lower = ranges?.map { it.lower as Int }?.minOrNull() ?: 30

            return Range(lower, upper)
        }

        fun getBestFpsRange(characteristics: CameraCharacteristics): Range<Int> {
            // Throws when the key is absent, and ranges[0] throws when the array is empty.
            val ranges = characteristics.get(
                CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES
            )!!

            // Pick highest fps as default
            var fpsRange = ranges[0]
            for (r in ranges) {
                // Pick the range with the highest upper
                if (fpsRange.upper < r.upper) fpsRange = r
                else if (fpsRange.upper == r.upper) {
                    // Upper is the same, pick range with highest lower
                    if (fpsRange.lower < r.lower) fpsRange = r
                }
            }

            // for 30 FPS ranges, use camera fixed 30 FPS if available
            for (r in ranges) if (r.upper == 30 && r.lower == 30) {
                fpsRange = r
                break
            }
            // for 25 FPS ranges, use camera fixed 25 FPS if available
            for (r in ranges) if (r.upper == 25 && r.lower == 25) {
                fpsRange = r
                break
            }
            // Later loops overwrite earlier picks, so fixed 24 wins over fixed 25, which wins over
            // fixed 30. For [15,30], [30,30], [24,24] and [60,60] the result is [24,24].
            for (r in ranges) if (r.upper == 24 && r.lower == 24) {
                fpsRange = r
                break
            }

            return fpsRange
        }

        fun measureExtent(params: G3.a_2?, position: Int): Int {
            // A null params gives an extent of 0.
            if (params == null) {
                return 0
            }

            // If params.b() returns the same value on both calls, each branch uses getItemOffset.
            // They differ only in adding params.c or params.d.
            return if (params.b() == G3.b_2.HORIZONTAL) {
                when (params.b() == G3.b_2.HORIZONTAL) {
                    true -> getItemOffset(params, position)
                    else -> when (params.a() == D3.a_2.DROP) {
                        true -> params.a * 3
                        else -> params.a
                    }
                } + params.c
            } else {
                when (params.b() == G3.b_2.HORIZONTAL) {
                    true -> when (params.a() == D3.a_2.DROP) {
                        true -> params.a * 3
                        else -> params.a
                    }
                    else -> getItemOffset(params, position)
                } + params.d
            }
        }

        fun getItemOffset(params: G3.a_2, position: Int): Int {
            val len = params.q
            val flicker = params.a
            val gap = params.g
            val large = params.b
            var offset = 0

            // Each slot is gap/2 + flicker + flicker + large + gap/2 wide, and the result is the
            // slot start + gap/2 + flicker. With gap 10, flicker 4 and large 20, slots are 38
            // wide, so position 0 is 9 and position 1 is 47. An odd gap loses 1 per slot to
            // integer division.
            for (i in 0 until len) {
                val isPosition = i == position
                val coordinate = offset + gap / 2 + flicker
                val nextOffset = coordinate + flicker + large + gap / 2
                if (isPosition) {
                    return coordinate
                }
                offset = nextOffset
            }

            // A position outside 0..q-1 gets the total length, plus 2 * flicker for DROP.
            if (params.a() == D3.a_2.DROP) {
                offset += 2 * flicker
            }

            return offset
        }

        fun findSingleNonReified(callable: A4.c_2): A4.m_2? {
            // Returns null when no parameter matches and when more than one does.
            return callable.parameters.singleOrNull { (it as Z_2).c == A4.l_2.INSTANCE }
        }

    }

    fun getPrimaryColor(context: Context) = I.e_2.getColor(context, getPrimaryColorRes())

    fun getSecondaryColor(context: Context) = I.e_2.getColor(context, getSecondaryColorRes())

    fun getTertiaryColor(context: Context) = I.e_2.getColor(context, getSenaryColor())

    fun getQuaternaryColor(context: Context) = I.e_2.getColor(context, getSeptenaryColor())

    abstract fun getPrimaryColorRes(): Int

    abstract fun getSecondaryColorRes(): Int

    abstract fun getTertiaryColorRes(): Int

    abstract fun onPairSwapped(p1: w.g_2?, p2: w.g_2)

    abstract fun onPairOwnedBy(p0: w.g_2, p1: Thread?)

    abstract fun matchesRange(p0: w.h_2, p1: w.d_2, p2: w.d_2): Boolean

    abstract fun matchesValues(p0: w.h_2, p1: Any, p2: Any): Boolean

    abstract fun matchesPair(p0: w.h_2, p1: w.g_2, p2: w.g_2): Boolean

    abstract fun isEnabledFlagA(): Boolean

    abstract fun isEnabledFlagB(): Boolean

    abstract fun getQuinaryColor(): Int

    abstract fun getSenaryColor(): Int

    abstract fun getSeptenaryColor(): Int

    abstract fun getOctonaryColor(): Int

    abstract fun getNonaryColor(): Int

    abstract fun getDenaryColor(): Int

    /**
     * For kind 2, any instance of the same runtime class is equal. Other kinds use identity.
     */
    override fun equals(other: Any?) = when (kind) {
        2 -> javaClass.isInstance(other)
        else -> super.equals(other)
    }

}
