package com.yqbsoft.laser.service.tool.util;

/**
 * 
  * @description: 平台库的替身（stand-in）：判空，null 或文字为空白
 */
public class StringUtils {

	public static boolean isBlank(Object object) {
		return null == object || object.toString().trim().isEmpty();
	}

}
