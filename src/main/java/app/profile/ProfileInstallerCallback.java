/*
 * One class serving many unrelated callback interfaces, with the constructor's int mode choosing
 * behaviour inside onResult and getSummary. Most methods ignore mode: getVideoPath builds a
 * timestamped DCIM/Camera file path, encode writes a GIF's raw buffer to a file, onComplete starts
 * the given listener, and several hooks are empty or return null. The methods that cast their
 * argument need exactly the type they cast to and throw ClassCastException otherwise.
 */
package app.profile;

import app.core2.VideoFileProvider;
import app.encode.EncodeOptions;
import app.encode.FileEncoder;
import app.events.EventSink;
import app.gif.AnimatedImage;
import app.gif.FrameLoader;
import app.io.ByteBufferFiles;
import app.items.CountedItem;
import app.network.CompletionNotifier;
import app.network.NetworkListener;
import app.network.StartNotifier;
import app.preset.SummarySource;
import app.resource.ResourceHandle;
import app.scroll.ScrollCallback;
import app.state.StateOwner;
import app.tracking.Tracker;
import app.work.WorkStore;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.core.widget.NestedScrollView;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;

public class ProfileInstallerCallback implements VideoFileProvider, FileEncoder, StartNotifier, CompletionNotifier, Tracker, ScrollCallback, EventSink, SummarySource {
    public static ProfileInstallerCallback defaultInstance;
    public static ProfileInstallerCallback fallbackInstance;
    // Selects which of the shared behaviours this instance provides.
    public final int mode;

    public ProfileInstallerCallback(int i) {
        this.mode = i;
    }

    private void notifyResult(int i, Serializable obj) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public String getVideoPath() {
        // Creates DCIM/Camera if absent so the returned path's parent exists; only the path is
        // returned, no file is created here.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(dir, "Camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // in the default time zone it gives names of the form VID_yyyyMMdd_HHmmss.mp4, so two
        // calls within the same second return the same path.
        String timeSlot = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        File file = new File(cameraDir, "VID_" + timeSlot + ".mp4");
        return file.getAbsolutePath();
    }

    @Override
    public void onStarted(NetworkListener listener) {
    }

    @Override
    public void onResult(int i, Serializable obj) {
        // Mode 17 ignores results entirely; other modes translate the code to its name for
        // logging.
        switch (this.mode) {
            case 17:
                return;
            default:
                // Codes without a case, such as 9, leave the description empty.
                String resultDescription = "";
                switch (i) {
                    case 1:
                        resultDescription = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        resultDescription = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        resultDescription = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        resultDescription = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        resultDescription = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        resultDescription = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        resultDescription = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        resultDescription = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        resultDescription = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        resultDescription = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }
                // Only the failure results carry a throwable worth logging.
                if (i == 6 || i == 7 || i == 8) {
                    // For these codes obj must be a Throwable or null, or the cast throws
                    // ClassCastException; e.g. onResult(7, ioException) logs RESULT_IO_EXCEPTION
                    // with its stack trace.
                    Log.e("ProfileInstaller", resultDescription, (Throwable) obj);
                }
                return;
        }
    }

    @Override
    public void onEvent(Object obj) {
    }

    @Override
    public void onComplete(NetworkListener listener) {
        // Completion is answered by calling start on the same listener.
        listener.start();
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i) {
    }

    public void stopTracking(Activity activity) {
    }

    public SparseIntArray[] getSparseArrays() {
        return null;
    }

    public int getCount(Object obj) {
        // The object must be a CountedItem; its count field is returned directly.
        CountedItem item = (CountedItem) obj;
        return item.count;
    }

    public boolean isChecked(Object obj) {
        CountedItem item = (CountedItem) obj;
        return item.checked;
    }

    public SparseIntArray[] getActivityRequirements(Activity activity) {
        return null;
    }

    public CharSequence getSummary(Preference preference) {
        switch (this.mode) {
            // Mode 2 treats the preference as an EditTextPreference, every other mode as a
            // ListPreference; in both, an empty or null value yields the not_set string resource
            // instead.
            case 2:
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                return TextUtils.isEmpty(editTextPreference.m0) ? editTextPreference.a.getString(R.string.not_set) : editTextPreference.m0;
            default:
                ListPreference listPreference = (ListPreference) preference;
                return TextUtils.isEmpty(listPreference.K()) ? listPreference.a.getString(R.string.not_set) : listPreference.K();
        }
    }

    @Override
    public int getOrder(EncodeOptions options) {
        // Every options value gets the same order, 1.
        return 1;
    }

    public SparseIntArray[] getFlags() {
        return null;
    }

    @Override
    public boolean encode(Object obj, File file, EncodeOptions options) {
        // Unwraps the resource to the AnimatedImage and reaches its frame loader's decoder buffer;
        // asReadOnlyBuffer gives a view with its own position, so writing it out leaves the
        // decoder buffer's position untouched.
        AnimatedImage image = (AnimatedImage) ((ResourceHandle) obj).get();
        boolean success = false;
        try {
            FrameLoader frameLoader = (FrameLoader) image.state.loader;
            ByteBufferFiles.writeToFile(frameLoader.decoder.buffer.asReadOnlyBuffer(), file);
            success = true;
            return success;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return success;
        }
    }

    /**
     * Ignores both arguments and fixes mode at 14, which falls into the default branches of
     * onResult and getSummary.
     */
    public ProfileInstallerCallback(WorkStore store, StateOwner owner) {
        this.mode = 14;
    }
}
