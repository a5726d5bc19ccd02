package app.compat

import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.opengl.GLES20
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.datastore.preferences.protobuf.h0_2

import builtins.BuiltIns
import builtins.FqNames

import checker.ClassicTypeSystem
import app.typesys.TypeNode
import checker.TypePreparator
import checker.TypeRefiner
import app.typesys.TypeSystemContext

import collections.Iterables
import collections.Lists

import coroutines.Builders
import coroutines.CancellableContinuationImpl

import curves.ConstantCurve
import curves.LinearCurve
import curves.MonotonicCurve

import descriptorimpl.NamedDescriptor
import descriptorimpl.PropertyGetterDescriptor
import descriptorimpl.SimpleFunctionDescriptor
import descriptorimpl.VariableDescriptorImpl

import descriptors.CallableDescriptor
import descriptors.CallableMember
import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor

import descriptorutils.DescriptorExtensions

import errors.IllegalDataStoreState

import functions.Block1
import functions.Block2

import futures.FutureResult

import helpers.Checks

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.concurrent.RejectedExecutionException

import javadescriptors.JavaClassDescriptor

import jvmclasses.JvmClassMapping

import jvmtypes.JvmType
import jvmtypes.JvmTypeFactory

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import media.ByteInputStream

import names.Name

import reflection.KTypeImpl

import resolve.DescriptorUtils

import room.RoomDatabase
import room.TransactionBlock
import room.TransactionElement

import runtime.CoroutineContext

import scopes.DescriptorKindFilter
import scopes.NameFilters
import scopes.ResolutionScope

import sequences.Sequences

import signatures.SignatureBuilder

import special.BuiltinSpecialProperties
import special.OverriddenPredicates
import special.SpecialGenericMethods
import special.SpecialGenericSignatures

import sqlite.SqliteDatabase
import sqlite.SqliteQuery

import strings.StringTable

import support.FutureLauncher
import support.TypeDebugInfo

import text.TextReplacements
import text.TextSearch

import transaction.TransactionRunnable

import typemapping.TypeMappingMode

import typeops.TypeHelpers

import types.KotlinType
import types.TypeCheckerState
import types.TypeConstructorSubstitution
import types.TypeSubstitutor
import types.TypeUtils
import app.compat.Variance

import ui.AnimatorEndAction
import ui.FadeEndAction
import ui.ShaderQuirks
import ui.TextSwapAction

import util.ListUtils

abstract class CommonUtils {
    abstract fun evaluate(x: Double): Double
    /**
     * Defaults to false. Subclasses that support evaluation override this.
     */
    open fun isSupported(): Boolean {
        return false
    }
    abstract fun evaluateDerivative(x: Double, derivatives: DoubleArray)
    abstract fun evaluateFloat(x: Double, output: FloatArray)
    abstract fun evaluateDerivativeInto(x: Double, output: DoubleArray)
    abstract fun getKnots(): DoubleArray
    abstract fun prepare()
    abstract fun finish()

    /**
     * No-op by default.
     */
    open fun reset() {}

    abstract fun getDescription(): String

