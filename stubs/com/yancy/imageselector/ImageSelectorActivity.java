// Stand-in for the ImageSelector library (com.yancy.imageselector), written from the app's calls.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The picker that ImageSelector.open starts. It asks the device's gallery for pictures
 * (ACTION_GET_CONTENT of "image/*", several when allowed), copies each picture of the answer into
 * a file in the cache dir, keeps at most the allowed number, and answers their paths as the
 * string array list extra "select_result". A cancelled gallery answers nothing.
 */
public class ImageSelectorActivity extends Activity {
    static final String EXTRA_MULTI = "multi_select";
    static final String EXTRA_MAX = "max_select_count";
    private static final int GALLERY_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, false));
            startActivityForResult(gallery, GALLERY_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            int count = clip != null ? clip.getItemCount() : (data.getData() != null ? 1 : 0);
            int max = getIntent().getIntExtra(EXTRA_MAX, 1);
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < count && paths.size() < max; i++) {
                try {
                    paths.add(copy(clip != null ? clip.getItemAt(i).getUri() : data.getData()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        }
        finish();
    }

    private String copy(Uri uri) throws IOException {
        File file = File.createTempFile("picture", null, getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
