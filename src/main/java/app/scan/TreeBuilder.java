/*
 * Builds a folder tree under the static rootNode, which every instance shares and which must be
 * set before closeFolder runs. openFolder starts a node for a folder, addFile adds one leaf per
 * file, and closeFolder hooks the finished node under its parent in the tree.
 */
package app.scan;

import app.util.MediaUtils;


import app.base.BitmapHolder;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.model.TreeNode;

public final class TreeBuilder
extends BitmapHolder {
    public static TreeNode rootNode;
    public TreeNode currentNode;

    @Override
    public void closeFolder() {
        TreeNode node = rootNode;
        TreeNode currentNode = this.currentNode;
        // When the node is the root folder itself, its children are merged into the root instead
        // of nesting the root inside itself.
        if (node.path.equals(currentNode.path)) {
            node.children.addAll(currentNode.children);
        } else {
            String path = currentNode.path.substring(0, currentNode.path.lastIndexOf('/'));
            // If the parent is the root, the node is added to the root directly; otherwise the
            // tree is searched.
            if (!node.path.equals(path)) {
                // walk the path segments, descending through matching children until the parent folder is reached
                String[] parts = currentNode.path.split("/");
                int i = 0;
                while (true) {
                    // If no segment reaches the parent, the node is left unattached.
                    if (i >= parts.length) {
                        return;
                    }
                    boolean found = false;
                    for (int j = 0; j < node.children.size(); ++j) {
                        ArrayList<TreeNode> children = node.children;
                        if (parts[i].equals(children.get(j).getName())) {
                            node = children.get(j);
                            found = true;
                            break;
                        }
                    }
                    // For root /a and node /a/b/c the parts are "", a, b, c; only b matches a
                    // child of /a, whose path /a/b is the parent, so the loop stops there.
                    if (found && node.path.equals(path)) {
                        break;
                    }
                    i++;
                }
            }
            node.children.add(currentNode);
        }
    }

    @Override
    public void addFile(Context context, File file) {
        TreeNode treeNode = new TreeNode(file.getPath(), MediaUtils.getFileName(file.getPath()));
        this.currentNode.children.add(treeNode);
    }

    @Override
    public void openFolder(File startDir) {
        this.currentNode = new TreeNode(startDir.getPath(), MediaUtils.getFileName(startDir.getPath()));
    }

    @Override
    public ScanResult buildResult() {
        ScanResult result = new ScanResult();
        // The result carries the last opened node, not rootNode.
        result.currentNode = this.currentNode;
        return result;
    }
}
