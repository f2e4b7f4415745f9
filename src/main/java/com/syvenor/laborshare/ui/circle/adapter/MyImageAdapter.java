/*
 * Shows a list of image paths in a ViewPager, one page per path. instantiateItem builds an
 * ImageView, lets Glide load it from the DictUtils image server and returns that same view as the
 * page key. isViewFromObject compares by identity and destroyItem removes the key as a View for
 * this reason.
 */
package com.syvenor.laborshare.ui.circle.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvenor.laborshare.utils.DictUtils;

import java.util.List;

/**
 * 查看大图：每页一张图片，路径相对于图片服务器地址
 */
public class MyImageAdapter extends PagerAdapter {

    /**
     * The list reference is kept as given, so its current size is the page count.
     */
    private List<String> imageUrls;
    private Activity activity;

    public MyImageAdapter(List<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The path is appended directly to the prefix, so the prefix must supply any separating
        // slash.
        Glide.with(activity).load(DictUtils.getInstens().getImgUrl() + imageUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
