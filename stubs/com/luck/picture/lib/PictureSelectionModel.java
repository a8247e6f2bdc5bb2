// Stand-in for the PictureSelector library (com.luck.picture.lib), written from the app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * The settings of one gallery request. forResult remembers compress and quality for
 * PictureSelector.obtainMultipleResult and starts the device's gallery for result.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private int selectionMode = 2;
    private boolean compress;
    private int quality = 90;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    /** 1 picks one picture, any other value several. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.lastCompress = compress;
        PictureSelector.lastQuality = quality;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (selectionMode != 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
