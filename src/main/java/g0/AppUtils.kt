package g0

import adapter.DelegateViewHolder
import app.collect.CollectorDefaults
import databinding.PresetItemBinding
import app.ralbero.HapticPresetJob
import app.ralbero.PresetListActions
import app.mediascan.MediaScanTask
import app.mediascan.OnScanCompleteListener
import mediascan.ScanNotifications
import app.presets.ui.PresetPreviewCoroutine
import app.presets.ui.TitleEditorActionListener
import D4.C0_2
import D4.u0_2
import E2.l_2
import E4.D_2
import N5.F_2
import N5.O
import N5.v_2
import app.scheduling.x_2
import androidx.datastore.preferences.protobuf.h0_2
import g4.q_2
import kotlin.jvm.internal.u_2
import z5.L_2
import z5.X
import z5.w_2
import z5.z_2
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

public abstract class AppUtils {

    public companion object {
        @JvmField
        public var alphaApiAvailable = true

        @JvmField
        public var viewFlagsField: Field? = null

        @JvmField
        public var viewFlagsFieldFetched = false

        public fun toNetworkType(value: Int): Int {
            return when (value) {
                // Each value maps to value + 1, e.g. 3 becomes 4. Values outside 0..4 are handled
                // in the else branch.
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> {
                    // Value 5 converts only on API 30 and above; on older releases it throws like
                    // any unknown value.
                    if (Build.VERSION.SDK_INT < 30 || value != 5) {
                        throw IllegalArgumentException("Could not convert $value to NetworkType")
                    }
                    6
                }
            }
        }

        public fun toOutOfQuotaPolicy(value: Int): Int {
            return when (value) {
                // Only 0 and 1 are accepted; they shift up by one, and anything else throws.
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
            }
        }

        public fun toWorkState(value: Int): Int {
            return when (value) {
                // Shifts by one, e.g. 5 becomes 6; values outside 0..5 throw.
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException("Could not convert $value to State")
            }
        }

        public fun isCallableAccessible(callable: A4.c_2): Boolean {
            val latest = when (callable) {
                is A4.k_2 -> {
                    // A null member counts as accessible (null != false), so only members that
                    // exist must be accessible. This set of members per kind must stay the same as
                    // in makeAccessible.
                    n1.a_2.t(callable)?.let(AccessibleObject::isAccessible) != false
                            && n1.a_2.u(callable)?.let(AccessibleObject::isAccessible) != false
                            && n1.a_2.v(callable.e())?.let(AccessibleObject::isAccessible) != false
                }
                is A4.t_2 -> {
                    n1.a_2.t(callable)?.let(AccessibleObject::isAccessible) != false
                            && n1.a_2.u(callable)?.let(AccessibleObject::isAccessible) != false
                }
                is A4.o_2 -> {
                    n1.a_2.t(callable.a())?.let(AccessibleObject::isAccessible) != false
                            && n1.a_2.v(callable)?.let(AccessibleObject::isAccessible) != false
                }
                is A4.h_2 -> {
                    n1.a_2.t(callable.a())?.let(AccessibleObject::isAccessible) != false
                            && n1.a_2.v(callable)?.let(AccessibleObject::isAccessible) != false
                }
                is A4.g_2 -> {
                    n1.a_2.v(callable)?.let(AccessibleObject::isAccessible) != false
                            && (C0_2.a(callable)?.t()?.c() as? AccessibleObject)?.isAccessible != false
                            && n1.a_2.s(callable)?.let(AccessibleObject::isAccessible) != false
                }
                else -> throw UnsupportedOperationException(
                    "Unknown callable: $callable (${callable::class.java})"
                )
            }
            return latest
        }

        public fun makeAccessible(callable: A4.c_2): Unit {
            when (callable) {
                is A4.k_2 -> {
                    // The members set here must match the ones isCallableAccessible checks, or a
                    // callable made accessible could still report false.
                    n1.a_2.t(callable)?.setAccessible(true)
                    n1.a_2.u(callable)?.setAccessible(true)
                    n1.a_2.v(callable.e())?.setAccessible(true)
                }
                is A4.t_2 -> {
                    n1.a_2.t(callable)?.setAccessible(true)
                    n1.a_2.u(callable)?.setAccessible(true)
                }
                is A4.o_2 -> {
                    n1.a_2.t(callable.a())?.setAccessible(true)
                    n1.a_2.v(callable)?.setAccessible(true)
                }
                is A4.h_2 -> {
                    n1.a_2.t(callable.a())?.setAccessible(true)
                    n1.a_2.v(callable)?.setAccessible(true)
                }
                is A4.g_2 -> {
                    n1.a_2.v(callable)?.setAccessible(true)
                    (C0_2.a(callable)?.t()?.c() as? AccessibleObject)?.setAccessible(true)
                    n1.a_2.s(callable)?.setAccessible(true)
                }
                else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable::class.java})")
            }
        }

        public fun isRemovableStorage(path: String): Boolean {
            val file = File(path)
            try {
                // A missing path returns false without asking Environment. An
                // IllegalArgumentException from the check also yields false.
                val latest = file.exists() && Environment.isExternalStorageRemovable(file)
                return latest
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                return false
            }
        }

        public fun createLazy(mode: g4.e_2, initializer: t4.a_2): g4.d_2 {
            val ordinal = mode.ordinal
            val lazy: g4.d_2
            // Ordinal 0 gives a g4.k_2, 1 a g4.j_2 and 2 an l_2; any other ordinal throws. The
            // last two start with q_2.a stored as their value.
            if (ordinal != 0) {
                val uninitialized = q_2.a
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw F2.G_2(0)
                    }
                    val unsafeLazy = l_2(6, false)
                    lazy = unsafeLazy
                    unsafeLazy.b = initializer
                    unsafeLazy.c = uninitialized
                } else {
                    val publicationLazy = g4.j_2()
                    lazy = publicationLazy
                    publicationLazy.a = initializer
                    publicationLazy.b = uninitialized
                }
            } else {
                lazy = g4.k_2(initializer)
            }
            return lazy
        }

        public fun createSynchronizedLazy(initializer: t4.a_2): g4.k_2 {
            return g4.k_2(initializer)
        }

        public fun scanPaths2(context: Context, paths: Array<String>, co: OnScanCompleteListener?, scanBroadcast: Boolean): Unit {
            Log.i("FileOperation", "scanPaths(), paths: " + paths.contentToString())
            // Notification channels are required from API 26, so the channel is created before the
            // notification is built.
            if (Build.VERSION.SDK_INT >= 26) {
                ScanNotifications.createChannel(context)
            }
            val notificationManager = H.s_2(
                context,
                context.getString(2131951879)
            )
            notificationManager.e = H.s_2.b("Scanning...")
            notificationManager.w.icon = 2131231054
            notificationManager.e(paths.size, 0, false)
            val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val scanTask = MediaScanTask(paths, context, scanBroadcast, notificationManager, notificationService, co)
            // The scan runs on an AsyncTask executor, so this call returns before scanning
            // finishes; the listener co, which may be null, is handed to the task.
            AsyncTask.execute(scanTask)
        }

        public fun getStringForIndex(context: Context, index: Int): String {
            val latest = when (index) {
                // Index 0 gives the literal "empty" and unknown indices give "". This is not the
                // inverse of mapStringToIndex, which only maps indices 1 to 3 back.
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

        public fun readFileBytes(file: File): ByteArray {
            FileInputStream(file).use { input ->
                val length = file.length()
                // A length above Int.MAX_VALUE (2147483647) cannot be held in one ByteArray, so it
                // is rejected before any allocation.
                if (length > 2147483647L) {
                    throw OutOfMemoryError("File ${file} is too big ($length bytes) to fit in memory.")
                }
                val size = length.toInt()
                var bytes = ByteArray(size)
                var remaining = size
                var offset = 0
                // A single read may return fewer bytes than asked for, so the loop keeps reading
                // until the expected length is filled or the stream ends (read returns -1).
                while (remaining > 0) {
                    val read = input.read(bytes, offset, remaining)
                    if (read < 0) {
                        break
                    }
                    remaining -= read
                    offset += read
                }
                // The stream ended early, so the file shrank after its length was read; the array
                // is cut down to the bytes actually read.
                if (remaining > 0) {
                    bytes = Arrays.copyOf(bytes, offset)
                } else {
                    // The file may have grown since its length was read.
                    val read = input.read()
                    if (read != -1) {
                        val extra = r4.a_2(8193)
                        extra.write(read)
                        h0_2.g(input, extra, 8192)
                        val newSize = extra.size() + size
                        // Int addition wraps past Int.MAX_VALUE: a 2147483000-byte file that grew
                        // by 1000 bytes gives a negative newSize, which is caught here.
                        if (newSize < 0) {
                            throw OutOfMemoryError("File ${file} is too big to fit in memory.")
                        }
                        val buffer = extra.a()
                        bytes = Arrays.copyOf(bytes, newSize)
                        // The bytes read past the original length are appended after the first
                        // size bytes.
                        h4.i.y0(buffer, size, bytes, 0, extra.size())
                    }
                }
                return bytes
            }
        }

        public fun collectFilePaths(path: String, paths: ArrayList<String>?): Unit {
            val file = File(path)
            if (file.exists()) {
                if (file.isDirectory) {
                    // listFiles returns null for an unreadable directory, and that directory is
                    // then skipped. A path that does not exist adds nothing.
                    val files = file.listFiles() ?: return
                    for (index in 0 until files.size) {
                        collectFilePaths(files[index].path, paths)
                    }
                    return
                }
                // Only non-directory paths are added. paths must be non-null whenever a regular
                // file is reached.
                paths!!.add(path)
            }
        }

        fun findAnnotation(annotations: Array<Annotation>, fqName: i5.c_2): P4.d_2? {
            for (annotation in annotations) {
                val annotationClass = n1.a_2.r(n1.a_2.q(annotation))
                if (P4.c_2.a(annotationClass).a() == fqName) {
                    return P4.d_2(annotation)
                }
            }
            return null
        }

        public fun startUndispatchedOrReturn(scope: S5.s_2, receiver: S5.s_2, block: t4.c_2): Any? {
            var result: Any?
            try {
                // The block runs at once in the caller's frame. A throw is not propagated here; it
                // is wrapped and handled in the same path as a normal result.
                result = block.invoke(receiver, scope)
            } catch (e: Throwable) {
                result = v_2(false, e)
            }
            var outcome: Any? = l4.a_2.COROUTINE_SUSPENDED
            // A suspended block returns COROUTINE_SUSPENDED unchanged. Any other result goes
            // through scope.N, and a v_2 state coming back is rethrown through its a.
            if (result !== outcome) {
                val state = scope.N(result)
                if (state !== F_2.e) {
                    if (state is v_2) {
                        throw state.a
                    }
                    outcome = F_2.E(state)
                }
            }
            return outcome
        }

        public fun bindNewPresetView(holder: DelegateViewHolder, event: HapticPresetJob?, presetActions: PresetListActions): Unit {
            (holder.binding as PresetItemBinding).etNewPreset.setText("", TextView.BufferType.EDITABLE)
            val binding = holder.binding as PresetItemBinding
            val titleInput: EditText = binding.etNewPreset
            h0_2.s(titleInput)
            val newPresetViewState = u_2(0)
            val root: ConstraintLayout = binding.root
            F_2.x(CollectorDefaults.viewScope(root), O.c, 0, PresetPreviewCoroutine(newPresetViewState, event, holder, null), 2)
            h0_2.s(binding.ivImage)
            h0_2.k(binding.btnAddNew)
            h0_2.k(binding.btnImport)
            h0_2.k(binding.divider)
            binding.ivImage.setAdjustViewBounds(true)
            binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
            binding.ivImage.setScaleX(1.0f)
            binding.ivImage.setScaleY(1.0f)
            binding.etNewPreset.requestFocus()
            binding.etNewPreset.setOnEditorActionListener(TitleEditorActionListener(holder, newPresetViewState, presetActions, event))
        }

        public fun mapStringToIndex(context: Context, s: String): Int {
            val latest = when (s) {
                // Only the strings for indices 1 to 3 map back; the strings for 4 and 5, and
                // anything else, give 0.
                context.getString(2131952009) -> 1
                context.getString(2131951771) -> 2
                context.getString(2131951781) -> 3
                else -> 0
            }
            return latest
        }

        public fun getUnboxMethods(type: z_2): ArrayList<Method>? {
            // Each name is prefixed with "unbox-impl-", e.g. "a-b" looks up "unbox-impl-a-b".
            // getDeclaredMethod throws NoSuchMethodException when that method is absent.
            val findedNames = getUnboxMethodNames(z5.c_2.b(type))
            if (findedNames != null) {
                val cacheDescriptor = ArrayList<String>(h4.m_2.K(findedNames))
                for (name in findedNames) {
                    cacheDescriptor.add("unbox-impl-" + name)
                }
                val inlineClass = C0_2.k(type.W().a() as J4.e_2)!!
                val filtered = ArrayList<Method>(h4.m_2.K(cacheDescriptor))
                for (path in cacheDescriptor) {
                    filtered.add(inlineClass.getDeclaredMethod(path))
                }
                return filtered
            }
            return null
        }

        public fun toAnnotationWrappers(annotations: Array<Annotation>): ArrayList<P4.d_2> {
            val wrappers = ArrayList<P4.d_2>(annotations.size)
            for (annotation in annotations) {
                wrappers.add(
                    P4.d_2(annotation)
                )
            }
            return wrappers
        }

        public fun jsonToFloatOrNull(element: JsonElement): Float? {
            return try {
                // Any exception from the conversion, not only a format error, gives null.
                element.b()
            } catch (_: Exception) {
                null
            }
        }

        public fun addFileOperationActions(intentFilter: IntentFilter): Unit {
            intentFilter.addAction("com.example.cameraroll.data.FileOperations.FileOperation.RESULT_DONE")
            intentFilter.addAction("com.example.cameraroll.data.FileOperations.FileOperation.FAILED")
        }

        public fun toJavaClass(kotlinClass: J4.k_2): Class<*>? {
            val readClassDesc: Class<*>?
            if (kotlinClass is J4.e_2 && l5.i.b(kotlinClass)) {
                val classDesc = kotlinClass
                readClassDesc = C0_2.k(classDesc)
                // A class that passes l5.i.b but has no Java class throws instead of returning
                // null. Other classes return null.
                if (readClassDesc == null) {
                    throw u0_2("Class object for the class ${classDesc.name} cannot be found (classId=${p5.e_2.f(kotlinClass as J4.h_2)})")
                }
            } else {
                readClassDesc = null
            }
            return readClassDesc
        }

        public fun wrapWithTypeCheck(accessor: E4.g_2, descriptor: J4.u_2, shouldMatch: Boolean): E4.g_2 {
            // The accessor is returned unwrapped only when every check below fails. Any single
            // match wraps it in a D_2 that carries shouldMatch.
            if (!l5.i.a(descriptor)) {
                val accessors = descriptor.o0()
                if (accessors.none { l5.i.g((it as M4.w_2).b()) }) {
                    val entries = descriptor.X()
                    if (entries.none { l5.i.g((it as M4.V_2).b()) }) {
                        val returnType = descriptor.returnType
                        if (returnType == null || !l5.i.c(returnType)) {
                            val declaredType = getDeclaredType(descriptor)
                            if (declaredType == null || !l5.i.g(declaredType)) {
                                return accessor
                            }
                        }
                    }
                }
            }
            return D_2(accessor, descriptor, shouldMatch)
        }

        public fun toStateValue(value: Int): Int {
            // x.e_2.d yields the ordinal of the state.
            return when (x.e_2.d(value)) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw F2.G_2(0)
            }
        }

        /**
         * Returns null when l5.i.h rejects the type. Nested inline members join their names with
         * "-", so member "a" whose own type has member "b" yields "a-b".
         */
        public fun getUnboxMethodNames(type: z_2): ArrayList<String>? {
            var finded: ArrayList<String>? = null
            if (l5.i.h(type)) {
                val declsList = type.W().a() as J4.e_2
                val serial = p5.e_2.a
                val base = (declsList.v0() as? J4.B_2)!!
                val names = ArrayList<String>()
                for (accessor_in in base.a as List<g4.g_2>) {
                    val name = accessor_in.a as i5.f_2
                    val start = getUnboxMethodNames(accessor_in.b as z_2)
                    val concat_in: List<String> = if (start != null) {
                        val prefixed = ArrayList<String>(h4.m_2.K(start))
                        for (s in start) {
                            prefixed.add(name.d() + "-" + s)
                        }
                        prefixed
                    } else {
                        K2.e0_2.x(name.d())
                    }
                    h4.q_2.N(names, concat_in)
                }
                finded = names
            }
            return finded
        }

        fun getElementByKey(context: k4.f_2, key: k4.g_2): k4.f_2? {
            return if (context.key == key) context else null
        }

        public fun plusContext(context: k4.f_2, context_in: k4.h_2): k4.h_2 {
            // When context_in is k4.i.a, the fold is skipped and context is returned as is.
            return if (context_in !== k4.i.a) {
                context_in.fold(context, k4.b_2.c) as k4.h_2
            } else {
                context
            }
        }

        public fun minusKey(context: k4.f_2, key: k4.g_2): k4.h_2 {
            return if (context.key == key) k4.i.a else context
        }

        public fun createTypeParameterSubstitution(from: J4.e_2, to: J4.e_2): L_2 {
            from.r().size
            to.r().size
            val fromParameters = from.r()
            val fromConstructors = ArrayList<Any?>(h4.m_2.K(fromParameters))
            for (parameter in fromParameters as Iterable<J4.V_2>) {
                fromConstructors.add(parameter.x())
            }
            val toParameters = to.r()
            val toProjections = ArrayList<Any?>(h4.m_2.K(toParameters))
            for (parameter in toParameters as Iterable<J4.V_2>) {
                val defaultType = parameter.q()
                toProjections.add(x_2.e(defaultType))
            }
            val map = h4.x_2.X(h4.k_2.G0(fromConstructors, toProjections))
            return L_2(map, false)
        }

        public fun convertTimeUnit(duration: Long, sourceUnit: M5.c_2, targetUnit: M5.c_2): Long {
            return targetUnit.a.convert(duration, sourceUnit.a)
        }

        public fun getUnsupportedTypeHint(type: F2.h_2): String? {
            val prefix = type.a.name
            val str: String
            val module: String
            if (prefix.startsWith("java.time.")) {
                // "java.time." is 10 characters long, so a dot at index 10 or later means a
                // subpackage; such types get no hint. Joda types get a hint at any depth.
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
            return str + " type " + Y2.g_2.r(type) + " not supported by default: add Module \"" + module + "\" to enable handling"
        }

        public fun getUnboxMethod(clazz: Class<*>, accessor: J4.c_2): Method {
            return try {
                // A missing "unbox-impl" method is rethrown as u0_2, naming both the class and the
                // accessor.
                clazz.getDeclaredMethod("unbox-impl")
            } catch (e: NoSuchMethodException) {
                throw u0_2(
                    "No unbox method found in inline class: " + clazz + " (calling " + accessor + ")")
            }
        }

        public fun toBackoffPolicy(value: Int): Int {
            return when (value) {
                // Only 0 and 1 are accepted; they map to 1 and 2, and anything else throws.
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException(
                    "Could not convert $value to BackoffPolicy"
                )
            }
        }

        /**
         * The receiver's type wins over the getter. A getter without a J4.j_2 accessor falls back
         * to the containing J4.e_2, when there is one.
         */
        public fun getDeclaredType(accessor: J4.c_2): w_2? {
            val receiver = accessor.i0()
            val getter = accessor.f0()
            if (receiver != null) {
                return receiver.b()
            }
            if (getter != null) {
                if (accessor is J4.j_2) {
                    return getter.b()
                }
                val declDesc = accessor.n_3() as? J4.e_2
                if (declDesc != null) {
                    return declDesc.q()
                }
            }
            return null
        }

        public fun toJavaClassForType(type: w_2): Class<*>? {
            val kotlinClass = toJavaClass(type.W().a()) ?: return null
            if (!X.f(type)) {
                return kotlinClass
            }
            val normalizeType: z_2 = l5.i.i(type) ?: return null
            if (!X.f(normalizeType) && !G4.i.F(normalizeType)) {
                return kotlinClass
            }
            return null
        }

        public fun getEmptyValue(incompatibleValue: F2.h_2): Any? {
            val cls: Class<*> = incompatibleValue.a
            val primitive = Y2.g_2.A(cls)
            // Primitive types get their zero value before any other check. A primitive not listed
            // here throws.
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
            // Date and Calendar both fall back to the epoch (time 0). Other reference types
            // without a case here give null.
            if (!incompatibleValue.u() && !incompatibleValue.d()) {
                if (cls == String::class.java) {
                    return ""
                }
                if (incompatibleValue.x(Date::class.java)) {
                    return Date(0L)
                }
                if (incompatibleValue.x(Calendar::class.java)) {
                    val calendar = GregorianCalendar()
                    calendar.setTimeInMillis(0L)
                    return calendar
                }
                return null
            }
            // Reached when u() or d() holds, regardless of the class.
            return u2.z_2.NON_EMPTY
        }

        public fun jsonToIntOrNull(element: JsonElement): Int? {
            return try {
                // Any exception from the conversion gives null.
                element.c()
            } catch (_: Exception) {
                null
            }
        }

        public fun deserializeIntPair(bytes: ByteArray): j1.e_2 {
            // Decoding happens only on API 28 and above with non-empty input; otherwise
            // j1.e_2(null) is returned. IOExceptions are not caught here.
            if (Build.VERSION.SDK_INT >= 28 && bytes.size != 0) {
                ByteArrayInputStream(bytes).use { stream ->
                    ObjectInputStream(stream).use { ois ->
                        val firstCount = ois.readInt()
                        val firstValues = IntArray(firstCount)
                        for (index in 0 until firstCount) {
                            firstValues[index] = ois.readInt()
                        }
                        val secondCount = ois.readInt()
                        val secondValues = IntArray(secondCount)
                        for (index in 0 until secondCount) {
                            secondValues[index] = ois.readInt()
                        }
                        // The second array is passed before the first.
                        return a.a_2.s(secondValues, firstValues)
                    }
                }
            }
            return j1.e_2(null)
        }

        public fun deserializeUriSet(bytes: ByteArray): LinkedHashSet<Z0.c_2> {
            val uriSet = LinkedHashSet<Z0.c_2>()
            // Empty input gives an empty set without opening a stream.
            if (bytes.isEmpty()) {
                return uriSet
            }
            try {
                ObjectInputStream(ByteArrayInputStream(bytes)).use { ois ->
                    val size = ois.readInt()
                    for (resolvedIndex in 0 until size) {
                        val parsedUri = Uri.parse(ois.readUTF())
                        val restoredList = ois.readBoolean()
                        val remainingBytes = Z0.c_2(restoredList, parsedUri)
                        uriSet.add(remainingBytes)
                    }
                }
            } catch (streamFailure: IOException) {
                streamFailure.printStackTrace()
            }
            return uriSet
        }

        public fun unboxInlineValue(value: Any?, accessor: J4.c_2): Any? {
            var calc = value
            // Such accessors pass the value through unchanged. So does a missing declared type or
            // Java class; only a resolved class leads to the unbox call.
            if (accessor is J4.N_2 && l5.i.e(accessor as J4.Y_2)) {
                return value
            }
            val restoredIndex = getDeclaredType(accessor)
            if (restoredIndex != null) {
                val duplicateDeclaredType = toJavaClassForType(restoredIndex)
                if (duplicateDeclaredType != null) {
                    val result = getUnboxMethod(duplicateDeclaredType, accessor)
                    calc = result.invoke(value)
                }
            }
            return calc
        }

        /**
         * The last argument is always true here, whatever mask holds.
         */
        public fun readPropertySignatureWithDefaults(proto: d5.G_2, nameResolver: f5.f_2, typeTable: e1.l_2, checkReturnType: Boolean, forceReadProtoPart: Boolean, mask: Int): b5.s_2? {
            // Bits 8 and 0x10 of mask select the default (false) for the two flags.
            return readPropertySignature(
                proto,
                nameResolver,
                typeTable,
                if ((mask and 8) != 0) false else checkReturnType,
                if ((mask and 0x10) != 0) false else forceReadProtoPart,
                true
            )
        }

        public fun readPropertySignature(proto: d5.G_2, nameResolver: f5.f_2, typeTable: e1.l_2, checkReturnType: Boolean, forceReadProtoPart: Boolean, useTypeTable: Boolean): b5.s_2? {
            val propertySignature: j5.m_2 = g5.k_2.d
            val readResult = a.a_2.w(proto, propertySignature) as g5.e_2? ?: return null
            // When checkReturnType is set, the result comes only from h5.h_2.b, and the
            // forceReadProtoPart path is never tried.
            if (checkReturnType) {
                val protoBufUtil = h5.h_2.a_3
                val fieldSignature = h5.h_2.b(proto, nameResolver, typeTable, useTypeTable) ?: return null
                return u2.V_2.o(fieldSignature)
            }
            // Only a read result with bit 2 set in b yields a name+descriptor signature; otherwise
            // null.
            if (forceReadProtoPart && (readResult.b and 2) == 2) {
                val syntheticMethod: g5.c_2 = readResult.d
                val name = nameResolver.getString(syntheticMethod.c)
                val desc = nameResolver.getString(syntheticMethod.d)
                return b5.s_2(name + desc)
            }
            return null
        }
    }

    public open fun setAlphaCompat(view: View, alpha: Float) {
        // alphaApiAvailable lives in the companion, so one NoSuchMethodError turns the S0.B_2 path
        // off for every instance. From then on view.alpha is used directly.
        if (alphaApiAvailable) {
            try {
                S0.B_2.b(view, alpha)
                return
            } catch (_: NoSuchMethodError) {
                alphaApiAvailable = false
            }
        }
        view.alpha = alpha
    }

    public open fun setViewFlagsCompat(view: View, flags: Int) {
        // The lookup runs once per process. The fetched flag is set even when the field is
        // missing, so a failed lookup is never retried.
        if (!viewFlagsFieldFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (earlier: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }
        // Without the field this method does nothing.
        val latest = viewFlagsField ?: return
        try {
            // With current = 0x1c and flags = 0x4, the write gives (0x1c and 0xc.inv()) or 0x4 =
            // 0x14.
            val current = latest.getInt(view)
            // Replace the visibility bits (0xc) of mViewFlags with the given flags.
            viewFlagsField!!.setInt(view, flags or (current and 0xc.inv()))
        } catch (_: IllegalAccessException) {
        }
    }

    public open fun getAlphaCompat(view: View): Float {
        // Shares the alphaApiAvailable switch with setAlphaCompat, so a failure in either call
        // sends both to the View property.
        if (alphaApiAvailable) {
            try {
                return S0.B_2.a(view)
            } catch (_: NoSuchMethodError) {
                alphaApiAvailable = false
            }
        }
        return view.alpha
    }

    public abstract fun isSupported(): Boolean

    public abstract fun setPrimaryFlag(value: Boolean)

    public abstract fun setSecondaryFlag(value: Boolean)

    public abstract fun setTransformationMethod(method: TransformationMethod?): TransformationMethod?

    public abstract fun setInputFilters(filters: Array<InputFilter>): Array<InputFilter>
}
