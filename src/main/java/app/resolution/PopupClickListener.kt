package app.resolution

import android.view.View

/**
 * The settings popup's closing clicks: kind 0 on the area around its card (settings_clickable),
 * kind 1 on its close button (settings_close). Both close the popup with its dismiss animation.
 */
class PopupClickListener(private val popup: SettingsPopup, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss(true)
    }
}
