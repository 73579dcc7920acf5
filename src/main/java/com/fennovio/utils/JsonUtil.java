package com.fennovio.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

	/**
	 * 把 JSON 数组转成 type 所指的列表
	 */
	public static <T> List<T> json2List(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
