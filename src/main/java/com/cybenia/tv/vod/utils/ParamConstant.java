/*
 * Holds the string constants the app uses as parameter keys, plus two camelCase values that differ
 * in style from the snake_case keys. Only the string values matter to a receiver, and several of
 * them cannot be derived from the constant names.
 */
package com.cybenia.tv.vod.utils;

/**
 * Constant parameter keys
 */

public class ParamConstant {

    public static final String PARAM_VID = "vid";
    public static final String PARAM_AID = "aid";
    public static final String PARAM_IS_FROM_CAROUSEL = "is_from_carousel";
    /**
     * The stored key is new_video_detail_from, not from_page, so a lookup written with a literal
     * must use that exact string.
     */
    public static final String PARAM_FROM_PAGE = "new_video_detail_from";
    public static final String PARAM_PAY_TYPE = "pay_type";

    public static final String PARAM_VIDEO_ORDER = "video_order";
    public static final String PARAM_VIDEO_TYPE = "video_type";
    public static final String PARAM_CATECODE_FIRST = "catecode_first";
    public static final String PARAM_SUBCATE = "subcate";

    public static final String PARAM_CATE_ID = "cate_id";
    public static final String PARAM_CHANNEL_LIST_ID = "channel_list_id";
    public static final String PARAM_IS_NORMAL_LOGIN = "is_normal_login";
    public static final String PARAM_VIDEO_CATE_CODE = "video_cate_code";
    public static final String PARAM_DIRECTOR_ID = "director_id";
    public static final String PARAM_SUBJECT_ID = "subject_id";
    public static final String PARAM_SEARCH_TXT = "search_txt";

    public static final String PARAM_EVENT_ID = "event_id";
    /**
     * The constant name has no underscore, but the stored key does: source_id.
     */
    public static final String PARAM_SOURCEID = "source_id";
    public static final String PARAM_TAG_POS = "tag_pos";
    public static final String PARAM_VIDEO_FILTER = "video_filter";
    public static final String PARAM_VIDEO_FILTER_KEY = "video_filter_key";
    public static final String PARAM_VIDEO_FILTER_VALUE = "video_filter_value";
    /**
     * This one is the other way round: the name has no underscore, and neither does the key,
     * tagid.
     */
    public static final String PARAM_TAGID = "tagid";

    public static final String PARAM_CATE_SHOW_HEADER = "cate_show_header";
    public static final String PARAM_LEFT_INDEX = "left_index";

    public static final String PARAM_IS_FROM_BOOTACTIVITY = "is_from_bootactivity";

    public static final String PARAM_PAGE_SOURCE = "page_source";

    /**
     * These two are camelCase strings, unlike the snake_case keys around them, so they are
     * compared as values rather than used as keys.
     */
    public static final String PAGE_SOURCE_VIDEO_DETAIL = "videoDetailPage";
    public static final String PAGE_SOURCE_PLAYER = "playerPage";

    public static final String PARAM_LOOP_CHANNEL_ID = "loop_channel_id";

    public static final String PARAM_ALBUM_POSTER = "album_poster";
    public static final String PARAM_ALBUM_TITLE = "album_title";

    public static final String PARAM_IS_VOICE_SEARCH = "is_voice_search";

    public static final String PARAM_PRODUCER_ID = "producer_id";
    public static final String PARAM_PRODUCER_SUB_ID = "producer_sub_id";

    public static final String PARAM_ACTOR_ID = "actor_id";
    public static final String PARAM_ACTOR_NAME = "actor_name";

    public static final String PARAM_LABEL_ID = "label_id";
    public static final String PARAM_LABEL_NORMAL = "label_normal";

    /**
     * Stored as carousel_vid, which is a separate key from PARAM_VID's vid. Putting a value under
     * one does not make it readable under the other.
     */
    public static final String PARAM_CAROUSEL_EPISODE_VID = "carousel_vid";

}
