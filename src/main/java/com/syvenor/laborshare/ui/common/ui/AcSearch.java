/*
 * Search entry shared by both roles, with hint, hot words and result screen chosen by isWorker().
 * search() is reached from three places: the keyboard search action, a hot-word tap or a history
 * tap. It saves the word at the front of the stored history and opens the result screen. onResume
 * reloads the history from preferences, so coming back from results shows the new order. Hot work
 * types come from one request made in onCreate, and each one opens AcCategory.
 */
package com.syvenor.laborshare.ui.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.bean.ShareWorkType;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.GetHotWorkTypeResponse;
import com.syvenor.laborshare.ui.company.ui.AcWorkerCategory;
import com.syvenor.laborshare.ui.home.adapter.HomeCategoryAdapter;
import com.syvenor.laborshare.ui.worker.adapter.MyTagAdapter;
import com.syvenor.laborshare.ui.worker.ui.AcJobCategory;
import com.syvenor.laborshare.utils.ActivityUtils;
import com.syvenor.laborshare.utils.DictUtils;
import com.syvenor.laborshare.utils.SearchEditChangedListener;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索：工人搜职位/公司（AcJobCategory），企业搜工人（AcWorkerCategory），关键字放在 "keyWork"；
 * 热门搜索词来自字典，搜索历史存在 search_history，热门工种（common/hotWorkType）打开 AcCategory
 */
@ContentView(R.layout.ac_search)
public class AcSearch extends BaseActivity implements NetWorkHelper.ApiRequestListener {

    private static final int GET_HOT_WORK_TYPE_CODE = 10001;//获取热门工种
    /**
     * History holds at most 10 words, the newest included.
     */
    private static final int HISTORY_MAX = 10;

    @ViewInject(R.id.etSearch)
    EditText etSearch;
    @ViewInject(R.id.imgClear)
    ImageView imgClear;
    @ViewInject(R.id.flowHotWord)
    TagFlowLayout flowHotWord;
    @ViewInject(R.id.flowHistory)
    TagFlowLayout flowHistory;
    @ViewInject(R.id.rlHotWorkType)
    RecyclerView rlHotWorkType;

    /**
     * Workers get the company search words and others get the person search words.
     */
    private List<MyDictModel1> hotWords;
    /**
     * These lists stay bound to their adapters, so the code clears and refills them in place
     * instead of replacing them.
     */
    private List<MyDictModel1> histories = new ArrayList<>();
    private List<ShareWorkType> hotWorkTypes = new ArrayList<>();
    private HomeCategoryAdapter homeCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etSearch.setHint(isWorker() ? "搜索职位/公司" : "搜索工人");
        etSearch.addTextChangedListener(new SearchEditChangedListener(this, imgClear));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so input made only of spaces counts as empty and shows
                    // the prompt.
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        hotWords = isWorker() ? DictUtils.getInstens().getCompanySearchWordList() : DictUtils.getInstens().getPersonSearchWordList();
        flowHotWord.setAdapter(new MyTagAdapter(this, hotWords, flowHotWord));
        flowHotWord.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                search(hotWords.get(position).getName());
                return true;
            }
        });

        flowHistory.setAdapter(new MyTagAdapter(this, histories, flowHistory));
        flowHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                search(histories.get(position).getName());
                return true;
            }
        });

        homeCategoryAdapter = new HomeCategoryAdapter(hotWorkTypes);
        // Four columns of work types.
        rlHotWorkType.setLayoutManager(new GridLayoutManager(this, 4));
        rlHotWorkType.setAdapter(homeCategoryAdapter);
        homeCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AcSearch.this, AcCategory.class);
                // AcCategory receives the type's name as its title and its id as "workTypeId".
                intent.putExtra("title", hotWorkTypes.get(position).getName());
                intent.putExtra("workTypeId", hotWorkTypes.get(position).getId());
                startActivity(intent);
            }
        });
        // Requested once per onCreate, not on each resume.
        getHotWorkType();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 历史记录：最近搜索的在前
        List<String> words = new Gson().fromJson(SharedPreferenceUtils.getString(this, "search_history", "[]"),
                new TypeToken<List<String>>() {}.getType());
        // Refilled in place because MyTagAdapter was built on this same list; notifyDataChanged
        // then redraws the tags.
        histories.clear();
        for (String word : words) {
            histories.add(new MyDictModel1(word));
        }
        flowHistory.getAdapter().notifyDataChanged();
    }

    private void getHotWorkType() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferenceUtils.getString(this, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(this, "port_type", ""));
        NetWorkHelper.getInstens().get(this, NetworkConfig.NETWORK_URL + NetworkConfig.GET_HOT_WORK_TYPE, map, GET_HOT_WORK_TYPE_CODE, GetHotWorkTypeResponse.class);
    }

    private void search(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            showPromptDialog("请输入搜索内容！", null, null);
            return;
        }
        // The new history puts the keyword first, then earlier entries minus any copy of it, up to
        // 10. E.g. history [b, a, c] and a search for "a" give [a, b, c]; with 10 stored words and
        // a new one, the last (oldest) drops.
        List<String> words = new ArrayList<>();
        words.add(keyWord);
        for (MyDictModel1 history : histories) {
            if (!keyWord.equals(history.getName()) && words.size() < HISTORY_MAX) {
                words.add(history.getName());
            }
        }
        // Only the stored copy changes here; the in-memory list catches up in onResume.
        SharedPreferenceUtils.putString(this, "search_history", new Gson().toJson(words));
        Intent intent = new Intent(this, isWorker() ? AcJobCategory.class : AcWorkerCategory.class);
        // Both result screens receive the keyword under "keyWork".
        intent.putExtra("keyWork", keyWord);
        startActivity(intent);
    }

    @Event({R.id.imgClear, R.id.tvCancel})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClear:
                etSearch.setText("");
                break;
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    @Override
    public void onApiRequestSuccess(BaseResponse baseResponse, int requestCode) {
        // Only the hot work type request is handled.
        if (requestCode == GET_HOT_WORK_TYPE_CODE) {
            hotWorkTypes.clear();
            // The list is refilled in place and passed back to setNewData, so the click handler's
            // indexes match what is shown.
            hotWorkTypes.addAll(((GetHotWorkTypeResponse) baseResponse).getList());
            homeCategoryAdapter.setNewData(hotWorkTypes);
        }
    }

    @Override
    public void onApiRequestError(String apiCode, int requestCode) {
        // Other errors are ignored and leave the hot work type grid empty.
        if ("200".equals(apiCode)) {
            ActivityUtils.startLogin(this);
        }
    }
}
