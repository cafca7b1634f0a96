/*
 * Holds a channel's numeric ID for reading only; the class declares no setter for it.
 */
package com.calmelia.foxplayer.entity;

/**
 * A live channel.
 */
public class FoxChannel {

    private int channelID;

    public int getChannelID() {
        return channelID;
    }
}
