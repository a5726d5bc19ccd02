package app.config

import com.pelnemex.super16.data.entities.UserEntity
import kotlin.reflect.KProperty1

object UserLikedPresetsRefAlt {
    /**
     * Separate holder for the same likedPresets property as UserLikedPresetsRef.
     */
    val instance: KProperty1<UserEntity, Set<String>> = UserEntity::likedPresets
}
