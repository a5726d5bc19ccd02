package app.render

import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.Type
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RsProbeTest {
    @Test
    fun probe() {
        val ctx = RuntimeEnvironment.getApplication()
        val steps = ArrayList<String>()
        try {
            val rs = RenderScript.create(ctx); steps.add("create ok")
            val e = Element.U8_4(rs); steps.add("element ok")
            val t = Type.Builder(rs, e).setX(8).setY(8).create(); steps.add("type ok")
            val a = Allocation.createTyped(rs, t, Allocation.USAGE_IO_INPUT or Allocation.USAGE_SCRIPT); steps.add("alloc ok")
            a.surface; steps.add("surface ok")
            rs.finish(); steps.add("finish ok")
        } catch (t: Throwable) { steps.add("FAIL " + t) ; t.printStackTrace() }
        println("RSPROBE " + steps)
    }
}
