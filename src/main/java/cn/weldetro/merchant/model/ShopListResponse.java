/*
 * Unlike most responses here, it does not extend BaseBean and carries its own status string. Each
 * Shop is Serializable, keeps coordinates as doubles, and keeps distance and opening, closing and
 * work times as raw strings.
 */
package cn.weldetro.merchant.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商户列表数据对象
 */
public class ShopListResponse {

    public String status;
    public List<Shop> list;

    public static class Shop implements Serializable {

        public String id; // 严选id;
        public String bg_logo;
        public double lat; // 纬度;
        public double lgt; // 经度;
        public String logo;
        public String name; // 商家名称
        public String description; // 商家描述
        public String address; // 地址
        public String city;
        public String district; // 商圈
        public String mobile_number; // 商家电话
        public String hashstr;
        public String dist; //距离
        public String opening_time;
        public String close_time;
        public String work_time;

    }
}
