// Stand-in for the PictureSelector library (com.luck.picture.lib), written from the app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the device's gallery for pictures (see PictureSelectionModel.forResult) and turns its
 * answer into LocalMedia, each with a file in the cache dir of the context last given to create().
 */
public class PictureSelector {
    static Context appContext;
    static boolean lastCompress;
    static int lastQuality = 90;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Only pictures are asked for, so the mime type is not looked at. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * Reads every Uri of the gallery's answer. With compress asked, the picture is written as JPEG
     * at the chosen quality; otherwise, or when it can't be decoded, its bytes are copied as they are.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            try {
                byte[] bytes = readAll(appContext.getContentResolver().openInputStream(uri));
                Bitmap bitmap = lastCompress ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                File file = File.createTempFile("picture", ".jpg", appContext.getCacheDir());
                FileOutputStream out = new FileOutputStream(file);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, lastQuality, out);
                } else {
                    out.write(bytes);
                }
                out.close();
                LocalMedia media = new LocalMedia();
                media.setCompressPath(file.getAbsolutePath());
                result.add(media);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
