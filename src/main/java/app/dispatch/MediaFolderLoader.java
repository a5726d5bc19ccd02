/*
 * Starts a scan of external images and videos. It queries the files collection on the calling
 * thread and, when asked, first collects folders marked by .nomedia files by listing their
 * directories. It then hands the cursor and folder list to FolderScanTask on AsyncTask's executor.
 * Because the .nomedia folders are added first, they lead the list the listener finally receives.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.files.FileEntry;
import app.files.FolderNode;
import app.loader.CursorQuery;

import java.io.File;
import java.util.ArrayList;

public final class MediaFolderLoader extends MediaLoader {
   /**
    * FolderScanTask reads _data, _id and date_modified from these columns.
    */
   public static final String[] MEDIA_PROJECTION = new String[]{"_data", "mime_type", "date_modified", "datetaken", "datetaken", "_id"};

   @Override
   public final void onStop() {
   }

   @Override
   public final void scanFolders(Activity activity, boolean noMedia) {
      long t = System.currentTimeMillis();
      ArrayList folder = new ArrayList();
      Uri MEDIA_CONTENT = MediaStore.Files.getContentUri("external");
      // In MediaStore, media_type 1 means images and 3 means videos.
      CursorQuery queryBuilder = new CursorQuery(activity, MEDIA_CONTENT, MEDIA_PROJECTION, "media_type=1 OR media_type=3", "date_modified");
      Cursor cursor = queryBuilder.load();

      // Without a cursor no task starts, so the listener is not called for this scan.
      if (cursor == null) {
         return;
      }

      ContentResolver cr;

      // Folders marked with a .nomedia file are listed from their directory contents
      if (noMedia) {
         ArrayList folders = new ArrayList();
         cr = activity.getContentResolver();
         String[] args = {"%.nomedia%"};
         // media_type 0 marks non-media files; this matches rows whose title contains .nomedia.
         Cursor selectionArgs = cr.query(MediaStore.Files.getContentUri("external"), new String[]{"_data"}, "media_type=0 AND title LIKE ?", args, "datetaken");
         // An empty result skips listing, and a non-null cursor is closed on both branches.
         if (selectionArgs != null && selectionArgs.getCount() != 0) {
            if (selectionArgs.moveToFirst()) {
               int y = selectionArgs.getColumnIndex("_data");
               do {
                  // Removing .nomedia turns the marker path into its directory; for example,
                  // /a/b/.nomedia becomes /a/b/.
                  String path = selectionArgs.getString(y).replace(".nomedia", "");
                  File dir = new File(path);
                  FolderNode node = new FolderNode();
                  node.setPath(path);
                  // listFiles returns null for a missing or unreadable directory, and the loop
                  // guard treats that as empty.
                  File[] files = dir.listFiles();
                  int i;
                  for (i = 0; files != null && i < files.length; ++i) {
                    FileEntry subNode = FileEntry.fromPath(files[i].getPath());
                    if (subNode != null) {
                      node.files.add(subNode);
                    }
                  }

                  // Folders that yield no entries are left out.
                  if (node.files.size() > 0) {
                    folders.add(node);
                  }

                  if (!selectionArgs.moveToNext()) {
                    break;
                  }
               } while (true);
            }

            selectionArgs.close();
         } else if (selectionArgs != null) {
            selectionArgs.close();
         }

         // Added before the task runs, so cursor-built folders come after these.
         folder.addAll(folders);
      }

      FolderScanTask task = new FolderScanTask(this, cursor, activity, folder, t);
      // AsyncTask.execute runs the task on the serial executor, off the calling thread.
      AsyncTask.execute(task);
   }
}
