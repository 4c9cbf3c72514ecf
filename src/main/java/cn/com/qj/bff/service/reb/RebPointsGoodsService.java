/*
 * Runs the page query over goods-target rows by handing it to RebQueryHelper.
 */
package cn.com.qj.bff.service.reb;

import cn.com.qj.bff.domain.reb.RebPointsGoodsReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
  * @description: 返利商品目标
 */
@Service
public class RebPointsGoodsService {

	@Autowired
	private RebQueryHelper rebQueryHelper;

	public SupQueryResult<RebPointsGoodsReDomain> queryPointsGoodsPage(Map<String, Object> map) {
		// Filters only on pointsCode and tenantCode, and with fuzzy set pointsCode matches by
		// substring; order, rows and page work as in RebQueryHelper.
		return rebQueryHelper.query("select * from reb_points_goods", map, RebPointsGoodsReDomain.class, "pointsCode", "tenantCode");
	}

}