    companion object {
        var glChecksDisabled = false

        /**
         * Returns null unless the name is one of the special short names and a matching overridden
         * descriptor is found.
         */
        fun mapToBuiltin(c: CallableDescriptor): CallableDescriptor? {
            if (SpecialGenericSignatures.originalShortNames.contains(c.getName()) ||
                BuiltinSpecialProperties.specialShortNames.contains(DescriptorExtensions.getPropertyIfAccessor(c).getName())
            ) {
                val predicate = if (c is PropertyDescriptor || c is FunctionDescriptor) {
                    OverriddenPredicates.accessorHasSpecialProperty
                } else if (c is SimpleFunctionDescriptor) {
                    OverriddenPredicates.hasDifferentJvmName
                } else {
                    null
                }
                if (predicate != null) {
                    return DescriptorExtensions.firstOverridden(c, predicate)
                }
            }
            return null
        }

        /**
         * The special-name mapping is tried first. Only after that are methods with erased value
         * parameters looked up.
         */
        fun mapSpecialBuiltin(c: CallableDescriptor): CallableDescriptor? {
            var builtin = mapToBuiltin(c)
            if (builtin != null) return builtin

            if (SpecialGenericMethods.hasErasedValueParameters(c.getName())) {
                builtin = DescriptorExtensions.firstOverridden(c, OverriddenPredicates.hasSpecialSignature)
            }
            return builtin
        }

        fun findCorrespondingSupertype(
            classDescriptor: ClassDescriptor,
            specialCallableDescriptor: CallableDescriptor
        ): Boolean {
            // Works up the superclass chain and returns true only when the first Kotlin superclass
            // that has a supertype built from the container of the special callable is not itself
            // a built-in. Java superclasses are skipped, and a container that is not a class
            // throws ClassCastException.
            val builtinContainer = specialCallableDescriptor.getContainingDeclaration() as ClassDescriptor
            val builtinContainerType = builtinContainer.getDefaultType()
            var superClass = DescriptorUtils.getSuperClassDescriptor(classDescriptor)
            while (superClass != null) {
                if (superClass is JavaClassDescriptor) {
                    superClass = DescriptorUtils.getSuperClassDescriptor(superClass)
                    continue
                }

                var correspondingSupertype: Any? = null
                val subtype = superClass.getDefaultType()
                if (subtype == null) {
                    throw IllegalArgumentException(
                        "Argument for @NotNull parameter '%s' of %s.%s must not be null".format(
                            "subtype", "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure", "findCorrespondingSupertype"
                        )
                    )
                }

                // Breadth-first walk over the supertypes, remembering the path to each one
                val deque = ArrayDeque<TypeNode>()
                // The root node has no parent. The walk back at the match stops there.
                deque.add(TypeNode(subtype, null))
                val supertypeConstructor = builtinContainerType.getConstructor()

                while (!deque.isEmpty()) {
                    var instance = deque.poll()
                    var substitutedSuperType: KotlinType = instance!!.type
                    val typeConstructor = substitutedSuperType.getConstructor()
                    if (typeConstructor == null) {
                        ListUtils.reportNull(3)
                        throw NullPointerException()
                    }
                    if (supertypeConstructor == null) {
                        ListUtils.reportNull(4)
                        throw NullPointerException()
                    }
                    if (typeConstructor == supertypeConstructor) {
                        var currentIsMarkedNullable = substitutedSuperType.isMarkedNullable()
                        while (true) {
                            // Replays the path from the match back toward the root, applying each
                            // step's type arguments to the matched type.
                            instance = instance!!.parent ?: break

                            val pathType = instance.type
                            val arguments = pathType.getArguments()
                            val substitution = TypeConstructorSubstitution.Companion
                            if (!arguments.isEmpty()) {

                                val first =
                                    arguments.firstOrNull { it.getProjectionKind() != Variance.INVARIANT }

                                // When any argument on this step is projected, the substitution
                                // can produce captured types. These are approximated, and the
                                // upper bound is kept.
                                if (first != null) {

                                    substitutedSuperType = TypeHelpers.approximateCapturedTypes(
                                        TypeSubstitutor.create(
                                            com.bumptech.glide.d_2.u(substitution.create(pathType.getConstructor(), pathType.getArguments()))
                                        ).safeSubstitute(substitutedSuperType, Variance.INVARIANT)
                                    ).upper as KotlinType
                                    // Nullability is ORed along the path, so one nullable step
                                    // makes the result nullable.
                                    currentIsMarkedNullable = currentIsMarkedNullable || pathType.isMarkedNullable()
                                    continue
                                }
                            }
                            substitutedSuperType = TypeSubstitutor.create(substitution.create(pathType.getConstructor(), pathType.getArguments()))
                                .safeSubstitute(substitutedSuperType, Variance.INVARIANT)
                            currentIsMarkedNullable = currentIsMarkedNullable || pathType.isMarkedNullable()
                        }
                        val substitutedConstructor = substitutedSuperType.getConstructor()
                        if (substitutedConstructor == null) {
                            ListUtils.reportNull(3)
                            throw NullPointerException()
                        }

                        // The substitution must keep the matched constructor. A different
                        // constructor means the path was replayed wrongly.
                        if (substitutedConstructor != supertypeConstructor) {
                            throw AssertionError(
                                "Type constructors should be equals!\nsubstitutedSuperType: " +
                                        TypeDebugInfo.render(substitutedConstructor) +
                                        ", \n\n" +
                                        "supertype: " +
                                        TypeDebugInfo.render(supertypeConstructor) +
                                        " \n" +
                                        (substitutedConstructor == supertypeConstructor)
                            )
                        }

                        correspondingSupertype = TypeUtils.makeNullableAsSpecified(substitutedSuperType, currentIsMarkedNullable)
                        break
                    }
                    // Each supertype records the node it came from, so a match can be replayed as
                    // a path of substitutions back to the start type.
                    for (supertype in typeConstructor.getSupertypes()) {
                        deque.add(TypeNode(supertype, instance))
                    }
                }

                // The first superclass with a match decides the result. Later superclasses are not
                // examined.
                if (correspondingSupertype != null) {
                    return !BuiltIns.isBuiltIn(superClass)
                }
                superClass = DescriptorUtils.getSuperClassDescriptor(superClass)
            }
            return false
        }

        fun createFlowBuilder(context: CoroutineContext, c: Block2): FutureResult {
            Checks.checkArgument(1, "start")
            return android.support.v4.media.session.b_2.o(FutureLauncher(context, 1, c))
        }

        fun compileShader(type: Int, source: String): Int {
            var source = source
            val table = StringTable.table
            if (ShaderQuirks.enabled.value as Boolean) {
                source = TextReplacements.replace(
                    source, StringTable.lookup(-247849823509037L, table), StringTable.lookup(-247918542985773L, table), false
                )
            }
            val compileStatus = IntArray(1)

            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)

            // A compile status of 0 means compilation failed.
            if (compileStatus[0] == 0) {
                val sb = StringBuilder()
                sb.append(StringTable.lookup(-247987262462509L, table))
                sb.append(GLES20.glGetShaderInfoLog(shader))
                StringTable.lookup(-248043097037357L, table)

                // Retry with a patched source for the known compiler complaints
                if (TextSearch.contains(sb.toString(), StringTable.lookup(-248184830958125L, table), false)) {
                    GLES20.glDeleteShader(shader)
                    return compileShader(
                        type,
                        TextReplacements.replace(
                            source, StringTable.lookup(-248322269911597L, table), StringTable.lookup(-248459708865069L, table), false
                        )
                    )
                }
                // A log that matches neither marker is fatal, and the exception message carries
                // the info log.
                if (!TextSearch.contains(sb.toString(), StringTable.lookup(-248631507556909L, table), false)) {
                    throw RuntimeException(StringTable.lookup(-248687342131757L, table) + sb)
                }

                GLES20.glDeleteShader(shader)
                return compileShader(
                    type,
                    TextReplacements.replace(
                        source, StringTable.lookup(-248657277360685L, table), StringTable.lookup(-248683047164461L, table), false
                    )
                )
            }
            return shader
        }

