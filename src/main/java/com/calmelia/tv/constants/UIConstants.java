package com.calmelia.tv.constants;

import com.calmelia.tv.utils.CategoryUtil;

public class UIConstants {

    /**
     * A category code to its channel id, as CategoryUtil does.
     */
    public static int translateCateCodeId(int cateCode) {
        return CategoryUtil.translateCateCodeId(cateCode);
    }
}
