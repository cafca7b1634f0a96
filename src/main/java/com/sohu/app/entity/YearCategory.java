/*
 * Year filter of a channel; its URL is URLFactory's year template with the channel id filled in by
 * MessageFormat.
 */
package com.sohu.app.entity;

import com.sohu.app.constants.url.URLFactory;

import java.text.MessageFormat;

/**
 * 频道的年份筛选
 */
class YearCategory extends Category {

    private static final long serialVersionUID = 1L;

    final ChannelInfo channel;

    public YearCategory(ChannelInfo c) {
        super(c);
        channel = c;
    }

    @Override
    public String getUrl() {
        return MessageFormat.format(URLFactory.URL_CHANNEL_CATEGORY_YEAR, channel.mChannelId);
    }
}
