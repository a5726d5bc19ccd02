// Stand-in for the Camera Roll gallery's album screen (us.koller.cameraroll, a gallery app's source that
// no registry serves): the album of the folder it is started with, on the tree's own Camera Roll pieces.
// The folder is walked with app/scan/FolderListBuilder (its images and videos, newest first, hidden ones
// as app.media.Settings says), its sub-folders listed before them to open on a tap, in a grid of
// Settings' column count (app/dialogs/ColumnCountDialog writes it; the grid re-lays on resume). The folder
// is the intent's string extra that names an existing path (a file stands for its folder); with none,
// the public DCIM folder.
package us.koller.cameraroll.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.files.FileEntry;
import app.files.FolderNode;
import app.media.Settings;
import app.scan.FolderListBuilder;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    /** The album's grid of files (the app's layout listeners reach it by this name). */
    public RecyclerView recyclerView;
    private GridLayoutManager grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        grid = new GridLayoutManager(this, Settings.load(this).columnCount);
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setPadding(32, 24, 32, 24);
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                File file = files.get(position);
                ((TextView) holder.itemView).setText(file.isDirectory() ? file.getName() + "/" : file.getName());
                holder.itemView.setOnClickListener(v -> onFileClicked(file));
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });
        setContentView(recyclerView);
        show(folderOf(getIntent()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        int columns = Settings.load(this).columnCount;
        if (grid.getSpanCount() != columns) grid.setSpanCount(columns);
    }

    protected void onFileClicked(File file) {
        if (file.isDirectory()) show(file);
    }

    protected void show(File folder) {
        setTitle(folder.getName());
        files.clear();
        FolderListBuilder walk = new FolderListBuilder();
        walk.openFolder(folder);
        File[] found = folder.listFiles();
        for (int i = 0; found != null && i < found.length; i++) {
            if (found[i].isDirectory()) files.add(found[i]);
            else walk.addFile(this, found[i]);
        }
        walk.closeFolder();
        List<FileEntry> entries = new ArrayList<>();
        for (FolderNode album : walk.buildResult().folders) entries.addAll(album.files);
        entries.sort((a, b) -> Long.compare(b.dateModified, a.dateModified));
        for (FileEntry entry : entries) files.add(new File(entry.path));
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private static File folderOf(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) continue;
                File file = new File((String) value);
                if (file.isDirectory()) return file;
                if (file.isFile()) return file.getParentFile();
            }
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }
}
