package com.calmelia.tv.utils;

import com.sohu.common.util.FormatUtil;

/**
 * Channel ids (cid: film 1, TV series 2, variety 7, documentary 8, cartoon 16) and the servers'
 * category codes (cate_code: 100, 101, 106, 107, 115).
 */
public class CategoryUtil {

    public static final int CID_FILM = 1;
    public static final int CID_TV = 2;
    public static final int CID_VARIETY = 7;
    public static final int CID_DOCUMENTARY = 8;
    public static final int CID_CARTOON = 16;

    /**
     * A category code to its channel id; any other value (already a channel id) is returned as it
     * is.
     */
    public static int translateCateCodeId(int cateCode) {
        switch (cateCode) {
            case 100:
                return CID_FILM;
            case 101:
                return CID_TV;
            case 106:
                return CID_VARIETY;
            case 107:
                return CID_DOCUMENTARY;
            case 115:
                return CID_CARTOON;
            default:
                return cateCode;
        }
    }

    /**
     * Film, series, documentary and cartoon: titled by album, counted in episodes, shown with
     * vertical posters.
     */
    public static boolean isLongVideo(int cid) {
        int id = translateCateCodeId(cid);
        return id == CID_FILM || id == CID_TV || id == CID_DOCUMENTARY || id == CID_CARTOON;
    }

    public static boolean isLoadByAlbum(int cid) {
        return isLongVideo(cid);
    }

    public static boolean isDocumentaryChannel(int cid) {
        return translateCateCodeId(cid) == CID_DOCUMENTARY;
    }

    /**
     * Channels whose albums keep getting new episodes: series, variety, documentary, cartoon.
     */
    public static boolean isSubscribeChannel(String cid) {
        int id = translateCateCodeId(FormatUtil.StringToInt(cid));
        return id == CID_TV || id == CID_VARIETY || id == CID_DOCUMENTARY || id == CID_CARTOON;
    }
}
