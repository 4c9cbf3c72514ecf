/*
 * Runs the shared page query: the caller's SQL becomes a subquery, each listed field with a
 * non-blank value adds a bound filter on its snake_case column, and result rows map onto clazz by
 * column name.
 */
package cn.com.qj.bff.service.reb;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 
  * @description: 共用查询：按字段匹配，fuzzy 模糊 pointsCode，order 最新在前，rows/page 分页
 */
@Component
public class RebQueryHelper {

	@Autowired
	private NamedParameterJdbcTemplate jdbcTemplate;

	public <T> SupQueryResult<T> query(String sql, Map<String, Object> param, Class<T> clazz, String... fields) {
		// 1 = 1 lets every filter begin with and, and the subquery lets filters and ordering apply
		// to a join as well.
		StringBuilder where = new StringBuilder("select * from (" + sql + ") t where 1 = 1");
		MapSqlParameterSource source = new MapSqlParameterSource();
		// Only a Boolean TRUE turns fuzzy or order on; the String "true" does not.
		boolean fuzzy = Boolean.TRUE.equals(param.get("fuzzy"));
		for (String field : fields) {
			Object value = param.get(field);
			if (StringUtils.isBlank(value)) {
				continue;
			}
			// pointsCode becomes points_code, and with fuzzy set only this field matches by
			// substring, so A finds xA1.
			boolean like = fuzzy && "pointsCode".equals(field);
			where.append(" and ").append(field.replaceAll("([A-Z])", "_$1").toLowerCase()).append(like ? " like :" : " = :").append(field);
			source.addValue(field, like ? "%" + value + "%" : value);
		}
		if (Boolean.TRUE.equals(param.get("order"))) {
			// 第一列为自增主键
			where.append(" order by 1 desc");
		}
		// With rows 2 and page 2 the query gets limit 2 offset 2. page defaults to 1, a
		// non-numeric value throws, and without rows every match is returned.
		if (!StringUtils.isBlank(param.get("rows"))) {
			int rows = Integer.parseInt(param.get("rows").toString());
			int page = StringUtils.isBlank(param.get("page")) ? 1 : Integer.parseInt(param.get("page").toString());
			where.append(" limit ").append(rows).append(" offset ").append((page - 1) * rows);
		}
		SupQueryResult<T> result = new SupQueryResult<>();
		result.setList(jdbcTemplate.query(where.toString(), source, BeanPropertyRowMapper.newInstance(clazz)));
		return result;
	}

}
