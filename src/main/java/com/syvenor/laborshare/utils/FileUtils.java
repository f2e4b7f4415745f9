/*
 * Helpers for image files and storage paths. compressImage runs the main pipeline: getSmallBitmap
 * decodes a subsampled bitmap using calculateInSampleSize, getRotateAngle reads the EXIF
 * orientation, setRotateAngle turns the pixels upright, and the result is written back as JPEG.
 * The other helpers crop a bitmap to a circle, launch a UCrop screen whose output file path is
 * returned ahead of the result, and build and create directory paths on external or internal
 * storage.
 */
package com.syvenor.laborshare.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.syvenor.laborshare.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.util.LogUtil;

public class FileUtils {

    private final static String TAG = FileUtils.class.getSimpleName();

    /**
     * Returns true only for the MEDIA_MOUNTED state; a read-only mount reports a different state
     * and gives false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private static final String path = Environment.getExternalStorageDirectory().getPath() + File.separator;


    /**
     * Writes the result back over the same path as the source. It returns that path, or the
     * original path, untouched, if it cannot be decoded or writing fails.
     */
    public static String compressImage(String filePath) {
        Log.d(TAG,"源文件地址：" + filePath);
        // The destination is the source path itself, so the compressed JPEG replaces the original
        // file.
        String destPath = new File(filePath).getPath();
        Bitmap smallBitmap = getSmallBitmap(filePath);
        // getSmallBitmap gives null when the file cannot be decoded as an image.
        if (smallBitmap == null) {
            return filePath;
        }
        // The rotation is applied to the pixels because the rewritten file no longer carries the
        // orientation tag.
        int angle = getRotateAngle(filePath);
        if (angle != 0)
            smallBitmap = setRotateAngle(angle, smallBitmap);
        // 输出文件路径
        File file = new File(destPath);
        FileOutputStream out;
        try {
            // The source can be deleted here because its pixels are already decoded into
            // smallBitmap.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else
                file.delete();

            out = new FileOutputStream(file);
            if (smallBitmap != null) {
                // JPEG quality 50.
                smallBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            out.close();
            return file.getPath();

        } catch (Exception e) {

            e.printStackTrace();
            return filePath;
        }
    }


    /**
     * 旋转角度
     *
     * @param filePath
     * @return
     */
    public static int getRotateAngle(String filePath) {
        // Only the three rotate tags change degree. A missing tag defaults to normal, and flipped
        // or transposed tags and unreadable files all give 0.
        int degree = 0;
        ExifInterface exifInterface = null;

        try {
            exifInterface = new ExifInterface(filePath);
            int orientationTag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION
                    , ExifInterface.ORIENTATION_NORMAL);
            switch (orientationTag) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照角度旋转
     *
     * @param angle
     * @param bitmap
     * @return
     */
    public static Bitmap setRotateAngle(int angle, Bitmap bitmap) {
        // A null bitmap is returned as null. For 90 or 270 degrees the new bitmap has width and
        // height swapped.
        Bitmap tempBitmap = bitmap;
        if (tempBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // The last argument, true, turns on filtering while the matrix transform is applied.
            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
        }
        return tempBitmap;
    }


    /**
     * 圆形图片
     *
     * @param bitmap 初始化图片
     * @return 圆形图片
     */
    public static Bitmap createCircleImage(Bitmap bitmap) {
        int bitmapWight = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The output square uses the shorter side. A 300x200 bitmap gives diameter 200. Because
        // the source is drawn at 0,0, only its left 200x200 region shows, not the center.
        int diameter = bitmapWight < bitmapHeight ? bitmapWight : bitmapHeight;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The division is integer division before the conversion to float, so an odd side like 201
        // gives a radius of 100.0 and leaves a one-pixel margin.
        float radiu = diameter / 2;
        // 初始化要返回的图片
        Bitmap circleBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawCircle(radiu, radiu, radiu, paint);
        // SRC_IN keeps source pixels only where the opaque circle was already drawn; everything
        // outside stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return circleBitmap;
    }

    /**
     * 根据图片的文件路径获得缩小后的Bitmap对象
     *
     * @param filePath
     * @return
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读取图片尺寸和宽高，并不把图片加载到内存中
        options.inJustDecodeBounds = true;
        // With bounds-only decoding this call returns no bitmap and only fills outWidth and
        // outHeight; an unreadable file leaves them at -1, which gives a sample size of 1.
        BitmapFactory.decodeFile(filePath, options);
        // 计算出合适的压缩比例，根据需要改变
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // 加载到内存中
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 计算压缩比例大小
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starts at 1, so images no larger than the target in both dimensions decode at full size.
        int inSampleSize = 1;

        // 只有当图片的高度或宽度大于要求的高度或宽度时，才需要缩放
        // 举例：原图片是480*800，要求的宽高是240*400，压缩比例为2；
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            // The smaller rounded ratio is taken so the decoded image is not made much smaller
            // than the target in either dimension. For example, 1000 wide by 850 high against
            // 480x800 gives a height ratio of round(1.06)=1 and a width ratio of round(2.08)=2, so
            // 1 is used. The decoder rounds values such as 3 down to a power of two, 2.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Builds a new output file in the public Pictures directory, named by the current millisecond
     * time. It starts UCrop with requestCode and returns that path right away. The file holds the
     * crop only after the activity reports a result for requestCode. aspectX:aspecY sets the
     * starting frame ratio, and free-style cropping lets the user resize the frame.
     */
    public static String startUCrop(Activity activity,String sourcePath, int requestCode,float aspectX,float aspecY) {
        Uri sourceUri = Uri.fromFile(new File(sourcePath));
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        File file = new File(pictureDir, System.currentTimeMillis() + ".jpg");
        String desFilePath = file.getAbsolutePath();
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(file));
        UCrop.Options options = new UCrop.Options();
        // These gesture constants choose what the crop screen's tabs enable; the bottom controls
        // are hidden by the next option in any case.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(true);
        options.setToolbarColor(ActivityCompat.getColor(activity, R.color.cfa5526));    //设置标题栏颜色
        options.setStatusBarColor(ActivityCompat.getColor(activity, R.color.cfa5526));  //状态栏颜色
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        uCrop.withAspectRatio(aspectX,aspecY);
        uCrop.start(activity, requestCode);
        return desFilePath;
    }

    /**
     * @Description 获取文件路径(外部储存路径)
     */
    public static String getFilePath(Context context, String filePath) {
        String cacheDir = null;
        // Uses the external storage root when it is mounted, and otherwise the app's internal
        // files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = Environment.getExternalStorageDirectory() + File.separator + filePath;
        } else {
            cacheDir = context.getFilesDir() + File.separator + filePath;
        }
        // The whole filePath is created as directories, so an argument like "a/b.jpg" becomes a
        // directory named b.jpg. The returned path has no trailing separator.
        File fileCacheDir = new File(cacheDir);
        if (!fileCacheDir.exists()) {
            fileCacheDir.mkdirs();
        }
        LogUtil.i("filePath====>" + cacheDir);
        return cacheDir;
    }

    /**
     * @Description (内部储存路径)
     */
    public static String getImagPath(Context context, String filePath) {
        String cacheDir = null;
        // Always uses internal app storage, whatever the external storage state.
        cacheDir = context.getFilesDir() + File.separator + filePath;
        File fileCacheDir = new File(cacheDir);
        if (!fileCacheDir.exists()) {
            fileCacheDir.mkdirs();
        }
        LogUtil.i("filePath====>" + cacheDir);
        return cacheDir;
    }
}
