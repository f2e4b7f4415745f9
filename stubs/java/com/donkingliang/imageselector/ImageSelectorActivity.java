// Stand-in for ImageSelector (com.donkingliang.imageselector): lists the device's images with checkboxes and
// returns the chosen paths under ImageSelector.SELECT_RESULT.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ImageSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;
    private Button confirm;
    private int max;
    private boolean single;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        max = getIntent().getIntExtra(ImageSelector.MAX_SELECT_COUNT, 0);
        single = getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, false);
        paths.addAll(findImages());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finishWith(checkedPaths()); }
        });
        list = new ListView(this);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(paths.get(position));
                    finishWith(one);
                    return;
                }
                if (max > 0 && list.isItemChecked(position) && list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(ImageSelectorActivity.this, "最多只能选" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateConfirm();
            }
        });
        if (!single) root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void updateConfirm() {
        int n = list.getCheckedItemCount();
        confirm.setText(max > 0 ? "确定(" + n + "/" + max + ")" : "确定(" + n + ")");
        confirm.setEnabled(n > 0);
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) if (checked != null && checked.get(i)) result.add(paths.get(i));
        return result;
    }

    private void finishWith(ArrayList<String> selected) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, selected));
        finish();
    }

    /** Images known to the MediaStore (newest first) plus image files under the public Pictures and DCIM dirs. */
    private Set<String> findImages() {
        Set<String> found = new LinkedHashSet<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && new File(p).isFile()) found.add(p);
            }
        } catch (RuntimeException ignored) { // no permission or no provider: fall back to the file scan
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found, 0);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found, 0);
        return found;
    }

    private static void scan(File dir, Set<String> out, int depth) {
        File[] files = dir == null || depth > 4 ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) scan(f, out, depth + 1);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) out.add(f.getAbsolutePath());
        }
    }
}
