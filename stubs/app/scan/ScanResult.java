// Stand-in for the Camera Roll gallery's walk result (us.koller.cameraroll, a gallery app's source that no
// registry serves): the folders FolderListBuilder found, or the tree TreeBuilder built.
package app.scan;

import app.files.FolderNode;
import app.model.TreeNode;
import java.util.ArrayList;

public class ScanResult {
    public ArrayList<FolderNode> folders;
    public TreeNode currentNode;
}
