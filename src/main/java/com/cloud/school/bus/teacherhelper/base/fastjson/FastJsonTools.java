package com.cloud.school.bus.teacherhelper.base.fastjson;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Maps a reply body onto the entities with fastjson: an object, or a top-level array. An empty
 * body or "null" gives null; other text that is not such JSON throws, which the response base class
 * turns into a failure.
 */
public class FastJsonTools {

	public static <T> T getObject(String jsonString, Class<T> cls) {
		return JSON.parseObject(jsonString, cls);
	}

	public static <T> List<T> getListObject(String jsonString, Class<T> cls) {
		return JSON.parseArray(jsonString, cls);
	}
}
