// Stand-in for the SpinKit library's SpinKitView (com.github.ybq:Android-SpinKit), written from the app's calls:
// the app only places it in layouts and shows or hides it, so a plain indeterminate spinner does.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
