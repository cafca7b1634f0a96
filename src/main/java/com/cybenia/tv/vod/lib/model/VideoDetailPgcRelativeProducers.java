/*
 * Holds a status and a list of producers, each with a user id, a nick name, a photo and a fan
 * count.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPgcRelativeProducers {

    public int status;
    public List<DataEntity> data;

    public static class DataEntity {
        public int userId;
        public String nickName;
        public String smallPhoto;
        public int fanCount;
    }

    /**
     * Maps each producer in the given list, in order, to a new AlbumInfo actor: userId goes to id,
     * nickName to name, smallPhoto to imgURL and fanCount to fanCount. It reads only the argument,
     * not this object's data, and a null list throws NullPointerException.
     */
    public List<AlbumInfo.DataEntity.ActorsEntity> convertToActors(List<DataEntity> producers) {
        List<AlbumInfo.DataEntity.ActorsEntity> actors = new ArrayList<>();
        for (DataEntity producer : producers) {
            AlbumInfo.DataEntity.ActorsEntity actor = new AlbumInfo.DataEntity.ActorsEntity();
            actor.id = producer.userId;
            actor.name = producer.nickName;
            actor.imgURL = producer.smallPhoto;
            actor.fanCount = producer.fanCount;
            actors.add(actor);
        }
        return actors;
    }
}
