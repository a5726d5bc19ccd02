/*
 * Holds an abstract base for theme colors whose subclasses supply color resource IDs and flags,
 * and turns those IDs into color ints through a Context. The companion gathers standalone helpers:
 * a natural cubic spline builder, drawable tint wrappers, a typed Bundle builder, argument and
 * null checks, a collection union, and two ways to pick a camera frame-rate range from
 * CameraCharacteristics. The helpers don't call one another, so no call order is needed. Equality
 * of instances depends on the kind passed to the constructor.
 */
package app.ui.util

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
import androidx.core.content.ContextCompat
import java.io.File
import java.io.Serializable
import java.util.LinkedList
import org.apache.commons.math3.analysis.polynomials.PolynomialFunction
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction
import org.apache.commons.math3.exception.DimensionMismatchException
import org.apache.commons.math3.exception.NumberIsTooSmallException
import org.apache.commons.math3.exception.util.LocalizedFormats
import org.apache.commons.math3.util.MathArrays

/**
 * kind is fixed at construction and read only by equals, where the value 2 switches from identity
 * to class-based equality.
 */
abstract class ThemeColors(val kind: Int) {

    companion object {

        /**
         * JvmField makes this a plain static field for Java callers; every instance shares it, and
         * any caller may replace it.
         */
        @JvmField
        var editor: SharedPreferences.Editor? = null

        fun isDeferredProcessingEnabled(): Boolean {
            // The key is read with false as the fallback, so an absent key turns deferred
            // processing off.
            return android.support.v4.media.session.b_2.default.getBoolean("prefUseDeferredProcessing", false)
        }

        // Natural cubic spline: the second derivative is zero at both ends
        fun createNaturalSpline(x: DoubleArray, y: DoubleArray): PolynomialSplineFunction {
            // Builds n = size - 1 cubic pieces, each stored as y + b*t + c*t^2 + d*t^3 with t
            // measured from the piece's left knot. For x = [0, 1, 2] and y = [0, 1, 0] it yields
            // 1.5t - 0.5t^3 and 1 - 1.5t^2 + 0.5t^3, which meet at value 1 with slope 0.
            if (x.size != y.size) {
                throw DimensionMismatchException(x.size, y.size)
            }
            // Fewer than three points is rejected; exactly three passes because the bound is
            // inclusive.
            if (x.size < 3) {
                throw NumberIsTooSmallException(LocalizedFormats.NUMBER_OF_POINTS, x.size, 3, true)
            }

            val n = x.size - 1
            // Throws unless x is strictly increasing, which keeps every h[i] positive so the
            // divisions by h below never hit zero.
            MathArrays.checkOrder(x)

            val h = DoubleArray(n) { i -> x[i + 1] - x[i] }
            // mu and z hold the forward-elimination factors of the tridiagonal system for c; their
            // zero first entries encode the natural condition at the left end.
            val mu = DoubleArray(n)
            val z = DoubleArray(n + 1)

            mu[0] = 0.0
            z[0] = 0.0

            // The forward sweep covers interior knots only. In the example, i = 1 gives g = 4,
            // mu[1] = 0.25 and z[1] = -1.5.
            for (i in 1 until n) {
                val g = 2.0 * (x[i + 1] - x[i - 1]) - h[i - 1] * mu[i - 1]
                mu[i] = h[i] / g
                // The right-hand side is three times the change in slope across knot i, written
                // over the common denominator h[i-1]*h[i].
                z[i] = (3.0 * (h[i - 1] * y[i + 1] - (x[i + 1] - x[i - 1]) * y[i] + h[i] * y[i - 1]) /
                        (h[i - 1] * h[i]) - h[i - 1] * z[i - 1]) / g
            }

            val b = DoubleArray(n)
            val c = DoubleArray(n + 1)
            val d = DoubleArray(n)

            // A zero c[n] is the natural condition at the right end, and the back sweep starts
            // from it.
            z[n] = 0.0
            c[n] = 0.0

            // Back substitution runs right to left because each c[j] needs c[j+1]. In the example
            // it gives c = [0, -1.5, 0], b = [1.5, 0] and d = [-0.5, 0.5].
            for (j in n - 1 downTo 0) {
                c[j] = z[j] - mu[j] * c[j + 1]
                // Once c is known, b makes the piece hit y[j+1] at its right knot, and d makes its
                // second derivative reach 2*c[j+1] there.
                b[j] = (y[j + 1] - y[j]) / h[j] - h[j] * (c[j + 1] + 2.0 * c[j]) / 3.0
                d[j] = (c[j + 1] - c[j]) / (3.0 * h[j])
            }

            // Coefficients go in ascending powers, the order PolynomialFunction expects.
            val polynomials = Array(n) { i ->
                val coefficients = doubleArrayOf(
                    y[i].toDouble(),
                    b[i].toDouble(),
                    c[i].toDouble(),
                    d[i].toDouble(),
                )
                PolynomialFunction(coefficients)
            }

            // The result evaluates the piece whose interval holds the argument, at the offset from
            // that piece's left knot, and throws outside [x[0], x[n]].
            return PolynomialSplineFunction(x, polynomials)
        }

        /**
         * These forward straight to the Drawable tint setters; a null list or mode is passed
         * through as given.
         */
        fun applyTint(drawable: Drawable, @ColorInt color: Int) = drawable.setTint(color)

        fun applyTintList(drawable: Drawable, tint: ColorStateList?) = drawable.setTintList(tint)

        fun applyTintMode(drawable: Drawable, tintMode: PorterDuff.Mode?) = drawable.setTintMode(tintMode)

        /**
         * The first matching branch wins, so order matters: a Bundle is also Parcelable, and every
         * array is Serializable. The Bundle is presized to the number of pairs.
         */
        fun toBundle(vararg pairs: kotlin.Pair<String, Any?>) =
            Bundle(pairs.size).apply {
                pairs.forEach { (key, value) ->
                    when (value) {
                        // A null value of any type is stored as a null String under its key.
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
                            // The choice uses the array's declared component type, not its
                            // elements. For example, arrayOf<Any>("a") has component Object,
                            // matches no check and throws.
                            val valueType = value.javaClass.componentType as Class<*>
                            when {
                                Parcelable::class.java.isAssignableFrom(valueType) -> {
                                    @Suppress("UNCHECKED_CAST")
                                    putParcelableArray(key, value as Array<Parcelable>)
                                }
                                // This check comes before CharSequence so that a String array is
                                // stored with putStringArray.
                                String::class.java.isAssignableFrom(valueType) -> {
                                    @Suppress("UNCHECKED_CAST")
                                    putStringArray(key, value as Array<String>)
                                }
                                CharSequence::class.java.isAssignableFrom(valueType) -> {
                                    @Suppress("UNCHECKED_CAST")
                                    putCharSequenceArray(key, value as Array<CharSequence>)
                                }
                                // Arrays of other Serializable component types, such as
                                // Array<Int>, are stored whole as one Serializable value.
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
                            // These types are reached only when no earlier branch matched. Any
                            // other type throws with its class name and the key.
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

        /**
         * Zero passes; negatives throw without a message.
         */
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

        /**
         * Returns collection1 as is when collection is empty, even if collection1 is null, and
         * returns collection itself when collection1 is null. Otherwise it merges both into a
         * LinkedHashSet, which drops duplicates and keeps first-seen order: [a, b] with [b, c]
         * gives [a, b, c].
         */
        fun <T> unionWith(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
            if (collection.isEmpty()) {
                return collection1
            } else {
                if (collection1 == null) {
                    return collection
                } else {
                    // A LinkedHashSet argument is not copied but changed in place and returned, so
                    // the caller's set changes too. Other collections are copied first and stay
                    // untouched.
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

        /**
         * AssertionError is an Error, so catch blocks for Exception don't intercept it.
         */
        fun fail(message: String) {
            throw AssertionError(message)
        }

        /**
         * Combines extremes across all advertised ranges rather than choosing one: [15,30],
         * [30,30] and [7,60] give 7..60, which need not itself be advertised. Missing or empty
         * data gives 30..30.
         */
        fun getDefaultFpsRange(characteristics: CameraCharacteristics): Range<Int> {
            val ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)

            val upper = ranges?.maxOfOrNull { it.upper as Int } ?: 30
            val lower = ranges?.map { it.lower as Int }?.minOrNull() ?: 30

            return Range(lower, upper)
        }

        /**
         * The key must be present, since !! throws otherwise, and the array must be non-empty,
         * since ranges[0] is read first.
         */
        fun getBestFpsRange(characteristics: CameraCharacteristics): Range<Int> {
            val ranges = characteristics.get(
                CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES
            )!!

            // Pick highest fps as default
            var fpsRange = ranges[0]
            // Keeps the highest upper bound and breaks ties by the higher lower bound: from
            // [15,30], [10,60] and [30,60] it keeps [30,60].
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
                // Each later loop overrides the earlier choice, so a fixed 24 range beats a fixed
                // 25 range, which beats a fixed 30 range, which beats the first loop's pick.
                fpsRange = r
                break
            }
            // for 25 FPS ranges, use camera fixed 25 FPS if available
            for (r in ranges) if (r.upper == 25 && r.lower == 25) {
                fpsRange = r
                break
            }
            for (r in ranges) if (r.upper == 24 && r.lower == 24) {
                fpsRange = r
                break
            }

            // For [15,30], [30,30], [24,24] and [10,60] the result is 24..24.
            return fpsRange
        }

    }

    /**
     * ContextCompat resolves the subclass's resource ID into a color int using the context's
     * theme.
     */
    fun getPrimaryColor(context: Context) = ContextCompat.getColor(context, getPrimaryColorRes())

    fun getSecondaryColor(context: Context) = ContextCompat.getColor(context, getSecondaryColorRes())

    /**
     * These two take their resource IDs from getSenaryColor and getSeptenaryColor, so those
     * overrides must return color resource IDs.
     */
    fun getTertiaryColor(context: Context) = ContextCompat.getColor(context, getSenaryColor())

    fun getQuaternaryColor(context: Context) = ContextCompat.getColor(context, getSeptenaryColor())

    abstract fun getPrimaryColorRes(): Int

    abstract fun getSecondaryColorRes(): Int

    abstract fun getTertiaryColorRes(): Int

    abstract fun isEnabledFlagA(): Boolean

    abstract fun isEnabledFlagB(): Boolean

    abstract fun getQuinaryColor(): Int

    abstract fun getSenaryColor(): Int

    abstract fun getSeptenaryColor(): Int

    abstract fun getOctonaryColor(): Int

    abstract fun getNonaryColor(): Int

    abstract fun getDenaryColor(): Int

    /**
     * With kind 2, any instance of this object's runtime class, or a subclass of it, is equal
     * regardless of its state. Every other kind falls back to identity.
     */
    override fun equals(other: Any?) = when (kind) {
        2 -> javaClass.isInstance(other)
        else -> super.equals(other)
    }

}
