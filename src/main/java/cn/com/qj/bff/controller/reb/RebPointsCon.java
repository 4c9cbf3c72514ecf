/*
 * Serves the JSON endpoints for rebate points records, where each call checks its input and hands
 * the work to RebPointsService, with two other services loading the goods and users that belong to
 * a points record. The save and update calls stamp the tenant code from the request before
 * delegating. getPoints first loads one record, then attaches its goods and users lists, both
 * looked up by the record's tenantCode and pointsCode. queryPointsPageDetailes reads the logged-in
 * user's rows and turns each one into a result object. Depending on the row's type codes, it
 * either copies the row with a label or sums target figures from the row's goods and divides the
 * user's ratios by those sums.
 */
package cn.com.qj.bff.controller.reb;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.reb.MaiHeRebPoints;
import cn.com.qj.bff.domain.reb.MaiHeRebPointsExt;
import cn.com.qj.bff.domain.reb.RebPointsDomain;
import cn.com.qj.bff.domain.reb.RebPointsGoodsDomain;
import cn.com.qj.bff.domain.reb.RebPointsGoodsReDomain;
import cn.com.qj.bff.domain.reb.RebPointsReDomain;
import cn.com.qj.bff.domain.reb.RebPointsUsersDomain;
import cn.com.qj.bff.domain.reb.RebPointsUsersReDomain;
import cn.com.qj.bff.service.reb.RebPointsGoodsService;
import cn.com.qj.bff.service.reb.RebPointsService;
import cn.com.qj.bff.service.reb.RebPointsUsersService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.BeanUtils;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
  * @description: 返利开启  使用比例
 */
@Controller
@RequestMapping(value = "/web/reb/points", name = "返利开启  使用比例")
public class RebPointsCon extends SpringmvcController {

	/**
	 * Prefix for every log key this controller writes, followed by the method name and sometimes a
	 * field name.
	 */
	private static String CODE = "reb.points.con";

	@Override
    protected String getContext() {
        return "points";
    }
    
    @Autowired
    private RebPointsService rebPointsService;

	@Autowired
	RebPointsGoodsService rebPointsGoodsService;

	@Autowired
	RebPointsUsersService rebPointsUsersService;

