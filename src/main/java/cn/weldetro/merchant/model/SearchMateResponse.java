/*
 * Search reply whose ResultMapBean carries the list of intellisense suggestion strings.
 */
package cn.weldetro.merchant.model;

import java.util.List;

/**
 * 搜索有关的返回实体类
 */
public class SearchMateResponse {


    public ResultMapBean resultMap;

    public static class ResultMapBean {
        /**
         * 智能联想的返回数组
         */
        public List<String> intellisense;

    }
}
