/*
 * A base for controllers that supplies the configured tenant code, the signed-in UserSession and
 * the request parameters as a map.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * 
  * @description: 控制器基类：租户代码取自设置 qj.tenantCode，登录用户取自 HTTP 会话
 */
public abstract class SpringmvcController {

	public static final String USER_SESSION = "userSession";

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	@Value("${qj.tenantCode}")
	private String tenantCode;

	protected abstract String getContext();

	/**
	 * The request is ignored, and every call returns the qj.tenantCode setting.
	 */
	protected String getTenantCode(HttpServletRequest request) {
		return tenantCode;
	}

	protected UserSession getUserSession(HttpServletRequest request) {
		// Passing false keeps a session from being created, and a missing session or attribute
		// yields null.
		HttpSession session = request.getSession(false);
		return null == session ? null : (UserSession) session.getAttribute(USER_SESSION);
	}

	protected Map<String, Object> assemMapParam(HttpServletRequest request) {
		Map<String, Object> param = new HashMap<>();
		// Keeps the first value of each parameter as a String, and the tenantCode put that follows
		// overrides any request parameter of that name.
		request.getParameterMap().forEach((name, values) -> param.put(name, values[0]));
		param.put("tenantCode", getTenantCode(request));
		return param;
	}

}
