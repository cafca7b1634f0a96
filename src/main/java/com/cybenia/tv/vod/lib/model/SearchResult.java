/*
 * Read-only nested holder for a search response: a data object with page info giving a total, a
 * list of categories and a list of result items. Fields are private and have getters only, with no
 * setters or constructors. Nothing here fills them, so each getter returns null or zero until the
 * field is set. Categories and items are separate lists, and no code here links an item to a
 * category.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class SearchResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageInfoBean pageInfo;
        private List<CategoriesBean> categories;
        private List<ItemsBean> items;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class PageInfoBean {
            /**
             * The total is an int, so it is read as is and never derived from the size of the
             * items list.
             */
            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class CategoriesBean {
            private int type;
            private String label;

            /**
             * Each category is only a numeric type paired with a label string.
             */
            public int getType() {
                return type;
            }

            public String getLabel() {
                return label;
            }
        }

        public static class ItemsBean {
            private int id;
            private String dataType;
            private String title;
            private String year;
            private String category;
            private String introduction;
            /**
             * The picture and play time fields keep their underscores, and their getters repeat
             * them, such as getPic_480_660.
             */
            private String pic_480_660;
            private String big_pic;
            private int play_time_second;

            public int getId() {
                return id;
            }

            public String getDataType() {
                return dataType;
            }

            public String getTitle() {
                return title;
            }

            public String getYear() {
                return year;
            }

            public String getCategory() {
                return category;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getPic_480_660() {
                return pic_480_660;
            }

            public String getBig_pic() {
                return big_pic;
            }

            public int getPlay_time_second() {
                return play_time_second;
            }
        }
    }
}
