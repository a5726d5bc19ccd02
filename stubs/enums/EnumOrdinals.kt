package enums

/**
 * Switch map of the player's state (media.MediaPlayerWrapper). The stand-in keeps the state as
 * its ordinal already (0 idle, 1 source set, 6 releasing, 7 released, 8 error).
 */
object EnumOrdinals {
    @JvmStatic
    fun ordinal(state: Int): Int = state
}
