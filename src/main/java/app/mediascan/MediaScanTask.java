package app.mediascan;

import H.s_2;

import runnables.DispatchRunnable;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import strings.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import media.MediaUtils;

import o0.h_2;

import files.FileEntry;
import files.VideoFile;

/**
 * Writes each path to MediaStore, adding entries for files that exist and deleting entries for
 * files that are gone, then optionally reports progress and calls a listener.
 */
public final class MediaScanTask implements Runnable {

    public final String[] paths;

    public final Context context;

    public final boolean showProgress;

    public final s_2 progressNotifier;

    public final NotificationManager notificationManager;

    public final OnScanCompleteListener onCompleteListener;

    /**
     * Instantiates a new MediaScanTask
     *
     * @param paths            the concerned paths to process
     * @param context          the used context
     * @param showProgress     whether to show the progress
     * @param progressNotifier the progress notifier
     * @param notificationManager the notification manager, may be null
     * @param onCompleteListener   optional custom listener to be invoked as soon as the process is finished
     */
    public MediaScanTask(
        final String[] paths,
        final Context context,
        final boolean showProgress,
        final s_2 progressNotifier,
        final NotificationManager notificationManager,
        final OnScanCompleteListener onCompleteListener) {
        this.paths = paths;
        this.context = context;
        this.showProgress = showProgress;
        this.progressNotifier = progressNotifier;
        this.notificationManager = notificationManager;
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public final void run() {
        for (int i = 0; i < paths.length; i++) {
            final String path = paths[i];
            if (MediaUtils.isMediaFile(path)) {
                final File f = new File(path);
                if ( f.exists()) {
                    final FileEntry entry = FileEntry.fromPath(path);
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, MediaUtils.getMimeType(path));
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
                    values.put(MediaStore.MediaColumns.SIZE, f.length());
                    Uri insertToUri;
                    if (entry instanceof VideoFile) {
                        insertToUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Super_16");
                        }
                    } else {
                        insertToUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Super_16");
                        }

                        try {
                            final h_2 exifInterface = new h_2(path);
                            final Locale locale = MediaUtils.getLocale(context);
                            // A missing tag becomes the string "null", which fails to parse and
                            // leaves DATE_TAKEN unset.
                            final String dateTime = String.valueOf(MediaUtils.getExifAttribute(exifInterface, "DateTime"));
                            try {
                                // EXIF DateTime uses colons in the date part, unlike ISO dates.
                                final SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", locale);
                                final Date date = timeStampFormat.parse(dateTime);
                                values.put(MediaStore.MediaColumns.DATE_TAKEN, date.getTime());
                            } catch (final ParseException ignored) {
                            }
                        } catch (final IOException e) {
                            // Only logged; the row is still inserted without DATE_TAKEN.
                            e.printStackTrace();
                        }
                    }
                    context.getContentResolver().insert(insertToUri, values);
                } else {
                    // delete Uri
                    final ContentResolver contentResolver = context.getContentResolver();
                    final Uri uri = MediaStore.Files.getContentUri("external");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // MediaStore keeps RELATIVE_PATH with a trailing slash, so the match value
                        // has one appended.
                        final String selection = MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.DISPLAY_NAME + "=?";
                        contentResolver.delete(uri, selection, new String[]{
                            StringUtils.concat(StringUtils.append(new StringBuilder(), Environment.DIRECTORY_DCIM, "/Super_16"), "/"),
                            f.getName()
                        });
                    } else {
                        // Before Q, rows are matched by absolute file path instead.
                        final String selection = MediaStore.MediaColumns.DATA + "=?";
                        contentResolver.delete(uri, selection, new String[]{f.getAbsolutePath()});
                    }
                }
            }

            if (showProgress) {
                // Runs for every path, including skipped non-media ones. The index is zero-based,
                // so the last report is length minus one.
                progressNotifier.e(paths.length, i, false);
                if (notificationManager != null) {
                    notificationManager.notify(6,
                                               progressNotifier.a());
                }
            }
        }

        if (notificationManager != null) {
            // Uses the same id as the progress notice so it is removed, even when showProgress was
            // false.
            notificationManager.cancel(6);
        }

        if (onCompleteListener != null) {
            // and go back to main thread
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(onCompleteListener, 21));
        }
    }
}
