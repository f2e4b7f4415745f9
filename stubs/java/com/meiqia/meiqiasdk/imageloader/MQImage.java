// Stand-in for Meiqia's MQImage (com.meiqia.meiqiasdk.imageloader): holds the app-supplied image loader.
package com.meiqia.meiqiasdk.imageloader;

public class MQImage {
    private static MQImageLoader imageLoader;

    public static void setImageLoader(MQImageLoader loader) { imageLoader = loader; }

    public static MQImageLoader getImageLoader() { return imageLoader; }
}
