/*
 * A loading dialog using the transparent_dialog style that shows an inflated layout containing a
 * progress bar. init runs from the constructor. It keeps a reference to the bar, stops touches
 * outside the dialog from closing it, and shows a short toast whenever the dialog is cancelled.
 */
package com.syvenor.laborshare.ui.uiKit.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syvenor.laborshare.R;

public class CustomProgressDialog extends Dialog {

    private ProgressBar progressBar;

    public CustomProgressDialog(Context context) {
        super(context, R.style.transparent_dialog);
        init(context);
    }

    public void init(final Context context){
        LayoutInflater inf = LayoutInflater.from(context);
        // The view is inflated without a parent, and only its dialog_view LinearLayout becomes the
        // content, filling the window in both directions.
        View loadingView = inf.inflate(R.layout.custom_dialog_layout, null);
        LinearLayout layout = loadingView
                .findViewById(R.id.dialog_view);
        progressBar = loadingView.findViewById(R.id.pb_Circle);
        // Only outside touches are blocked; cancelling by other means still triggers the toast
        // listener below.
        setCanceledOnTouchOutside(false); //设置对话框外部点击不消失

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Toast.makeText(context, "加载取消", Toast.LENGTH_SHORT).show();
            }
        });

        setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The replacement is not added to the layout; it only changes which bar setProgress drives.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    //设置加载进度条当前进度
    public void setProgress(int progress){
        // Forwards to whichever bar the field holds at the time of the call.
        progressBar.setProgress(progress);
    }
}
