// Stand-in for CityPicker (com.lljjcoder): one city of the built-in region data; toString() is its name.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
    private String id;
    private String name;
    private final List<DistrictBean> districtList = new ArrayList<>();

    public CityBean(String id, String name) { this.id = id; this.name = name; }

    public String getId() { return id; }
    public String getName() { return name; }
    public List<DistrictBean> getDistrictList() { return districtList; }

    @Override public String toString() { return name; }
}
