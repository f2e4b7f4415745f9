// Stand-in for OnBannerListener (com.youth.banner.listener): banner page tap callback.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
