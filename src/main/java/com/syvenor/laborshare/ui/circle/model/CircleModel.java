/*
 * Holds a circle post's image list, and its getter never returns null.
 */
package com.syvenor.laborshare.ui.circle.model;

import com.syvenor.laborshare.ui.home.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

public class CircleModel {

    /**
     * 图片列表
     */
    private List<ImageModel> mImageModels;

    public List<ImageModel> getImageModels() {
        // When no list is set, a fresh empty list is returned on each call, so adding to it stores
        // nothing in the model.
        if (mImageModels == null) {
            return new ArrayList<>();
        }
        return mImageModels;
    }

    public void setImageModels(List<ImageModel> mImageModels) {
        this.mImageModels = mImageModels;
    }
}
