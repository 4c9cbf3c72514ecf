package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 
  * @description: 平台库的替身（stand-in）：查询结果列表
 */
@Data
public class SupQueryResult<T> {

	private List<T> list = new ArrayList<>();

}
