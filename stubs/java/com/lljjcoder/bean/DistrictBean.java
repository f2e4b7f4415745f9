// Stand-in for CityPicker (com.lljjcoder): one district of the built-in region data; toString() is its name.
package com.lljjcoder.bean;

public class DistrictBean {
    private String id;
    private String name;

    public DistrictBean(String id, String name) { this.id = id; this.name = name; }

    public String getId() { return id; }
    public String getName() { return name; }

    @Override public String toString() { return name; }
}
