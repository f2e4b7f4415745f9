// Stand-in for ImageLoader (com.youth.banner.loader): the app fills each banner ImageView from its image path.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) { return new ImageView(context); }
}
