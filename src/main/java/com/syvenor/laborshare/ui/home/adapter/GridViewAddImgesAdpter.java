/*
 * Adapts a list of picked images to grid cells, adding one trailing add cell while the list is
 * under the limit. getCount, getItem and getView share one rule: positions below datas.size() are
 * images, and the single position after them, if present, is the add cell.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvenor.laborshare.R;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 发布动态的图片格子：已选图片（"path"）依次显示，不满9张时最后一格是“添加图片”
 */
public class GridViewAddImgesAdpter extends BaseAdapter {

    /**
     * With 9 images the grid has exactly 9 cells and no add cell; with 3 images it has 4 cells.
     */
    private static final int MAX_COUNT = 9;
    private List<Map<String, Object>> datas;
    private Context context;

    public GridViewAddImgesAdpter(List<Map<String, Object>> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size() < MAX_COUNT ? datas.size() + 1 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no data item, so it returns null.
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_img, parent, false);
        }
        ImageView imgPhoto = convertView.findViewById(R.id.imgPhoto);
        convertView.findViewById(R.id.tvAdd).setVisibility(position < datas.size() ? View.GONE : View.VISIBLE);
        if (position < datas.size()) {
            // Each map must hold a "path" entry naming a local file.
            Glide.with(context).load(new File(datas.get(position).get("path").toString())).into(imgPhoto);
        } else {
            // A recycled view may still hold an image load, so it is cleared before the cell shows
            // as the add cell.
            Glide.with(context).clear(imgPhoto);
        }
        return convertView;
    }
}
