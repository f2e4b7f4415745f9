/*
 * Builds a drop-down filter panel with two tag grids: a top grid of LeftModel distance options and
 * a bottom grid of SubCity area tags. Callers fill the grids with setLeftModels and
 * setBottomModels, which append to the lists the two tag adapters were built over and then hand
 * those lists on through setmList. Tapping a top tag moves the single selected flag and reports
 * its index. Tapping a bottom tag reports the current top index together with the tapped position.
 * Tapping the dimmed area calls the dismiss listener and hides the panel.
 */
package com.syvenor.laborshare.ui.uiKit.doubleListDialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.syvenor.laborshare.ui.worker.adapter.AreaTagAdapter;
import com.syvenor.laborshare.ui.worker.adapter.DistanceTagAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DoubleListForUpDownDialog extends LinearLayout {

  private final static String TAG = DoubleListForUpDownDialog.class.getSimpleName();
  private OnDoubleItemClickListener mOnDoubleItemClickListener;
  private OnDissmissListener mOnDissmissListener;

  private View viewAlpha;
  private TextView tvFuJin;
  /**
   * Index of the selected top tag. It starts at 0 because setLeftModels marks the first element
   * selected.
   */
  private int leftPerSelectIndex = 0;
  private TagFlowLayout flowLayoutTop, flowLayoutBottom;
  private DistanceTagAdapter topAdapter;
  private AreaTagAdapter bottomAdapter;
  private List<com.syvenor.laborshare.ui.uiKit.doubleListDialog.LeftModel> topModels = new ArrayList<>();
  private List<BDLocationCitySubModel.SubCity> bottomModels = new ArrayList<>();
  private Context mContext;

  public DoubleListForUpDownDialog(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;

    addView();

  }

  public DoubleListForUpDownDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    addView();

  }

  public void setOnDissmissListener(
      OnDissmissListener onDissmissListener) {
    mOnDissmissListener = onDissmissListener;
  }

  private void addView() {
    View contentView =
        LayoutInflater.from(mContext).inflate(R.layout.dialog_double_list_for_updown, null);
    addView(contentView);
    initView(contentView);
  }

  public void setOnDoubleItemClickListener(
      OnDoubleItemClickListener onDoubleItemClickListener) {
    mOnDoubleItemClickListener = onDoubleItemClickListener;
  }

  /**
   * Views are looked up first because each adapter needs its TagFlowLayout, and setLeftModels
   * later relies on tvFuJin and flowLayoutTop being set.
   */
  private void initView(View view) {
    flowLayoutTop = view.findViewById(R.id.flowLayoutTop);
    tvFuJin = view.findViewById(R.id.tvFuJin);
    flowLayoutBottom = view.findViewById(R.id.flowLayoutBottom);
    viewAlpha = view.findViewById(R.id.viewAlpha);

    viewAlpha.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mOnDissmissListener != null) {
          mOnDissmissListener.onDismiss();
        }
        setVisibility(GONE);
      }
    });
    topAdapter = new DistanceTagAdapter(getContext(), topModels, flowLayoutTop);
    flowLayoutTop.setAdapter(topAdapter);

    bottomAdapter = new AreaTagAdapter(getContext(), bottomModels, flowLayoutBottom);
    flowLayoutBottom.setAdapter(bottomAdapter);

    flowLayoutTop.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
        Log.d(TAG, "***********position = " + i);
        Log.d(TAG, "***********leftPerSelectIndex = " + leftPerSelectIndex);
        // Clears the flag on the previous tag before setting it on the tapped one, so at most one
        // top model is selected. For example, tapping 3 after 0 leaves only item 3 flagged and the
        // index at 3.
        topModels.get(leftPerSelectIndex).setSelected(false);
        topModels.get(i).setSelected(true);
        leftPerSelectIndex = i;
        if (mOnDoubleItemClickListener != null) {
          mOnDoubleItemClickListener.onTopItemClick(i);
        }
        return false;
      }
    });



    flowLayoutBottom.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (mOnDoubleItemClickListener != null) {
          // The top index comes from the last top tap, or is 0 if there has been none.
          mOnDoubleItemClickListener.onBottomItemClick(leftPerSelectIndex, position);
        }
        return false;
      }
    });

  }

  public void setLeftModels(List<com.syvenor.laborshare.ui.uiKit.doubleListDialog.LeftModel> list) {
    // A null list hides the top grid and its label and leaves the models untouched. A non-null
    // list must hold at least one element, because its first entry is marked selected.
    if (list == null) {
      tvFuJin.setVisibility(GONE);
      flowLayoutTop.setVisibility(GONE);
      return;
    } else {
      list.get(0).setSelected(true);
      Log.d(TAG, "***********list = " + list.size());
    }
    topModels.addAll(list);
    topAdapter.setmList(topModels);

  }

  public void setBottomModels(List<BDLocationCitySubModel.SubCity> list) {
    // Appends to the existing tags, so calling this twice shows both batches.
    bottomModels.addAll(list);
    bottomAdapter.setmList(bottomModels);

  }

  public interface OnDissmissListener {
    void onDismiss();
  }

  public interface OnDoubleItemClickListener {
    void onTopItemClick(int position);

    void onBottomItemClick(int leftPosition, int position);
  }

}
