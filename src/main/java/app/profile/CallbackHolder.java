/*
 * Holds shared static instances, one of them a ProfileInstallerCallback in mode 0.
 */
package app.profile;

public final class CallbackHolder {
    public static final ProfileInstallerCallback instance = new ProfileInstallerCallback(0);
    public static final com.bumptech.glide.c_2 compatInstance = new com.bumptech.glide.c_2(3);
}
