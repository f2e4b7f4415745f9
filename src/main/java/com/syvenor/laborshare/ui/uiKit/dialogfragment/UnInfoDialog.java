/*
 * Shows a two-button dialog from the dialog_uninfo layout. xUtils injects the text views and binds
 * both buttons to a single handler. An onCreateListener, invoked by initView, is where callers set
 * the title and labels. A DialogCallBack receives the button that was pressed after the dialog
 * closes.
 */
package com.syvenor.laborshare.ui.uiKit.dialogfragment;

import android.view.View;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_uninfo)
public class UnInfoDialog extends BaseDialogFragment {
    private onCreateListener mOnCreateListener;
    @ViewInject(R.id.tvCancel)
    TextView tvCancel;
    @ViewInject(R.id.tvConfirm)
    TextView tvConfirm;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;

    public interface onCreateListener {
        void onCreate();
    }

    /**
     * Each text setter relies on the injected field being non-null. Use it only after view
     * injection, typically inside the onCreateListener.
     */
    public void setLeftButtonText(String text) {
        tvCancel.setText(text);
    }

    public void setRightButtonText(String text) {
        tvConfirm.setText(text);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setOnCreateListener(onCreateListener onCreateListener) {
        mOnCreateListener = onCreateListener;
    }

    @Override
    public void initView() {
        if (mOnCreateListener != null) {
            mOnCreateListener.onCreate();
        }
    }

    @Override
    public void initData() {

    }

    public interface DialogCallBack {
        void onViewClick(View view);
    }

    private UnInfoDialog.DialogCallBack mDialogCallBack;

    public void setDialogCallBack(UnInfoDialog.DialogCallBack dialogCallBack) {
        mDialogCallBack = dialogCallBack;
    }

    /**
     * The dialog is dismissed before notifying the callback. The view passed along is the tapped
     * button, so the caller checks its id to pick the action.
     */
    @Event({R.id.tvCancel, R.id.tvConfirm})
    private void onClick(View view) {
        dismiss();
        if (mDialogCallBack != null) {
            mDialogCallBack.onViewClick(view);
        }
    }
}
