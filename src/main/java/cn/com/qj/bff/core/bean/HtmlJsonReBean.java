/*
 * Services return new HtmlJsonReBean() on success and new HtmlJsonReBean(ERRORCODE, message) on
 * failure, and Lombok's @Data exposes the two fields as code and msg.
 */
package cn.com.qj.bff.core.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 
  * @description: 写操作的应答：代码与信息，无参即成功
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HtmlJsonReBean {

	public static final String SUCCESSCODE = "success";

	public static final String ERRORCODE = "error";

	private String code = SUCCESSCODE;

	private String msg;

}
