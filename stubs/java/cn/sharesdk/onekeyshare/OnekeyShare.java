// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): a simple share sheet; picking a target
// reports success to the callback without any network.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final String[] LABELS = {"微信好友", "微信朋友圈"};
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments"};

    /**
     * Text, image URL and URL are stored but never sent, whereas the library shares them to the
     * picked platform.
     */
    private String title, text, imageUrl, url;
    private boolean ssoDisabled;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() { ssoDisabled = true; }
    public void setTitle(String title) { this.title = title; }
    public void setText(String text) { this.text = text; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    /** Opens the share sheet; a pick reports onComplete(platform, ACTION_SHARE, {}), cancelling reports onCancel. */
    public void show(Context context) {
        final boolean[] done = {false};
        new AlertDialog.Builder(context)
                .setTitle(title == null ? "分享" : "分享：" + title)
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        done[0] = true;
                        dialog.dismiss();
                        if (callback != null)
                            callback.onComplete(new Platform(PLATFORMS[which]), Platform.ACTION_SHARE, new HashMap<String, Object>());
                    }
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!done[0] && callback != null) callback.onCancel(new Platform(""), Platform.ACTION_SHARE);
                    }
                })
                .show();
    }
}
