// Stand-in for the licence checker's display option (javiersantos PiracyChecker, not on Maven
// Central), under the shrunk names app/player/PrefsInitializer uses (e3.b_2.b, the option it picks).
// The stand-in shows nothing itself: the app's own not-valid callback does (see c3.e_2).
package e3;

public enum b_2 {
    a,
    b
}
