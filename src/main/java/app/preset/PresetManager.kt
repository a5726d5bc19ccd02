/*
 * Converts presets and string sets to and from JSON, finds video encoders and picks a codec name
 * from preferences, and builds the app's SQLCipher-backed Room database. Preset parsing goes field
 * by field: parsePresetJson reads a Gson tree and fills each Preset argument through small typed
 * helpers that fall back to the catalog defaults, and parsePreset wraps it so that any failure
 * yields the first catalog preset. Writing goes through the shared Jackson mapper instead. The
 * database is built lazily by getInstance, which caches the result in AppDatabase.instance and
 * calls buildDatabase only while that field is still null.
 */
package app.preset

import com.fasterxml.jackson.databind.JsonMappingException

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.support.v4.media.session.b_2

import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.presets.PredefinedPreset
import com.pelnemex.super16.presets.Preset
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import common.Flags
import androidx.room.Room
import app.ralbero.PresetCatalog
import app.ralbero.toPreset
import config.JsonConfig
import com.fasterxml.jackson.core.JsonProcessingException
import gsonutil.asFloatOrNull
import gsonutil.asIntOrNull
import presetio.PresetFormat
import app.strings.StringTable

import java.io.IOException

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * The database's converters, the preset codec and the database builder; kind tells the roles apart.
 */
class PresetManager(@JvmField val kind: Int) {

