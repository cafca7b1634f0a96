/*
 * Hands an ad SDK AdCommon and its ILoader together to an implementing view.
 */
package com.cybenia.tv.vod.view;

import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.model.AdCommon;

public interface BootView {
    void setAdCommon(AdCommon adCommon, ILoader loader);
}
