/*
 * Holds suggestions as a list of HotSearchNew.DataBean entries under r, reusing that entry type.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class SearchSuggest {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HotSearchNew.DataBean> r;

        public List<HotSearchNew.DataBean> getR() {
            return r;
        }
    }
}
