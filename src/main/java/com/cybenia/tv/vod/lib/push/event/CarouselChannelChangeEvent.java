/*
 * Event that wraps one LoopChannelsEntity from CarouselChannel's nested data. The entity is set
 * once at construction and returned unchanged by the getter.
 */
package com.cybenia.tv.vod.lib.push.event;

import com.cybenia.tv.vod.lib.model.CarouselChannel;

public class CarouselChannelChangeEvent {

    private CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channelsEntity;

    public CarouselChannelChangeEvent(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channelsEntity) {
        this.channelsEntity = channelsEntity;
    }

    public CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity getChannelsEntity() {
        return channelsEntity;
    }
}
