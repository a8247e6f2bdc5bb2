// Stand-in for the ImageSelector library (com.yancy.imageselector), written from the app's calls.
package com.yancy.imageselector;

import android.content.Intent;

/**
 * Starts the library's picker, ImageSelectorActivity, for result with IMAGE_REQUEST_CODE (1002),
 * telling it whether several pictures may be chosen and how many at most.
 * The answer, read by the activity itself in onActivityResult, carries the chosen file paths as
 * the string array list extra "select_result".
 */
public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(ImageConfig config) {
        Intent intent = new Intent(config.activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_MULTI, config.mutiSelect);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX, config.mutiSelect ? config.maxSize : 1);
        config.activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
