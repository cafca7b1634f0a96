/*
 * Area filter of a channel; its URL is URLFactory's area template with the channel id filled in by
 * MessageFormat.
 */
package com.sohu.app.entity;

import com.sohu.app.constants.url.URLFactory;

import java.text.MessageFormat;

/**
 * 频道的地区筛选
 */
class AreaCategory extends Category {

    private static final long serialVersionUID = 1L;

    final ChannelInfo channel;

    public AreaCategory(ChannelInfo c) {
        super(c);
        channel = c;
    }

    @Override
    public String getUrl() {
        return MessageFormat.format(URLFactory.URL_CHANNEL_CATEGORY_AREA, channel.mChannelId);
    }
}
