package ui

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether shaders get the source patch for drivers that reject the plain source (CommonUtils). */
object ShaderQuirks {
    @JvmField
    val enabled = MutableStateFlow<Any>(false)
}
