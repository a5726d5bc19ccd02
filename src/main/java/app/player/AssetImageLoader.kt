package app.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import locks.acquireLock
import strings.StringCipher

/**
 * Reads bundled assets whose leading bytes may have been replaced: bitmaps get the
 * PNG signature back, raw bytes get the PKM header back, and media sources have their
 * first eight bytes restored by XOR unless the `ftypisom` brand is already present.
 */
object AssetImageLoader {
    val lazyKey = acquireLock(244223)

    /**
     * These headers are compared with, or written over, the first eight bytes of an asset.
     */
    val pkmMagic = byteArrayOf(80, 75, 77, 32, 49, 48, 0, 0)
    val pngMagic: ByteArray = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)
    val ftypMagic: ByteArray = byteArrayOf(102, 116, 121, 112, 105, 115, 111, 109)

    /**
     * Decodes a byte array as an image, restoring the PNG signature first.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun decodeImage(context: Context, bs: ByteArray): Bitmap {
        try {
            val bitmap: Bitmap
            // This compares the whole array, so it only matches when bs is exactly eight bytes.
            // Otherwise the caller's array is overwritten in place, and arrays under eight bytes
            // throw.
            if (Arrays.equals(bs, pngMagic)) {
                bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
            } else {
                pngMagic.copyInto(bs, 0, 0, 8)
                bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
            }
            return bitmap
        } catch (e: IOException) {
            e.printStackTrace()
            throw Exception(StringCipher.decode(-800564869863981L, StringCipher.table))
        }
    }

    @Throws(Exception::class)
    fun loadImageFromAssets(context: Context, name: String): Bitmap {
        try {
            val bs: ByteArray
            // The lock serializes reading assets. Decoding runs outside it.
            synchronized(this) {
                val open = BufferedInputStream(context.assets.open(name))
                bs = open.use { it.readBytes() }
            }
            // Assets under eight bytes throw here. Only IOException is wrapped, so this escapes as
            // it is.
            val bs1 = bs.copyOfRange(0, 8)
            val bitmap: Bitmap
            if (Arrays.equals(bs1, pngMagic)) {
                bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
            } else {
                pngMagic.copyInto(bs, 0, 0, 8)
                bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
            }
            return bitmap
        } catch (e: IOException) {
            e.printStackTrace()
            throw Exception(StringCipher.decode(-800758143392301L, StringCipher.table))
        }
    }

    fun readAssetBytes(context: Context, name: String): ByteArray {
        try {
            val bs: ByteArray
            synchronized(this) {
                val open = BufferedInputStream(context.assets.open(name))
                bs = open.use { it.readBytes() }
            }
            val bs1 = bs.copyOfRange(0, 8)
            // A mismatched header is replaced, so the returned array always starts with the PKM
            // bytes.
            if (!Arrays.equals(bs1, pkmMagic)) {
                pkmMagic.copyInto(bs, 0, 0, 8)
            }
            return bs
        } catch (e: IOException) {
            e.printStackTrace()
            throw Exception(StringCipher.decode(-800324351695405L, StringCipher.table))
        }
    }

    /**
     * Loads an asset as a [ByteArrayMediaSource], using the bytes as they are when
     * bytes 4..11 hold the `ftypisom` brand and XOR-restoring the first eight bytes
     * otherwise.
     */
    fun loadMediaSource(context: Context, name: String): ByteArrayMediaSource {
        try {
            val bs: ByteArray
            synchronized(this) {
                val open = BufferedInputStream(context.assets.open(name))
                bs = open.use { it.readBytes() }
            }
            // The brand sits at bytes 4 to 11, so the asset needs at least 12 bytes.
            val bs1 = bs.copyOfRange(4, 12)
            val s1 = StringCipher.decode(-800951416920621L, StringCipher.table)
            val charset = Charset.forName(StringCipher.decode(-800990071626285L, StringCipher.table))
            // The key must encode to at least eight bytes, or indexing below throws.
            val bytes = s1.toByteArray(charset)
            val bs2 = bs.copyOfRange(0, 8)
            val m: ByteArrayMediaSource
            if (Arrays.equals(bs1, ftypMagic)) {
                m = ByteArrayMediaSource(bs, bs.size.toLong())
            } else {
                // XOR the first eight bytes with the key bytes and write them back.
                val arrayList = ArrayList<Byte>(bs2.size)
                for (i in bs2.indices) {
                    // XOR at the same index undoes a matching XOR, so applying the same key twice
                    // restores the original bytes.
                    arrayList.add((bs2[i].toInt() xor bytes[i].toInt()).toByte())
                }
                arrayList.toByteArray().copyInto(bs, 0, 0, 8)
                m = ByteArrayMediaSource(bs, bs.size.toLong())
            }
            return m
        } catch (e: IOException) {
            e.printStackTrace()
            throw Exception(StringCipher.decode(-801131805547053L, StringCipher.table))
        }
    }
}
