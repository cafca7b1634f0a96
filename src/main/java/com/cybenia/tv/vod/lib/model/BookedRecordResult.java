/*
 * Nests a list of operation results under data; each exposes one boolean through isResult, which
 * reads false when the field was never set.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class BookedRecordResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OperResultBean> operResult;

        public List<OperResultBean> getOperResult() {
            return operResult;
        }

        public static class OperResultBean {
            private boolean result;

            public boolean isResult() {
                return result;
            }
        }
    }
}
