package app.player

import java.security.SecureRandom

/** The custom filters' stored form: the PNG strip with its 8-byte signature scrambled. */
object FilterCodec {
    @JvmField
    val random = SecureRandom()
}
