package cn.com.qj.bff.core.auth;

import java.io.Serializable;

import lombok.Data;

/**
 * 
  * @description: 登录用户，存于 HTTP 会话
 */
@Data
public class UserSession implements Serializable {

	/**
	 * Kept in the HTTP session under SpringmvcController.USER_SESSION; the tests sign in by
	 * setting only this code.
	 */
	private String userPcode;

}
