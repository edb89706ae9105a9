/*
 * A Serializable contact with plain accessors. parseJson turns a JSON array of objects into a map
 * from phone to status string.
 */
package cn.weldetro.merchant.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人
 */
public class ContactEntry implements Serializable {
    /**
     * 是否开启代购员服务。（1--开启，2--未开启）
     */
    private int status;
    private Long photoid;
    private int id;
    private String name;
    private String num;
    private String lable;
    /**
     * A fixed value, so serialized forms stay readable after changes that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getPhotoid() {
        return photoid;
    }

    public void setPhotoid(Long photoid) {
        this.photoid = photoid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    /**
     * Upper-cases the label on every read with the default locale. It throws NullPointerException
     * if lable was never set.
     */
    public String getLable() {
        return lable.toUpperCase();
    }

    @Override
    public String toString() {
        return "ContanctEntry [id=" + id + ", name=" + name + ", num=" + num
                + ", photoid=" + photoid + ", lable=" + lable + "]";
    }

    /**
     * Any element without a phone, or with a null phone, maps under the key "". A missing status
     * defaults to "1". For [{"phone":"p1","status":"2"},{"status":"3"}] the result is
     * {"p1":"2","":"3"}. A null array or a bad element is caught, and the map built so far is
     * returned; for a null array that map is empty.
     */
    public static Map<String, String> parseJson(JSONArray array) {
        Map<String, String> map = new HashMap<>();
        try {

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String num = "";

                if (!obj.isNull("phone"))
                    num = obj.getString("phone");
                String status = "1";
                if (!obj.isNull("status"))
                    status = obj.getString("status");
                // HashMap.put replaces an earlier entry, so for a repeated phone the last
                // element's status wins.
                map.put(num, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
