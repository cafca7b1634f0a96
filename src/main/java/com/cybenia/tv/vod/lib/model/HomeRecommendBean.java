/*
 * Models the home-page response: a status and message, then a list of Data sections. Each section
 * has an id, an order, a type and a list of Content items that point at albums, labels, videos and
 * other targets. The int constants give numbers for kinds of entries, such as labels, albums,
 * posters, videos, subjects and carousels. Every field is private with a getter and setter, so the
 * bean is filled through setters or field access. Getters return the stored references, so
 * changing a returned list changes this bean.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

/**
 * 首页接口返回参数bean
 */

public class HomeRecommendBean {
    //普通的label类型
    public static final int LABEL_TYPE = 0;

    //普通的专辑
    public static final int ALBUM_TYPE = 1;

    //全部
    public static final int ALL_TYPE = 2;

    //福利
    public static final int WELFARE_TYPE = 4;

    //海报
    public static final int POSTER_TYPE = 6;

    //视频
    public static final int VIDEO_TYPE = 5;

    //分类
    public static final int CATEGORY_TYPE = 7;

    //制作方
    public static final int PRODUCER_TYPE = 8;

    //兑换券
    public static final int TICKET_TYPE = 11;

    //专题
    public static final int SUBJECT_TYPE = 12;

    //猜你喜欢
    public static final int PERSONAL_RECOMMEND_TYPE = 14;

    //全部标签
    public static final int ALL_LABEL_TYPE = 10;

    //vip 去购买
    public static final int VIP_BUY = 13;

    //轮播
    public static final int CAROUSE_TYPE = 15;


    /**
     * All three fields stay at their defaults until set. status reads 0 and message and data read
     * null, so getData returns null for a response with no sections.
     */
    private String message;
    private int status;
    private List<Data> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * This is one home-page section. contents keep the order in which the list was filled, because
     * nothing here sorts by the order field.
     */
    public static class Data {
        private int id;
        /**
         * name and ottCategoryId are untyped. Whatever value the response carried is kept as is,
         * and a reader must check its runtime type before casting.
         */
        private Object name;
        private int order;
        private Object ottCategoryId;
        /**
         * type is kept as text, unlike the int constants above. Matching it against one of them
         * needs a numeric parse, which throws NumberFormatException on non-numeric text.
         */
        private String type;
        private List<Content> contents;
        private int channellistId;

        public int getChannellistId() {
            return channellistId;
        }

