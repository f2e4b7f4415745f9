/*
 * Builds a two-column picker panel: a left list of LeftModel rows, and a right list that shows the
 * sub-entries of whichever left row is selected. setLeftModels fills both backing lists, marks the
 * first left row selected and copies its sub-entries into the right list. Tapping a left row moves
 * the selection and swaps in that row's sub-entries, and tapping a right row reports both indexes.
 * Tapping the dimmed area calls the dismiss listener and hides the panel. Both adapters are built
 * over leftModels and rightModels, which the click handlers and setLeftModels change in place.
 */
package com.syvenor.laborshare.ui.uiKit.doubleListDialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel2;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DoubleListDialog extends LinearLayout {

  private final static String TAG = DoubleListDialog.class.getSimpleName();
  private OnDoubleItemClickListener mOnDoubleItemClickListener;
  private OnDissmissListener mOnDissmissListener;

  private View viewAlpha;
  private TextView tvAll;
  /**
   * Index of the currently selected left row. It starts at 0 to match setLeftModels marking the
   * first row selected, and it is the left position sent with every right-row click.
   */
  private int leftPerSelectIndex = 0;
  CustomRecyclerView rlLeft, rlRight;
  private LeftAdapter mLeftAdapter;
  private RightAdapter mRightAdapter;
  private Context mContext;
  private List<LeftModel> leftModels = new ArrayList<>();
  private List<MyDictModel2.MyDictModel2Type> rightModels = new ArrayList<>();

  public DoubleListDialog(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;

    addView();

  }

  public DoubleListDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    addView();

  }

  public void setOnDissmissListener(
      OnDissmissListener onDissmissListener) {
    mOnDissmissListener = onDissmissListener;
  }

  /**
   * Inflates the layout with no parent, attaches it to this LinearLayout and then wires the views.
   * Both constructors call it, so all views and adapters exist once construction ends.
   */
  private void addView() {
    View contentView =
        LayoutInflater.from(mContext).inflate(R.layout.dialog_double_list, null);
    addView(contentView);
    initView(contentView);
  }

  public void setOnDoubleItemClickListener(
      OnDoubleItemClickListener onDoubleItemClickListener) {
    mOnDoubleItemClickListener = onDoubleItemClickListener;
  }

  private void initView(View view) {
    rlLeft = view.findViewById(R.id.rlLeft);
    rlRight = view.findViewById(R.id.rlRight);
    viewAlpha = view.findViewById(R.id.viewAlpha);
    tvAll = view.findViewById(R.id.tvAll);

    viewAlpha.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mOnDissmissListener != null) {
          mOnDissmissListener.onDismiss();
        }
        setVisibility(GONE);
      }
    });
    Log.d(TAG, "***********leftModels = " + leftModels);
    mLeftAdapter = new LeftAdapter(leftModels);
    rlLeft.setLayoutManager(new LinearLayoutManager(mContext));
    rlLeft.setAdapter(mLeftAdapter);
    mLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        Log.d(TAG, "***********position = " + i);
        Log.d(TAG, "***********leftPerSelectIndex = " + leftPerSelectIndex);
        // Example: with row 0 selected and row 2 tapped, row 0 is cleared, row 2 is set and the
        // index becomes 2. setNewData then redraws the left list so only row 2 has the selected
        // background.
        leftModels.get(leftPerSelectIndex).setSelected(false);
        leftModels.get(i).setSelected(true);
        leftPerSelectIndex = i;
        mLeftAdapter.setNewData(leftModels);

        // The right list is emptied and refilled in place from the tapped row's sub-entries, so it
        // matches the new left selection before the listener is told.
        rightModels.clear();
        rightModels.addAll(leftModels.get(i).getSub());
        Log.d(TAG, "***********rightModels = " + rightModels);
        mRightAdapter.setNewData(rightModels);
        if (mOnDoubleItemClickListener != null) {
          mOnDoubleItemClickListener.onLeftItemClick(i);
        }
      }
    });

    mRightAdapter = new RightAdapter(rightModels);
    rlRight.setLayoutManager(new LinearLayoutManager(mContext));
    rlRight.setAdapter(mRightAdapter);
    mRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        if (mOnDoubleItemClickListener != null) {
          // Sends the left index stored at the last left tap along with the tapped right position,
          // e.g. (2, 1) after the example above.
          mOnDoubleItemClickListener.onRightItemClick(leftPerSelectIndex, i);
        }
      }
    });

    tvAll.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        onAllBtnClickListener.onAllClickListener();
      }
    });

  }

  private OnAllBtnClickListener onAllBtnClickListener;

  /**
   * Expects a non-empty list, because its first element is marked selected and its sub-entries
   * seed the right list. Rows are appended to any already present, so repeated calls accumulate.
   */
  public void setLeftModels(List<LeftModel> list) {
    list.get(0).setSelected(true);
    Log.d(TAG, "***********list = " + list.toString());
    leftModels.addAll(list);
    rightModels.addAll(leftModels.get(0).getSub());

  }

  public void setAllClickListeneer(OnAllBtnClickListener listeneer) {
    onAllBtnClickListener = listeneer;
  }

  public interface OnDissmissListener {
    void onDismiss();
  }

  public interface OnDoubleItemClickListener {
    void onLeftItemClick(int position);

    void onRightItemClick(int leftPosition, int position);
  }

  public interface OnAllBtnClickListener {
    void onAllClickListener();
  }

}