    /**
     * 
     * @description: 增加返利开启  使用比例
     */
    @RequestMapping(value = "savePoints.json", name = "增加返利开启  使用比例")
    @ResponseBody
    public HtmlJsonReBean savePoints(HttpServletRequest request, String rebPointsDomainStr) {
        // A blank body gets an error bean whose message is the text "null", so the service is not
        // called.
        if (StringUtils.isBlank(rebPointsDomainStr)) {
            logger.error(CODE + ".savePoints", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        RebPointsDomain rebPointsDomain = (RebPointsDomain) JsonUtil.buildNormalBinder().getJsonToObject(rebPointsDomainStr,
                RebPointsDomain.class);
        // Overwrites any tenantCode carried in the JSON with the tenant resolved from the request.
        rebPointsDomain.setTenantCode(getTenantCode(request));
        return rebPointsService.savePoints(rebPointsDomain);
    }

    /**
     * 
     * @description: 获取返利开启  使用比例信息
     */
    @RequestMapping(value = "getPoints.json", name = "获取返利开启  使用比例信息")
    @ResponseBody
    public RebPointsReDomain getPoints(Integer pointsId) {
        // When this guard trips, the caller gets a null body rather than an error bean.
        if (StringUtils.isBlank(pointsId)) {
            logger.error(CODE + ".getPoints", "param is null");
            return null;
        }
        RebPointsReDomain points = rebPointsService.getPoints(pointsId);
        if (points != null){
			// A single tenantCode plus pointsCode map scopes both child queries below to the
			// record just loaded.
			Map<String,Object> map = new HashMap<>();
			map.put("tenantCode",points.getTenantCode());
			map.put("pointsCode",points.getPointsCode());
			// These lists start empty, so the record always gets non-null goods and users lists,
			// even when a query returns null or no rows.
			List<RebPointsGoodsDomain> rebPointsGoodsDomainList = new ArrayList<>();
			SupQueryResult<RebPointsGoodsReDomain> rebPointsGoodsReDomainSupQueryResult = rebPointsGoodsService.queryPointsGoodsPage(map);
			if (rebPointsGoodsReDomainSupQueryResult != null && CollectionUtils.isNotEmpty(rebPointsGoodsReDomainSupQueryResult.getList())){
				for (RebPointsGoodsReDomain rebPointsGoodsReDomain : rebPointsGoodsReDomainSupQueryResult.getList()) {
					// Each ReDomain row is added as its base Domain type, which is the type the
					// setter accepts.
					rebPointsGoodsDomainList.add(rebPointsGoodsReDomain);
				}
			}
			points.setRebPointsGoodsDomainList(rebPointsGoodsDomainList);
			List<RebPointsUsersDomain> rebPointsUsersDomainList = new ArrayList<>();
			SupQueryResult<RebPointsUsersReDomain> rebPointsUsersReDomainSupQueryResult = rebPointsUsersService.queryPointsUsersPage(map);
			if (rebPointsUsersReDomainSupQueryResult != null && CollectionUtils.isNotEmpty(rebPointsUsersReDomainSupQueryResult.getList())){
				for (RebPointsUsersReDomain rebPointsUsersReDomain : rebPointsUsersReDomainSupQueryResult.getList()) {
					rebPointsUsersDomainList.add(rebPointsUsersReDomain);
				}
			}
			points.setRebPointsUsersDomainList(rebPointsUsersDomainList);
        }
        return points;
    }

    /**
     * 
     * @description: 更新返利开启  使用比例
     */
    @RequestMapping(value = "updatePoints.json", name = "更新返利开启  使用比例")
    @ResponseBody
    public HtmlJsonReBean updatePoints(HttpServletRequest request, String rebPointsDomainStr) {
        if (StringUtils.isBlank(rebPointsDomainStr)) {
            logger.error(CODE + ".updatePoints", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        RebPointsDomain rebPointsDomain = (RebPointsDomain) JsonUtil.buildNormalBinder().getJsonToObject(rebPointsDomainStr,
                RebPointsDomain.class);
        // As in savePoints, the request's tenant replaces whatever tenant the JSON carried.
        rebPointsDomain.setTenantCode(getTenantCode(request));
        return rebPointsService.updatePoints(rebPointsDomain);
    }

    /**
     * 
     * @description: 删除返利开启  使用比例
     */
    @RequestMapping(value = "deletePoints.json", name = "删除返利开启  使用比例")
    @ResponseBody
    public HtmlJsonReBean deletePoints(Integer pointsId) {
        if (StringUtils.isBlank(pointsId)) {
            logger.error(CODE + ".deletePoints", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return rebPointsService.deletePoints(pointsId);
    }

	/**
	 *
	 * @description: 查询返利开启  使用比例分页列表
	 */
    @RequestMapping(value = "queryPointsPage.json", name = "查询返利开启  使用比例分页列表")
    @ResponseBody
    public SupQueryResult<RebPointsReDomain> queryPointsPage(HttpServletRequest request) {
        // The order and fuzzy flags are added only when assemMapParam produced a map. A null map
        // goes to the service unchanged.
        Map<String, Object> param = assemMapParam(request);
		if (null != param) {
			param.put("order", true);
			param.put("fuzzy", true);
		}
        return rebPointsService.queryPointsPage(param);
    }

	/**
	 *
	 * @description: 更新返利开启  使用比例状态
	 */
    @RequestMapping(value = "updatePointsState.json", name = "更新返利开启  使用比例状态")
    @ResponseBody
    public HtmlJsonReBean updatePointsState(String pointsId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(pointsId)) {
            logger.error(CODE + ".updatePointsState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // pointsId arrives as text and is parsed here, so a non-numeric value throws
        // NumberFormatException. The fourth argument is always passed as null.
        return rebPointsService.updatePointsState(Integer.valueOf(pointsId), dataState, oldDataState, null);
    }

	/**
	 *
	 * @description: 查询返利列详情
	 */
	@RequestMapping(value = "queryPointsPageDetailes.json", name = "查询返利列详情")
	@ResponseBody
	public SupQueryResult<MaiHeRebPoints> queryPointsPageDetailes(HttpServletRequest request) {
		// Any exception in the body is printed and the method then falls through to return null.
		try {
			Map<String, Object> param = assemMapParam(request);
			if (null != param) {
				param.put("order", true);
				param.put("fuzzy", true);
			}
			UserSession userSession = getUserSession(request);
			if (null == userSession) {
				logger.error(CODE +  ".queryPointsPageDetailes.userSession","userSession is null");
				return new SupQueryResult<>();
			}
			// The user code comes from the session and is added to the query below, so each caller
			// sees only the rows for their own user code.
			String userinfoCode = userSession.getUserPcode();
			if (null == userinfoCode) {
				logger.error(CODE +  ".queryPointsPageDetailes.userinfoCode","userinfoCode is null");
				return new SupQueryResult<>();
			}
			param.put("userinfoCode",userinfoCode);
			// The tenant is taken from the request, overriding any tenantCode sent as a query
			// parameter.
			param.put("tenantCode",getTenantCode(request));


			SupQueryResult<MaiHeRebPoints> maiHeRebPointsSupQueryResult = rebPointsService.queryPointsPageDetailes(param);
			List<MaiHeRebPoints> maiHeRebPointsList = maiHeRebPointsSupQueryResult.getList();
			// Logs the raw rows before any transformation, for comparison with the final log at
			// the end.
			logger.info(CODE +  ".queryPointsPageDetailes.maiHeRebPointsSupQueryResult", JsonUtil.buildNormalBinder().toJson(maiHeRebPointsList));
			if (ListUtil.isEmpty(maiHeRebPointsList)){
				logger.error(CODE +  ".queryPointsPageDetailes.maiHeRebPointsList","maiHeRebPointsList is null");
				return new SupQueryResult<>();
			}
			// Sized to the source list, but it may end up shorter, because rows without goods are
			// skipped below.
			List<MaiHeRebPoints> maiHeRebPointsListResult = new ArrayList<MaiHeRebPoints> (maiHeRebPointsSupQueryResult.getList().size());
			for (MaiHeRebPoints maiHeRebPoints : maiHeRebPointsList){
				// Each row starts as a fresh empty object, and fields reach it only through the
				// copy calls in the branches below.
				MaiHeRebPoints maiHeRebPointsResult = new MaiHeRebPoints();
				// A pointsDatetype of "1" or "2" is labelled and copied as is, with no goods
				// lookup.
				if ("2".equals(maiHeRebPoints.getPointsDatetype()) || "1".equals(maiHeRebPoints.getPointsDatetype())){
					try {
						if ("1".equals(maiHeRebPoints.getPointsDatetype())) {
							maiHeRebPoints.setMemo("单品返利");
						}else if ("2".equals(maiHeRebPoints.getPointsDatetype())){
							maiHeRebPoints.setMemo("月返");
						}
						// Copies the labelled row into the fresh result object. If the copy
						// throws, the empty object is still added at the end of the loop.
						BeanUtils.copyAllPropertysNotNull(maiHeRebPointsResult,maiHeRebPoints);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Any other datetype needs that row's goods, which are looked up by pointsCode
					// alone. Unlike getPoints, no tenant is given here.
					String pointsCode = maiHeRebPoints.getPointsCode();
					Map<String,Object> pointsGoodsmap = new HashMap<>();
					pointsGoodsmap.put("pointsCode",pointsCode);
					SupQueryResult<RebPointsGoodsReDomain> rebPointsGoodsReDomainSupQueryResult = rebPointsGoodsService.queryPointsGoodsPage(pointsGoodsmap);
					List<RebPointsGoodsReDomain> pointsGoodslist = rebPointsGoodsReDomainSupQueryResult.getList();
					// A row without goods is dropped from the output entirely, because continue
					// skips the add at the end of the loop.
					if (ListUtil.isEmpty(pointsGoodslist)){
						logger.error(CODE +  ".queryPointsPageDetailes.pointsGoodslist","pointsGoodslist is null");
						continue;
					}
					if ("1".equals(maiHeRebPoints.getPointsDatatype())) {
						maiHeRebPoints.setMemo("季返");
						BigDecimal orderTarget = BigDecimal.ZERO;
						// Each goods field is summed across all goods rows, with null values
						// skipped. A non-numeric value makes BigDecimal throw, which the outer
						// catch turns into a null response.
						BigDecimal	pointsGoodsOp1Sum = pointsGoodslist.stream().map(RebPointsGoodsDomain::getPointsGoodsOp1).filter(Objects::nonNull).map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add);
						BigDecimal	pointsGoodsOp2Sum = pointsGoodslist.stream().map(RebPointsGoodsDomain::getPointsGoodsOp2).filter(Objects::nonNull).map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add);
						BigDecimal	pointsGoodsOp3Sum = pointsGoodslist.stream().map(RebPointsGoodsDomain::getPointsGoodsOp3).filter(Objects::nonNull).map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add);
						// The fourth quarter's figure comes from the goods term field, not from a
						// fourth op field.
						BigDecimal	pointsGoodsOp4Sum = pointsGoodslist.stream().map(RebPointsGoodsDomain::getPointsGoodsTerm).filter(Objects::nonNull).map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add);
						// The overall target is the sum of the four quarter sums. For example,
						// goods with Op1 "100" and "50", Op2 "200", no Op3 and Term "80" give 150
						// + 200 + 0 + 80 = 430.
						orderTarget = orderTarget.add(pointsGoodsOp1Sum).add(pointsGoodsOp2Sum).add(pointsGoodsOp3Sum).add(pointsGoodsOp4Sum);
						maiHeRebPoints.setOrderTarget(orderTarget.toString());
						List<MaiHeRebPointsExt> list = new ArrayList<>();
						MaiHeRebPointsExt maiHeRebPointsExtQ1 = new MaiHeRebPointsExt();
						maiHeRebPointsExtQ1.setOrderTarget(pointsGoodsOp1Sum.toString());
						// Progress is the user's quarter ratio divided by the quarter target, to
						// 16 significant digits with half-even rounding. For example, 75 / 150
						// gives 0.5. A zero target yields null, which avoids a division by zero.
						maiHeRebPointsExtQ1.setTargetProgressValue(pointsGoodsOp1Sum.signum() == 0 ? null : maiHeRebPoints.getPointsuserUserRatio1().divide(pointsGoodsOp1Sum, MathContext.DECIMAL64).toString());
						maiHeRebPointsExtQ1.setQuarterlyAssessment("Q1");
						MaiHeRebPointsExt maiHeRebPointsExtQ2 = new MaiHeRebPointsExt();
						maiHeRebPointsExtQ2.setOrderTarget(pointsGoodsOp2Sum.toString());
						maiHeRebPointsExtQ2.setTargetProgressValue(pointsGoodsOp2Sum.signum() == 0 ? null : maiHeRebPoints.getPointsuserUserRatio2().divide(pointsGoodsOp2Sum, MathContext.DECIMAL64).toString());
						maiHeRebPointsExtQ2.setQuarterlyAssessment("Q2");
						MaiHeRebPointsExt maiHeRebPointsExtQ3 = new MaiHeRebPointsExt();
						maiHeRebPointsExtQ3.setOrderTarget(pointsGoodsOp3Sum.toString());
						maiHeRebPointsExtQ3.setTargetProgressValue(pointsGoodsOp3Sum.signum() == 0 ? null : maiHeRebPoints.getPointsuserUserRatio3().divide(pointsGoodsOp3Sum, MathContext.DECIMAL64).toString());
						maiHeRebPointsExtQ3.setQuarterlyAssessment("Q3");
						MaiHeRebPointsExt maiHeRebPointsExtQ4 = new MaiHeRebPointsExt();
						maiHeRebPointsExtQ4.setOrderTarget(pointsGoodsOp4Sum.toString());
						maiHeRebPointsExtQ4.setTargetProgressValue(pointsGoodsOp4Sum.signum() == 0 ? null : maiHeRebPoints.getPointsuserUserRatio4().divide(pointsGoodsOp4Sum, MathContext.DECIMAL64).toString());
						maiHeRebPointsExtQ4.setQuarterlyAssessment("Q4");
						// The quarters are appended in Q1 to Q4 order, which is the order the
						// caller receives.
						list.add(maiHeRebPointsExtQ1);
						list.add(maiHeRebPointsExtQ2);
						list.add(maiHeRebPointsExtQ3);
						list.add(maiHeRebPointsExtQ4);
						try {
							BeanUtils.copyAllPropertysNotNull(maiHeRebPointsResult,maiHeRebPoints);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The quarter list is set after the copy, so it sits on the result object
						// rather than on the source row.
						maiHeRebPointsResult.setMaiHeRebPointsExtlist(list);
					}
					// This check and the quarterly one test the same field, so at most one of them
					// runs. Any other datatype leaves the result object empty.
					if ("2".equals(maiHeRebPoints.getPointsDatatype())) {
						maiHeRebPoints.setMemo("年返");
						BigDecimal pointsGoodsOp1Sum = pointsGoodslist.stream().map(RebPointsGoodsDomain::getPointsGoodsOp1).filter(Objects::nonNull).map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add);
						maiHeRebPoints.setOrderTarget(pointsGoodsOp1Sum.toString());
						// Ratio1 is replaced by ratio1 divided by the Op1 sum, so in this branch
						// that field carries progress and not the raw ratio. For example, 30 / 120
						// gives 0.25, and a zero sum gives null.
						maiHeRebPoints.setPointsuserUserRatio1(pointsGoodsOp1Sum.signum() == 0 ? null : maiHeRebPoints.getPointsuserUserRatio1().divide(pointsGoodsOp1Sum, MathContext.DECIMAL64));
						try {
							BeanUtils.copyAllPropertysNotNull(maiHeRebPointsResult,maiHeRebPoints);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Rows reach this point in any branch except the skipped no-goods case, including
				// rows whose result is still empty.
				maiHeRebPointsListResult.add(maiHeRebPointsResult);
			}
			// The transformed list replaces the original rows inside the same query result object,
			// which keeps the object's other fields.
			maiHeRebPointsSupQueryResult.setList(maiHeRebPointsListResult);
			logger.info(CODE +  ".queryPointsPageDetailes.maiHeRebPointsSupQueryResult", JsonUtil.buildNormalBinder().toJson(maiHeRebPointsSupQueryResult));
			return maiHeRebPointsSupQueryResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached only after an exception was caught above.
		return null;
	}

}
