/*
 * Runs renderPages once and resets the rendering flag if it throws.
 */
package app.jallavo

class RenderPagesJob(
    val owner: JallaVoRenderer
) {
    suspend fun run() {
        try {
            owner.renderPages()
        } catch (e: Exception) {
            owner.rendering = false
        }
    }
}
