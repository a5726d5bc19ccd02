/*
 * Runs startup. start() decodes four strings, hands them to PrefsInitializer through
 * AppContextHolder.configure, stores the settings in PurchaseManager and calls b() on them. One
 * local flag is shared by every DropCallback, DropLauncher and StartupChecker made here.
 * checkAndLaunchDrop launches only while that flag is false. The drop screen can open right away
 * on a package-name mismatch, or later from the remote check.
 */
package app.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import app.scheduling.AppContextHolder
import c3.c_2
import com.pelnemex.super16.ui.DropActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ffdl.dsd
import app.strings.StringTable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartupCoordinator(
    private val c: Context
) {

    companion object {
        suspend fun checkAndLaunchDrop(c: Context, flag: Ref.BooleanRef) {
            val strings = StringTable.keys
            AnalyticsLogger.logEvent(StringTable.decode(-209946737121837L, strings))
            val crashlytics = FirebaseCrashlytics.getInstance()
            val exceptionMsg = StringTable.decode(-210036931435053L, strings) + "-1"
            crashlytics.recordException(Throwable(exceptionMsg))

            // A finishing Activity gets no launch, but the analytics event and the Crashlytics
            // record above are already sent on every call.
            if (c is Activity && c.isFinishing) return

            if (!flag.element) {
                val intent = Intent(c, DropActivity::class.java).apply {
                    putExtra(StringTable.decode(-210178665355821L, strings), StringTable.decode(-210213025094189L, strings))
                    // NEW_TASK with CLEAR_TASK clears the existing task, so DropActivity becomes
                    // its root and back does not return to the caller.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                // startActivity and finish run on the main dispatcher because this suspend
                // function is also reached from PurchaseManager.scope.
                withContext(Dispatchers.Main) {
                    DropLauncher(c, intent, flag).launch()
                }
            }
        }
    }

    suspend fun start() {
        val strings = StringTable.keys
        // This flag starts false and goes to every callback and launcher built below.
        val localFlag = Ref.BooleanRef()

        // Each value is Base64 text run through the native decoder and byte-reversed; NUL padding is stripped
        NativeDecoder.name
        var rawBytes = Base64.decode(StringTable.decode(-202121306708525L, strings), Base64.DEFAULT)
        // This first value is reversed before the native step and loses trailing NULs. The other
        // four are reversed after it and lose leading NULs.
        rawBytes.reverse()
        rawBytes = dsd.a1(rawBytes)
        val text = String(rawBytes, Charsets.UTF_8)
        val k = text.trimEnd { ch -> ch == '\u0000' }
        // An empty value is only reported, and start() carries on.
        if (k.isEmpty()) {
            StringTable.report(-209147873204781L)
        }

        NativeDecoder.name
        val h_raw = dsd.a1(Base64.decode(StringTable.decode(-204457768917549L, strings), Base64.DEFAULT))
        val text2 = String(h_raw.reversedArray(), Charsets.UTF_8)
        // If nothing is left after trimming, a second decoded entry is used instead, and the next
        // three values do the same.
        val hVal = text2.trimStart { ch -> ch == '\u0000' }.ifEmpty { StringTable.decode(-209250952419885L, strings) }

        NativeDecoder.name
        val i_raw = dsd.a1(Base64.decode(StringTable.decode(-204840021006893L, strings), Base64.DEFAULT))
        val text3 = String(i_raw.reversedArray(), Charsets.UTF_8)
        val iVal = text3.trimStart { ch -> ch == '\u0000' }.ifEmpty { StringTable.decode(-209354031634989L, strings) }

        NativeDecoder.name
        val j_raw = dsd.a1(Base64.decode(StringTable.decode(-205222273096237L, strings), Base64.DEFAULT))
        val text4 = String(j_raw.reversedArray(), Charsets.UTF_8)
        val jVal = text4.trimStart { ch -> ch == '\u0000' }.ifEmpty { StringTable.decode(-209457110850093L, strings) }

        NativeDecoder.name
        val k_raw = dsd.a1(Base64.decode(StringTable.decode(-205604525185581L, strings), Base64.DEFAULT))
        val text5 = String(k_raw.reversedArray(), Charsets.UTF_8)
        val kVal = text5.trimStart { ch -> ch == '\u0000' }.ifEmpty { StringTable.decode(-209560190065197L, strings) }

        val d = PrefsInitializer(hVal, iVal, jVal, kVal, c, localFlag)
        val r = AppContextHolder.configure(c, d::invoke)
        PurchaseManager.settings = r

        // PrefsInitializer sets q, so this branch runs only if that callback left q unset. Then p,
        // q and r all wrap one DropCallback that shares localFlag.
        if (r.p == null && r.q == null) {
            val fm = DropCallback(c, localFlag)
            StringTable.decode(-8242460348472L, StringTable.values)
            r.p = c_2(fm)
            r.q = c_2(fm)
            r.r = c_2(fm)
        }
        r.b()

        // Show the drop screen when the package name does not match and nothing was launched yet
        if (c.packageName != StringTable.decode(-209564485032493L, strings) && !localFlag.element) {
            checkAndLaunchDrop(c, localFlag)
            AnalyticsLogger.logEvent(StringTable.decode(-209637499476525L, strings))
        }

        // start() returns without waiting for the remote check. If localFlag is already true by
        // then, that check's call skips the launch but still logs.
        PurchaseManager.scope.launch {
            StartupChecker(c, localFlag).check()
        }
    }
}
