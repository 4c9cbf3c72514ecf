package com.yqbsoft.laser.service.tool.util;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 
  * @description: 平台库的替身（stand-in）：复制非空属性，交给 Spring 的 BeanWrapper
 */
public class BeanUtils {

	public static void copyAllPropertysNotNull(Object dest, Object orig) throws Exception {
		BeanWrapper from = new BeanWrapperImpl(orig);
		BeanWrapper to = new BeanWrapperImpl(dest);
		for (PropertyDescriptor property : from.getPropertyDescriptors()) {
			String name = property.getName();
			Object value = from.isReadableProperty(name) ? from.getPropertyValue(name) : null;
			if (null != value && to.isWritableProperty(name)) {
				to.setPropertyValue(name, value);
			}
		}
	}

}
