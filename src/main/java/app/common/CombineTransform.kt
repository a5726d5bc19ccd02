package app.common

import com.pelnemex.super16.data.UserExt
import com.pelnemex.super16.data.merged
import com.pelnemex.super16.presets.ExternalPresetItem
import com.pelnemex.super16.data.ExternalPresetExt
import kotlin.coroutines.Continuation

/**
 * PresetQueryFlow2's store step (kind 3): the user and the store presets of one sort and filter
 * become the store rows, liked or downloaded as the row or the user's lists say.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class CombineTransform(arity: Int, continuation: Continuation<*>?, private val kind: Int) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?): Any? {
        val user = (first as UserExt?)?.merged
        return (second as List<ExternalPresetExt>).map { ext ->
            val entity = ext.merged
            val item: ExternalPresetItem = entity.toPresetItem()
            item.liked = entity.isLiked || user?.likedPresets?.contains(entity.id) == true
            item.downloaded = entity.isDownloaded || user?.downloadedPresets?.contains(entity.id) == true
            item
        }
    }
}
