/*
 * Shows a single-button prompt dialog at 75% of the display width. Its title comes from the
 * constructor. An optional button text replaces the layout's default only when it is non-null and
 * non-empty. Clicking the button first dismisses the dialog and then notifies the registered
 * PromptBtnListener, if there is one. onCreateView prepares the window and the views, and onStart
 * sets the final size.
 */
package com.syvenor.laborshare.ui.uiKit.promptDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvenor.laborshare.R;

public class PromptDialogFragment extends DialogFragment {

    private static final String TAG = "PromptDialogFragment";

    private TextView tvTitle;
    private TextView tvYes;

    private String title;
    private String yes;

    private PromptBtnListener promptBtnListener;

    /**
     * Required for framework recreation; title and yes stay null in this case.
     */
    public PromptDialogFragment() {

    }

    /**
     * Leaves yes null, so the button keeps the text defined in the layout.
     */
    @SuppressLint("ValidFragment")
    public PromptDialogFragment(String title) {
        this.title = title;
    }

    @SuppressLint("ValidFragment")
    public PromptDialogFragment(String title, String yes) {
        this.title = title;
        this.yes = yes;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "[onCreateView]创建弹窗方法被执行了");
        //去除默认标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            //去除默认背景
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕的宽度
            window.setAttributes(params);
        }
        View view = inflater.inflate(R.layout.dialog_prompt, container, false);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvYes = view.findViewById(R.id.tvYes);

        tvTitle.setText(title);
        // Example: passing "" or null for yes leaves tvYes showing the layout's own text.
        if (yes != null && !"".equals(yes)) {
            tvYes.setText(yes);
        }

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismiss();
                if (promptBtnListener != null) {
                    promptBtnListener.onClick(view);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a 1080 px wide display gives 1080 * 0.75 = 810 px wide, with the height
            // wrapping the content.
            dialog.getWindow().setLayout((int)(dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(FragmentManager fragmentManager) {
        // The tag is the simple class name, "PromptDialogFragment".
        super.show(fragmentManager, this.getClass().getSimpleName());
    }

    public interface PromptBtnListener {
        void onClick(View view);
    }

    public void setPromptBtnListener(PromptBtnListener promptBtnListener) {
        this.promptBtnListener = promptBtnListener;
    }
}
