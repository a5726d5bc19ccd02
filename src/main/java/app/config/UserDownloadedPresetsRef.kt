package app.config

import com.pelnemex.super16.data.entities.UserEntity
import kotlin.reflect.KProperty1

object UserDownloadedPresetsRef {
    /**
     * Shared downloadedPresets reference; get(user) returns that user's set of strings.
     */
    val instance: KProperty1<UserEntity, Set<String>> = UserEntity::downloadedPresets
}
