/*
 * Lists the .mp4 files in the app's video folder by name and opens a tapped one in the player
 * screen. The file list and the adapter's name list are filled together in one sorted pass, so a
 * row position indexes both.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import draledor.videoeditor.videomaker.slideshow.photovideomaker.R;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.adapters.OnItemClickListner;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.videolib.FileUtils;

public class MyCreationActivity extends AppCompatActivity implements OnItemClickListner<File> {

    private final List<File> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // listFiles returns null when the folder is missing or unreadable; the list then simply
        // stays empty.
        File[] files = FileUtils.APP_DIRECTORY.listFiles((dir, name) -> name.endsWith(".mp4"));
        List<String> names = new ArrayList<>();
        if (files != null) {
            // File ordering compares path strings, so slideshow_10.mp4 sorts before
            // slideshow_2.mp4.
            Arrays.sort(files);
            for (File file : files) {
                videoList.add(file);
                names.add(file.getName());
            }
        }
        ListView listView = findViewById(R.id.list_creation);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(view, videoList.get(position)));
    }

    @Override
    public void onItemClick(View itemView, File item) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, item.getAbsolutePath());
        // false marks the player as opened from this list; the player test shows back then only
        // finishes instead of starting this list again.
        intent.putExtra("EXTRA_FROM_VIDEO", false);
        startActivity(intent);
    }
}
