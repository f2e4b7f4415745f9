// Stand-in for ImageSelector (com.donkingliang.imageselector): builds the intent for ImageSelectorActivity.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    /** Result extra: ArrayList<String> of the chosen image paths. */
    public static final String SELECT_RESULT = "select_result";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String IS_SINGLE = "is_single";
    public static final String USE_CAMERA = "use_camera";

    public static ImageSelectorBuilder builder() { return new ImageSelectorBuilder(); }

    public static class ImageSelectorBuilder {
        private boolean useCamera = true;
        private boolean single;
        private int maxSelectCount;

        /** Accepted for the API; the stand-in picker has no camera entry. */
        public ImageSelectorBuilder useCamera(boolean useCamera) { this.useCamera = useCamera; return this; }
        public ImageSelectorBuilder setSingle(boolean single) { this.single = single; return this; }
        /** 0 or less means no limit. */
        public ImageSelectorBuilder setMaxSelectCount(int max) { maxSelectCount = max; return this; }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(MAX_SELECT_COUNT, maxSelectCount)
                    .putExtra(IS_SINGLE, single)
                    .putExtra(USE_CAMERA, useCamera), requestCode);
        }
    }
}
