// Stand-in for the Camera Roll gallery's file-explorer node (us.koller.cameraroll, a gallery app's source
// that no registry serves; app/scan/TreeBuilder builds trees of it): a folder or file with its children.
package app.model;

import java.util.ArrayList;

public class TreeNode {
    public final String path;
    private final String name;
    public final ArrayList<TreeNode> children = new ArrayList<>();

    public TreeNode(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
