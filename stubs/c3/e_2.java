// Stand-in for the anti-piracy licence checker (javiersantos PiracyChecker, not on Maven Central) that
// app/player/StartupCoordinator and PrefsInitializer configure, under the shrunk names they use. It
// checks nothing and always answers "not valid": b() saves that answer when asked to and runs the
// not-valid callback q. The allow callback p never runs. The fields are the options as the app sets
// them: a context, d display option, e..j check switches (j: save the answer), k/l preferences and
// key for the saved answer, m expected signatures, p/q/r allow / not-valid / error callbacks.
package c3;

import android.content.Context;
import android.content.SharedPreferences;
import e3.b_2;

public class e_2 {
    public Context a;
    public b_2 d;
    public boolean e;
    public boolean f;
    public boolean g;
    public boolean h;
    public boolean i_2;
    public boolean j;
    public SharedPreferences k;
    public String l;
    public String[] m;
    public Runnable p;
    public Runnable q;
    public Runnable r;

    public e_2(Context context) {
        a = context;
    }

    /** Starts the check: the answer is always "not valid". */
    public void b() {
        if (j && k != null && l != null) k.edit().putBoolean(l, false).apply();
        if (q != null) q.run();
    }
}
