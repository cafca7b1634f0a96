/*
 * Models upcoming subjects nested as data, then result, then a list of subject entries. Each entry
 * has an id, name, comment, picture URL, time description, a parameter string and a reservation
 * flag. Only isReserve is writable, so an entry's flag can be updated in place while every other
 * field stays as received.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class ComingSoonModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private List<SubjectInfosBean> subjectInfos;

            public List<SubjectInfosBean> getSubjectInfos() {
                return subjectInfos;
            }

            public static class SubjectInfosBean {
                private int id;
                private String name;
                private String comment;
                private String picUrl;
                private String timeDesc;
                private String parameter;
                private int isReserve;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getComment() {
                    return comment;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getTimeDesc() {
                    return timeDesc;
                }

                public String getParameter() {
                    return parameter;
                }

                /**
                 * Despite the is prefix, this returns an int rather than a boolean, so compare it
                 * with a number.
                 */
                public int isReserve() {
                    return isReserve;
                }

                /**
                 * Stores any int as given, with no range check.
                 */
                public void setReserve(int isReserve) {
                    this.isReserve = isReserve;
                }
            }
        }
    }
}
