/*
 * Maps one search hit to a Video. Only keys that are present are copied, so absent keys leave that
 * field as Video holds it by default.
 */
package com.sohu.app.openapi.entity;

import com.sohu.app.entity.Video;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchVideoConverter implements JSONConverter {
	public final Video convert(JSONObject json) throws JSONException {
		Video video = new Video();

		if (json.has("main_actor")) {
            video.setMajorActor(json.getString("main_actor"));
        }
		if (json.has("tv_score")) {
            video.setScore(json.getString("tv_score"));
        }
		if (json.has("tv_name")) {
            video.setSubjectTitle(json.getString("tv_name"));
        }
		if (json.has("tv_play_count")) {
            video.setPlayNum(json.getString("tv_play_count"));
        }

		if (json.has("ver_small_pic")) {
			video.setVerSmallPic(json.getString("ver_small_pic"));
			video.setSmallPic(video.getVerSmallPic());
		}
		// This step runs after the vertical-picture step, so when both pictures exist the small
		// picture ends up as the horizontal one.
		if (json.has("hor_small_pic")) {
			video.setHorSmallPic(json.getString("hor_small_pic"));
			video.setSmallPic(video.getHorSmallPic());
		}

		if (json.has("cid")) {
            video.setCategoryId(json.getString("cid"));
        }

		return video;
	}
}
