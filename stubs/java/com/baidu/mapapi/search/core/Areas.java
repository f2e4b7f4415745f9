// Stand-in helper for the Baidu search stand-ins (not a class of Baidu's SDK): the districts they know, those of the
// city picker stand-in's data, each at a point: the first district of a city at the city's centre, the others on a
// ring of about 4 km around it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.lljjcoder.style.citypickerview.CityPickerView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class Areas {
    private static final double RING = 0.04; // degrees between a city's centre and its other districts
    private static List<Place> places;

    /** A district with its province and city and the point that stands for it. */
    public static final class Place {
        public final String province, city, district;
        public final LatLng pt;

        Place(String province, String city, String district, LatLng pt) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.pt = pt;
        }
    }

    private Areas() { }

    /** The districts of the city, first the one at its centre; empty for a city not known. */
    public static List<Place> in(String city) {
        List<Place> result = new ArrayList<>();
        for (Place place : all()) if (place.city.equals(city)) result.add(place);
        return result;
    }

    /** Where the point lies: the city whose centre is nearest, and of that city the district whose point is nearest. */
    public static Place at(LatLng p) {
        Place centre = null;
        for (Place place : all()) {
            if (place == first(place) && (centre == null || distance(p, place.pt) < distance(p, centre.pt))) centre = place;
        }
        Place nearest = centre;
        for (Place place : in(centre.city)) if (distance(p, place.pt) < distance(p, nearest.pt)) nearest = place;
        return nearest;
    }

    private static Place first(Place place) {
        return in(place.city).get(0);
    }

    private static double distance(LatLng a, LatLng b) {
        double dLat = a.latitude - b.latitude, dLng = (a.longitude - b.longitude) * Math.cos(Math.toRadians(a.latitude));
        return dLat * dLat + dLng * dLng;
    }

    private static synchronized List<Place> all() {
        if (places != null) return places;
        places = new ArrayList<>();
        try {
            JSONArray provinces = new JSONArray(CityPickerView.DATA);
            for (int i = 0; i < provinces.length(); i++) {
                JSONArray cities = provinces.getJSONArray(i).getJSONArray(2);
                for (int j = 0; j < cities.length(); j++) {
                    JSONArray city = cities.getJSONArray(j), districts = city.getJSONArray(2);
                    double lat = city.getDouble(3), lng = city.getDouble(4);
                    for (int k = 0; k < districts.length(); k++) {
                        double angle = k == 0 ? 0 : 2 * Math.PI * (k - 1) / (districts.length() - 1);
                        double r = k == 0 ? 0 : RING;
                        places.add(new Place(provinces.getJSONArray(i).getString(1), city.getString(1),
                                districts.getJSONArray(k).getString(1), new LatLng(lat + r * Math.sin(angle), lng + r * Math.cos(angle))));
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }
}
