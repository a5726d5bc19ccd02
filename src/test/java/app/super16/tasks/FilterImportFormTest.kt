package app.super16.tasks

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnemex.super16.databinding.LayoutFilterImportBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The LUT filter import form's layout binds through FilterImportBinder; a missing view is named. */
@RunWith(RobolectricTestRunner::class)
class FilterImportFormTest {
    private val context = RuntimeEnvironment.getApplication().also { it.setTheme(com.pelnemex.super16.R.style.AppTheme) }

    @Test
    fun formInflatesWithNameAndCodeFields() {
        val vb = LayoutFilterImportBinding.inflate(LayoutInflater.from(context), null, false)
        vb.tvFilterName.setText("Warm")
        vb.tvFilterCode.setText("WAR")
        assertEquals("WAR", vb.tvFilterCode.text.toString())
        assertTrue(vb.root.findViewById<android.view.View>(com.pelnemex.super16.R.id.tvFilterName) === vb.tvFilterName)
    }

    @Test
    fun bindingAnIncompleteLayoutNamesTheFirstMissingView() {
        val error = runCatching { FilterImportBinder.invoke(ConstraintLayout(context)) }.exceptionOrNull()
        assertTrue(error is NullPointerException)
        assertTrue(error!!.message!!, error.message!!.endsWith("id/ivPreview"))
    }
}
