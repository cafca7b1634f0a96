package com.cybenia.tv.vod.ui;

/**
 * Focus scaling for the full-height label and category columns of the home tabs, which grow less
 * than ordinary tiles so they stay inside the tab.
 */
public class LabelScaleFocusChangeListener extends ScaleFocusChangeListener {

    private static final float LABEL_SCALE = 1.04f;

    public LabelScaleFocusChangeListener() {
        setScale(LABEL_SCALE);
    }
}
