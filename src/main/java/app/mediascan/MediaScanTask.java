/*
 * Brings MediaStore in line with a list of file paths, on whatever thread runs it. Each path whose
 * file exists is inserted into the video or images table; each path whose file is gone has its
 * matching row deleted. Paths for which FileEntry.fromPath returns null are skipped but still
 * advance the progress count. When showProgress is set, the notification with id 6 is updated
 * after each path. At the end, that notification is cancelled if a NotificationManager was given,
 * and the completion listener is posted to the main thread.
 */
package app.mediascan;

import androidx.core.app.NotificationCompat;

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

import java.net.URLConnection;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.exifinterface.media.ExifInterface;

import app.files.FileEntry;

public final class MediaScanTask implements Runnable {

    /**
     * Processed in order; the array index also serves as the progress value.
     */
    public final String[] paths;

    public final Context context;

    /**
     * When true, progressNotifier must be non-null, since setProgress is called on it for each
     * path.
     */
    public final boolean showProgress;

    public final NotificationCompat.Builder progressNotifier;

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
        final NotificationCompat.Builder progressNotifier,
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
            // Paths for which fromPath returns null are neither inserted nor deleted.
            if (FileEntry.fromPath(path) != null) {
                final File f = new File(path);
                if ( f.exists()) {
                    final FileEntry entry = FileEntry.fromPath(path);
                    final ContentValues values = new ContentValues();
                    // guessContentTypeFromName judges by the file name alone and may return null.
                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(path));
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
                    values.put(MediaStore.MediaColumns.SIZE, f.length());
                    Uri insertToUri;
                    // String.valueOf turns a null type into the text "null", so files of unknown
                    // type go to the images table.
                    if (String.valueOf(URLConnection.guessContentTypeFromName(path)).startsWith("video/")) {
                        insertToUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // From Android Q on, the row is placed under DCIM/Super_16 through
                            // RELATIVE_PATH; on older versions no path is set.
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Super_16");
                        }
                    } else {
                        insertToUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Super_16");
                        }

                        try {
                            final ExifInterface exifInterface = new ExifInterface(path);
                            // The first configured locale is used to parse the EXIF date.
                            final Locale locale = context.getResources().getConfiguration().getLocales().get(0);
                            // A missing DateTime tag becomes the text "null", which fails to
                            // parse, so DATE_TAKEN is left out.
                            final String dateTime = String.valueOf(exifInterface.getAttribute("DateTime"));
                            try {
                                // EXIF holds the date as colon-separated year, month and day
                                // followed by the time; the parsed value is stored as epoch
                                // milliseconds.
                                final SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", locale);
                                final Date date = timeStampFormat.parse(dateTime);
                                values.put(MediaStore.MediaColumns.DATE_TAKEN, date.getTime());
                            } catch (final ParseException ignored) {
                            }
                        } catch (final IOException e) {
                            // If the EXIF data can't be read, the error is logged and the file is
                            // still inserted, without DATE_TAKEN.
                            e.printStackTrace();
                        }
                    }
                    context.getContentResolver().insert(insertToUri, values);
                } else {
                    // delete Uri
                    final ContentResolver contentResolver = context.getContentResolver();
                    // Deletes from the generic files table, which holds images and videos alike.
                    final Uri uri = MediaStore.Files.getContentUri("external");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Q and later, rows are matched by folder and display name, so a row
                        // with this name in DCIM/Super_16 is removed wherever the path itself
                        // pointed.
                        final String selection = MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.DISPLAY_NAME + "=?";
                        contentResolver.delete(uri, selection, new String[]{
                            new StringBuilder().append(Environment.DIRECTORY_DCIM).append("/Super_16").append("/").toString(),
                            f.getName()
                        });
                    } else {
                        // Before Q, rows are matched by the absolute path in the DATA column.
                        final String selection = MediaStore.MediaColumns.DATA + "=?";
                        contentResolver.delete(uri, selection, new String[]{f.getAbsolutePath()});
                    }
                }
            }

            if (showProgress) {
                // Progress is the index before it is incremented: with three paths it shows 0, 1
                // and 2 of 3.
                progressNotifier.setProgress(paths.length, i, false);
                if (notificationManager != null) {
                    // Id 6 is the same id that is cancelled after the loop.
                    notificationManager.notify(6,
                                               progressNotifier.build());
                }
            }
        }

        // Cancels even when showProgress is false.
        if (notificationManager != null) {
            notificationManager.cancel(6);
        }

        if (onCompleteListener != null) {
            // and go back to main thread
            new Handler(Looper.getMainLooper()).post(onCompleteListener::onComplete);
        }
    }
}
