/*
 * A base fragment that defers data loading to lazyLoad until the fragment is both visible and has
 * a view. Views are injected by xUtils in onCreateView, and the host activity becomes mListener,
 * so the host must implement OnFragmentInteractionListener. Loading has two triggers:
 * setUserVisibleHint, when visibility changes after the view exists, and onActivityCreated, when
 * the fragment is already visible as it is created. The other methods are helpers for resources,
 * status bar spacing, the worker check, the stored current city, the keyboard and dialogs.
 */
package com.syvenor.laborshare.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.syvenor.laborshare.ui.login.ui.OnFragmentInteractionListener;
import com.syvenor.laborshare.ui.uiKit.integralDialogFragment.IntegralDialogFragment;
import com.syvenor.laborshare.ui.uiKit.promptDialog.PromptDialogFragment;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.xutils.x;

/*
* BaseLazyFragment 懒加载
*/
public abstract class BaseLazyFragment extends Fragment {
    private static final String TAG = BaseLazyFragment.class.getSimpleName();
    /**
     * Set in onCreateView; until then setUserVisibleHint cannot load, because no views exist.
     */
    protected boolean isViewCreated;

    protected View root;
    /**
     * Guards setUserVisibleHint so that toggling visibility, as when swiping back and forth, does
     * not reload.
     */
    protected boolean isLoadCompleted;/**是否完成加载*/
    /**
     * True once onCreateView here has injected, so onViewCreated injects only when a subclass
     * replaced onCreateView without calling this version.
     */
    private boolean injected = false;
    protected Context mContext;
    protected OnFragmentInteractionListener mListener;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 只有在fragment可见，View已经初始化才进行数据加载
        if (isVisibleToUser && isViewCreated && !isLoadCompleted) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so that onCreateView can cast it to the listener.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected=true;
        isViewCreated = true;
        root=x.view().inject(this,inflater,container);
        // Throws ClassCastException if the host does not implement OnFragmentInteractionListener;
        // BaseActivity does.
        mListener= (OnFragmentInteractionListener) mContext;

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is visible from the start: its hint was set before the view
        // existed, so setUserVisibleHint skipped loading.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }

    public String getResString(@StringRes int res) {
        return getResources().getString(res);
    }

    /**
     * 获取颜色号
     *
     * @param colorRes
     * @return
     */
    protected int getResColor(@ColorRes int colorRes) {
        return getResources().getColor(colorRes);
    }

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    protected int getStatusBarHeight() {
        int result = 0;
        if (getActivity() != null) {
            float density = getActivity().getResources().getDisplayMetrics().density;
            // The bar height is estimated as 25 dp rounded up. For example, density 1.5 gives
            // ceil(37.5) = 38 px; with no activity the result is 0.
            result = (int) Math.ceil(25 * density);
        }
        return result;
    }

    @SuppressLint("ResourceAsColor")
    protected void addTopView(LinearLayout rootView, @ColorRes int colorId) {
        View topView = new View(getActivity());
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight()));
        topView.setBackgroundColor(colorId);
        Log.d(TAG,"rootView = "+rootView);
        // Index 0 puts the spacer above the existing children; colorId is passed to
        // setBackgroundColor as given.
        rootView.addView(topView,0);
    }

    /**
     * 工人返回true
     *
     * @return
     */
    protected boolean isWorker(){
        // The host must be a BaseActivity, or the cast fails.
        return ((BaseActivity)getActivity()).isWorker();
    }

    protected BDLocationCitySubModel getCurrentBDLocationSubModel() {
        // Uses the same preference file and key as BaseLocationActivity's current-city methods, so
        // both read and write one stored city.
        return SharedPreferenceUtils.getPreferences(getActivity(), "spCity", "spCurrentCity");
    }

    protected void saveCurrentBDLocationModel(BDLocationCitySubModel bdLocationCitySubModel) {
        SharedPreferenceUtils.putPreferences(getActivity(), "spCity", "spCurrentCity", bdLocationCitySubModel);
    }

    protected void hideKeyboard(){
        // Needs an attached activity, since both the service and the window token come from it.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showIntegralDialog(String title, String content, IntegralDialogFragment.ImgCloseListener listener) {
        IntegralDialogFragment integralDialogFragment = new IntegralDialogFragment(title, content);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        integralDialogFragment.show(this.getChildFragmentManager());
        integralDialogFragment.setImgCloseListener(listener);
    }

    protected void showPromptDialog(String title, String content, PromptDialogFragment.PromptBtnListener listener) {
        PromptDialogFragment promptDialogFragment = new PromptDialogFragment(title, content);
        this.getChildFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        promptDialogFragment.show(this.getChildFragmentManager());
        promptDialogFragment.setPromptBtnListener(listener);
    }
}
