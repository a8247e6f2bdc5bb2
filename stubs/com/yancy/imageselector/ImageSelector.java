// Stand-in for the ImageSelector library (com.yancy.imageselector), written from the app's calls.
package com.yancy.imageselector;

import android.content.Intent;

/**
 * Asks the device's gallery for pictures for result with IMAGE_REQUEST_CODE (1002): an
 * ACTION_GET_CONTENT intent of type "image/*", EXTRA_ALLOW_MULTIPLE when several may be chosen,
 * and the int extra "max_select_count" with the most that may be chosen.
 * The answer, read by the activity itself in onActivityResult, carries the chosen file paths as
 * the string array list extra "select_result".
 */
public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(ImageConfig config) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mutiSelect);
        intent.putExtra("max_select_count", config.mutiSelect ? config.maxSize : 1);
        config.activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
