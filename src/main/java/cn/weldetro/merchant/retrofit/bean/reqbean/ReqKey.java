/*
 * Blacklist request holding a search key, set only through the one-argument constructor, or an id,
 * set through setId. The no-argument constructor leaves both null.
 */
package cn.weldetro.merchant.retrofit.bean.reqbean;

/**
 * 黑名单请求: 搜索关键字或要移除的id
 */
public class ReqKey {

    private String key;
    private String id;

    public ReqKey() {
    }

    public ReqKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
