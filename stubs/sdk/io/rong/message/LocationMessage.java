/*
 * Stand-in for RongCloud's LocationMessage: a place, by its coordinates and name, that travels in
 * an intent.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class LocationMessage implements Parcelable {

    private double mLat;
    private double mLng;
    private String mPoi;

    /**
     * The image Uri is ignored and never parcelled here, unlike RongCloud's LocationMessage, which
     * keeps it and returns it from getImgUri.
     */
    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.mLat = lat;
        message.mLng = lng;
        message.mPoi = poi;
        return message;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public String getPoi() {
        return mPoi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLat);
        dest.writeDouble(mLng);
        dest.writeString(mPoi);
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return obtain(source.readDouble(), source.readDouble(), source.readString(), null);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
