/*
 * Blacklist response: a list of DataEntity entries, each with an int id, a name and a userName. It
 * extends HttpState so the response is Serializable, and data stays null until set.
 */
package cn.weldetro.merchant.retrofit.bean.resbean;

import cn.weldetro.merchant.model.base.HttpState;

import java.util.List;

/**
 * 黑名单列表
 */
public class ResBlackListBean extends HttpState {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * ReqKey.setId takes a String, so removing an entry means converting this int id.
     */
    public static class DataEntity {
        private int id;
        private String name;
        private String userName;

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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
