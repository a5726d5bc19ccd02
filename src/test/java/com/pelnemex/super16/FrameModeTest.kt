package com.pelnemex.super16

import android.content.Intent
import android.os.Parcel
import android.support.v4.media.session.b_2
import app.resolution.PrefsEditor
import app.video.frames.CaptureMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.video.frames.CaptureMode as MediaType

@RunWith(RobolectricTestRunner::class)
class FrameModeTest {
    @Test
    fun savedFrameModeReadsBackAsTheSameMode() {
        for (mode in FrameMode.values()) {
            PrefsEditor.edit { it.editor?.putInt("frameMode", mode.ordinal) }
            val saved = b_2.c.getInt("frameMode", FrameMode.FILM_SUPER16MM_RAW.ordinal)
            assertSame(mode, FrameMode.values().firstOrNull { it.ordinal == saved })
        }
        // The twelve modes a saved ordinal can name keep their places.
        assertEquals(0, FrameMode.NONE.ordinal)
        assertEquals(11, FrameMode.FILM_16MM_KIEV16U.ordinal)
    }

    @Test
    fun cameraMediaTypeExtraIsReadAsTheSameCaptureMode() {
        for (type in listOf(MediaType.IMAGE, MediaType.VIDEO)) {
            val parcel = Parcel.obtain()
            Intent().putExtra("type", type).writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val received = Intent.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            assertSame(type, received.extras!!.getSerializable("type") as? CaptureMode)
        }
    }
}
