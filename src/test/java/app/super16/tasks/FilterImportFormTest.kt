package app.super16.tasks

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.OpenScreens
import app.strings.StringTable
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnemex.super16.databinding.LayoutFilterImportBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment

/** The LUT filter import form's layout binds through FilterImportBinder; a missing view is named. */
@RunWith(RobolectricTestRunner::class)
class FilterImportFormTest {
    @get:Rule val screens = OpenScreens()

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

    // The filter-import form's name check: a name under 5 letters, or a code of other than 3-4 letters, is
    // refused (NON_VALID, save button disabled) with the check's own message; the code's wins when both fail,
    // and the status line follows from one refusal to another.
    @Test
    fun shortNameAndWrongCodeAreRefusedWithTheChecksMessages() {
        val activity = screens.open(Robolectric.buildActivity(AppCompatActivity::class.java)).setup().get()
        val form = FilterImportFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        ShadowLooper.idleMainLooper()
        fun status(name: String, code: String): String {
            form.binding.etFilterName.setText(name)
            form.binding.etFilterCode.setText(code)
            ShadowLooper.idleMainLooper()
            // The check's answer, as the status line under the save button shows it.
            return form.binding.statusLabel.text.toString()
        }
        val nameMessage = StringTable.decode(-25542316268077L, StringTable.table)
        val codeMessage = StringTable.decode(-25636805548589L, StringTable.table)
        assertEquals(codeMessage, status("", "W"))
        assertEquals(nameMessage, status("", "WRM"))
        assertEquals(app.presets.ValidationState.NON_VALID, form.model.validity.replayCache.last())
        assertFalse(form.binding.saveButton.isEnabled)
        assertEquals(codeMessage, status("Warm look", "W"))
    }
}
