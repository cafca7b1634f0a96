package com.calmelia.tv;

/**
 * 分类页的当前筛选状态，分类页和筛选弹窗共用同一个对象
 */
class CategoryFilterState {
    /** 分类id：电视剧2、电影1、动漫16、综艺7、纪录片8 */
    int category;
    /** 页码，从1开始 */
    int page = 1;
    int c = -1;
    /** 类型，"all"表示全部 */
    String type;
    /** 地区 */
    String area;
    /** 年份 */
    String year;
    /** 排序：upTime、playNum、fscore、vip */
    String order;
}
