// Stand-in for the Camera Roll gallery's selector-mode callback (us.koller.cameraroll, a gallery app's
// source that no registry serves): app/network/SurfaceStateHolder's selector role tells its listeners
// when selector mode starts and ends and how many items are selected.
package selection;

public interface ChangeListener {
    void onActivated();

    void onDeactivated();

    void onCountChanged(int count);
}
