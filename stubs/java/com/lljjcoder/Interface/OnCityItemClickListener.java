// Stand-in for CityPicker (com.lljjcoder): result callback of CityPickerView.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {
    /** Called on 确定 with the chosen province, city and district (a level with no entries is null). */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {}

    /** Called when the picker is closed without choosing. */
    public void onCancel() {}
}
