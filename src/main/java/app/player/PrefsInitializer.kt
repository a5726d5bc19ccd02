/*
 * Carries four decoded strings, a context and the shared done flag. When invoked, it fills the
 * given e_2: the strings lowercased, several boolean switches, SharedPreferences taken from r.a,
 * and a DropCallback as r.q. StartupCoordinator passes invoke to AppContextHolder.configure.
 */
package app.player

import android.content.Context
import c3.e_2
import e3.b_2
import app.strings.StringTable
import java.util.Locale
import kotlin.jvm.internal.Ref

class PrefsInitializer(
    private val first: String,
    private val second: String,
    private val third: String,
    private val fourth: String,
    private val context: Context,
    private val done: Ref.BooleanRef
) {

    operator fun invoke(r: e_2) {
        val localE = arrayOf(
            first.lowercase(Locale.ROOT),
            second.lowercase(Locale.ROOT),
            third.lowercase(Locale.ROOT),
            fourth.lowercase(Locale.ROOT)
        )
        val strings = StringTable.keys
        val keys = StringTable.values
        StringTable.decode(-7203078262840L, keys)
        r.e = true
        // copyOf gives r.m its own array instead of the local one.
        r.m = localE.copyOf()
        r.f = true
        val settingsStorageString = StringTable.decode(-814330240047661L, strings)
        val s1 = StringTable.decode(-814506333706797L, strings)
        StringTable.decode(-7465071267896L, keys)
        StringTable.decode(-7533790744632L, keys)
        r.j = true
        r.l = s1
        // r.k stays null when r.a is null; mode 0 is Context.MODE_PRIVATE.
        r.k = r.a?.getSharedPreferences(settingsStorageString, 0)
        r.g = true
        r.h = false
        r.i_2 = true
        r.d = b_2.b
        // The callback gets the same done flag that StartupCoordinator checks later.
        val holder = DropCallback(context, done)
        StringTable.decode(-8100726427704L, keys)
        r.q = holder
    }
}
