/*
 * Collects unrelated helpers: integer code mappings whose error messages name WorkManager enums,
 * Kotlin reflection accessibility checks, file reading and recursive path collection, a background
 * media scan with a progress notification, Jackson type hints and empty values, coroutine-context
 * arithmetic, and a reader for serialized content-URI triggers. Most of these are stateless
 * functions in the companion object. The instance methods read and write three companion fields,
 * so all instances share them. setAlphaCompat and getAlphaCompat share one fallback flag.
 * setViewFlagsCompat looks up its reflective field on the first call only and caches the result.
 */
package g0

import app.adapters.DelegateViewHolder
import app.collect.CollectorDefaults
import databinding.PresetItemBinding
import app.ralbero.HapticPresetJob
import app.ralbero.PresetListActions
import app.mediascan.MediaScanTask
import app.mediascan.OnScanCompleteListener
import mediascan.ScanNotifications
import app.presets.ui.PresetPreviewCoroutine
import app.presets.ui.TitleEditorActionListener
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import androidx.datastore.preferences.protobuf.h0_2
import kotlin.jvm.internal.Ref
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.util.ClassUtil
import com.google.gson.JsonElement
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.LinkedHashSet
import com.pelnemex.super16.presets.Preset
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaMethod
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply the five abstract members; the concrete view helpers rely only on companion
 * state, so they behave the same in every subclass.
 */
public abstract class AppUtils {

    public companion object {
        /**
         * Starts true and is set to false for good by the first NoSuchMethodError from either
         * alpha helper; nothing in the shown code sets it back to true.
         */
        @JvmField
        public var alphaApiAvailable = true

        /**
         * Cached handle to View's mViewFlags field; it stays null when the lookup failed, which
         * makes setViewFlagsCompat a no-op.
         */
        @JvmField
        public var viewFlagsField: Field? = null

        /**
         * Set after the first lookup attempt, whether it succeeded or not, so getDeclaredField
         * runs at most once per process.
         */
        @JvmField
        public var viewFlagsFieldFetched = false

        /**
         * Inputs 0 to 4 shift up by one, so 3 gives 4; input 5 gives 6 only on API 30 and later.
         */
        public fun toNetworkType(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> {
                    // Negative values, values above 5, and 5 below API 30 all reach this throw;
                    // for example, 5 on API 29 throws.
                    if (Build.VERSION.SDK_INT < 30 || value != 5) {
                        throw IllegalArgumentException("Could not convert $value to NetworkType")
                    }
                    6
                }
            }
        }

