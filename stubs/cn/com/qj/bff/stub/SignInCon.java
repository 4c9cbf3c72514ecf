package cn.com.qj.bff.stub;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.springmvc.SpringmvcController;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
  * @description: 登录服务的替身（stand-in）：把该 userPcode 的 UserSession 放入 HTTP 会话，不做验证
 */
@Controller
@RequestMapping("/stub")
public class SignInCon {

	@RequestMapping("signIn.json")
	@ResponseBody
	public HtmlJsonReBean signIn(HttpSession session, String userPcode) {
		UserSession userSession = new UserSession();
		userSession.setUserPcode(userPcode);
		session.setAttribute(SpringmvcController.USER_SESSION, userSession);
		return new HtmlJsonReBean();
	}

}
