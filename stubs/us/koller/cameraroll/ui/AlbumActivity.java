// Stand-in for the Camera Roll gallery's album screen (us.koller.cameraroll, a gallery app's source that
// no registry serves): lists the files of the folder it is started with, newest first, and opens a
// tapped sub-folder. The folder is the intent's string extra that names an existing path (a file
// stands for its folder); with none, the public DCIM folder.
package us.koller.cameraroll.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onFileClicked(files.get(position)));
        setContentView(list);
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
        adapter.clear();
        for (File file : files) adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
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
