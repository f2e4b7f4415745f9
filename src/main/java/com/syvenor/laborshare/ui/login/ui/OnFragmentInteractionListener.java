/*
 * Lets a fragment ask its host activity to show or hide a progress indicator.
 */
package com.syvenor.laborshare.ui.login.ui;

/**
 * 由宿主Activity实现，供Fragment显示/隐藏加载框
 */
public interface OnFragmentInteractionListener {
    void showProgress();

    void hideProgress();
}
