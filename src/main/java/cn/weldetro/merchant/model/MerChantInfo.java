/*
 * Merchant profile record. lat and lon are Strings, so they must be parsed before any distance
 * calculation.
 */
package cn.weldetro.merchant.model;

import java.io.Serializable;

public class MerChantInfo implements Serializable {

    public String businessName ; //商户名称

    public String city ;  //城市名

    public String address ;

    public String addressDesc;

    public String lat;

    public String lon;

    public String mobilePhone;

    public int  categoryId; //品类id
}
