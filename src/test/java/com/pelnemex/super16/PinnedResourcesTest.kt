package com.pelnemex.super16

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The code holds resource ids as numbers; res/values/public.xml must give R and the APK the same ones. */
@RunWith(RobolectricTestRunner::class)
class PinnedResourcesTest {
    @Test
    fun numericIdsInTheCodeResolveToTheirResources() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals(0x7f130001, R.string.sort_custom)
        assertEquals("sort_custom", res.getResourceEntryName(0x7f130001))
        assertEquals(res.getString(R.string.sort_custom), res.getString(0x7f130001))
        assertEquals(0x7f0a0010, R.id.editor_texture)
        assertEquals("editor_texture", res.getResourceEntryName(0x7f0a0010))
    }
}
