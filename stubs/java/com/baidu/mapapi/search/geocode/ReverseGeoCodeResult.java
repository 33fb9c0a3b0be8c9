// Stand-in for the Baidu search SDK (not served; a remote service): a reverse geocoding answer.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Filled by fill from Android Geocoder addresses; until then error stays RESULT_NOT_FOUND, the
 * address and every detail field are empty strings and the POI list is null. Nothing here ever
 * sets town.
 */
public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
        public String town = "";
    }

    private String address = "";
    private AddressComponent addressDetail = new AddressComponent();
    private List<PoiInfo> poiList;

    public String getAddress() { return address; }
    public AddressComponent getAddressDetail() { return addressDetail; }
    public List<PoiInfo> getPoiList() { return poiList; }

    /** The answer from the addresses found around a point: the nearest names the point, each within radius is a place. */
    void fill(LatLng point, int radius, List<Address> found) {
        if (found == null || found.isEmpty()) return;
        poiList = new ArrayList<>();
        for (Address a : found) {
            PoiInfo poi = new PoiInfo();
            poi.location = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : point;
            poi.distance = (int) Math.round(DistanceUtil.getDistance(point, poi.location));
            poi.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
            poi.name = a.getFeatureName() != null ? a.getFeatureName() : poi.address;
            if (poi.distance <= radius) poiList.add(poi);
        }
        if (poiList.isEmpty()) poiList = null;
        Address nearest = found.get(0);
        address = nearest.getMaxAddressLineIndex() >= 0 ? nearest.getAddressLine(0) : "";
        addressDetail.countryName = text(nearest.getCountryName());
        addressDetail.province = text(nearest.getAdminArea());
        addressDetail.city = text(nearest.getLocality());
        addressDetail.district = text(nearest.getSubLocality());
        addressDetail.street = text(nearest.getThoroughfare());
        addressDetail.streetNumber = text(nearest.getSubThoroughfare());
        error = ERRORNO.NO_ERROR;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
