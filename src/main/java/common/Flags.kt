package common

import app.preset.PresetManager

/**
 * Feature switches that depend on the device.
 */
object Flags {

    /** The video codec can be chosen only where an HEVC encoder exists besides the H.264 one. */
    @JvmStatic
    fun isCodecChoiceEnabled(): Boolean = PresetManager.findEncoder("video/hevc") != null
}
