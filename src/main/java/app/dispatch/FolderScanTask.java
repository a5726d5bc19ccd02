/*
 * Walks a media cursor on a background thread and files each row that yields a FileEntry under a
 * FolderNode for its parent directory, creating nodes as needed. MediaFolderLoader builds the task
 * with its query cursor, a list that may already hold .nomedia folders, and the scan start time.
 * The task owns the cursor and closes it when done. It then passes the same list, now extended, to
 * the owner's listener.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import app.files.FileEntry;
import app.files.FolderNode;
import app.listeners.ScanListener;
import app.media.Settings;
import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public final class FolderScanTask implements Runnable {
   public final MediaFolderLoader owner;
   public final Cursor cursor;
   public final Activity activity;
   /**
    * Shared with the loader and changed in place; the listener receives this same object.
    */
   public final ArrayList folders;
   public final long startTime;

   public FolderScanTask(MediaFolderLoader owner, Cursor cursor, Activity activity, ArrayList folders, long startTime) {
      this.owner = owner;
      this.cursor = cursor;
      this.activity = activity;
      this.folders = folders;
      this.startTime = startTime;
   }

   @Override
   public final void run() {
      Cursor cursor = this.cursor;
      // On an empty cursor the loop is skipped, but the cursor is still closed and the listener
      // still gets the list as passed in.
      boolean hasRows = cursor.moveToFirst();

      ArrayList folderList = this.folders;
      if (hasRows) {
         // These two indices are looked up once, while date_modified is looked up on every row.
         int dataColumn = cursor.getColumnIndex("_data");
         int idColumn = cursor.getColumnIndex("_id");

         do {
            String path = cursor.getString(dataColumn);
            FileEntry entry;
            // Hidden entries are skipped unless the settings allow showing them
            if (path != null && MediaUtils.matches(path, MediaUtils.PATTERN) && !Settings.load(this.activity).showHidden) {
               entry = null;
            } else {
               entry = FileEntry.fromPath(path);
            }

            if (entry != null) {
               // MediaStore keeps date_modified in seconds, so it is scaled to milliseconds; for
               // example, 5 becomes 5000.
               entry.dateModified = cursor.getLong(cursor.getColumnIndex("date_modified")) * 1000L;
               long id = cursor.getLong(idColumn);
               // Builds a per-row content URI by appending the row id to the external files
               // collection URI.
               entry.uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
               FolderNode node = null;
               int index = 0;

               // Linear search for a node whose path string equals this file's parent directory,
               // so each row costs time in proportion to the number of folders.
               while(index < folderList.size()) {
                  if (((FolderNode)folderList.get(index)).getPath().equals((new File(path)).getParent())) {
                     node = (FolderNode)folderList.get(index);
                     break;
                  }

                  ++index;
               }

               // If no node matches, one is created for the parent; a path with no parent
               // directory leaves node null, and the entry is dropped.
               if (node == null) {
                  String parent = (new File(path)).getParent();
                  if (parent != null) {
                     FolderNode created = new FolderNode();
                     created.setPath(parent);
                     folderList.add(created);
                     // Re-reads the element just appended, which is the same object as created.
                     node = (FolderNode)folderList.get(folderList.size() - 1);
                  }
               }

               if (node != null) {
                  // Inserting at index 0 leaves each folder's files in reverse cursor order.
                  node.files.add(0, entry);
               }
            }
         } while (cursor.moveToNext());
      }

      // Closed here rather than by the loader, because this task runs after scanFolders has
      // returned.
      cursor.close();
      // The listener is read when the scan ends, and its callback runs on the thread executing
      // this task.
      ScanListener listener = (ScanListener) this.owner.listener;
      if (listener != null) {
         listener.onScanned(folderList);
      }

      String.valueOf(System.currentTimeMillis() - this.startTime);
   }
}
