package app.player

import ffdl.dsd

/**
 * Holder of the native decoder. Reading [name] makes sure it is set up before dsd is used; the
 * decoder is the Java class ffdl.dsd, so there is no library left to load.
 */
object NativeDecoder {
    val name: String = dsd::class.java.name
}