        public void setChannellistId(int channellistId) {
            this.channellistId = channellistId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getName() {
            return name;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public Object getOttCategoryId() {
            return ottCategoryId;
        }

        public void setOttCategoryId(Object ottCategoryId) {
            this.ottCategoryId = ottCategoryId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * getContents returns the stored list itself and is null until setContents is called.
         */
        public List<Content> getContents() {
            return contents;
        }

        public void setContents(List<Content> contents) {
            this.contents = contents;
        }

        /**
         * This is one item within a section. albumId and id are separate ids, and dataType is
         * numeric while type is text. albumParam, when present, carries fee, category,
         * episode-count and score values, all as strings.
         */
        public static class Content {
            private int albumId;
            private int dataType;
            private int groupId;
            private int id;
            private String name;
            private boolean needLabel;
            private int order;
            private Object ottCategoryId;
            /**
             * parameter is kept as raw text. The nested Parameter class lists fields such text can
             * hold, but nothing in this class converts between the two.
             */
            private String parameter;
            private String picUrl;
            private String tvComment;
            /**
             * tvSets and latestVideoCount are strings here, so a caller needs a numeric parse to
             * compare or add them.
             */
            private String tvSets;
            private String type;
            private String latestVideoCount;
            private AlbumParam albumParam;
            private int recommendStrategyId;
            private String trackPosition;

            public int getAlbumId() {
                return albumId;
            }

            public void setAlbumId(int albumId) {
                this.albumId = albumId;
            }

            public AlbumParam getAlbumParam() {
                return albumParam;
            }

            public void setAlbumParam(AlbumParam albumParam) {
                this.albumParam = albumParam;
            }

            public int getDataType() {
                return dataType;
            }

            public void setDataType(int dataType) {
                this.dataType = dataType;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isNeedLabel() {
                return needLabel;
            }

            public void setNeedLabel(boolean needLabel) {
                this.needLabel = needLabel;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public Object getOttCategoryId() {
                return ottCategoryId;
            }

            public void setOttCategoryId(Object ottCategoryId) {
                this.ottCategoryId = ottCategoryId;
            }

            public String getParameter() {
                return parameter;
            }

            public void setParameter(String parameter) {
                this.parameter = parameter;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTvComment() {
                return tvComment;
            }

            public void setTvComment(String tvComment) {
                this.tvComment = tvComment;
            }

            public String getTvSets() {
                return tvSets;
            }

            public void setTvSets(String tvSets) {
                this.tvSets = tvSets;
            }

            public String getLatestVideoCount() {
                return latestVideoCount;
            }

            public void setLatestVideoCount(String latestVideoCount) {
                this.latestVideoCount = latestVideoCount;
            }

            public int getRecommendStrategyId() {
                return recommendStrategyId;
            }

            public void setRecommendStrategyId(int recommendStrategyId) {
                this.recommendStrategyId = recommendStrategyId;
            }

            public String getTrackPosition() {
                return trackPosition;
            }

            public void setTrackPosition(String trackPosition) {
                this.trackPosition = trackPosition;
            }

            /**
             * The fields are public and mostly strings, including ids such as albumId, tvVerId and
             * videoId, so a reader parses them itself. content holds a nested list of
             * ParameterContent entries.
             */
            public static class Parameter {
                public String albumExtendsPic_320_180;
                public String albumExtendsPic_480_660;
                public String albumExtendsPic_640_360;
                public String albumId;
                public String cateCode;
                public String cateCodeFirst;
                public List<ParameterContent> content;
                public String cover320_180;
                public String cover540_360;
                public String cover600_400;
                public int dataType;
                public String fanCount;
                public String labelId;
                public String ottCategoryId;
                public int showType;
                public int subClassifyId;
                public int subjectId;
                public int subjectType;
                public String tvVerId;
                public int type;
                public String uid;
                public String videoId;
            }

            /**
             * The id and category are ints here while episode counts and scores stay text. Because
             * latestVideoCount is a string, a value such as "07" keeps its leading zero.
             */
            public static class ParameterContent {
                /**
                 * aid : 1834371
                 * cateCode : 101
                 * tvName : 芝麻胡同2
                 * latestVideoCount : 07
                 */

                public int aid;
                public int cateCode;
                public String tvName;
                public String latestVideoCount;
                public String tvSets;

                public String score;
                public String doubanScore;
                public String scoreSource;

            }

            public static class AlbumParam {
                /**
                 * ottFee : 0
                 * tvIsFee : 0
                 * cateCode : 101
                 * type : 0
                 * tvSets : 46
                 * latestVideoCount : 25
                 * showDate : 2018
                 * doubanScore : 6.4
                 * score : 6.4
                 * scoreSource : sohu
                 */

                private String ottFee;
                /**
                 * Every value is a String, even numeric-looking ones, so a caller parses tvSets
                 * "46" or doubanScore "6.4" itself. A null means the field was never set.
                 */
                private String tvIsFee;
                private String cornerType;
                private String cateCode;
                private String type;
                private String tvSets;
                private String latestVideoCount;
                private String showDate;
                private String doubanScore;
                private String score;
                private String scoreSource;
                //美剧相关参数
                private String tType;
                // 美剧专区视频页 是否早期上线
                private String tvIsEarly;

                public String getOttFee() {
                    return ottFee;
                }

                public void setOttFee(String ottFee) {
                    this.ottFee = ottFee;
                }

                public String getTvIsFee() {
                    return tvIsFee;
                }

                public void setTvIsFee(String tvIsFee) {
                    this.tvIsFee = tvIsFee;
                }

                public String getCornerType() {
                    return cornerType;
                }

                public void setCornerType(String cornerType) {
                    this.cornerType = cornerType;
                }

                public String getCateCode() {
                    return cateCode;
                }

                public void setCateCode(String cateCode) {
                    this.cateCode = cateCode;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getTvSets() {
                    return tvSets;
                }

                public void setTvSets(String tvSets) {
                    this.tvSets = tvSets;
                }

                public String getLatestVideoCount() {
                    return latestVideoCount;
                }

                public void setLatestVideoCount(String latestVideoCount) {
                    this.latestVideoCount = latestVideoCount;
                }

                public String getShowDate() {
                    return showDate;
                }

                public void setShowDate(String showDate) {
                    this.showDate = showDate;
                }

                public String getDoubanScore() {
                    return doubanScore;
                }

                public void setDoubanScore(String doubanScore) {
                    this.doubanScore = doubanScore;
                }

                public String getScoreSource() {
                    return scoreSource;
                }

                public void setScoreSource(String scoreSource) {
                    this.scoreSource = scoreSource;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                /**
                 * This is the accessor pair for tType. The value is text here, while
                 * ListAlbumModel holds tType and tvIsEarly as ints.
                 */
                public String gettType() {
                    return tType;
                }

                public void settType(String tType) {
                    this.tType = tType;
                }

                /**
                 * This is the accessor pair for tvIsEarly. Any value, including null, is stored
                 * and returned exactly as given.
                 */
                public String gettvIsEarly() {
                    return tvIsEarly;
                }

                public void settvIsEarly(String tvIsEarly) {
                    this.tvIsEarly = tvIsEarly;
                }
            }
        }
    }
}
