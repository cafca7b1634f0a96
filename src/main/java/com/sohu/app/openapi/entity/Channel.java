/*
 * Supplies a fixed list of channels, each an id paired with a display name, and maps a channel's
 * id to its category request URL. getChannels builds a new mutable list on every call, in display
 * order, so callers may reorder or trim it without affecting later calls.
 */
package com.sohu.app.openapi.entity;

import java.util.ArrayList;
import java.util.List;

public class Channel {
	private String mName;
	private int mId;

	private static Channel createChannel(int id, String name) {
		Channel channel = new Channel();
		channel.mId = id;
		channel.mName = name;
		
		return channel;
	}
	
	public static List getChannels() {
		List channels = new ArrayList();
		channels.add(createChannel(2, "电视剧"));
		channels.add(createChannel(1, "电影"));
		channels.add(createChannel(16, "动漫"));
		channels.add(createChannel(9002, "直播"));
		channels.add(createChannel(7, "综艺"));
		channels.add(createChannel(8, "纪录片"));
		channels.add(createChannel(9, "新闻"));
		channels.add(createChannel(9001, "播客"));
		return channels;
	}
	
	public String getCategoryUrl() {
        // Each id created in getChannels has a case here, and id 9002 maps to an empty string. A
        // Channel made with the default constructor has id 0 and throws IllegalStateException.
        switch (mId) {
          case 2: return "http://api.tv.example/teleplay/category.json?api_key=YOUR_API_KEY";
          case 1: return "http://api.tv.example/movie/category.json?api_key=YOUR_API_KEY";
          case 16: return "http://api.tv.example/animation/category.json?api_key=YOUR_API_KEY";
          case 9001: return "http://api.tv.example/boke/category.json?api_key=YOUR_API_KEY";
          case 7: return "http://api.tv.example/zongyi/category.json?api_key=YOUR_API_KEY";
          case 8: return "http://api.tv.example/documentary/category.json?api_key=YOUR_API_KEY";
          case 9: return "http://api.tv.example/news/category.json?api_key=YOUR_API_KEY";
          case 9002: return "";
          default:
            throw new IllegalStateException("unsupported hardcoded id: " + mId); 
        }
  }
	
	/**
	 * @return the id
	 */
	public int getId() {
		return mId;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}
}
