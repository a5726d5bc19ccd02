/*
 * Drives the filter import form in owner.vb2 from a LoadState, with one branch per state that
 * shows or hides views through h0_2 and rewrites the header texts. Idle shows the intro and the
 * import button. Loading swaps the price texts for the pbWait spinner. ShowResultDialog reveals
 * the name and code inputs, filled from the state's filter. Processing hides those inputs behind
 * pbWait2. Each branch sets only some views, so anything a branch leaves alone keeps what the
 * previous call set; Loading, for example, does not touch btnImport or the inputs.
 */
package app.super16.tasks

import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import androidx.datastore.preferences.protobuf.h0_2
import app.presets.LoadState
import com.pelnemex.super16.R

class FormStateApplier(
    private val owner: FilterImportFragment
) {
    fun apply(state: LoadState) {
        when (state) {
            LoadState.Idle -> {
                with(owner.vb2) {
                    h0_2.show(tvSubPrice)
                    h0_2.show(tvSubPriceHelper)
                    h0_2.hide(pbWait)
                    h0_2.hide(pbWait2)
                    h0_2.hide(btnCloseForm)
                    h0_2.show(btnImport)
                    h0_2.show(tvDesc)
                    tvDesc.text = "Import an LUT file from any popular editor and use it in Super 16 for free"
                    name.text = "Now you can import your own filters!"
                    // The same six views make up the name and code entry; Idle hides all of them
                    // so only the import prompt remains.
                    for (item in listOf(inputName, inputCode, nameLabel, codeLabel, btnCreate, btnCancel)) {
                        h0_2.hide(item)
                    }
                    // Removes any preview bitmap that a ShowResultDialog call put behind
                    // filterIdx, and resets its label.
                    filterIdx.setBackgroundResource(R.drawable.bg_transparent)
                    filterIdx.text = "K01"
                }
            }

            LoadState.Loading -> {
                with(owner.vb2) {
                    h0_2.hide(tvSubPrice)
                    h0_2.hide(pbWait2)
                    h0_2.hide(tvSubPriceHelper)
                    h0_2.hide(btnCloseForm)
                    h0_2.show(pbWait)
                }
            }

            LoadState.ShowResultDialog -> {
                with(owner.vb2) {
                    tvDesc.text = "Enter filter name:"
                    name.text = "\u0421reating a new filter"
                    for (item in listOf(inputName, inputCode, nameLabel, codeLabel, btnCreate, btnCancel)) {
                        h0_2.show(item)
                    }
                    h0_2.hide(pbWait)
                    h0_2.hide(pbWait2)
                    h0_2.show(btnCloseForm)
                    h0_2.hide(btnImport)
                    h0_2.show(tvDesc)
                    // Clearing the field first means append leaves only the filter's value in it,
                    // as editable text, instead of adding to earlier input.
                    inputName.setText("", TextView.BufferType.EDITABLE)
                    inputName.append(state.filter?.name)
                    inputCode.setText("", TextView.BufferType.EDITABLE)
                    inputCode.append(state.filter?.code)
                    filterIdx.text = state.filter?.code
                    // With no preview, the background that filterIdx already had stays in place.
                    state.filter?.preview?.let {
                        filterIdx.background = BitmapDrawable(owner.requireContext().resources, it)
                    }
                }
            }

            LoadState.Processing -> {
                with(owner.vb2) {
                    name.text = "Processing..."
                    tvDesc.text = "Converting to Super 16 color space..."
                    for (item in listOf(inputName, inputCode, nameLabel, codeLabel, btnCreate, btnCancel)) {
                        h0_2.hide(item)
                    }
                    h0_2.show(pbWait2)
                    h0_2.hide(pbWait)
                    h0_2.show(btnCloseForm)
                }
            }
        }
    }
}
