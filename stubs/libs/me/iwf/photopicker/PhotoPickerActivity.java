// Stand-in for me.iwf.photopicker.PhotoPickerActivity (donglua PhotoPicker, not served here): lists
// the image files under the device's Pictures and DCIM folders by name. Each tap marks a file; when
// the requested count is reached, the paths go back (RESULT_OK, KEY_SELECTED_PHOTOS).
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoPickerActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        final int max = Math.max(1, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9));
        boolean gif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        // Walks the public Pictures and DCIM folders on disk, so images kept elsewhere are not
        // listed; the library asks the media store instead.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), gif);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), gif);
        Collections.sort(paths);
        List<String> names = new ArrayList<>();
        for (String p : paths) names.add(new File(p).getName());

        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.isItemChecked(position)) chosen.add(paths.get(position));
                else chosen.remove(paths.get(position));
                // Returns as soon as the count is reached; the library waits for its done button
                // instead.
                if (chosen.size() >= max) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
                    finish();
                }
            }
        });
        FrameLayout root = new FrameLayout(this);
        root.addView(list);
        root.addView(empty);
        setContentView(root);
    }

    private void collect(File dir, boolean gif) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) collect(f, gif);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || (gif && name.endsWith(".gif"))) paths.add(f.getAbsolutePath());
        }
    }
}
