package app.recorder

import android.view.Surface
import app.record.RecordOutput
import app.writer.FrameWriter
import java.io.File

/**
 * The two outputs SurfaceRecorder gives its engine. Kind 25 (target: the SurfaceRecorder) takes
 * the encoder's input surface and hands it to the frame processor, which then draws every frame
 * into it as well. Kind 26 (target: the output File) is where the finished recording is written.
 */
class RecorderOutput(private val target: Any, private val kind: Int) : FrameWriter, RecordOutput {
    override fun onSurface(surface: Surface?) {
        val recorder = target as SurfaceRecorder
        recorder.surface = surface
        recorder.dispatchSurface()
    }

    override fun nextPath(): String = (target as File).path
}
