/*
 * Stores rebate plans in reb_points, their goods targets in reb_points_goods and their user ratios
 * in reb_points_users. Save, update and delete all rewrite the child tables through saveLists,
 * which ties child rows to a plan by pointsCode and tenantCode only. The class-level
 * @Transactional makes each public call one transaction, so a failing child insert also undoes the
 * plan write.
 */
package cn.com.qj.bff.service.reb;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.reb.MaiHeRebPoints;
import cn.com.qj.bff.domain.reb.RebPointsDomain;
import cn.com.qj.bff.domain.reb.RebPointsReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
  * @description: 返利开启  使用比例
 */
@Service
@Transactional
public class RebPointsService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private RebQueryHelper rebQueryHelper;

	/**
	 * A blank pointsCode gets a 32-character hex UUID and dataState is always set to 0, and any
	 * children already stored under that pointsCode and tenantCode are replaced.
	 */
	public HtmlJsonReBean savePoints(RebPointsDomain rebPointsDomain) {
		if (StringUtils.isBlank(rebPointsDomain.getPointsCode())) {
			rebPointsDomain.setPointsCode(UUID.randomUUID().toString().replace("-", ""));
		}
		rebPointsDomain.setDataState(0);
		// execute returns only a row count, so the generated points_id is not set back on
		// rebPointsDomain.
		insert("reb_points", "points_id", rebPointsDomain);
		saveLists(rebPointsDomain);
		return new HtmlJsonReBean();
	}

	/**
	 * Only the reb_points columns are mapped, so both child lists stay null.
	 */
	public RebPointsReDomain getPoints(Integer pointsId) {
		List<RebPointsReDomain> list = jdbcTemplate.query("select * from reb_points where points_id = ?", BeanPropertyRowMapper.newInstance(RebPointsReDomain.class), pointsId);
		return list.isEmpty() ? null : list.get(0);
	}

	public HtmlJsonReBean updatePoints(RebPointsDomain rebPointsDomain) {
		RebPointsReDomain points = getPoints(rebPointsDomain.getPointsId());
		if (null == points) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "points not found");
		}
		// Both columns are overwritten, so one that is absent from the JSON becomes null.
		jdbcTemplate.update("update reb_points set points_datetype = ?, points_datatype = ? where points_id = ?",
				rebPointsDomain.getPointsDatetype(), rebPointsDomain.getPointsDatatype(), rebPointsDomain.getPointsId());
		// Children keep the stored pointsCode, and a null list leaves its table as it is, so an
		// update that sends only goods keeps the users.
		rebPointsDomain.setPointsCode(points.getPointsCode());
		saveLists(rebPointsDomain);
		return new HtmlJsonReBean();
	}

	public HtmlJsonReBean deletePoints(Integer pointsId) {
		RebPointsReDomain points = getPoints(pointsId);
		if (null == points) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "points not found");
		}
		// Empty lists make saveList delete the children by the stored keys without inserting any.
		points.setRebPointsGoodsDomainList(List.of());
		points.setRebPointsUsersDomainList(List.of());
		saveLists(points);
		jdbcTemplate.update("delete from reb_points where points_id = ?", pointsId);
		return new HtmlJsonReBean();
	}

	public SupQueryResult<RebPointsReDomain> queryPointsPage(Map<String, Object> param) {
		return rebQueryHelper.query("select * from reb_points", param, RebPointsReDomain.class,
				"pointsCode", "pointsDatetype", "pointsDatatype", "dataState", "tenantCode");
	}

	/**
	 * Changes the row only if data_state still equals oldDataState, so 0 to 1 with old 0 succeeds
	 * and a following change expecting 0 fails; an unknown id or a null oldDataState also gives
	 * error.
	 */
	public HtmlJsonReBean updatePointsState(Integer pointsId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
		if (0 == jdbcTemplate.update("update reb_points set data_state = ? where points_id = ? and data_state = ?", dataState, pointsId, oldDataState)) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "state not changed");
		}
		return new HtmlJsonReBean();
	}

	public SupQueryResult<MaiHeRebPoints> queryPointsPageDetailes(Map<String, Object> param) {
		// The natural join drops plans that have no user rows, and the aliased id comes first, so
		// order by 1 sorts on points_id.
		return rebQueryHelper.query("select points_id id, * from reb_points natural join reb_points_users", param, MaiHeRebPoints.class,
				"pointsCode", "pointsDatetype", "pointsDatatype", "userinfoCode", "tenantCode");
	}

	/**
	 * 
	 * @description: JSON 带来的商品目标、用户比例替换已存的，各行取返利的 pointsCode、tenantCode
	 */
	private void saveLists(RebPointsDomain points) {
		saveList("reb_points_goods", "points_goods_id", points.getRebPointsGoodsDomainList(), points);
		saveList("reb_points_users", "points_users_id", points.getRebPointsUsersDomainList(), points);
	}

	/**
	 * A null list leaves the table as it is; otherwise the stored rows are deleted, and each row
	 * is inserted after BeanWrapper stamps the plan's two keys onto the caller's object.
	 */
	private void saveList(String table, String id, List<?> list, RebPointsDomain points) {
		if (null == list) {
			return;
		}
		jdbcTemplate.update("delete from " + table + " where points_code = ? and tenant_code = ?", points.getPointsCode(), points.getTenantCode());
		for (Object row : list) {
			BeanWrapper bean = new BeanWrapperImpl(row);
			bean.setPropertyValue("pointsCode", points.getPointsCode());
			bean.setPropertyValue("tenantCode", points.getTenantCode());
			insert(table, id, row);
		}
	}

	private void insert(String table, String id, Object row) {
		// BeanPropertySqlParameterSource supplies the bean's properties for the table's columns,
		// and the id column is left for the database to generate.
		new SimpleJdbcInsert(jdbcTemplate).withTableName(table).usingGeneratedKeyColumns(id).execute(new BeanPropertySqlParameterSource(row));
	}

}
