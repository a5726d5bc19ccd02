/*
 * Collects scanned folders into a flat list of FolderNode objects holding FileEntry items:
 * openFolder starts a node, addFile fills it, closeFolder keeps it only if it got files, and
 * buildResult hands the list over.
 */
package app.scan;


import app.base.BitmapHolder;

import app.util.MediaUtils;

import app.media.Settings;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.files.FolderNode;
import app.files.FileEntry;

public final class FolderListBuilder
extends BitmapHolder {
    public ArrayList<FolderNode> folders = new ArrayList<>();
    public FolderNode currentFolder;

    @Override
    public void closeFolder() {
        // A folder with no accepted files is not kept and stays current until the next openFolder
        // replaces it.
        if (this.currentFolder != null && this.currentFolder.files.size() > 0) {
            this.folders.add(this.currentFolder);
            this.currentFolder = null;
        }
    }

    @Override
    public void addFile(Context context, File file) {
        FileEntry e = null;
        String path = file.getPath();
        // A path matching an excluded pattern is skipped unless the saved settings enable
        // showHidden.
        if (path == null || !MediaUtils.matchesAny(path, MediaUtils.excludedPatterns) || Settings.load(context).showHidden) {
            e = FileEntry.fromPath(path);
        }
        if (e != null) {
            this.currentFolder.files.add(e);
        }
    }

    @Override
    public void openFolder(File startDir) {
        FolderNode folderNode = new FolderNode();
        folderNode.setPath(startDir.getPath());
        this.currentFolder = folderNode;
    }

    @Override
    public ScanResult buildResult() {
        ScanResult result = new ScanResult();
        result.folders = this.folders;
        // A new list is started, so later scans do not add to the returned result.
        this.folders = new ArrayList();
        return result;
    }
}