    /**
     * Members are annotated JvmStatic or JvmField so Java code can reach them on the class without
     * going through Companion; only getInstance needs a PresetManager object.
     */
    companion object {

        @JvmField
        var instance: PresetManager? = null

        /**
         * Each field falls back to its PresetCatalog.defaultPreset value when the key is missing or has the
         * wrong type. An unknown frame mode name is the exception: it throws.
         */
        @JvmStatic
        fun parsePresetJson(jsonStr: String): Preset {
            val table = StringTable.keys
            val dt = PresetCatalog.defaultPreset
            // The whole string becomes a Gson tree before any field is read, so malformed JSON
            // throws here rather than falling back to defaults.
            val j = PresetFormat.gson.fromJson<JsonObject>(jsonStr, object : TypeToken<JsonObject>() {}.type)

            // A missing key, or a value whose asString throws (an object or a JsonNull, for
            // example), gives the default, so the result is never null.
            fun JsonObject.s(key: String, default: String) =
                get(key)?.let { try { it.asString } catch (e: Exception) { null } } ?: default

            // JSON null counts as missing for the optional filter fields.
            fun JsonObject.optString(key: String, default: String?) =
                get(key)?.takeUnless { it is JsonNull }
                    ?.let { try { it.asString } catch (e: Exception) { null } } ?: default

            // Lenient on type: a missing key or a null from asIntOrNull gives the default; f below
            // does the same for floats.
            fun JsonObject.i(key: String, default: Int) =
                get(key)?.asIntOrNull() ?: default

            fun JsonObject.f(key: String, default: Float) =
                get(key)?.asFloatOrNull() ?: default

            // Anything that is not an array gives the default; inside an array, elements that fail
            // asDouble are dropped, so [0.0, "x", 1.0] yields [0.0, 1.0] rather than the default.
            fun JsonObject.d_array(key: String, default: DoubleArray) =
                get(key)?.let { element -> try { element.asJsonArray } catch (e: Exception) { null } }
                    ?.mapNotNull { try { it.asDouble } catch (e: Exception) { null } }
                    ?.toDoubleArray() ?: default

            // Arguments are positional, so their order must match Preset's constructor. The frame
            // mode uses FrameMode.valueOf, which needs the exact constant name and throws
            // IllegalArgumentException for anything else; parsePreset turns that into its
            // fallback.
            return Preset(
                j.s(StringTable.decode(-869932886661677L, table), StringTable.decode(-869945771563565L, table)),
                j.s(StringTable.decode(-869950066530861L, table), dt.presetTitle),
                j.optString(StringTable.decode(-870001606138413L, table), dt.presetPreview),
                j.i(StringTable.decode(-870061735680557L, table), dt.jitterLevel),
                j.i(StringTable.decode(-870113275288109L, table), dt.verticalShake),
                j.i(StringTable.decode(-870173404830253L, table), dt.expFlickerLevel),
                j.f(StringTable.decode(-870242124306989L, table), dt.chroma),
                j.i(StringTable.decode(-870272189078061L, table), dt.temperature),
                j.i(StringTable.decode(-870323728685613L, table), dt.tint),
                j.f(StringTable.decode(-870345203522093L, table), dt.saturation),
                j.f(StringTable.decode(-870392448162349L, table), dt.contrast),
                j.i(StringTable.decode(-870431102868013L, table), dt.blur),
                j.f(StringTable.decode(-870452577704493L, table), dt.grainStrength),
                j.f(StringTable.decode(-870512707246637L, table), dt.grainSize),
                j.f(StringTable.decode(-870555656919597L, table), dt.grainSmoothness),
                j.f(StringTable.decode(-870624376396333L, table), dt.grainChroma),
                j.f(StringTable.decode(-870675916003885L, table), dt.grainDarkLevel),
                j.f(StringTable.decode(-870740340513325L, table), dt.vignette),
                j.f(StringTable.decode(-870778995218989L, table), dt.verticalScratch),
                j.i(StringTable.decode(-870847714695725L, table), dt.stainScratchIntensity),
                j.f(StringTable.decode(-870942203976237L, table), dt.scratchesColor),
                j.f(StringTable.decode(-871006628485677L, table), dt.perfColor),
                j.f(StringTable.decode(-871049578158637L, table), dt.halationIntensity),
                j.get(StringTable.decode(-871126887569965L, table))?.asFloatOrNull() ?: dt.halationIntensityV2,
                j.f(StringTable.decode(-871212786915885L, table), dt.halationCuttoff),
                j.i(StringTable.decode(-871281506392621L, table), dt.halationRadius),
                j.f(StringTable.decode(-871345930902061L, table), dt.halationHueGreen),
                j.f(StringTable.decode(-871418945346093L, table), dt.halationHueBlue),
                j.f(StringTable.decode(-871487664822829L, table), dt.lightLeakBlueStatic),
                j.f(StringTable.decode(-871573564168749L, table), dt.lightLeakRedStatic),
                j.f(StringTable.decode(-871655168547373L, table), dt.lightLeakHoles),
                j.f(StringTable.decode(-871719593056813L, table), dt.pseudoExposure),
                j.i(StringTable.decode(-871784017566253L, table), dt.currentFilterPosition),
                j.optString(StringTable.decode(-871878506846765L, table), dt.filterId),
                j.optString(StringTable.decode(-871917161552429L, table), dt.filterName),
                j.optString(StringTable.decode(-871964406192685L, table), dt.filterCode),
                j.optString(StringTable.decode(-872011650832941L, table), dt.filterPreview),
                j.d_array(StringTable.decode(-872071780375085L, table), dt.characteristicCurveX),
                j.d_array(StringTable.decode(-872161974688301L, table), dt.characteristicCurveY),
                j.get(StringTable.decode(-872252169001517L, table))
                    ?.let { try { it.asString } catch (e: Exception) { null } }
                    ?.let { FrameMode.valueOf(it) } ?: dt.frameMode,
                true
            )
        }

        /**
         * Uses the Jackson mapper, while presets are read back through Gson, so a round trip only
         * works if both agree on key names.
         */
        @JvmStatic
        fun setToJson(type: Set<*>): String = JsonConfig.mapper.writeValueAsString(type)

        @JvmStatic
        fun parseStringSet(value: String?): Set<String> {
            val mapper = JsonConfig.mapper
            // Built from the raw Set class, so Jackson picks each element's type from the JSON
            // value itself.
            val type = mapper.typeFactory.constructType(Set::class.java)
            // Catch clauses are tried in order, so JsonProcessingException must stay ahead of
            // IOException to be rethrown unwrapped.
            val result = try {
                mapper.readValue<Any>(mapper.factory.createParser(value), type)
            } catch (e: JsonProcessingException) {
                throw e
            } catch (e: IOException) {
                // JsonMappingException is itself a JsonProcessingException, so callers only ever
                // see JsonProcessingException subtypes from this method.
                throw JsonMappingException.fromUnexpectedIOE(e)
            }
            // The cast is not checked per element: a JSON array such as [1, 2] produces a set
            // holding numbers despite the declared String type.
            @Suppress("UNCHECKED_CAST")
            return result as Set<String>
        }

        @JvmStatic
        fun parsePreset(value: String?): Preset =
            try {
                // A null value throws NullPointerException here, which the catch below handles
                // like any parse error.
                parsePresetJson(value!!)
            } catch (e: Exception) {
                // Every failure, including an unknown frame mode, falls back to the first catalog
                // entry rather than PresetCatalog.defaultPreset.
                PresetCatalog.presets.first().toPreset()
            }

        @JvmStatic
        fun presetToJson(type: Preset): String = JsonConfig.mapper.writeValueAsString(type)

        @JvmStatic
        fun getPreferredVideoCodec(): String {
            val table = StringTable.keys
            // With the flag off the stored preference is ignored and the second key is always
            // used.
            val codecKey = if (Flags.isCodecChoiceEnabled()) {
                val videoCodec = b_2.default.getString("prefVideoCodec", "H264") ?: "H264"
                // An exact comparison of the stored preference with a decoded name chooses the
                // first key; any other stored value, including the "H264" default, chooses the
                // second.
                if (videoCodec == StringTable.decode(-879489188895277L, table)) -879510663731757L
                else -879557908372013L
            } else -879557908372013L
            return StringTable.decode(codecKey, table)
        }

        /**
         * Walks the platform codec list in index order and returns the first encoder naming
         * mimeType, compared ignoring case; decoders are skipped and null means no match.
         */
        @JvmStatic
        fun findEncoder(mimeType: String): MediaCodecInfo? {
            val codecCount = MediaCodecList.getCodecCount()
            for (index in 0 until codecCount) {
                val codecInfo = MediaCodecList.getCodecInfoAt(index)
                if (codecInfo.isEncoder) {
                    for (type in codecInfo.supportedTypes) {
                        if (type.equals(mimeType, ignoreCase = true)) {
                            return codecInfo
                        }
                    }
                }
            }
            return null
        }

        /**
         * Runs the same scan as findEncoder, so for a given MIME type both return the same codec.
         */
        @JvmStatic
        fun findEncoderByType(mimeType: String): MediaCodecInfo? {
            val codecCount = MediaCodecList.getCodecCount()
            for (index in 0 until codecCount) {
                val codecInfo = MediaCodecList.getCodecInfoAt(index)
                if (codecInfo.isEncoder) {
                    for (type in codecInfo.supportedTypes) {
                        if (type.equals(mimeType, ignoreCase = true)) {
                            return codecInfo
                        }
                    }
                }
            }
            return null
        }

        /**
         * Reads a string from the format under a decoded key and uses a second decoded string
         * whenever the format has no value for it.
         */
        @JvmStatic
        fun getCodecMime(fmt: MediaFormat): String =
            fmt.getString(StringTable.decode(-879660987587117L, StringTable.keys))
                ?: StringTable.decode(-879682462423597L, StringTable.keys)

        @JvmStatic
        fun buildDatabase(context: Context): AppDatabase {
            val table = StringTable.keys
            val builder = Room.databaseBuilder(
                context, AppDatabase::class.java, StringTable.decode(-830470727146029L, table)
            )
            // When no migration path exists between schema versions, Room drops and recreates the
            // tables, so stored data is lost instead of the build failing.
            builder.fallbackToDestructiveMigration()
            val passphrase = StringTable.decode(-830646820805165L, table).toByteArray(Charsets.UTF_8)
            // SQLCipher's factory opens the database file with these passphrase bytes; the same
            // UTF-8 encoding of the same string is needed to open an existing file.
            builder.openHelperFactory(SupportOpenHelperFactory(passphrase))
            return builder.build() as AppDatabase
        }
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * building a database. The lock is this PresetManager, so it serializes only callers sharing
     * one instance.
     */
    fun getInstance(context: Context): AppDatabase {
        return AppDatabase.instance ?: synchronized(this) {
            AppDatabase.instance ?: buildDatabase(context).also { AppDatabase.instance = it }
        }
    }

}