        /**
         * Only 0 and 1 are accepted, mapping to 1 and 2; anything else throws.
         */
        public fun toOutOfQuotaPolicy(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
            }
        }

        /**
         * Maps 0..5 to 1..6, so 2 gives 3; toStateValue undoes this, and
         * toStateValue(toWorkState(n)) equals n for every n in 0..5.
         */
        public fun toWorkState(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException("Could not convert $value to State")
            }
        }

        /**
         * A Java member that does not exist counts as accessible, because ?.let yields null and
         * null != false is true; for example, a property with no backing field and an accessible
         * getter returns true.
         */
        public fun isCallableAccessible(callable: KCallable<*>): Boolean {
            // KProperty.Getter and KMutableProperty.Setter are also KFunctions, so their branches
            // must stay above the KFunction branch or they would be treated as plain functions;
            // KMutableProperty likewise must precede KProperty.
            val latest = when (callable) {
                is KMutableProperty<*> -> {
                    callable.javaField?.let(AccessibleObject::isAccessible) != false
                            && callable.javaGetter?.let(AccessibleObject::isAccessible) != false
                            && callable.setter.javaMethod?.let(AccessibleObject::isAccessible) != false
                }
                is KProperty<*> -> {
                    callable.javaField?.let(AccessibleObject::isAccessible) != false
                            && callable.javaGetter?.let(AccessibleObject::isAccessible) != false
                }
                is KProperty.Getter<*> -> {
                    callable.property.javaField?.let(AccessibleObject::isAccessible) != false
                            && callable.javaMethod?.let(AccessibleObject::isAccessible) != false
                }
                is KMutableProperty.Setter<*> -> {
                    callable.property.javaField?.let(AccessibleObject::isAccessible) != false
                            && callable.javaMethod?.let(AccessibleObject::isAccessible) != false
                }
                is KFunction<*> -> {
                    // For a function, the method and the constructor are each checked when
                    // present, so the result is false if either one is not accessible.
                    callable.javaMethod?.let(AccessibleObject::isAccessible) != false
                            && ((callable.javaMethod ?: callable.javaConstructor) as? AccessibleObject)?.isAccessible != false
                            && callable.javaConstructor?.let(AccessibleObject::isAccessible) != false
                }
                else -> throw UnsupportedOperationException(
                    "Unknown callable: $callable (${callable::class.java})"
                )
            }
            return latest
        }

        /**
         * Mirrors the branches of isCallableAccessible member for member, skipping any null
         * member, so the two functions stay in step for each kind of callable.
         */
        public fun makeAccessible(callable: KCallable<*>): Unit {
            when (callable) {
                is KMutableProperty<*> -> {
                    callable.javaField?.setAccessible(true)
                    callable.javaGetter?.setAccessible(true)
                    callable.setter.javaMethod?.setAccessible(true)
                }
                is KProperty<*> -> {
                    callable.javaField?.setAccessible(true)
                    callable.javaGetter?.setAccessible(true)
                }
                is KProperty.Getter<*> -> {
                    callable.property.javaField?.setAccessible(true)
                    callable.javaMethod?.setAccessible(true)
                }
                is KMutableProperty.Setter<*> -> {
                    callable.property.javaField?.setAccessible(true)
                    callable.javaMethod?.setAccessible(true)
                }
                is KFunction<*> -> {
                    callable.javaMethod?.setAccessible(true)
                    ((callable.javaMethod ?: callable.javaConstructor) as? AccessibleObject)?.setAccessible(true)
                    callable.javaConstructor?.setAccessible(true)
                }
                else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable::class.java})")
            }
        }

        /**
         * Returns false for a path that does not exist, without asking Environment.
         */
        public fun isRemovableStorage(path: String): Boolean {
            val file = File(path)
            try {
                val latest = file.exists() && Environment.isExternalStorageRemovable(file)
                return latest
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Each mode ends up as the same mode passed to kotlin.lazy, so the result matches calling
         * lazy(mode, initializer) directly for the three current modes.
         */
        public fun createLazy(mode: LazyThreadSafetyMode, initializer: () -> Any?): Lazy<Any?> {
            val ordinal = mode.ordinal
            val lazy: Lazy<Any?>
            // Ordinal 0 gives a SynchronizedLazyImpl, 1 a SafePublicationLazyImpl and 2 an
            // UnsafeLazyImpl; any other ordinal throws. The last two start with
            // UNINITIALIZED_VALUE stored as their value.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw NoWhenBranchMatchedException()
                    }
                    val unsafeLazy = kotlin.lazy(LazyThreadSafetyMode.NONE, initializer)
                    lazy = unsafeLazy
                } else {
                    val publicationLazy = kotlin.lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
                    lazy = publicationLazy
                }
            } else {
                lazy = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
            }
            return lazy
        }

        /**
         * Same result as createLazy with LazyThreadSafetyMode.SYNCHRONIZED.
         */
        public fun createSynchronizedLazy(initializer: () -> Any?): Lazy<Any?> {
            return kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
        }

        /**
         * Builds a progress notification and hands it, the system NotificationManager and the
         * listener to MediaScanTask. AsyncTask.execute queues that runnable on AsyncTask's default
         * serial executor, so this method returns before any path is scanned.
         */
        public fun scanPaths2(context: Context, paths: Array<String>, co: OnScanCompleteListener?, scanBroadcast: Boolean): Unit {
            Log.i("FileOperation", "scanPaths(), paths: " + paths.contentToString())
            // From API 26 a notification needs an existing channel, so the channel must be created
            // before the builder uses its id.
            if (Build.VERSION.SDK_INT >= 26) {
                ScanNotifications.createChannel(context)
            }
            val notificationManager = NotificationCompat.Builder(
                context,
                context.getString(2131951879)
            )
            notificationManager.setContentTitle("Scanning...")
            notificationManager.setSmallIcon(2131231054)
            // The bar is determinate and starts at 0 out of paths.size; for three paths it begins
            // at 0 of 3.
            notificationManager.setProgress(paths.size, 0, false)
            val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val scanTask = MediaScanTask(paths, context, scanBroadcast, notificationManager, notificationService, co)
            AsyncTask.execute(scanTask)
        }

        /**
         * Index 0 returns a literal rather than a resource, 1 to 5 return resource strings, and
         * any other index returns an empty string.
         */
        public fun getStringForIndex(context: Context, index: Int): String {
            val latest = when (index) {
                0 -> "empty"
                1 -> context.getString(2131952009)
                2 -> context.getString(2131951771)
                3 -> context.getString(2131951781)
                4 -> context.getString(2131952077)
                5 -> context.getString(2131952188)
                else -> ""
            }
            return latest
        }

        /**
         * Sizes the buffer from file.length(), then corrects for a file that shrank or grew while
         * it was being read; use closes the stream on every path, including the throws.
         */
        public fun readFileBytes(file: File): ByteArray {
            FileInputStream(file).use { input ->
                val length = file.length()
                // A length above Int.MAX_VALUE cannot be held in one ByteArray, so it fails before
                // any allocation.
                if (length > 2147483647L) {
                    throw OutOfMemoryError("File ${file} is too big ($length bytes) to fit in memory.")
                }
                val size = length.toInt()
                var bytes = ByteArray(size)
                var remaining = size
                var offset = 0
                while (remaining > 0) {
                    val read = input.read(bytes, offset, remaining)
                    if (read < 0) {
                        break
                    }
                    remaining -= read
                    offset += read
                }
                // Shrink case: if the length was 10 but only 7 bytes remain, read returns -1 after
                // 7, remaining is 3, and the array is trimmed to 7.
                if (remaining > 0) {
                    bytes = Arrays.copyOf(bytes, offset)
                } else {
                    // The file may have grown since its length was read.
                    val read = input.read()
                    // Growth case: if the length was 10 but the file now holds 15 bytes, this
                    // probe byte plus the 4 copied after it give extra.size() 5 and newSize 15.
                    if (read != -1) {
                        val extra = java.io.ByteArrayOutputStream(8193)
                        extra.write(read)
                        input.copyTo(extra, 8192)
                        val newSize = extra.size() + size
                        // A negative sum means the Int addition overflowed, so the combined size
                        // cannot fit in an array.
                        if (newSize < 0) {
                            throw OutOfMemoryError("File ${file} is too big to fit in memory.")
                        }
                        val buffer = extra.toByteArray()
                        bytes = Arrays.copyOf(bytes, newSize)
                        // The extra bytes are placed directly after the original size bytes in the
                        // enlarged array.
                        buffer.copyInto(bytes, size, 0, extra.size())
                    }
                }
                return bytes
            }
        }

        /**
         * Walks depth first and adds only regular files, in the order listFiles returns them; a
         * path that does not exist adds nothing. paths may be null only when no regular file is
         * reached.
         */
        public fun collectFilePaths(path: String, paths: ArrayList<String>?): Unit {
            val file = File(path)
            if (file.exists()) {
                if (file.isDirectory) {
                    // listFiles returns null for a directory that cannot be listed; that subtree
                    // is skipped and the rest of the walk continues.
                    val files = file.listFiles() ?: return
                    for (index in 0 until files.size) {
                        collectFilePaths(files[index].path, paths)
                    }
                    return
                }
                paths!!.add(path)
            }
        }

        /**
         * Compares each annotation's class by its fully qualified name and wraps only the first
         * match; it returns null when none matches or the array is empty.
         */
        fun findAnnotation(annotations: Array<Annotation>, fqName: FqName): ReflectJavaAnnotation? {
            for (annotation in annotations) {
                val annotationClass = annotation.annotationClass.java
                if (ReflectClassUtilKt.getClassId(annotationClass).asSingleFqName() == fqName) {
                    return ReflectJavaAnnotation(annotation)
                }
            }
            return null
        }

        /**
         * Resets the reused item view into its new-preset state and starts PresetPreviewCoroutine
         * on Dispatchers.IO in a scope obtained from the root view. The coroutine and the
         * TitleEditorActionListener receive the same Ref and the same holder, and that Ref is the
         * only state this method shares between them.
         */
        public fun bindNewPresetView(holder: DelegateViewHolder, event: HapticPresetJob?, presetActions: PresetListActions): Unit {
            (holder.binding as PresetItemBinding).etNewPreset.setText("", TextView.BufferType.EDITABLE)
            val binding = holder.binding as PresetItemBinding
            val titleInput: EditText = binding.etNewPreset
            h0_2.show(titleInput)
            // ObjectRef starts with a null element; the coroutine and the listener each get this
            // one instance.
            val newPresetViewState = Ref.ObjectRef<Preset?>()
            val root: ConstraintLayout = binding.root
            CollectorDefaults.viewScope(root).launch(Dispatchers.IO) { PresetPreviewCoroutine(newPresetViewState, event as suspend () -> Preset, holder).run() }
            h0_2.show(binding.ivImage)
            h0_2.hide(binding.btnAddNew)
            h0_2.hide(binding.btnImport)
            h0_2.hide(binding.divider)
            // The scale is set back to 1 so that a scale applied to this reused view earlier does
            // not carry over.
            binding.ivImage.setAdjustViewBounds(true)
            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
            binding.ivImage.setScaleX(1.0f)
            binding.ivImage.setScaleY(1.0f)
            // Focus is requested before the editor-action listener is attached; the listener then
            // receives actions from this field.
            binding.etNewPreset.requestFocus()
            binding.etNewPreset.setOnEditorActionListener(TitleEditorActionListener(holder, newPresetViewState, presetActions, event))
        }

        /**
         * Reverses getStringForIndex only for indices 1 to 3; the strings for 4 and 5, the literal
         * for 0, and any unknown text all give 0. If two resources resolve to the same text, the
         * first branch wins.
         */
        public fun mapStringToIndex(context: Context, s: String): Int {
            val latest = when (s) {
                context.getString(2131952009) -> 1
                context.getString(2131951771) -> 2
                context.getString(2131951781) -> 3
                else -> 0
            }
            return latest
        }

        /**
         * Wraps every annotation in array order into a list sized up front; an empty array gives
         * an empty list.
         */
        public fun toAnnotationWrappers(annotations: Array<Annotation>): ArrayList<ReflectJavaAnnotation> {
            val wrappers = ArrayList<ReflectJavaAnnotation>(annotations.size)
            for (annotation in annotations) {
                wrappers.add(
                    ReflectJavaAnnotation(annotation)
                )
            }
            return wrappers
        }

        /**
         * Gson's asFloat throws for JsonNull, arrays, objects and unparseable strings, and every
         * such exception becomes null; for example, a string primitive "abc" gives null.
         */
        public fun jsonToFloatOrNull(element: JsonElement): Float? {
            return try {
                element.asFloat
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Adds the done and failed actions, so a receiver registered with this filter gets both
         * outcomes.
         */
        public fun addFileOperationActions(intentFilter: IntentFilter): Unit {
            intentFilter.addAction("com.example.cameraroll.data.FileOperations.FileOperation.RESULT_DONE")
            intentFilter.addAction("com.example.cameraroll.data.FileOperations.FileOperation.FAILED")
        }

        /**
         * For example, 4 gives 3; 0 and 7 fall outside 1..6 and throw.
         */
        public fun toStateValue(value: Int): Int {
            // value - 1 yields the ordinal of the state.
            return when (value - 1) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Behaves like Element.get on a context with a single element: it returns the element
         * itself when the keys match and null otherwise.
         */
        fun getElementByKey(context: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            return if (context.key == key) context else null
        }

        /**
         * Each element of context_in is added onto context, so an element of context_in replaces
         * any element of context that has the same key.
         */
        public fun plusContext(context: CoroutineContext.Element, context_in: CoroutineContext): CoroutineContext {
            // When context_in is EmptyCoroutineContext, the fold is skipped and context is returned as is.
            return if (context_in !== EmptyCoroutineContext) {
                context_in.fold(context as CoroutineContext) { acc, element -> acc + element }
            } else {
                context
            }
        }

        /**
         * A single element minus its own key leaves an empty context; any other key leaves it
         * unchanged.
         */
        public fun minusKey(context: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            return if (context.key == key) EmptyCoroutineContext else context
        }

        /**
         * TimeUnit.convert truncates toward zero and clamps at Long.MIN_VALUE and Long.MAX_VALUE;
         * for example, 1500 milliseconds converts to 1 second.
         */
        public fun convertTimeUnit(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
        }

        /**
         * Gives a hint only for types directly in java.time or for any type under org.joda.time;
         * all other types give null.
         */
        public fun getUnsupportedTypeHint(type: JavaType): String? {
            val prefix = type.rawClass.name
            val str: String
            val module: String
            if (prefix.startsWith("java.time.")) {
                // "java.time." is 10 characters long, so a dot at or after index 10 means a
                // subpackage. java.time.LocalDate gets a hint, but
                // java.time.format.DateTimeFormatter, with a dot at 16, gets null.
                if (prefix.indexOf('.', 10) >= 0) {
                    return null
                }
                str = "Java 8 date/time"
                module = "com.fasterxml.jackson.datatype:jackson-datatype-jsr310"
            } else {
                if (!prefix.startsWith("org.joda.time.")) {
                    return null
                }
                str = "Joda date/time"
                module = "com.fasterxml.jackson.datatype:jackson-datatype-joda"
            }
            return str + " type " + ClassUtil.getTypeDescription(type) + " not supported by default: add Module \"" + module + "\" to enable handling"
        }

        /**
         * getDeclaredMethod searches only the given class and not its superclasses.
         */
        public fun getUnboxMethod(clazz: Class<*>, accessor: CallableMemberDescriptor): Method {
            return try {
                // A missing "unbox-impl" method is rethrown as KotlinReflectionInternalError,
                // naming both the class and the accessor.
                clazz.getDeclaredMethod("unbox-impl")
            } catch (e: NoSuchMethodException) {
                throw KotlinReflectionInternalError(
                    "No unbox method found in inline class: " + clazz + " (calling " + accessor + ")")
            }
        }

        /**
         * Only 0 and 1 are accepted, mapping to 1 and 2; anything else throws.
         */
        public fun toBackoffPolicy(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException(
                    "Could not convert $value to BackoffPolicy"
                )
            }
        }

        /**
         * The receiver's type wins over the getter. A getter without a ConstructorDescriptor accessor falls back
         * to the containing ClassDescriptor, when there is one.
         */
        public fun getDeclaredType(accessor: CallableMemberDescriptor): KotlinType? {
            val receiver = accessor.extensionReceiverParameter
            val getter = accessor.dispatchReceiverParameter
            if (receiver != null) {
                return receiver.type
            }
            if (getter != null) {
                if (accessor is ConstructorDescriptor) {
                    return getter.type
                }
                val declDesc = accessor.containingDeclaration as? ClassDescriptor
                if (declDesc != null) {
                    return declDesc.defaultType
                }
            }
            // Reached when the descriptor has neither receiver, as with a top-level function, or
            // when a dispatch receiver's container is not a ClassDescriptor.
            return null
        }

        /**
         * The result depends on the kind of type. Primitive types, as resolved by
         * ClassUtil.primitiveType, give a zero value, so int gives 0. Plain String, Date and
         * Calendar types give an empty string or an epoch-zero value. Any other plain type gives
         * null, and container or reference types give JsonInclude.Include.NON_EMPTY.
         */
        public fun getEmptyValue(incompatibleValue: JavaType): Any? {
            val cls: Class<*> = incompatibleValue.rawClass
            val primitive = ClassUtil.primitiveType(cls)
            if (primitive != null) {
                return when (primitive) {
                    Int::class.javaPrimitiveType -> 0
                    Long::class.javaPrimitiveType -> 0L
                    Boolean::class.javaPrimitiveType -> false
                    Double::class.javaPrimitiveType -> 0.0
                    Float::class.javaPrimitiveType -> 0.0f
                    Byte::class.javaPrimitiveType -> 0.toByte()
                    Short::class.javaPrimitiveType -> 0.toShort()
                    Char::class.javaPrimitiveType -> '\u0000'
                    else -> throw IllegalArgumentException("Class " + primitive.name + " is not a primitive type")
                }
            }
            // The String check uses exact class equality, while Date and Calendar also match their
            // subtypes.
            if (!incompatibleValue.isContainerType() && !incompatibleValue.isReferenceType()) {
                if (cls == String::class.java) {
                    return ""
                }
                if (incompatibleValue.isTypeOrSubTypeOf(Date::class.java)) {
                    return Date(0L)
                }
                if (incompatibleValue.isTypeOrSubTypeOf(Calendar::class.java)) {
                    // The calendar uses the default time zone and locale; only its instant is set
                    // to epoch millisecond 0.
                    val calendar = GregorianCalendar()
                    calendar.setTimeInMillis(0L)
                    return calendar
                }
                return null
            }
            // Reached when isContainerType() or isReferenceType() holds, regardless of the class.
            return JsonInclude.Include.NON_EMPTY
        }

        /**
         * Same catch-all as jsonToFloatOrNull, using Gson's asInt; for example, a JsonNull element
         * gives null.
         */
        public fun jsonToIntOrNull(element: JsonElement): Int? {
            return try {
                element.asInt
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Expects an int count followed by that many pairs of a UTF string, parsed as a URI, and a
         * boolean passed as the trigger's second argument. The LinkedHashSet keeps the read order
         * and drops equal triggers.
         */
        public fun deserializeUriSet(bytes: ByteArray): LinkedHashSet<Constraints.ContentUriTrigger> {
            val uriSet = LinkedHashSet<Constraints.ContentUriTrigger>()
            // ObjectInputStream reads a stream header in its constructor and would fail on an
            // empty array, so an empty input returns an empty set first.
            if (bytes.isEmpty()) {
                return uriSet
            }
            try {
                ObjectInputStream(ByteArrayInputStream(bytes)).use { ois ->
                    val size = ois.readInt()
                    for (resolvedIndex in 0 until size) {
                        val parsedUri = Uri.parse(ois.readUTF())
                        val restoredList = ois.readBoolean()
                        val remainingBytes = Constraints.ContentUriTrigger(parsedUri, restoredList)
                        uriSet.add(remainingBytes)
                    }
                }
            } catch (streamFailure: IOException) {
                streamFailure.printStackTrace()
            }
            return uriSet
        }
    }

    public open fun setAlphaCompat(view: View, alpha: Float) {
        // alphaApiAvailable lives in the companion, so one NoSuchMethodError turns the setTransitionAlpha path
        // off for every instance. From then on view.alpha is used directly.
        if (alphaApiAvailable) {
            try {
                view.setTransitionAlpha(alpha)
                return
            } catch (_: NoSuchMethodError) {
                alphaApiAvailable = false
            }
        }
        // Reached when the transition-alpha API was missing now or on an earlier call.
        view.alpha = alpha
    }

    /**
     * Looks up the field on the first call, then for every call writes the given flags into
     * mViewFlags. This leaves every bit outside the 0xc mask as it was.
     */
    public open fun setViewFlagsCompat(view: View, flags: Int) {
        if (!viewFlagsFieldFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (earlier: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            // Set even when the lookup failed, so a missing field is not searched for again.
            viewFlagsFieldFetched = true
        }
        val latest = viewFlagsField ?: return
        try {
            // Worked example: if current is 13 (binary 1101) and flags is 4 (binary 0100), current
            // with 0xc cleared is 1, and 1 or 4 stores 5.
            val current = latest.getInt(view)
            // Replace the visibility bits (0xc) of mViewFlags with the given flags.
            viewFlagsField!!.setInt(view, flags or (current and 0xc.inv()))
        } catch (_: IllegalAccessException) {
        }
    }

    /**
     * Shares alphaApiAvailable with setAlphaCompat, so a NoSuchMethodError in either method
     * switches both to the plain alpha property.
     */
    public open fun getAlphaCompat(view: View): Float {
        if (alphaApiAvailable) {
            try {
                return view.transitionAlpha
            } catch (_: NoSuchMethodError) {
                alphaApiAvailable = false
            }
        }
        return view.alpha
    }

    /**
     * None of the five abstract members is called by the companion helpers or by the concrete
     * methods of this class.
     */
    public abstract fun isSupported(): Boolean

    public abstract fun setPrimaryFlag(value: Boolean)

    public abstract fun setSecondaryFlag(value: Boolean)

    public abstract fun setTransformationMethod(method: TransformationMethod?): TransformationMethod?

    public abstract fun setInputFilters(filters: Array<InputFilter>): Array<InputFilter>
}
