/*
 * Holds a paged list of purchase records: a status and message envelope, and a DataEntity with a
 * total, page size, page count, cursor string and the records of one page. No class here has a
 * setter, so values arrive only by reflection-based filling or by Java deserialization of the
 * Serializable classes. The nested MemoEntity, InfoEntity and Memo1Entity do not implement
 * Serializable.
 */
package com.cybenia.tv.vod.model;

import java.io.Serializable;
import java.util.List;

public class ConsumeRecord implements Serializable {

    /**
     * Null until filled, and getData returns it without a check.
     */
    private DataEntity data;
    private String message;
    private int status;

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public static class DataEntity implements Serializable {

        /**
         * total, page_size and total_page are stored independently; nothing here derives one from
         * the others, so they are not kept consistent with each other.
         */
        private int total;
        private int page_size;
        private int total_page;
        /**
         * An opaque string returned as is; this class neither parses nor advances it.
         */
        private String cursor;
        /**
         * Records of one page. The list is null if unset, and nothing checks that its size matches
         * page_size.
         */
        private List<ContentEntity> content;

        public int getTotal() {
            return total;
        }

        public int getPage_size() {
            return page_size;
        }

        public int getTotal_page() {
            return total_page;
        }

        public String getCursor() {
            return cursor;
        }

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One record. Its getters expose every field, and the class offers no way to change a
         * value.
         */
        public static class ContentEntity implements Serializable {
            private int id;
            private String orderSn;
            private String title;
            /**
             * status, displayStatus and orderStatus are three separate ints and statusDesc is a
             * separate String; nothing here keeps them consistent.
             */
            private int status;
            private int displayStatus;
            /**
             * A raw integer with no unit or conversion in this class, and toString prints it
             * unchanged.
             */
            private int price;
            private int plat;
            /**
             * The long timestamps createdAt, updatedAt, grantedAt and paidAt default to 0 when
             * unset; their unit is not fixed by this class.
             */
            private long createdAt;
            private long updatedAt;
            private int orderStatus;
            private String passport;
            private String orderAddition;
            private int appId;
            private int commodityId;
            private int privilegeId;
            private long grantedAt;
            private long paidAt;
            private String statusDesc;
            private String payMethod;

            public int getAppId() {
                return appId;
            }

            public long getPaidAt() {
                return paidAt;
            }

            public int getStatus() {
                return status;
            }

            public int getDisplayStatus() {
                return displayStatus;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public long getUpdatedAt() {
                return updatedAt;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getPlat() {
                return plat;
            }

            public int getPrice() {
                return price;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public String getOrderAddition() {
                return orderAddition;
            }

            public int getPrivilegeId() {
                return privilegeId;
            }

            public String getPassport() {
                return passport;
            }

            public int getCommodityId() {
                return commodityId;
            }

            public long getGrantedAt() {
                return grantedAt;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getPayMethod() {
                return payMethod;
            }

            /**
             * Builds one tab-separated line ending in a newline, so several records concatenated
             * print one per line. Only id, orderSn, title, createdAt, updatedAt, status, payMethod
             * and price appear, and null strings print as null. Example: with id 7 and price 300,
             * the line starts with id = 7 and ends with price = 300 followed by a newline.
             */
            @Override
            public String toString() {
                return "id = " + id + ", \t" +
                        "orderSn = " + orderSn + ", \t" +
                        "title = " + title + ", \t" +
                        "createdAt = " + createdAt + ", \t" +
                        "updatedAt = " + updatedAt + ", \t" +
                        "status = " + status + ", \t" +
                        "payMethod = " + payMethod + ", \t" +
                        "price = " + price + "\n";
            }


            /**
             * Not Serializable, unlike ContentEntity, so Java serialization cannot write it.
             */
            public static class MemoEntity {

                private String callback_url_success;
                private String callback_url_fail;

                public String getCallback_url_success() {
                    return callback_url_success;
                }

                public String getCallback_url_fail() {
                    return callback_url_fail;
                }
            }

            /**
             * Snake-case fields with getters only and no Serializable; memo1 nests a Memo1Entity
             * with success, fail and back addresses.
             */
            public static class InfoEntity {

                private int transaction_id;
                private String msg;
                private int amount;
                private int pay_status;
                private int grant_status;
                private Memo1Entity memo1;
                private String sign;
                private int app_id;
                private String order_id;

                public int getTransaction_id() {
                    return transaction_id;
                }

                public String getMsg() {
                    return msg;
                }

                public int getAmount() {
                    return amount;
                }

                public int getPay_status() {
                    return pay_status;
                }

                public int getGrant_status() {
                    return grant_status;
                }

                public Memo1Entity getMemo1() {
                    return memo1;
                }

                public String getSign() {
                    return sign;
                }

                public int getApp_id() {
                    return app_id;
                }

                public String getOrder_id() {
                    return order_id;
                }

                /**
                 * Has the same two callback fields as MemoEntity plus backurl, with getters only.
                 */
                public static class Memo1Entity {

                    private String callback_url_fail;
                    private String callback_url_success;
                    private String backurl;

                    public String getCallback_url_fail() {
                        return callback_url_fail;
                    }

                    public String getBackurl() {
                        return backurl;
                    }

                    public String getCallback_url_success() {
                        return callback_url_success;
                    }
                }
            }
        }
    }
}
