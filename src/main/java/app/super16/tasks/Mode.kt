/*
 * Names three modes, camera, video and preview, in declaration order.
 */
package app.super16.tasks

enum class Mode {
    CAMERA,
    VIDEO,
    PREVIEW
}
