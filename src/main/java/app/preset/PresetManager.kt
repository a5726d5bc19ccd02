package app.preset

import mapping.MappingException

import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import sqlite.OpenHelperFactory

import helper.PlatformOpenHelper

import util.ListUtils

import compat.ViewCompatImpl30
import legacy.ViewCompatImplBase

import app.camera.SettingsActionHandler

import transport.SharedResource
import transport.TransportUtil

import buffers.OutboundBuffer

import app.config.FilterRepository

import factories.FactoryDefaults

import storage.DataBuffer
import storage.FilePath

import pathutil.PathSupport

import pool.PoolPolicy

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import android.support.v4.media.session.b_2
import android.util.Base64
import android.view.View

import androidx.lifecycle.a0_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.f0_2

import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.data.AppDatabase
import com.pelnemex.super16.presets.PredefinedPreset
import com.pelnemex.super16.presets.Preset
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import common.Flags
import config.JsonConfig
import dbutil.CursorHelper
import defaults.PresetDefaults
import gsonutil.asFloatOrNull
import gsonutil.asIntOrNull
import parsing.ProcessingException
import presetio.PresetFormat
import strings.StringTable
import viewmodels.ModelExtras

import ffdl.dsd

import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * One class plays several factory roles; kind picks the behaviour of create, c, d and i.
 */
