// Stand-in for the licence checker's callback wrapper (javiersantos PiracyChecker, not on Maven
// Central), under the shrunk name app/player/StartupCoordinator uses: runs the action it wraps when
// the checker calls it (see c3.e_2).
package c3;

public class c_2 implements Runnable {
    private final Runnable action;

    public c_2(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
