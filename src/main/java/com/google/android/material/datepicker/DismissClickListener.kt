package com.google.android.material.datepicker

import android.view.View
import razerdp.basepopup.BasePopupWindow

/**
 * The app's own click listener by kind. Kind 2:
 * the onboarding popup's finish arrow (shown on its last page) closes the popup.
 */
class DismissClickListener(private val popup: BasePopupWindow, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss(true)
    }
}
