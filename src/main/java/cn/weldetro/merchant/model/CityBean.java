/*
 * Holds a city name with an index key and a cityPy value. compareTo orders entries by their index
 * string.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class CityBean extends BaseBean {

    private String cityName;
    private String index;
    private String cityPy;

    /**
     * Leaves index and cityPy null, so calling compareTo on or against such an object throws
     * NullPointerException.
     */
    public CityBean(String cityName) {
        this.cityName = cityName;
    }

    public CityBean(String index, String cityName, String cityPy) {
        this.index = index;
        this.cityName = cityName;
        this.cityPy = cityPy;
    }

    public String getCityPy() {
        return cityPy;
    }

    /**
     * Writes the cityPy field; the class has no field named cityHead.
     */
    public void setCityHead(String cityHead) {
        this.cityPy = cityHead;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Uses String.compareTo, which compares by UTF-16 code units, so "B" comes before "a" and "10"
     * before "9".
     */
    public int compareTo(CityBean another) {
        return this.getIndex().compareTo(another.getIndex());
    }
}
