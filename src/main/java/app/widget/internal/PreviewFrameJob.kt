package app.widget.internal

import android.app.AlertDialog
import android.content.Context
import app.input.ChoiceCallback
import com.yarolegovich.mp.io.UserInputModule

/**
 * The settings popup's input module for its choice rows: a single-choice dialog of the row's entries.
 * A pick goes to the (wrapped) callback, which saves it on the row, then to onSelected. Subclasses wrap
 * the callback to add their own step. key names the setting the module serves.
 */
abstract class PreviewFrameJob(val context: Context, val key: String) : UserInputModule {

    abstract fun onSelected(selected: String)

    override fun showSingleChoiceInput(
        key: String?, title: CharSequence?, displayItems: Array<CharSequence>?, values: Array<CharSequence>?,
        selected: Int, listener: UserInputModule.Listener<String>
    ) {
        @Suppress("UNCHECKED_CAST")
        wrapCallback(key, title?.toString(), displayItems as Array<CharSequence?>?, values as Array<CharSequence?>?, selected,
            ChoiceCallback { listener.onInput(it) })
    }

    open fun wrapCallback(
        prefKey: String?, title: String?, entries: Array<CharSequence?>?, entryValues: Array<CharSequence?>?,
        selectedIndex: Int, callback: ChoiceCallback?
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(entries, selectedIndex) { dialog, which ->
                val value = entryValues!![which].toString()
                callback?.onChoice(value)
                onSelected(value)
                dialog.dismiss()
            }
            .show()
    }
}
