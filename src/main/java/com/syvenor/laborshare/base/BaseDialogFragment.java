package com.syvenor.laborshare.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.xutils.x;

/**
 * Base for the app's dialog fragments. The layout comes from the subclass's xUtils @ContentView
 * annotation; @ViewInject fields and @Event handlers are injected before initView()/initData()
 * run. The dialog has no title, a transparent window background and is 80% of the screen wide
 * once started.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Not static, so it holds the concrete subclass's simple name rather than this base class's
     * name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Host context, set in onAttach; still holds the last host after detach, so late network
     * callbacks can use it for toasts.
     */
    protected Context mContext;

    protected View root;

    /** Marks injection as done so onViewCreated does not inject a second time. */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is added as an ordinary fragment (showsDialog false).
        if (dialog != null) {
            //去除默认标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                //去除默认背景
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        // The flag is set before injecting, so onViewCreated does not inject the same view a
        // second time.
        injected = true;
        // Inflates the @ContentView layout (not attached to container) and fills @ViewInject
        // fields and @Event handlers; returns null when the subclass has no @ContentView.
        root = x.view().inject(this, inflater, container);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This branch only runs when a subclass overrides onCreateView without calling super; the
        // view that override returned is injected here.
        if (!injected) {
            x.view().inject(this, view);
        }
        // Views are injected at this point, so both hooks may use the @ViewInject fields.
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Skipped when the fragment is embedded instead of shown as a dialog, or after it has left
        // its activity.
        if (dialog != null && dialog.getWindow() != null && getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // On a 1080 px wide screen the dialog is 864 px wide; subclasses may change the layout
            // after calling super.onStart().
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a view recreated later, for example on return from the back stack, is
        // injected again.
        injected = false;
    }

    /**
     * Shows the dialog with the class simple name as tag; a second call while this instance is
     * still added is ignored instead of throwing "Fragment already added".
     */
    public void show(FragmentManager fragmentManager) {
        if (isAdded()) {
            return;
        }
        // Because the tag is the simple name, two instances of the same class share one tag.
        super.show(fragmentManager, this.getClass().getSimpleName());
    }

    /**
     * Called from onViewCreated after view injection, before initData().
     */
    public abstract void initView();

    /**
     * Called from onViewCreated right after initView(); getArguments() is available here.
     */
    public abstract void initData();
}
