// Stand-in for CityPicker (com.zaaach.citypicker): a searchable city list; a tap returns the name under KEY_PICKED_CITY.
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CityPickerActivity extends Activity {
    public static final String KEY_PICKED_CITY = "picked_city";

    static final String[] CITIES = {
            "北京市", "上海市", "天津市", "重庆市", "广州市", "深圳市", "杭州市", "宁波市", "南京市", "苏州市",
            "无锡市", "武汉市", "成都市", "西安市", "济南市", "青岛市", "烟台市", "潍坊市", "临沂市", "淄博市",
            "济宁市", "泰安市", "威海市", "日照市", "郑州市", "长沙市", "合肥市", "福州市", "厦门市", "南昌市",
            "石家庄市", "太原市", "沈阳市", "大连市", "长春市", "哈尔滨市", "昆明市", "贵阳市", "南宁市", "海口市",
            "兰州市", "西宁市", "银川市", "乌鲁木齐市", "呼和浩特市", "拉萨市"};

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint("输入城市名搜索");
        search.setSingleLine(true);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        filter("");
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { filter(s.toString().trim()); }
        });
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, adapter.getItem(position)));
                finish();
            }
        });
        root.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Matching is a plain substring test on the Chinese name, so an empty query shows every city,
     * and pinyin input matches nothing.
     */
    private void filter(String query) {
        List<String> shown = new ArrayList<>();
        for (String city : CITIES) if (city.contains(query)) shown.add(city);
        adapter.clear();
        adapter.addAll(shown);
    }
}