class PresetManager(@JvmField val kind: Int) :
    ObjectFactory, ObjectRecycler, OpenHelperFactory, PoolPolicy, SharedResource, f0_2 {

    /**
     * Fixes kind at 6, so create() yields a thread pool and the model factory methods take their
     * non-21 branches.
     */
    constructor(view: View) : this(6) {
        if (Build.VERSION.SDK_INT >= 30) {
            ViewCompatImpl30(view, 5).view = view
        } else {
            ViewCompatImplBase(view, 5)
        }
    }

    companion object {

        @JvmField
        var instance: PresetManager? = null

        @JvmStatic
        fun toPath(path: String, normalize: Boolean): FilePath {
            // The path is written as UTF-8 into a buffer for PathSupport to parse.
            val buffer = DataBuffer()
            buffer.writeUtf8(path)
            return PathSupport.parse(buffer, normalize)
        }

        @JvmStatic
        fun File.toFilePath(): FilePath = toPath(toString(), false)

        /**
         * Each field falls back to its PresetDefaults value when the key is missing or has the
         * wrong type. An unknown frame mode name is the exception: it throws.
         */
        @JvmStatic
        fun parsePresetJson(jsonStr: String): Preset {
            val table = StringTable.keys
            val dt = PresetDefaults.fallback
            val j = PresetFormat.gson.fromJson<JsonObject>(jsonStr, object : TypeToken<JsonObject>() {}.type)

            // asString throws on JSON null, objects and arrays, so all of these yield the default.
            fun JsonObject.s(key: String, default: String) =
                get(key)?.let { try { it.asString } catch (e: Exception) { null } } ?: default

            // JSON null counts as missing for the optional filter fields.
            fun JsonObject.optString(key: String, default: String?) =
                get(key)?.takeUnless { it is JsonNull }
                    ?.let { try { it.asString } catch (e: Exception) { null } } ?: default

            fun JsonObject.i(key: String, default: Int) =
                get(key)?.asIntOrNull() ?: default

            fun JsonObject.f(key: String, default: Float) =
                get(key)?.asFloatOrNull() ?: default

            // A value that is not an array gives the default, and non-numeric entries are dropped,
            // so [0.0, true, 1.0] becomes [0.0, 1.0].
            fun JsonObject.d_array(key: String, default: DoubleArray) =
                get(key)?.let { element -> try { element.asJsonArray } catch (e: Exception) { null } }
                    ?.mapNotNull { try { it.asDouble } catch (e: Exception) { null } }
                    ?.toDoubleArray() ?: default

            return Preset(
                j.s(StringTable.decode(-869932886661677L, table), StringTable.decode(-869945771563565L, table)),
                j.s(StringTable.decode(-869950066530861L, table), dt.presetTitle),
                j.s(StringTable.decode(-870001606138413L, table), dt.presetPreview),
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

        @JvmStatic
        fun setToJson(type: Set<*>): String = JsonConfig.mapper.writeValueAsString(type)

        @JvmStatic
        fun parseStringSet(value: String): Set<String> {
            val mapper = JsonConfig.mapper
            val type = mapper.types.typeOf(Set::class.java)
            // Catch clauses are tried in order, so ProcessingException must stay ahead of
            // IOException to be rethrown unwrapped.
            val result = try {
                mapper.readRoot(type, mapper.parsers.createParser(value))
            } catch (e: ProcessingException) {
                throw e
            } catch (e: IOException) {
                throw MappingException.fromIo(e)
            }
            // The cast does not check the elements; a non-string entry only fails when it is read
            // as a String.
            @Suppress("UNCHECKED_CAST")
            return result as Set<String>
        }

        @JvmStatic
        fun parsePreset(value: String): Preset =
            try {
                parsePresetJson(value)
            } catch (e: Exception) {
                // Any parse failure, including an unknown frame mode, gives the first predefined
                // preset. This throws if that list is empty.
                PredefinedPreset.toPreset(PresetDefaults.predefined.first())
            }

        @JvmStatic
        fun presetToJson(type: Preset): String = JsonConfig.mapper.writeValueAsString(type)

        @JvmStatic
        fun getPreferredVideoCodec(): String {
            val table = StringTable.keys
            // The same codec key is used when the flag is off and when the stored preference does
            // not match; a missing preference counts as "H264".
            val codecKey = if (Flags.isCodecChoiceEnabled()) {
                val videoCodec = b_2.b.getString("prefVideoCodec", "H264") ?: "H264"
                if (videoCodec == StringTable.decode(-879489188895277L, table)) -879510663731757L
                else -879557908372013L
            } else -879557908372013L
            return StringTable.decode(codecKey, table)
        }

        @JvmStatic
        fun allocateBuffer(size: Int): OutboundBuffer {
            // Clamps the requested size to between 4096 and 1048576 bytes: 100 becomes 4096, 65536
            // stays 65536, and 2000000 becomes 1048576.
            val bufferSize = min(1048576, max(4096, size))
            return OutboundBuffer(DataBuffer(), bufferSize)
        }

        @JvmStatic
        fun findEncoder(mimeType: String): MediaCodecInfo? {
            // Returns the first encoder in MediaCodecList order that lists the MIME type, compared
            // without case, or null if none does.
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

        @JvmStatic
        fun keepPath(path: FilePath): Boolean {
            // Rejects any path whose name ends in ".class", in any letter case.
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        @JvmStatic
        fun getCodecMime(fmt: MediaFormat): String =
            fmt.getString(StringTable.decode(-879660987587117L, StringTable.keys))
                ?: StringTable.decode(-879682462423597L, StringTable.keys)

        @JvmStatic
        fun buildDatabase(context: Context): AppDatabase {
            val table = StringTable.keys
            val builder = CursorHelper.databaseBuilder(
                context, AppDatabase::class.java, StringTable.decode(-830470727146029L, table)
            )
            builder.requireMigration = false
            builder.dropAllTables = true
            // The database is opened through SQLCipher with this passphrase, so a file created
            // with one passphrase cannot be opened with a different one.
            val passphrase = StringTable.decode(-830646820805165L, table).toByteArray(Charsets.UTF_8)
            builder.openHelperFactory = SupportOpenHelperFactory(passphrase)
            return builder.build() as AppDatabase
        }
    }

    /**
     * Kind 0 yields a list and every other kind yields a cached thread pool. reset and close cast
     * to the matching type, so each must only receive objects created under the right kind.
     */
    override fun create(): Any = when (kind) {
        0 -> ArrayList<Any>()
        else -> Executors.newCachedThreadPool(TransportUtil.threadFactory("grpc-okhttp-%d"))
    }

    /**
     * Kind 21 always throws here; it creates models through d instead.
     */
    override fun c(modelClass: Class<*>): d0_2 = when (kind) {
        21 -> throw UnsupportedOperationException(
            "`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error."
        )
        else -> ListUtils.newInstance(modelClass)
    }

    /**
     * When kind is not 21, d delegates to i, which delegates to c.
     */
    override fun d(modelClass: KClass<*>, extras: ModelExtras): d0_2 = when (kind) {
        21 -> FactoryDefaults.create(this, modelClass, extras)
        else -> i(modelClass.java, extras)
    }

    override fun reset(o: Any) {
        (o as MutableList<*>).clear()
    }

    override fun createHelper(configuration: OpenHelperConfig): OpenHelper =
        PlatformOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )

    /**
     * shutdown rejects new tasks but lets queued and running tasks finish without waiting for
     * them.
     */
    override fun close(o: Any) {
        (o as ExecutorService).shutdown()
    }

    override fun i(modelClass: Class<*>, extras: ModelExtras): d0_2 = when (kind) {
        21 -> a0_2()
        else -> c(modelClass)
    }

    /**
     * The second check inside the lock stops two racing callers from each building a database.
     */
    fun getInstance(context: Context): AppDatabase {
        return AppDatabase.instance ?: synchronized(this) {
            AppDatabase.instance ?: buildDatabase(context).also { AppDatabase.instance = it }
        }
    }

    suspend fun exportPreset(preset: Preset): ByteArray {
        val table = StringTable.keys
        val presetBytes = PresetFormat.gson.toJson(preset).toByteArray(Charsets.UTF_8)
        val compressedPresetBytes = dsd.a(presetBytes)
        val customFilterPath = preset.filterId
        // A null filterId and a filter with no stored data both produce the same meta block, which
        // carries only the timestamp.
        val metaBlock = if (customFilterPath != null) {
            val filterEntity = FilterRepository.database.customFilterDao().getCustomFilterById(customFilterPath)
            val customFilterData = filterEntity?.merged?.data
            if (customFilterData != null) {
                // NO_WRAP keeps the Base64 text free of line breaks, because importPreset splits
                // the input at the first newline byte.
                val base64cf = Base64.encodeToString(dsd.a(customFilterData), Base64.NO_WRAP)
                (StringTable.decode(-868790425360941L, table) + System.currentTimeMillis() +
                        StringTable.decode(-868837670001197L, table) + base64cf +
                        StringTable.decode(-868932159281709L, table)).toByteArray(Charsets.UTF_8)
            } else (StringTable.decode(-869005173725741L, table) + System.currentTimeMillis() +
                    StringTable.decode(-869052418365997L, table)).toByteArray(Charsets.UTF_8)
        } else (StringTable.decode(-869005173725741L, table) + System.currentTimeMillis() +
                StringTable.decode(-869052418365997L, table)).toByteArray(Charsets.UTF_8)
        // The layout is header, then meta block, then compressed preset JSON. importPreset reads
        // the filter from the first line only.
        return PresetFormat.header + metaBlock + compressedPresetBytes
    }

    suspend fun importPreset(bytes: ByteArray): Preset {
        val table = StringTable.keys
        // The first line is a header; the compressed preset follows it.
        val header = String(bytes.takeWhile { it != 10.toByte() }.toByteArray(), Charsets.UTF_8)
        val match = Regex(StringTable.decode(-869481915095597L, table)).matchEntire(header)

        // Everything after the first newline byte is the body; the newline itself is dropped.
        val body = dsd.a1(bytes.dropWhile { it != 10.toByte() }.drop(1).toByteArray())
        val content = String(body, Charsets.UTF_8)

        // Keep the text up to the last closing brace.
        var end = content.lastIndex
        val jsonStr: String
        // Scans backwards so that any trailing bytes after the last '}' are cut off. If there is
        // no '}' at all, the fixed table string is parsed instead.
        while (true) {
            if (end < 0) {
                jsonStr = StringTable.decode(-869649418820141L, table)
                break
            }
            if (content[end] == '}') {
                jsonStr = content.substring(0, end + 1)
                break
            }
            end--
        }

        val preset = parsePresetJson(jsonStr)
        // A header that does not match the pattern means no embedded filter, so only the preset is
        // returned.
        if (match == null) {
            return preset
        }
        val encodedFilter = match.groupValues.getOrNull(1) ?: return preset
        val filterData = dsd.a1(Base64.decode(encodedFilter, Base64.NO_WRAP))
        // A null filter name, code or id in the preset is replaced by a fixed table string, so the
        // import always gets non-null values.
        FilterRepository.importFilter(
            preset.filterName ?: StringTable.decode(-869653713787437L, table),
            preset.filterCode ?: StringTable.decode(-869658008754733L, table),
            filterData,
            preset.filterId ?: StringTable.decode(-869662303722029L, table),
            SettingsActionHandler(1)
        )
        return preset
    }
}
