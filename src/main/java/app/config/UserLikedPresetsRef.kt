package app.config

import com.pelnemex.super16.data.entities.UserEntity
import kotlin.reflect.KProperty1

object UserLikedPresetsRef {
    /**
     * Shared likedPresets reference; get(user) returns that user's set of strings.
     */
    val instance: KProperty1<UserEntity, Set<String>> = UserEntity::likedPresets
}
