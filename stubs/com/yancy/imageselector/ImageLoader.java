// Stand-in for the ImageSelector library (com.yancy.imageselector), written from the app's calls.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

/** Shows the picture at path in imageView; the app supplies it. */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
