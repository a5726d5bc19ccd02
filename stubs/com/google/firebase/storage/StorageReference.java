// Stand-in for Cloud Storage for Firebase's object reference (com.google.firebase:firebase-storage): a
// path in the bucket. With no bucket to reach, a download fails as for a missing object and leaves the
// destination file untouched.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public Task<FileDownloadTask.TaskSnapshot> getFile(Uri destinationUri) {
        return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + getPath()));
    }
}
