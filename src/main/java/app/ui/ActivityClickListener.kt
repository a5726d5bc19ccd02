package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.strings.StringTable

/**
 * The settings popup's links (the settings links and the rating feedback are one kind class).
 * Kind 2, the feedback text under a low rating, opens a mail chooser to the maker, as the drop
 * screen's contact button does. The other kinds (0 the date line, 1 and 3 the two link rows, 4 the
 * subtitles row, 5 the notice row) open the app's store page, as a high rating does; the web
 * addresses these rows may have had are not in the tree.
 */
class ActivityClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val s = StringTable.table
        when (kind) {
            2 -> {
                val mail = Intent(
                    StringTable.decode(-105772305357357L, s),
                    Uri.fromParts(StringTable.decode(-105896859408941L, s), StringTable.decode(-105926924180013L, s), null)
                )
                mail.putExtra(StringTable.decode(-106004233591341L, s), StringTable.decode(-106128787642925L, s))
                mail.putExtra(StringTable.decode(-106197507119661L, s), StringTable.decode(-106309176269357L, s))
                activity.startActivity(Intent.createChooser(mail, StringTable.decode(-106326356138541L, s)))
            }
            else -> {
                val intent = Intent(
                    StringTable.decode(-171167477406253L, s),
                    Uri.parse(StringTable.decode(-171077283093037L, s) + activity.packageName)
                )
                intent.addFlags(1208483840)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            StringTable.decode(-171283441523245L, s),
                            Uri.parse(StringTable.decode(-171399405640237L, s) + activity.packageName)
                        )
                    )
                }
            }
        }
    }
}
