/*
 * Full-screen image viewer that takes a list of image URLs and a starting index from the launching
 * Intent. It hands the URLs to a pager adapter, opens on the starting page and keeps an "n/total"
 * counter in step with the page shown. onCreate must fill urls and currentPosition before initData
 * runs, because initData reads both.
 */
package com.syvenor.laborshare.ui.circle.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.ui.circle.adapter.MyImageAdapter;
import com.syvenor.laborshare.ui.uiKit.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_photo_view)
public class PhotoViewActivity extends BaseActivity {
    public static final String TAG = "PhotoViewActivity";

    @ViewInject(R.id.view_pager_photo)
    private PhotoViewPager mViewPager;
    @ViewInject(R.id.tv_image_count)
    private TextView mTvImageCount;
    /**
     * Starts as an empty list, so it is only replaced when the Intent carries a "list" extra.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Zero-based index of the page shown; it stays 0, the first image, when the Intent has no
     * "currentPosition" extra.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent().hasExtra("list")) {
            urls = getIntent().getStringArrayListExtra("list");
        }
        if (getIntent().hasExtra("currentPosition")) {
            currentPosition = getIntent().getIntExtra("currentPosition", -1);
            Log.d(TAG, "currentPosition == " + currentPosition);
        }
        initData();

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // With a null or empty list nothing is set up: the pager gets no adapter and the counter
        // keeps its layout text.
        if (urls != null && urls.size() > 0) {
            MyImageAdapter adapter = new MyImageAdapter(urls, this);
            mViewPager.setAdapter(adapter);
            // Passing false jumps straight to the starting page without a scroll animation.
            mViewPager.setCurrentItem(currentPosition,false);
            // The counter is one-based, so position 0 of 5 images shows "1/5".
            mTvImageCount.setText((currentPosition + 1) + "/" + urls.size());
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The selected page is saved so the counter follows each swipe, for example
                    // "3/5" after moving to position 2.
                    currentPosition = position;
                    mTvImageCount.setText((currentPosition+1) + "/" + urls.size());
                }
            });
        }
    }
}
