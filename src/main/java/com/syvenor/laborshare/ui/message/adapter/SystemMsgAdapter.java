/*
 * Binds system message rows through JobWorkerMsgAdapter and then replaces the avatar icon, so the
 * row layout and text binding stay shared with the parent.
 */
package com.syvenor.laborshare.ui.message.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.network.response.model.MsgModel;
import com.syvenor.laborshare.ui.home.adapter.JobWorkerMsgAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;

import java.util.List;

/**
 * 系统消息列表：与用工消息同一行布局，图标不同
 */
public class SystemMsgAdapter extends JobWorkerMsgAdapter {

    public SystemMsgAdapter(@Nullable List<MsgModel> data, CustomRecyclerView customRecyclerView) {
        super(data, customRecyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgModel item) {
        // The parent binds first, so the icon set after it overrides whatever the parent put in
        // imgAvatar.
        super.convert(helper, item);
        helper.setImageResource(R.id.imgAvatar, R.mipmap.ic_system_msg);
    }
}
