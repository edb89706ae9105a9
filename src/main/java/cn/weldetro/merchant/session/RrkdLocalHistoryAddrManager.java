/*
 * Keeps a short list of recently used addresses in preferences as a JSON array under one fixed
 * key, with the newest entry last. addHistoryAddr reads the whole list, trims and de-duplicates
 * it, appends the new entry and writes the list back. getHistoryList parses the stored JSON again
 * on each call and returns an empty list when nothing is stored. One shared instance is created on
 * first use with the context passed at that time.
 */
package cn.weldetro.merchant.session;

import android.content.Context;
import android.text.TextUtils;

import cn.weldetro.common.util.JSONParseUtils;
import cn.weldetro.common.util.SharedPreferenceUtil;
import cn.weldetro.merchant.model.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RrkdLocalHistoryAddrManager {

    /**
     * volatile together with the second null check in getInstance lets threads skip the lock once
     * the instance exists without seeing a half-built object.
     */
    private static volatile RrkdLocalHistoryAddrManager instance = null;

    private Context mContext;

    private RrkdLocalHistoryAddrManager(Context mContext) {
        this.mContext = mContext;
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
    }

    public static RrkdLocalHistoryAddrManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (RrkdLocalHistoryAddrManager.class) {
                if (instance == null) {
                    instance = new RrkdLocalHistoryAddrManager(mContext);
                }
            }
        }
        return instance;
    }


    private SharedPreferenceUtil sharedPreferenceUtil = null;

    public void addHistoryAddr(Address addr) {
        List<Address> list = getHistoryList();
        if (list != null) {
            // The oldest entry is dropped before de-duplication, so the list holds at most five
            // after the add; with five stored and the new address already among them, the first is
            // removed, the match is removed too, and four remain after the append.
            if (list.size() >= 5) {
                list.remove(0);
            }

            for (Iterator<Address> iterator = list.iterator(); iterator.hasNext(); ) {
                Address a = iterator.next();
                // Relies on Address.equals, so an address added again moves to the end instead of
                // appearing twice.
                if (a.equals(addr)) {
                    iterator.remove();
                }
            }

            list.add(addr);
        }
        saveAddrToLocal(list);
    }

    public List<Address> getHistoryList() {
        return getAddrFromLocal();
    }


    private void saveAddrToLocal(List<Address> addrs) {
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        for (Address addr : addrs) {
            jsonArray.add(addr);
        }

        sharedPreferenceUtil.putString("cn.weldetro.merchant.history.addr", jsonArray.toJSONString());
    }

    private List<Address> getAddrFromLocal() {
        String result = sharedPreferenceUtil.getString("cn.weldetro.merchant.history.addr", "");
        if (!TextUtils.isEmpty(result)) {
            return JSONParseUtils.parseArray(result, Address.class);
        }
        return new ArrayList<>();
    }


}
