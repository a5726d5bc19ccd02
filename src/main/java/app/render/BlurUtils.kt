/*
 * Runs one blur pass in OpenGL ES 2.0: applyBlurPass binds the target framebuffer and source
 * texture, sets the blur uniforms through the given ScanResult, draws four vertices and flushes.
 * framePaddings gives the per-mode padding that the pass lowers by paddingOffset, and kernelSizes
 * is a table of index lists.
 */
package app.render

import android.opengl.GLES20
import android.util.Size
import app.compat.CommonUtils
import app.core.ScanResult
import com.pelnemex.super16.FrameMode

object BlurUtils {
    /**
     * Twenty rows indexed from 0: row 0 is empty, every other row starts at 0 and never decreases,
     * and no row is shorter than the one before it.
     */
    @JvmField
    val kernelSizes: List<List<Int>> = listOf(
        emptyList(),
        listOf(0),
        listOf(0, 0),
        listOf(0, 1),
        listOf(0, 1, 1),
        listOf(0, 1, 2),
        listOf(0, 1, 1, 2),
        listOf(0, 1, 2, 3),
        listOf(0, 1, 2, 2, 3),
        listOf(0, 1, 2, 3, 4),
        listOf(0, 1, 2, 3, 3, 4),
        listOf(0, 1, 2, 3, 4, 5),
        listOf(0, 1, 2, 3, 4, 4, 5),
        listOf(0, 1, 2, 3, 4, 5, 6),
        listOf(0, 1, 2, 3, 4, 5, 5, 6),
        listOf(0, 1, 2, 3, 4, 5, 6, 7),
        listOf(0, 1, 2, 3, 4, 5, 7, 8),
        listOf(0, 1, 2, 3, 4, 5, 7, 8, 9),
        listOf(0, 1, 2, 3, 4, 5, 7, 8, 8, 9),
        listOf(0, 1, 2, 3, 4, 5, 7, 8, 9, 10)
    )

    /**
     * Listed modes map to 0.11 to 0.16 or to 0. A mode missing from the map also yields 0 in
     * applyBlurPass.
     */
    @JvmField
    val framePaddings: Map<FrameMode?, Float?> = mapOf(
        FrameMode.FILM_SUPER16MM_RAW to 0.11f,
        FrameMode.FILM_16MM_RAW to 0.15f,
        FrameMode.FILM_8MM_RAW to 0.16f,
        FrameMode.FILM_16X9 to 0f,
        FrameMode.FILM_4X3 to 0f,
        FrameMode.FILM_2_39X1 to 0f,
        FrameMode.FILM_SUPER16MM_FRAME to 0f,
        FrameMode.FILM_SUPER16MM_RAW2 to 0.15f,
        FrameMode.FILM_SUPER16_BOLEX to 0.16f,
        FrameMode.FILM_SUPER8_BEAULIEU to 0f,
        FrameMode.FILM_16MM_KIEV16U to 0f
    )

    @JvmStatic
    fun applyBlurPass(
        unif: ScanResult,
        program: Int,
        framebuffer: Int,
        texture: Int,
        dimens: Size,
        offset: Float,
        frameMode: FrameMode,
        paddingOffset: Float
    ) {
        GLES20.glBindFramebuffer(36009, framebuffer)
        CommonUtils.checkGlError("glFramebufferTexture2D")
        GLES20.glActiveTexture(33984)
        GLES20.glBindTexture(3553, texture)
        unif.setTexture(program, 0, "blurTempTexture")
        unif.setVec2(
            "blurResInv",
            program,
            1.0f / dimens.width,
            1.0f / dimens.height
        )
        unif.setFloat("blurOffset", program, offset)
        // The mode's padding minus paddingOffset: FILM_16MM_RAW (0.15) with an offset of 0.05
        // gives 0.10, and an unlisted mode with the same offset gives -0.05.
        unif.setFloat(
            "blurFramePadding",
            program,
            (framePaddings[frameMode] ?: 0.0f) - paddingOffset
        )
        GLES20.glDrawArrays(5, 0, 4)
        CommonUtils.checkGlError("glDrawArrays")
        // Hands the queued commands to the GPU without waiting for them to finish.
        GLES20.glFlush()
    }
}
