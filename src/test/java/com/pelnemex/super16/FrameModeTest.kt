/*
 * Checks that the media type chosen in the camera's open-media result survives the hand-off to the
 * editor. For each picker kind (0 with IMAGE, 1 with VIDEO) it feeds a RESULT_OK result for
 * REQUEST_OPEN_MEDIA to the camera activity. It then takes the intent the camera started, passes
 * it through a Parcel and opens the editor with the copy. The editor's mediaType must be the very
 * same enum constant.
 */
package com.pelnemex.super16

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import app.OpenScreens
import app.strings.StringTable
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import java.io.File
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.video.frames.CaptureMode as MediaType

@RunWith(RobolectricTestRunner::class)
class FrameModeTest {
    @get:Rule val screens = OpenScreens()

    @Test
    fun cameraMediaTypeExtraIsReadAsTheSameCaptureMode() {
        val context = RuntimeEnvironment.getApplication()
        // A real 64×36 PNG is written so that the picked URI points at a readable picture.
        val file = File(context.cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The camera activity is only created, not started or resumed, before results are fed to
        // it.
        val camera = screens.open(Robolectric.buildActivity(Super16CameraActivity::class.java)).create().get()
        for ((kind, type) in listOf(0 to MediaType.IMAGE, 1 to MediaType.VIDEO)) {
            // The media picker's result: the file and whether it is a picture (0) or a clip.
            val picked = Intent().setData(Uri.fromFile(file)).putExtra(StringTable.decode(-127857027193389L, StringTable.table), kind)
            // Each pass reuses the same camera; nextStartedActivity then yields the intent this
            // result started.
            shadowOf(camera).callOnActivityResult(Super16CameraActivity.REQUEST_OPEN_MEDIA, Activity.RESULT_OK, picked)
            // The intent crosses to the editor as the system passes it, in a parcel.
            val parcel = Parcel.obtain()
            // Writing the intent out and reading it back means the extra is serialized, so
            // assertSame holds only if reading it back yields the enum's own constant.
            shadowOf(camera).nextStartedActivity.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val received = Intent.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            val editor = screens.open(Robolectric.buildActivity(Super16EditorActivity::class.java, received)).create().get()
            assertSame(type, editor.mediaType)
        }
    }
}
