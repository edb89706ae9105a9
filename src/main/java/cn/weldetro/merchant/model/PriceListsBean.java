/*
 * One label-and-value line of a price breakdown with a reduce flag, which Android can write to a
 * Parcel and rebuild.
 */
package cn.weldetro.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 立即发货 - 定价与资费说明
 */
public class PriceListsBean implements Parcelable {
    public String item;
    public String value;
    public boolean reduce = false;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes item and then value; the Parcel constructor must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item);
        dest.writeString(this.value);
    }

    public PriceListsBean() {
    }

    protected PriceListsBean(Parcel in) {
        this.item = in.readString();
        this.value = in.readString();
    }

    /**
     * This form keeps reduce at its default of false.
     */
    public PriceListsBean(String item, String value) {
        this.item = item;
        this.value = value;
    }


    public PriceListsBean(String item, String value, boolean reduce) {
        this.item = item;
        this.value = value;
        this.reduce = reduce;
    }

    /**
     * Android finds this public static field by name to rebuild entries, passing the Parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<PriceListsBean> CREATOR = new Parcelable.Creator<PriceListsBean>() {
        @Override
        public PriceListsBean createFromParcel(Parcel source) {
            return new PriceListsBean(source);
        }

        @Override
        public PriceListsBean[] newArray(int size) {
            return new PriceListsBean[size];
        }
    };
}
