package com.yqbsoft.laser.service.tool.util;

import java.util.List;

/**
 * 
  * @description: 平台库的替身（stand-in）：列表判空
 */
public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return null == list || list.isEmpty();
	}

}
