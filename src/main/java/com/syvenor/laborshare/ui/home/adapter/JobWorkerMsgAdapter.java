/*
 * Binds job message rows into swipeable item_msg rows after BaseMessageAdapter's convert has run.
 * It sets the SwipeLayout to pull-out mode and attaches a swipe listener. It fills the title,
 * content, date, a fixed job icon and the unread marker, and registers delete and content-panel
 * taps. The list view passed in is kept so the swipe listener can refresh it.
 */
package com.syvenor.laborshare.ui.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.network.response.model.MsgModel;
import com.syvenor.laborshare.ui.message.adapter.BaseMessageAdapter;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.utils.DateUtile;

import java.util.List;

public class JobWorkerMsgAdapter extends BaseMessageAdapter<MsgModel> {
    /**
     * Used only by the swipe listener to rebind the list when a row starts opening.
     */
    CustomRecyclerView recyclerView;

    public JobWorkerMsgAdapter(@Nullable List<MsgModel> data,
                               CustomRecyclerView customRecyclerView) {
        super(R.layout.item_msg, data);
        recyclerView = customRecyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgModel item) {
        super.convert(helper, item);

        SwipeLayout swipeLayout = helper.getView(R.id.swipeLayout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Only onStartOpen adds behaviour. The other overrides pass straight to the base listener
        // or do nothing.
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                super.onUpdate(layout, leftOffset, topOffset);
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                super.onStartOpen(layout);
                // When a row starts opening, every row is rebound through the list's current
                // adapter. This is skipped when no adapter is attached.
                if(recyclerView.getAdapter() !=null) {
                    recyclerView.getAdapter().notifyDataSetChanged();}
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                super.onStartClose(layout);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                super.onHandRelease(layout, xvel, yvel);
            }
        });

        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvContent, item.getContent());
        helper.setText(R.id.tvDate, DateUtile.getMsgDate(item.getUpdateDate()));
        helper.setImageResource(R.id.imgAvatar, R.mipmap.ic_job_msg);

        // A non-null, non-empty read id marks the message as read and hides the dot. A null or
        // empty read id shows it.
        if(!"".equals(item.getReadId())&& null != item.getReadId()) {
            helper.setVisible(R.id.imgUnRead, false);
        }else {
            helper.setVisible(R.id.imgUnRead, true);
        }

        // Taps on tvDel and contentPanel reach the adapter's child-click listener with those view
        // ids.
        helper.addOnClickListener(R.id.tvDel);
        helper.addOnClickListener(R.id.contentPanel);

    }
}
