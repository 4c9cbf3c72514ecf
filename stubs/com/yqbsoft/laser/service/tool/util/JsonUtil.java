package com.yqbsoft.laser.service.tool.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.SneakyThrows;

/**
 * 
  * @description: 平台库的替身（stand-in）：JSON 转换，交给 Jackson
 */
public class JsonUtil {

	private final ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static JsonUtil buildNormalBinder() {
		return new JsonUtil();
	}

	@SneakyThrows
	public Object getJsonToObject(String json, Class<?> clazz) {
		return objectMapper.readValue(json, clazz);
	}

	@SneakyThrows
	public String toJson(Object object) {
		return objectMapper.writeValueAsString(object);
	}

}
