// Stand-in for Meiqia's MQImageLoader (com.meiqia.meiqiasdk.imageloader): the image-loading contract an app
// supplies (e.g. a Glide-based loader) through MQImage.setImageLoader.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public abstract class MQImageLoader {

    public abstract void displayImage(Activity activity, ImageView imageView, String path, int loadingResId,
                                      int failResId, int width, int height, MQDisplayImageListener displayImageListener);

    public abstract void downloadImage(Context context, String path, MQDownloadImageListener downloadImageListener);

    /** Helper for loaders: null becomes "", a bare local path gets a "file://" prefix, URLs are kept. */
    protected String getPath(String path) {
        if (path == null) return "";
        if (path.startsWith("/")) return "file://" + path;
        return path;
    }

    public interface MQDisplayImageListener {
        void onSuccess(View view, String path);
    }

    public interface MQDownloadImageListener {
        void onSuccess(String path, Bitmap bitmap);

        void onFailed(String path);
    }
}
