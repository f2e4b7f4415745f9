package com.syvenor.laborshare.ui.worker.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.ui.message.adapter.BaseMessageAdapter;
import com.syvenor.laborshare.ui.worker.model.WorkTagListMode;
import com.syvenor.laborshare.utils.LimitInputTextWatcher;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Shows one row per tag group: a group name, then a TagFlowLayout of the group's tags followed by
 * a trailing "添加" tag. Picking tags stores the selected positions on the row's item, while picking
 * the trailing tag opens an input dialog instead. Confirming a non-empty name that is not a
 * duplicate appends a new, selected tag to the item's list. Each rebuild creates a fresh
 * TagAdapter from the item's tags and saved selection.
 */
public class WorkTagListAdapter extends BaseMessageAdapter<WorkTagListMode> {

    public WorkTagListAdapter(@Nullable List<WorkTagListMode> data) {
        super(R.layout.item_work_tag_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkTagListMode item) {
        super.convert(holder, item);
        holder.setText(R.id.tvExtName,item.getExtName());

        final TagFlowLayout layFlow = holder.getView(R.id.layFlow);

        // The tag list is built fresh from the item on each bind, so a recycled row shows only
        // this group's tags.
        setTag(item,setList(item),layFlow);

        layFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Log.d(TAG, "***********selectPosSet = "+selectPosSet);
                // the last tag is the "add" entry; selecting it opens the input dialog
                int size = -1;
                for (int position:selectPosSet){
                    // The trailing add tag sits at the index equal to the shareTagList size. With
                    // three stored tags at 0 to 2, picking index 3 is what opens the dialog.
                    if (position == setList(item).size() -1 ){
                        size = position;
                    }
                }
                if (size != -1) {
                    // Removed before the set is saved, so the add tag's position is not stored as
                    // a selection.
                    selectPosSet.remove(size);
                    show(item, layFlow);
                }
                // The item keeps this very set object, and the confirm handler later adds the new
                // tag's index to it.
                item.setSelectList(selectPosSet);
            }
        });
    }
    private void setTag(final WorkTagListMode item, List<ShareTag> mList, final TagFlowLayout layFlow) {
        final TagAdapter<ShareTag> mAdapter = new TagAdapter<ShareTag>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, ShareTag tag) {
                // mList here is setTag's parameter, whose last entry is the add tag appended by
                // setList, so that tag gets the plain style.
                if (position == mList.size() - 1) {
                    TextView mTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_tv_normal, layFlow, false);
                    mTextView.setText(tag.getName());
                    return mTextView;
                } else {
                    TextView mTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_tv, layFlow, false);
                    if (tag.getDict()!=null){
                        mTextView.setText(tag.getDict().getLabel());
                    }else {
                        mTextView.setText(tag.getName());
                    }
                    return mTextView;
                }
            }
        };
        // The item's saved selection is set on the new adapter before the adapter reaches the
        // layout, so rebinding or rebuilding keeps the same tags picked.
        mAdapter.setSelectedList(item.getSelectList());
        layFlow.setAdapter(mAdapter);
    }

    private List<ShareTag> setList(WorkTagListMode item) {
        List<ShareTag> list = new ArrayList<>();
        if (list != null || list.size() > 0) {
            list.clear();
        }
        // This is a copy, so appending the add tag below leaves the item's own shareTagList
        // untouched.
        list.addAll(item.getShareTagList());
        ShareTag addTag = new ShareTag();
        addTag.setName("添加");
        list.add(addTag);
        return list;
    }

    private void show(final WorkTagListMode item, final TagFlowLayout layFlow) {
        final EditText editText = new EditText(mContext);
        editText.addTextChangedListener(new LimitInputTextWatcher(editText));
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("请输入")
                .setView(editText);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean isHave = false;
                for (ShareTag tag:item.getShareTagList()) {
                    if (tag.getDict() != null) {
                        // Input is compared with all spaces removed, so " a b " matches a tag
                        // named "ab". The equals check is case-sensitive.
                        if (tag.getDict().getLabel().equals(editText.getText().toString().replaceAll(" ",""))) {
                            isHave = true;
                            break;
                        }
                    } else {
                        if (tag.getName().equals(editText.getText().toString().replaceAll(" ",""))) {
                            isHave = true;
                            break;
                        }
                    }
                }
                if (!isHave) {
                    if (editText.getText().toString().replaceAll(" ","") == null || "".equals(editText.getText().toString().replaceAll(" ",""))) {
                        // Rebuilding from the item redraws the tags with the saved selection,
                        // which no longer holds the add tag's index, so the add tag no longer
                        // looks picked.
                        setTag(item, setList(item), layFlow);
                        showDialog("您需要输入标签名！");
                    } else {
                        ShareTag model = new ShareTag();
                        model.setName(editText.getText().toString().replaceAll(" ",""));
                        model.setExtName(item.getExtName());
                        model.setExtId(item.getExtId());
                        item.getShareTagList().add(model);
                        // After the append, the new tag's index is size minus one, so it starts
                        // out selected and the add tag moves one place to the right.
                        item.getSelectList().add(item.getShareTagList().size()-1);
                        setTag(item, setList(item), layFlow);
                    }
                } else {
                    showDialog("请勿重复添加标签！");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel rebuilds the same way the confirm paths do, redrawing the tags without
                // the add tag picked.
                setTag(item, setList(item), layFlow);
                Toast.makeText(mContext, "你点了取消", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // Touches outside do not close the dialog, but the back key still can, and then neither
        // button handler runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void showDialog(String title) {
        TextView view = new TextView(mContext);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);

        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(mContext, "提示框被关闭了", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
