/*
 * Fetches the city list grouped by index key and turns it into one flat list sorted by pinyin.
 * parse walks every key of "cityList" and makes a CityBean for each city name in that key's array,
 * with the pinyin from TranslateIntoPinYinUtil. listSort then orders the result.
 */
package cn.weldetro.merchant.http.task;

import android.text.TextUtils;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.CityBean;
import cn.weldetro.merchant.utils.TranslateIntoPinYinUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 获取城市列表
 */
public class GetCityListTask extends RrkdBaseTask<List<CityBean>> {

    public GetCityListTask(String type) {
        mStringParams.put("type", type);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/order/default/get-city-list.html";
    }

    @Override
    public List<CityBean> parse(String data) {
        if (TextUtils.isEmpty(data)) {
            // A null or empty body returns an empty list without any parsing.
            return new ArrayList<CityBean>();
        } else {
            List<CityBean> cityBeans = new ArrayList<CityBean>();
            JSONObject jobject = JSON.parseObject(data);
            JSONObject cityList = jobject.getJSONObject("cityList");
            Set<String> indexes = cityList.keySet();
            Iterator<String> indexIterator = indexes.iterator();
            String index;
            while (indexIterator.hasNext()) {
                index = indexIterator.next();
                JSONArray jsonArray = cityList.getJSONArray(index);
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each CityBean keeps the group key it came from, so {"A": ["x", "y"]} gives
                    // two beans, both indexed "A".
                    cityBeans.add(new CityBean(index, jsonArray.get(i).toString(),TranslateIntoPinYinUtil.getPinYin(jsonArray.get(i).toString())));
                }
            }
            return listSort(cityBeans);
        }
    }
    //按拼音对城市列表排序
    private List<CityBean> listSort(List<CityBean> list) {
        // Sorts the list in place and returns that same list. Cities are compared by their pinyin
        // strings through a Collator for Locale.CHINA, so the order of keys in the JSON does not
        // change the result.
        Collections.sort(list, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean cityBean, CityBean t1) {
                return Collator.getInstance(Locale.CHINA).compare(cityBean.getCityPy(),t1.getCityPy());

            }
        });
        return list;
    }

}
