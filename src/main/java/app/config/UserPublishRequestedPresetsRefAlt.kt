package app.config

import com.pelnemex.super16.data.entities.UserEntity
import kotlin.reflect.KProperty1

object UserPublishRequestedPresetsRefAlt {
    /**
     * Separate holder for the same property as UserPublishRequestedPresetsRef.
     */
    val instance: KProperty1<UserEntity, Set<String>> = UserEntity::publishRequestedPresets
}
