// Stand-in for the Camera Roll gallery's album screen (us.koller.cameraroll, a gallery app's source that
// no registry serves): lists the files of the folder it is started with, newest first, and opens a
// tapped sub-folder. The folder is the intent's string extra that names an existing path (a file
// stands for its folder); with none, the public DCIM folder.
package us.koller.cameraroll.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    /** The album's list of files (the app's layout listeners reach it by this name). */
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(32, 24, 32, 24);
                return new RecyclerView.ViewHolder(row) { };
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

    protected void onFileClicked(File file) {
        if (file.isDirectory()) show(file);
    }

    protected void show(File folder) {
        setTitle(folder.getName());
        File[] found = folder.listFiles();
        files.clear();
        if (found != null) files.addAll(Arrays.asList(found));
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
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
