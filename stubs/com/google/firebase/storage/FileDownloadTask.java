// Stand-in for Cloud Storage for Firebase's download (com.google.firebase:firebase-storage): only the
// type of a finished download's snapshot, which the stand-in never produces (see StorageReference).
package com.google.firebase.storage;

public class FileDownloadTask {
    private FileDownloadTask() {
    }

    public static class TaskSnapshot {
        private TaskSnapshot() {
        }
    }
}
