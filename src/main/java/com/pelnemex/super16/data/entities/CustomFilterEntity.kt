/*
 * Holds a custom filter row whose image bytes can be rendered as a Base64 JPEG preview. Equality
 * and hashing use every field except the data byte array. As a result, two rows with the same
 * metadata but different bytes count as equal and share a hash in sets and maps.
 */
package com.pelnemex.super16.data.entities

import android.graphics.Bitmap
import android.util.Base64
import app.scheduling.AppContextHolder
import app.player.AssetImageLoader
import app.filter.FilterPreviews
import com.pelnemex.super16.data.offline.OfflineSource
import java.io.ByteArrayOutputStream

data class CustomFilterEntity(val id: String,

                                       var external: Boolean,

                                       var trialLocalImportCount: Long,

                                       val name: String,

                                       val code: String,

                                       val createdAt: Long,

                                       val downloadsCount: Long,

                                       val relatedPresets: Set<String>,

                                       val createdBy: String,

                                       val data: ByteArray) : OfflineSource {

    /**
     * Decodes data into a bitmap and passes it through FilterPreviews.withPadding with 0. It then
     * compresses the result as JPEG at quality 90 and Base64-encodes the bytes; the DEFAULT flag
     * wraps the text with line breaks.
     */
    fun getPreviewBase64(): String {
        val bitmap = AssetImageLoader.decodeImage(AppContextHolder.getContext(), data).let { FilterPreviews.withPadding(it, 0) }
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Replaces the generated data-class equality, which would compare the ByteArray by reference.
     * The exact-class check also returns false for null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CustomFilterEntity

        if (id != other.id) return false
        if (external != other.external) return false
        if (name != other.name) return false
        if (code != other.code) return false
        if (trialLocalImportCount != other.trialLocalImportCount) return false
        if (createdAt != other.createdAt) return false
        if (downloadsCount != other.downloadsCount) return false
        if (relatedPresets != other.relatedPresets) return false
        if (createdBy != other.createdBy) return false

        return true
    }

    /**
     * Mixes the same nine fields as equals with multiplier 31, so equal rows get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        // 1231 and 1237 are the values java.lang.Boolean.hashCode gives for true and false.
        result = 31 * result + (if (external) 1231 else 1237)
        result = 31 * result + name.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + trialLocalImportCount.hashCode()
        result = 31 * result + downloadsCount.hashCode()
        result = 31 * result + relatedPresets.hashCode()
        result = 31 * result + createdBy.hashCode()
        // data is left out of equals and hashCode
        return result
    }

    companion object
}
