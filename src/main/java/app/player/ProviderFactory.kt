/*
 * Produces a value chosen by kind on every call, acting as a no-argument function whose result
 * type is Any, so callers must cast to what their kind yields. Kinds 0 to 4 each return something
 * different: Unit, a fresh map of flags, a new Gson, a Firestore instance with persistence turned
 * off, or a Boolean for GPU support. Higher kinds end with Unit.
 */
package app.player

import android.app.ActivityManager
import app.collect.CollectorDefaults
import app.scheduling.AppContextHolder
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * kind is fixed at construction, so a given instance always produces the same kind of value.
 */
class ProviderFactory(
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return Unit
            }

            1 -> {
                val table = StringTable.parts
                // Each call builds a new map with new MutableStateFlow objects, so flags set
                // through one result are not seen through another. Every flag starts false.
                return mapOf(
                    Pair(
                        StringTable.decode(-1035232877101L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1073887582765L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1112542288429L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1151196994093L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1189851699757L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1228506405421L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1267161111085L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1305815816749L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1344470522413L, table),
                        MutableStateFlow(false),
                    ),
                    Pair(
                        StringTable.decode(-1383125228077L, table),
                        MutableStateFlow(false),
                    ),
                )
            }

            2 -> {
                return Gson()
            }

            3 -> {
                // Firestore accepts new settings only before the instance is first used, so this
                // branch has to run before any other Firestore access.
                val firestore = FirebaseFirestore.getInstance()
                val builder = FirebaseFirestoreSettings.Builder()
                builder.setPersistenceEnabled(false)
                firestore.setFirestoreSettings(builder.build())
                return firestore
            }

            4 -> {
                // 196610 == 0x30002, i.e. OpenGL ES 3.2
                @Suppress("DEPRECATION")
                return AppContextHolder.getContext()
                    .getSystemService(
                        ActivityManager::class.java,
                    )!!.deviceConfigurationInfo.reqGlEsVersion >=
                    196610
            }

            5 -> {
                CollectorDefaults.defaultTransform
            }

            6 -> {
                Super16CameraActivity.TAG
            }

            else -> {
                Super16EditorActivity.TAG
            }
        }
        // Kinds 5 and above reach this line, so their callers receive Unit rather than the value
        // their branch read.
        return Unit
    }
}
