/*
 * Service-center tab that routes taps on its tiles: layCustomer opens the MQ chat screen once
 * write-storage permission is granted, layLegal and layShop open their activities, and the other
 * tiles show a not-yet-available prompt. The chat path runs conversationWrapper, which either asks
 * for the permission or opens the chat at once. When a granted result reaches
 * onRequestPermissionsResult with the matching code, it calls conversationWrapper again, which now
 * opens the chat.
 */
package com.syvenor.laborshare.ui.home.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLazyFragment;
import com.syvenor.laborshare.meiqia.MQGlideImageLoader4;
import com.syvenor.laborshare.ui.servicecenter.ui.IntegralActivity;
import com.syvenor.laborshare.ui.servicecenter.ui.ServiceDetailActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fg_service)
public class FgService extends BaseLazyFragment {
    @ViewInject(R.id.rootView)
    LinearLayout rootView;
    @ViewInject(R.id.layShop)
    LinearLayout layShop;

    /**
     * Matched in onRequestPermissionsResult to recognise this permission request.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    @Override
    protected void lazyLoad() {
        // From Android M the top view is white; below M it uses the accent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addTopView(rootView, getResColor(R.color.white));
        } else {
            addTopView(rootView, getResColor(R.color.cfa5526));
        }
    }

    /**
     * xUtils binds these ids to this method; layShop is listed here as well as injected above.
     */
    @Event(value = {R.id.layCustomer, R.id.layMarket, R.id.layManpower, R.id.layLegal, R.id.layShop, R.id.layFriendHome})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.layCustomer:
                conversationWrapper();
                break;
            case R.id.layMarket:
                showPromptDialog("暂未开放此功能，敬请期待！", null, null);
                break;
            case R.id.layManpower:
                showPromptDialog("暂未开放此功能，敬请期待！", null, null);
                break;
            case R.id.layLegal:
                // Opens the service detail activity with serverType "1".
                startActivity(new Intent(getActivity(), ServiceDetailActivity.class).putExtra("serverType", "1"));
                break;
            case R.id.layFriendHome:
                showPromptDialog("暂未开放此功能，敬请期待！", null, null);
                break;
            case R.id.layShop:
                startActivity(new Intent(getActivity(), IntegralActivity.class));
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // An empty result array counts as denied and shows the SDK's no-permission message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                conversationWrapper();
            } else {
                MQUtils.show(mContext, R.string.mq_sdcard_no_permission);
            }
        }
    }

    private void conversationWrapper() {
        // With the permission already granted the chat opens at once; otherwise it waits for the
        // permission result.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {
        // The image loader is set each time, before the chat intent is built.
        MQImage.setImageLoader(new MQGlideImageLoader4());
        Intent intent = new MQIntentBuilder(mContext).build();
        startActivity(intent);
    }
}
