// Stand-in for Baidu map SDK's MapView (com.baidu.mapapi.map): a plain View drawing a grey area with a grid,
// the markers and the "my location" dot of its BaiduMap; dragging pans the camera.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public BaiduMap getMap() { return map; }

    public void onResume() { setVisibility(VISIBLE); }

    /**
     * Does nothing here, whereas the SDK's MapView pauses its map rendering.
     */
    public void onPause() { }

    public void onDestroy() { map.clear(); map.touchListener = null; }

    /** Pixels per degree at the current zoom (simple equirectangular projection). */
    private double scale() { return 256 * Math.pow(2, map.zoom) / 360.0; }

    private float x(LatLng p) { return (float) (getWidth() / 2f + (p.longitude - map.target.longitude) * scale()); }

    private float y(LatLng p) { return (float) (getHeight() / 2f - (p.latitude - map.target.latitude) * scale()); }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xe0, 0xe0, 0xe0));
        paint.setColor(Color.rgb(0xc8, 0xc8, 0xc8));
        int step = Math.max(1, (int) (48 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < getWidth(); i += step) canvas.drawLine(i, 0, i, getHeight(), paint);
        for (int i = 0; i < getHeight(); i += step) canvas.drawLine(0, i, getWidth(), i, paint);
        if (map.myLocationEnabled && map.myLocationData != null) {
            LatLng me = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
            paint.setColor(Color.rgb(0x33, 0x88, 0xff));
            canvas.drawCircle(x(me), y(me), 10 * getResources().getDisplayMetrics().density, paint);
        }
        for (MarkerOptions m : map.markers) {
            float mx = x(m.position), my = y(m.position);
            Drawable d = icon(m.icon);
            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
                d.setBounds((int) mx - w / 2, (int) my - h, (int) mx + w / 2, (int) my);
                d.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(mx, my, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    private Drawable icon(BitmapDescriptor icon) {
        if (icon == null || icon.resId == 0) return null;
        try {
            return getContext().getResources().getDrawable(icon.resId, getContext().getTheme());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Only a one-finger drag moves the camera here, and pinch, double tap and other gestures never
     * change the zoom as they do in the SDK's MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                double s = scale();
                map.target = new LatLng(map.target.latitude + (event.getY() - lastY) / s,
                        map.target.longitude - (event.getX() - lastX) / s);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        if (map.touchListener != null) map.touchListener.onTouch(event);
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}
