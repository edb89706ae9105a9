/*
 * Purchase history reply that nests a ResultMap holding record rows (name, description, picture,
 * rechetime) and tag rows (title, content, picture).
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

/**
 * 购买记录
 */

public class PurchaseRecordResponse extends BaseBean {

    public ResultMap resultMap;


    public static class ResultMap {

        public List<RecordsBean> records;

        public List<TaglistBean> taglist;

    }

    public static class RecordsBean {
        public String name;
        public String description;
        public String pic;
        public String rechetime;
    }

    public static class TaglistBean {
        public String title;
        public String content;
        public String pic;
    }
}
