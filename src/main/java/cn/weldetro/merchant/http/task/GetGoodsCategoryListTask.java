/*
 * Fetches the goods categories with no request parameters of its own. It parses the response's
 * "categories" field into GoodsCategoryBean objects and returns an empty list for an empty body.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.GoodsCategoryBean;
import cn.weldetro.merchant.utils.JsonParseUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商品分类
 */
public class GetGoodsCategoryListTask extends RrkdBaseTask<List<GoodsCategoryBean>> {


    public GetGoodsCategoryListTask() {
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/account/goodscategory.html";
    }

    @Override
    public List<GoodsCategoryBean> parse(String data) {
        // The empty check runs first, so fastjson is never handed a null or empty body.
        return TextUtils.isEmpty(data) ? new ArrayList<GoodsCategoryBean>() : JsonParseUtil.parseArray(
                JSON.parseObject(data).getString("categories"), GoodsCategoryBean.class);
    }

}
