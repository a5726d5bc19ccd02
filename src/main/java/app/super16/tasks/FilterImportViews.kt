package app.super16.tasks

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelnemex.super16.databinding.LayoutFilterImportBinding

/**
 * The import form's views under the names its helpers use (`vb2.*`, `binding.*`), mapped by role
 * onto [LayoutFilterImportBinding]: name and code fields, the colour-space button (menu anchor,
 * haptic view and label of the chosen colour space), the save/process button and its status line.
 */
class FilterImportViews(b: LayoutFilterImportBinding) {
    @JvmField val titleInput: EditText = b.tvFilterName
    @JvmField val textInput: EditText = b.tvFilterCode
    @JvmField val etFilterName: EditText = b.tvFilterName
    @JvmField val etFilterCode: EditText = b.tvFilterCode
    @JvmField val textStyleButton: TextView = b.mentionEditText
    @JvmField val feedbackView: View = b.mentionEditText
    @JvmField val titleText: TextView = b.mentionEditText
    @JvmField val saveButton: View = b.layoutFilterName
    @JvmField val statusLabel: TextView = b.seekTime
    @JvmField val textView: TextView = b.tvTitle
}
