/*
 * Turns any BaseModel into a JSON string with fastjson.
 */
package com.cyreto.studentupzm.https;

import com.alibaba.fastjson.JSON;
import com.cyreto.studentupzm.bean.BaseModel;

/**
 * 把javabean对象使用fastjson转换为json字符串
 *
 */
public class FastJson {

	/**
	 * Static, so no instance is needed; output follows fastjson's default serializer settings.
	 */
	public static String parseJsonString(BaseModel base) {
		return JSON.toJSONString(base);
	}

}