        fun copyWindowedCursor(
            db: RoomDatabase,
            sqLiteQuery: SqliteQuery,
            canUpdate: Boolean
        ): Cursor {
            val cursor = db.query(sqLiteQuery, null)
            // Read-only queries and cursors without a window are returned unchanged.
            if (!canUpdate || cursor !is AbstractWindowedCursor) {
                return cursor
            }
            var total: Int
            // With no window filled yet, the count is used as the total, so the check below passes
            // and the cursor is returned as is.
            total = if (cursor.hasWindow()) {
                cursor.window.numRows
            } else {
                cursor.count
            }
            // Copying is needed only when the window holds fewer rows than the cursor reports.
            if (total >= cursor.count) {
                return cursor
            }
            // The window does not hold every row, so copy the rows into memory
            val wrapped: MatrixCursor
            try {
                wrapped = MatrixCursor(cursor.columnNames, cursor.count)

                while (cursor.moveToNext()) {
                    val row = arrayOfNulls<Any>(cursor.columnCount)
                    val count = cursor.columnCount
                    for (i in 0 until count) {
                        val type = cursor.getType(i)
                        when (type) {
                            // The codes follow Cursor.FIELD_TYPE_NULL (0), INTEGER (1), FLOAT (2),
                            // STRING (3) and BLOB (4). Any other code throws.
                            0, 1, 2, 3, 4 -> {
                                row[i] = if (type != 0) {
                                    if (type != 1) {
                                        if (type != 2) {
                                            if (type != 3) {
                                                if (type == 4) {
                                                    cursor.getBlob(i)
                                                } else {
                                                    throw IllegalStateException()
                                                }
                                            } else {
                                                cursor.getString(i)
                                            }
                                        } else {
                                            cursor.getDouble(i) as Any
                                        }
                                    } else {
                                        cursor.getLong(i)
                                    }
                                } else {
                                    null
                                }
                            }
                            else -> throw IllegalStateException()
                        }
                    }
                    wrapped.addRow(row)
                }
            } catch (e: Throwable) {
                // The error is rethrown after the source cursor is handed on together with it.
                try {
                    throw e
                } finally {
                    com.bumptech.glide.d_2.d(cursor, e)
                }
            }
            // Reached only after every row has been copied.
            com.bumptech.glide.d_2.d(cursor, null)

            return wrapped
        }

