/*
 * Runs the page query over user-ratio rows by handing it to RebQueryHelper.
 */
package cn.com.qj.bff.service.reb;

import cn.com.qj.bff.domain.reb.RebPointsUsersReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
  * @description: 返利用户比例
 */
@Service
public class RebPointsUsersService {

	@Autowired
	private RebQueryHelper rebQueryHelper;

	public SupQueryResult<RebPointsUsersReDomain> queryPointsUsersPage(Map<String, Object> map) {
		// Filters on pointsCode, tenantCode and userinfoCode, each only when its map value is
		// non-blank, so an empty map returns every row.
		return rebQueryHelper.query("select * from reb_points_users", map, RebPointsUsersReDomain.class, "pointsCode", "tenantCode", "userinfoCode");
	}

}
