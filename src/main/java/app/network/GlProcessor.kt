package app.network

/**
 * A network monitor that is started and stopped: SurfaceStateHolder's connectivity role registers
 * its default-network callback in [register] (false when that fails) and removes it in [unregister].
 */
interface GlProcessor {
    fun register(): Boolean

    fun unregister()
}
