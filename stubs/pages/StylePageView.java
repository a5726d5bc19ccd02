// Stand-in for the Camera Roll gallery's album-list styles (us.koller.cameraroll, a gallery app's source
// that no registry serves; app.media.Settings picks one under these names from the style preference).
package pages;

public abstract class StylePageView {
}