        fun setTextAnimated(view: TextView, text: CharSequence) {
            // Equal text skips the animation. Otherwise the view fades out over 150 ms, and the
            // end action swaps in the text.
            if (text != view.text) {
                val r = TextSwapAction(null, view, text, null)
                view.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(150L)
                    .alpha(0f)
                    .withEndAction(AnimatorEndAction(r, 1))
                    .start()
            }
        }

        fun fadeOut(view: View) {
            // An already gone view is not animated again. Alpha is reset to 1 so the fade always
            // starts fully opaque.
            if (view.visibility == View.GONE) return

            view.alpha = 1f
            view.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(300L)
                .setStartDelay(0L)
                .alpha(0f)
                .withEndAction(FadeEndAction(view, 1))
                .start()
        }

        fun fadeIn(view: View, delay: Long) {
            // An already visible view is left alone. Alpha starts at 0 so the fade runs up from
            // transparent.
            if (view.visibility == View.VISIBLE) return

            view.alpha = 0f
            h0_2.s(view)
            view.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(300L)
                .setStartDelay(delay)
                .alpha(1f)
                .withEndAction(FadeEndAction(view, 0))
                .start()
        }

        suspend fun executeInTransaction(
            db: RoomDatabase,
            block: Block1
        ): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->

            val transactionBlock = TransactionBlock(db, block, null)
            // A transaction element already in the caller's context means a transaction is
            // running. The block then runs on that transaction's dispatcher instead of taking a
            // new thread.
            val transactionElement = continuation
                .context[TransactionElement.Key] as TransactionElement?

            val dispatcher = transactionElement?.transactionDispatcher
            if (dispatcher != null) {
                return@suspendCoroutineUninterceptedOrReturn Builders.withContext(dispatcher, transactionBlock, continuation)
            }

            val context = continuation.context
            val continuationImpl = CancellableContinuationImpl(1, ListUtils.intercepted(continuation))
            // Enables cancellation, so cancelling the caller also reaches this continuation.
            continuationImpl.initCancellability()

            try {
                db.internalTransactionExecutor.execute(TransactionRunnable(context, continuationImpl, db, transactionBlock, 1))
            } catch (unused: RejectedExecutionException) {
                // A rejected submission cancels the continuation instead of throwing, and the
                // caller sees the IllegalStateException.
                continuationImpl.cancel(IllegalStateException("Unable to acquire a thread to perform the database transaction.", unused))
            }

            // This is either the suspension marker or a result that is already available.
            val result = continuationImpl.getResult()

