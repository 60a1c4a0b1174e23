/*
 * Reverse-geocodes a longitude and latitude into one address string with the platform Geocoder. It
 * prefers the first full address line and otherwise joins the separate address fields.
 */
package com.sr.mounteverest.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 根据经纬度取地址（android.location.Geocoder）
 */
public class GetAddressUtil {

    private Context context;

    public GetAddressUtil(Context context) {
        this.context = context;
    }

    /**
     * @param lng 经度
     * @param lat 纬度
     * @return 地址，如 "北京市海淀区中关村大街1号"；取不到时返回 ""
     */
    public String getAddress(double lng, double lat) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        try {
            // The argument order flips here: getAddress takes longitude first, while Geocoder
            // takes latitude first. Only one result is requested. An IOException, such as no
            // network or no geocoding service, gives an empty string.
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        Address address = addresses.get(0);
        // getMaxAddressLineIndex is -1 when there are no lines, so this check guards
        // getAddressLine(0).
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        // 没有整行地址时，用省、市、区、街道拼起来
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separator, from province down to house number; when all of them
        // are null, the result is empty.
        append(sb, address.getAdminArea());
        append(sb, address.getLocality());
        append(sb, address.getSubLocality());
        append(sb, address.getThoroughfare());
        append(sb, address.getSubThoroughfare());
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (part != null) {
            sb.append(part);
        }
    }
}
