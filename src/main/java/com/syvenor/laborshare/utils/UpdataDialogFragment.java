/*
 * Shows an AlertDialog inside a support DialogFragment with caller-given title, message and button
 * callbacks, adding a cancel button beside the confirm button when state is "1". show() stores the
 * arguments and onCreateDialog builds the dialog from them.
 */
package com.syvenor.laborshare.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

public class UpdataDialogFragment extends DialogFragment {

	private static final String TAG = "UpdataDialogFragment";

	private String title;
	private String message;
	private String state;

	private DialogInterface.OnClickListener positiveCallback;
	private DialogInterface.OnClickListener negativeCallback;

	public void show(String title, String message, String state, DialogInterface.OnClickListener positiveCallback,
					 DialogInterface.OnClickListener negativeCallback, FragmentManager manager) {
		// super.show commits the fragment transaction asynchronously, so the fields below are set
		// before onCreateDialog reads them.
		super.show(manager, TAG);
		this.title = title;
		this.message = message;
		this.positiveCallback = positiveCallback;
		this.negativeCallback = negativeCallback;
		this.state = state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored after recreation without its text and callbacks: the recreated activity checks
		// the version again and shows a new dialog, so this one goes.
		if (savedInstanceState != null) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", positiveCallback);

		// Only the exact string "1" adds the cancel button; null or any other state leaves one
		// button.
		if ("1".equals(state)){
			builder.setNegativeButton("取消", negativeCallback);
		}

		return builder.create();
	}
}