            result
        }

        fun typeName(type: Type): String {
            val str: String
            if (type is Class<*>) {
                if (type.isArray) {
                    // Unwrap the component types down to the innermost one
                    val unwrapped = Sequences.generate(type, ArrayComponentStep.INSTANCE)
                    val builder = StringBuilder()
                    val iterator = unwrapped.iterator()
                    if (!iterator.hasNext()) {
                        throw NoSuchElementException("Sequence is empty.")
                    }
                    var last: Any? = null
                    do {
                        last = iterator.next()
                    } while (iterator.hasNext())
                    builder.append((last as Class<*>).name)
                    val count = Sequences.count(unwrapped)
                    if (count < 0) {
                        throw IllegalArgumentException("Count 'n' must be non-negative, but was $count.")
                    }
                    var suffix = ""
                    if (count == 1) {
                        suffix = "[]"
                    } else if (count != 0) {
                        val repeated = StringBuilder("[]".length * count)
                        for (i in 1..count) {
                            repeated.append("[]")
                        }
                        suffix = repeated.toString()
                    }
                    str = builder.append(suffix).toString()
                } else {
                    str = type.name
                }
            } else {
                str = type.toString()
            }
            return str
        }

        fun flashView(view: View) {
            val anim = AlphaAnimation(0.2f, 1.0f)
            anim.duration = 500
            // Alpha is set to 1 so the view rests fully opaque once the animation from 0.2 ends.
            view.alpha = 1.0f
            view.startAnimation(anim)
        }

        fun checkGlError(error: String) {
            val table = StringTable.table
            StringTable.lookup(-248992284809773L, table)
            // When checks are disabled, the GL error flag is left unread.
            if (glChecksDisabled) return

            // glGetError reports one error flag per call. Only the first is checked and thrown.
            var noError = GLES20.glGetError()
            if (noError != GLES20.GL_NO_ERROR) {
                val sb = StringBuilder(error)
                sb.append(StringTable.lookup(-249009464678957L, table))
                sb.append(noError)
                Log.e(StringTable.lookup(-249056709319213L, table), sb.toString())
                val separator = StringTable.lookup(-249091069057581L, table)
                throw RuntimeException(
                    error + separator + noError
                )
            }
        }

        fun requireProvidesNonNull(result: Any?) {
            // A null result is rejected here, so callers never receive null from the provider.
            if (result == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order. Example: (2, 1, 5) throws IllegalArgumentException,
            // while (-1, 0, 5) throws IndexOutOfBoundsException. An empty range with from equal to
            // to passes.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            } else if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        fun clampFloat(value: Float, min: Float, max: Float): Float {
            // A value below min gives min before max is compared.
            return if (value < min) min else if (value > max) max else value
        }

        fun clampInt(value: Int, min: Int, max: Int): Int {
            return if (value < min) min else if (value > max) max else value
        }

        fun closeQuietly(closeable: Closeable?) {
            if (closeable == null) return
            // Runtime exceptions still propagate. Only checked exceptions from close are dropped,
            // and null is ignored.
            try {
                closeable.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (ignored: Exception) {
            }
        }

        fun toJavaType(u: KTypeRef, forceWrapper: Boolean): Type {
            val kType = u as KTypeImpl
            val classifier = kType.getClassifier()

            // A type parameter classifier becomes a type variable and ignores forceWrapper.
            if (classifier is KTypeDescriptor) {
                return TypeVariableImpl(classifier)
            }
            if (classifier !is KClassifierHolder) {
                throw UnsupportedOperationException("Unsupported type classifier: $kType")
            }

            val javaType: Type
            val clazz: Class<*>
            // forceWrapper picks the boxed class for primitive classifiers.
            if (forceWrapper) {
                clazz = JvmClassMapping.javaObjectType(classifier)
                javaType = clazz
            } else {
                clazz = JvmClassMapping.javaClass(classifier)
                javaType = clazz
            }

            val typeArguments = kType.getArguments()

            if (typeArguments.isEmpty()) {
                return javaType
            }

            // An array of primitives has no generic form and is returned as its plain class.
            if (clazz.isArray) {
                if (clazz.componentType.isPrimitive) {
                    return javaType
                }
                val argument = Lists.singleOrNull(typeArguments) as KTypeProjection?
                    ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $kType")

                val variance = argument.variance
                val mapped = if (variance == null) -1 else variance.ordinal
                var result = javaType
                // Only in- and out-projected elements can become a generic array type
                if (mapped != -1 && mapped != 0) {
                    if (mapped != 1 && mapped != 2) {
                        throw IllegalDataStoreState(0)
                    }
                    val elementType = toJavaType(argument.type!! as KTypeImpl, false)
                    // When the element maps to a plain Class, the raw array class already
                    // describes the type.
                    if (elementType !is Class<*>) {
                        result = GenericArrayTypeImpl(elementType)
                    }
                }
                return result
            }

            return createParameterizedType(clazz, typeArguments)
        }

        fun renderSignature(u: CallableMember, flags: Int): String {
            // bit 0: append the return type, bit 1: prepend the name
            val booleanFlag = ((flags shr 0) and 1) != 0
            val n = ((flags shr 1) and 1) != 0

            val sb = StringBuilder()

            if (n) {
                sb.append(if (u is ConstructorDescriptor) "<init>" else (u as NamedDescriptor).getName().asString())
            }

            sb.append("(")

            val receiverParameter = u.getExtensionReceiverParameter()
            val mode = TypeMappingMode.DEFAULT
            if (receiverParameter != null) {
                val type = receiverParameter.getType()

                val mapped = TypeHelpers.mapType(type, JvmTypeFactory.INSTANCE, mode)
                sb.append(mapped as JvmType)
            }

            for (parameterDescriptor in u.getValueParameters()) {
                val mapped = TypeHelpers.mapType((parameterDescriptor as VariableDescriptorImpl).getType(), JvmTypeFactory.INSTANCE, mode)
                sb.append(mapped as JvmType)
            }

            sb.append(")")

            if (booleanFlag) {
                // Constructors always end in V and are named <init> when the name is requested.
                if (u is ConstructorDescriptor) {
                    sb.append("V")
                } else {
                    val returnType = u.getReturnType()!!
                    // A Unit return maps to V unless it is nullable or belongs to a property
                    // getter. In those cases it is mapped as a normal type.
                    if (!BuiltIns.isConstructedFrom(
                        returnType,
                        FqNames.unit
                    ) || TypeUtils.isNullableType(u.getReturnType()!!) || u is PropertyGetterDescriptor) {
                        val mapped = TypeHelpers.mapType(u.getReturnType()!!, JvmTypeFactory.INSTANCE, mode)
                        sb.append(mapped as JvmType)
                    } else {
                        sb.append("V")
                    }
                }
            }

            return sb.toString()
        }

        fun mapJvmSignature(b: DeclarationDescriptor): String? {
            // Local declarations, members of non-class containers, classes with special names and
            // anything other than a simple function give null.
            val mappedJvmSignature: String? = if (DescriptorUtils.isLocal(b)) {
                null
            } else {
                (b.getContainingDeclaration() as? ClassDescriptor)?.let { e ->
                    if (e.getName().special) return null
                    val m = b.getOriginal() as? SimpleFunctionDescriptor
                    if (m != null) {
                        // Flags 3 request both the name and the return type.
                        val signature = renderSignature(m, 3)
                        SignatureBuilder.signature(e, signature)
                    } else null
                }
            }
            return mappedJvmSignature
        }

        fun toLongArray(serializable: Serializable?): LongArray? {
            // An IntArray is widened into a new LongArray. A LongArray is returned as the same
            // instance, and any other value gives null.
            if (serializable is IntArray) {
                val serializable2 = serializable
                val longArray: LongArray? = serializable2.let {
                    LongArray(it.size) { i -> it[i].toLong() }
                }
                return longArray
            }
            if (serializable !is LongArray) return null
            val serializable3 = serializable
            return serializable3
        }

        @Throws(IOException::class)
        fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
            val buffer = ByteArray(8192)
            while (true) {
                // Copies until end of stream. Neither stream is closed here.
                val n = inputStream.read(buffer)
                if (n == -1) return
                outputStream.write(buffer, 0, n)
            }
        }

        @Throws(IOException::class)
        fun copyBytes(input: ByteInputStream, output: OutputStream, count: Int) {
            val buffer = ByteArray(8192)
            var remaining = count
            while (remaining > 0) {
                val chunkSize = minOf(remaining, 8192)

                val k = input.read(buffer, 0, chunkSize)

                // A short read fails at once, even if more data would follow. Example: a count of
                // 10000 reads 8192 and then 1808 bytes. A count of 0 or less copies nothing.
                if (k != chunkSize) {
                    throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
                }
                remaining -= k
                output.write(buffer, 0, k)
            }
        }

        fun createTypeCheckerState(
            errorTypesEqualToAnything: Boolean,
            allowedTypeVariable: Boolean,
            typeSystemContext: TypeSystemContext?,
            kotlinTypePreparator: TypePreparator?,
            kotlinTypeRefiner: TypeRefiner?,
            mask: Int
        ): TypeCheckerState {
            // Bits of the mask select the defaults
            val allowedTypeVariable2 = if ((mask and 2) != 0) true else allowedTypeVariable
            // Each set bit (2, 4, 8, 16) replaces its argument with the default. When a bit is
            // clear, the argument must be non-null or !! throws.
            val typeSystemContext2: TypeSystemContext = if ((mask and 4) != 0) ClassicTypeSystem.INSTANCE else typeSystemContext!!
            val kotlinTypePreparator2: TypePreparator = if ((mask and 8) != 0) TypePreparator.DEFAULT else kotlinTypePreparator!!
            val kotlinTypeRefiner2: TypeRefiner = if ((mask and 16) != 0) TypeRefiner.DEFAULT else kotlinTypeRefiner!!

            return TypeCheckerState(
                errorTypesEqualToAnything, allowedTypeVariable2, typeSystemContext2, kotlinTypePreparator2, kotlinTypeRefiner2)
        }

        fun createParameterizedType(
            clazz: Class<*>,
            arguments: List<*>
        ): ParameterizedTypeImpl {
            val outerClass = clazz.declaringClass
            // A top-level class has no owner type.
            if (outerClass == null) {
                val argumentTypes = ArrayList<Type>(Iterables.collectionSizeOrDefault(arguments))
                val iterator = arguments.iterator()
                while (iterator.hasNext()) {
                    argumentTypes.add(toJavaTypeArgument(iterator.next() as KTypeProjection))
                }
                return ParameterizedTypeImpl(clazz, null, argumentTypes)
            }

            // A static nested class has no outer instance, so its owner is the raw outer class.
            if (Modifier.isStatic(clazz.modifiers)) {
                val argumentTypes = ArrayList<Type>(Iterables.collectionSizeOrDefault(arguments))
                val iterator = arguments.iterator()
                while (iterator.hasNext()) {
                    argumentTypes.add(toJavaTypeArgument(iterator.next() as KTypeProjection))
                }
                return ParameterizedTypeImpl(clazz, outerClass, argumentTypes)
            }

            // Inner class: the trailing arguments belong to the outer class
            val typeParameterCount = clazz.typeParameters.size
            val ownerType = createParameterizedType(
                outerClass,
                arguments.subList(typeParameterCount, arguments.size))

            val innerArguments = arguments.subList(0, typeParameterCount)
            val argumentTypes = ArrayList<Type>(Iterables.collectionSizeOrDefault(innerArguments))
            for (argument in innerArguments) {
                argumentTypes.add(toJavaTypeArgument(argument as KTypeProjection))
            }
            return ParameterizedTypeImpl(clazz, ownerType, argumentTypes)
        }

        fun linkProgram(vertexShader: Int, fragmentShader: Int?): Int {
            val linkStatus = IntArray(1)

            val program = GLES20.glCreateProgram()
            val table = StringTable.table
            // A program id of 0 means glCreateProgram failed.
            if (program == 0) {
                throw RuntimeException(StringTable.lookup(-248884910627373L, table))
            }

            GLES20.glAttachShader(program, vertexShader)
            // fragmentShader must not be null here.
            GLES20.glAttachShader(program, fragmentShader!!)
            GLES20.glLinkProgram(program)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
            StringTable.lookupDefault(-248773241477677L)

            // On link failure the program is deleted before throwing. The attached shaders are not
            // deleted.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                val glGetProgramInfoLog = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw RuntimeException(StringTable.lookup(-248777536444973L, table) + glGetProgramInfoLog)
            }

            return program
        }

        fun dropFtsTriggers(db: SqliteDatabase) {
            val triggerNames = ListUtils.createListBuilder()
            // All names are collected and the cursor is closed before any trigger is dropped, so
            // the schema is not changed while it is being queried.
            db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use {
                while (it.moveToNext()) {
                    triggerNames.add(it.getString(0))
                }
            }

            val iterator = ListUtils.build(triggerNames).listIterator(0)
            while (iterator.hasNext()) {
                val triggerName = iterator.next()

                // Only triggers with this prefix are dropped, and IF EXISTS tolerates one that is
                // already gone.
                if (TextReplacements.startsWith(triggerName, "room_fts_content_sync_")) {
                    db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
        }

        fun findViewInChildren(view: View, id: Int): View? {
            if (view !is ViewGroup) return null
            var index = 0
            while (index < view.childCount) {
                // Searches only the children, in index order, and returns the first hit. The view
                // itself is not checked, and a view that is not a ViewGroup gives null.
                val result = view.getChildAt(index).findViewById<View>(id)
                if (result != null) {
                    return result
                }
                ++index
            }
            return null
        }

        fun createSpline(type: Int, knot: DoubleArray, value: Array<DoubleArray>): CommonUtils {
            // A single knot always gives a constant curve
            val realType = if (knot.size == 1) 2 else type
            // Type 0 gives a monotonic curve, 2 a constant curve, and any other value a linear
            // curve. An empty value array throws.
            return when (realType) {
                0 -> MonotonicCurve(knot, value)
                2 -> ConstantCurve().apply {
                    time = knot[0]
                    point = value[0]
                }
                else -> LinearCurve().apply {
                    val valueDimension = value[0].size
                    slopeTemp = DoubleArray(valueDimension)
                    times = knot
                    points = value

                    if (valueDimension > 2) {
                        var prevT = 0.0
                        for (i in knot.indices) {
                            val t = value[i][0]
                            if (i > 0) {
                                Math.hypot(t - prevT, t - prevT)
                            }
                            prevT = t
                        }
                    }
                }
            }
        }

        fun collectDescriptors(
            scope: ResolutionScope,
            filter: DescriptorKindFilter?,
            mask: Int
        ): Collection<*> {
            // Bit 1 selects every descriptor kind. Without it the filter must be non-null.
            val kindFilter = if ((mask and 1) != 0) DescriptorKindFilter.ALL else filter!!
            return scope.getContributedDescriptors(kindFilter, NameFilters.ALL)
        }

        fun loadEmojiConsistencySet(): Set<*> {
            return try {
                val field = Class.forName(
                    "android.text.EmojiConsistency"
                ).getMethod(
                    "getEmojiConsistencySet"
                ).invoke(null)

                if (field == null) {
                    emptySet<Any>()
                } else {
                    val set = field as Set<*>

                    // One element that is not an IntArray discards the whole set instead of
                    // returning part of it.
                    if (set.any { it !is IntArray }) {
                        emptySet<Any>()
                    } else {
                        set
                    }
                }
            } catch (_: Throwable) {
                // Reflection fails where the platform lacks the class or method, and every such
                // failure gives an empty set.
                emptySet<Any>()
            }
        }

        fun toJavaTypeArgument(argument: KTypeProjection): Type {
            val variance = argument.variance
            // A null variance stands for a star projection.
            if (variance == null) {
                return WildcardTypeImpl.STAR
            }
            val type = argument.type!!
            // Arguments are always mapped with forceWrapper set, because type arguments cannot be
            // primitive.
            return when (variance.ordinal) {
                0 -> {
                    toJavaType(type, true)
                }
                1 -> {
                    WildcardTypeImpl(null, toJavaType(type, true))
                }
                2 -> {
                    WildcardTypeImpl(toJavaType(type, true), null)
                }
                else -> throw IllegalDataStoreState(0)
            }
        }

        fun mapToJvmName(c: CallableDescriptor): String? {
            // Only built-in descriptors are mapped. Everything else gives null.
            val builtin = if (BuiltIns.isBuiltIn(c)) {
                mapToBuiltin(c)
            } else null

            return if (builtin == null) null else {
                val target = DescriptorExtensions.getPropertyIfAccessor(builtin)
                // Properties map through the getter-name table. Simple functions map through their
                // JVM signature.
                if (target is PropertyDescriptor) {
                    BuiltIns.isBuiltIn(target)
                    val getMethod = DescriptorExtensions.firstOverridden(
                        DescriptorExtensions.getPropertyIfAccessor(target), OverriddenPredicates.hasSpecialProperty
                    )
                    if (getMethod != null) {
                        val javaGetterName =
                            BuiltinSpecialProperties.fqNameToGetterName[DescriptorExtensions.getFqNameSafe(getMethod)] as Name?
                        javaGetterName?.asString()
                    } else null
                } else if (target is SimpleFunctionDescriptor) {
                    val mappedJvmSignature = mapJvmSignature(target)
                    val mapToSignature =
                        if (mappedJvmSignature == null) null else SpecialGenericSignatures.signatureToJvmName[mappedJvmSignature] as Name?
                    mapToSignature?.asString()
                } else {
                    null
                }
            }
        }
    }
}
