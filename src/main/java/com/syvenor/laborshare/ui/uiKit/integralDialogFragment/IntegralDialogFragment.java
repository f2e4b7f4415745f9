/*
 * Shows a dialog with two text values passed in through the constructor, close to full screen
 * width, that closes when its close image is touched. onCreateView removes the title bar and
 * background, inflates the layout, fills the two texts from the fields and hooks up the close
 * image. onStart then resizes the window to 90% of the display width. Callers create it with the
 * two-argument constructor, may register an ImgCloseListener, and show it through
 * show(FragmentManager).
 */
package com.syvenor.laborshare.ui.uiKit.integralDialogFragment;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenor.laborshare.R;

public class IntegralDialogFragment extends DialogFragment {

    private static final String TAG = "IntegralDialogFragment";

    private TextView tvIntegral;
    private TextView tvContent;
    private ImageView imgClose;

    private String integral;
    private String content;

    private ImgCloseListener imgCloseListener;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; when
     * this one is used, integral and content stay null.
     */
    public IntegralDialogFragment() {

    }

    /**
     * Both values are kept only in fields, not in the fragment's arguments bundle, and the lint
     * warning about non-default fragment constructors is suppressed.
     */
    @SuppressLint("ValidFragment")
    public IntegralDialogFragment(String integral, String content) {
        this.integral = integral;
        this.content = content;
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
            // This width is later replaced by the setLayout call in onStart.
            params.width = WindowManager.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕的宽度
            window.setAttributes(params);
        }
        View view = inflater.inflate(R.layout.dialog_integral, container, false);
        tvIntegral = view.findViewById(R.id.tvIntegral);
        tvContent = view.findViewById(R.id.tvContent);
        imgClose = view.findViewById(R.id.imgClose);


        tvIntegral.setText(integral);
        tvContent.setText(content);

        // The listener runs on each touch event it receives, starting with the press, so the
        // dialog is dismissed before release; returning false leaves the event unconsumed.
        imgClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                if (imgCloseListener != null) {
                    imgCloseListener.onClick(v, event);
                }
                return false;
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
            // Example: a 1080 px wide display gives 1080 * 0.9 = 972 px wide, with the height
            // wrapping the content.
            dialog.getWindow().setLayout((int)(dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(FragmentManager fragmentManager) {
        // The tag is the simple class name, "IntegralDialogFragment".
        super.show(fragmentManager, this.getClass().getSimpleName());
    }

    /**
     * Called after dismiss(), with the touched view and its motion event.
     */
    public interface ImgCloseListener {
        void onClick(View view, MotionEvent event);
    }

    public void setImgCloseListener(ImgCloseListener imgCloseListener) {
        this.imgCloseListener = imgCloseListener;
    }
}
