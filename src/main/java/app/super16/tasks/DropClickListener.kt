/*
 * Handles two kinds of click, chosen by the type given at construction. Type 0 shows a chooser for
 * the intent named mail. Any other type starts an intent tied to one package, and if that fails it
 * starts a fallback intent. Each action, URI, extra and package string is decoded from
 * StringTable.table at click time.
 */
package app.super16.tasks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.OnClickListener
import app.strings.StringTable
import com.pelnemex.super16.ui.DropActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class DropClickListener(val activity: DropActivity, val type:Int): OnClickListener
{
    override fun onClick(v: View?)
    {
        when(type)
        {
            0 ->
            {
                val s = StringTable.table

                val mail = Intent(
                    StringTable.decode(-105772305357357L,s),
                    Uri.fromParts(StringTable.decode(-105896859408941L,s), StringTable.decode(-105926924180013L,s), null))

                mail.putExtra(
                    StringTable.decode(-106004233591341L,s),
                    StringTable.decode(-106128787642925L,s)
                )
                mail.putExtra(
                    StringTable.decode(-106197507119661L,s),
                    StringTable.decode(-106309176269357L,s)
                )
                // createChooser makes the system ask which app to use on each click, even if a
                // default is set.
                activity.startActivity(Intent.createChooser(mail, StringTable.decode(-106326356138541L,s)))
            }
            else ->
            {
                val s = StringTable.table
                val lastVideoIntent = Intent(StringTable.decode(-106416550451757L,s))
                lastVideoIntent.data = Uri.parse(StringTable.decode(-106532514568749L,s))
                // Setting the package limits the intent to that one app. If no activity in it
                // matches, startActivity throws ActivityNotFoundException and the catch below
                // runs.
                lastVideoIntent.setPackage(StringTable.decode(-106803097508397L,s))
                try
                {
                    activity.startActivity(lastVideoIntent)
                } catch (exception : ActivityNotFoundException)
                {
                    // The miss is recorded as a non-fatal Crashlytics report. browserIntent sets
                    // no package, so any matching app may take it.
                    FirebaseCrashlytics.getInstance().recordException(exception)
                    val browserIntent = Intent(StringTable.decode(-106888996854317L,s))
                    browserIntent.data = Uri.parse(StringTable.decode(-107004960971309L,s))
                    activity.startActivity(browserIntent)
                }
            }
        }
    }

}
