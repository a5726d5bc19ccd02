package app.renderer

/**
 * Stands in for kotlin-reflect's descriptor renderer options (ObservedProperty kind 1 guards their
 * writes; no app code makes one): only the readonly flag that guard reads.
 */
interface RendererOptions {
    val isReadonly: Boolean
}
