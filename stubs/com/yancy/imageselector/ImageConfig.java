// Stand-in for the ImageSelector library (com.yancy.imageselector), written from the app's calls.
package com.yancy.imageselector;

import android.app.Activity;

/**
 * What ImageSelector.open needs: the activity that gets the answer, whether several pictures may
 * be chosen, and how many at most. The colours and the loader are taken and not used, since the
 * device's own gallery does the choosing.
 */
public class ImageConfig {
    final Activity activity;
    final boolean mutiSelect;
    final int maxSize;

    private ImageConfig(Builder builder) {
        activity = builder.activity;
        mutiSelect = builder.mutiSelect;
        maxSize = builder.maxSize;
    }

    public static class Builder {
        private final Activity activity;
        private boolean mutiSelect;
        private int maxSize = 9;

        public Builder(Activity activity, ImageLoader loader) {
            this.activity = activity;
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder mutiSelect() {
            mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
