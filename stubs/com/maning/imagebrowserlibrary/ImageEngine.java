// Stand-in for the MNImageBrowser library (com.maning.imagebrowserlibrary), written from the app's calls.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** Loads the picture at url into imageView; progressView shows until the engine hides it. */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
