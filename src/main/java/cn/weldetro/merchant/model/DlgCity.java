/*
 * Public-field record for one city entry. parentId refers to another entry's id, and levelId
 * records the entry's level in that hierarchy.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class DlgCity extends BaseBean {

    public int id;  //表id
    public String name; //城市名字
    public int parentId; //父id
    public String code;  //城市areacode
    public int CID;
    public int levelId;


    /**
     * Builds a one-line debug string; id is left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CID : ").append(CID).append(" , name : ").append(name).append(" , levelId : ").append(levelId)
                .append(", code : ").append(code).append(", parentId : ").append(parentId);
        return sb.toString();
    }
}
