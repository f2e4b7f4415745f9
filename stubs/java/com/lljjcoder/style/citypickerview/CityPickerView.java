// Stand-in for CityPicker (com.lljjcoder): province → city → district picker dialog over a small built-in data set.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPickerView {
    /**
     * Region data: [id, name, children] nested province → city → district (codes are the national area codes); a city
     * also carries its centre point [.., latitude, longitude], which the Baidu search stand-ins place things by.
     */
    public static final String DATA = "["
            + "['110000','北京市',[['110100','北京市',[['110101','东城区'],['110102','西城区'],['110105','朝阳区'],['110108','海淀区']],39.915,116.404]]],"
            + "['310000','上海市',[['310100','上海市',[['310101','黄浦区'],['310104','徐汇区'],['310115','浦东新区']],31.2363,121.4803]]],"
            + "['370000','山东省',["
            + "['370100','济南市',[['370102','历下区'],['370103','市中区'],['370104','槐荫区'],['370105','天桥区']],36.6512,117.1201],"
            + "['370200','青岛市',[['370202','市南区'],['370203','市北区'],['370211','黄岛区'],['370212','崂山区']],36.0721,120.3894],"
            + "['370600','烟台市',[['370602','芝罘区'],['370611','福山区'],['370613','莱山区']],37.4696,121.4545],"
            + "['371100','日照市',[['371102','东港区'],['371103','岚山区'],['371121','五莲县'],['371122','莒县']],35.422,119.533],"
            + "['371300','临沂市',[['371302','兰山区'],['371311','罗庄区'],['371312','河东区']],35.11,118.363]]],"
            + "['320000','江苏省',["
            + "['320100','南京市',[['320102','玄武区'],['320104','秦淮区'],['320106','鼓楼区']],32.0663,118.803],"
            + "['320500','苏州市',[['320505','虎丘区'],['320506','吴中区'],['320508','姑苏区']],31.305,120.592]]],"
            + "['330000','浙江省',["
            + "['330100','杭州市',[['330102','上城区'],['330106','西湖区'],['330108','滨江区']],30.28,120.162],"
            + "['330200','宁波市',[['330203','海曙区'],['330205','江北区'],['330212','鄞州区']],29.874,121.551]]],"
            + "['440000','广东省',["
            + "['440100','广州市',[['440104','越秀区'],['440105','海珠区'],['440106','天河区']],23.135,113.271],"
            + "['440300','深圳市',[['440303','罗湖区'],['440304','福田区'],['440305','南山区']],22.549,114.065]]]"
            + "]";

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private final List<ProvinceBean> provinces = new ArrayList<>();
    private final ListView[] cols = new ListView[3];
    private int provinceIndex, cityIndex, districtIndex;

    public void init(Context context) {
        this.context = context;
        if (provinces.isEmpty()) provinces.addAll(parse());
    }

    public void setConfig(CityConfig config) { this.config = config; }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) { this.listener = listener; }

    public void showCityPicker() {
        provinceIndex = Math.max(0, indexOf(provinces, config.getDefaultProvinceName()));
        cityIndex = Math.max(0, indexOf(cities(), config.getDefaultCityName()));
        districtIndex = Math.max(0, indexOf(districts(), config.getDefaultDistrict()));
        LinearLayout row = new LinearLayout(context);
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            cols[i] = new ListView(context);
            cols[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            cols[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    if (level == 0) { provinceIndex = pos; cityIndex = 0; districtIndex = 0; fill(1); }
                    else if (level == 1) { cityIndex = pos; districtIndex = 0; fill(2); }
                    else districtIndex = pos;
                }
            });
            row.addView(cols[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        fill(0);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface di, int which) {
                        List<CityBean> cs = cities();
                        List<DistrictBean> ds = districts();
                        if (listener != null) listener.onSelected(provinces.isEmpty() ? null : provinces.get(provinceIndex),
                                cs.isEmpty() ? null : cs.get(cityIndex), ds.isEmpty() ? null : ds.get(districtIndex));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface di, int which) { di.cancel(); }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface di) { if (listener != null) listener.onCancel(); }
                })
                .create();
        if (config.getTitle() != null && config.getTitle().length() > 0) dialog.setTitle(config.getTitle());
        dialog.show();
        color(dialog, DialogInterface.BUTTON_POSITIVE, config.getConfirmTextColorStr());
        color(dialog, DialogInterface.BUTTON_NEGATIVE, config.getCancelTextColorStr());
    }

    private void fill(int from) {
        for (int i = from; i < 3; i++) {
            List<?> data = i == 0 ? provinces : i == 1 ? cities() : districts();
            cols[i].setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(data)));
            int sel = i == 0 ? provinceIndex : i == 1 ? cityIndex : districtIndex;
            if (!data.isEmpty()) { cols[i].setItemChecked(sel, true); cols[i].setSelection(sel); }
        }
    }

    private List<CityBean> cities() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex).getCityList() : Collections.<CityBean>emptyList();
    }

    private List<DistrictBean> districts() {
        List<CityBean> cs = cities();
        return cityIndex < cs.size() ? cs.get(cityIndex).getDistrictList() : Collections.<DistrictBean>emptyList();
    }

    /** Index of the entry named {@code name}, also matching without the 省/市/区 suffix; -1 if absent. */
    private static int indexOf(List<?> list, String name) {
        if (name == null || name.isEmpty()) return -1;
        for (int i = 0; i < list.size(); i++) {
            String n = list.get(i).toString();
            if (n.equals(name) || n.startsWith(name) || name.startsWith(n)) return i;
        }
        return -1;
    }

    private static void color(AlertDialog dialog, int which, String color) {
        try {
            dialog.getButton(which).setTextColor(Color.parseColor(color));
        } catch (RuntimeException ignored) { // unset or malformed colour: keep the default
        }
    }

    private static List<ProvinceBean> parse() {
        List<ProvinceBean> result = new ArrayList<>();
        try {
            JSONArray ps = new JSONArray(DATA);
            for (int i = 0; i < ps.length(); i++) {
                JSONArray pj = ps.getJSONArray(i);
                ProvinceBean province = new ProvinceBean(pj.getString(0), pj.getString(1));
                JSONArray cs = pj.getJSONArray(2);
                for (int j = 0; j < cs.length(); j++) {
                    JSONArray cj = cs.getJSONArray(j);
                    CityBean city = new CityBean(cj.getString(0), cj.getString(1));
                    JSONArray ds = cj.getJSONArray(2);
                    for (int k = 0; k < ds.length(); k++)
                        city.getDistrictList().add(new DistrictBean(ds.getJSONArray(k).getString(0), ds.getJSONArray(k).getString(1)));
                    province.getCityList().add(city);
                }
                result.add(province);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
