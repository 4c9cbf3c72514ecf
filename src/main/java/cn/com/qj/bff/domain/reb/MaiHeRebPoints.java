/*
 * BeanPropertyRowMapper fills this bean from the reb_points and reb_points_users join in
 * queryPointsPageDetailes by matching snake_case columns to fields, and a field with no matching
 * column stays null.
 */
package cn.com.qj.bff.domain.reb;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 
  * @description: 用户的返利详情
 */
@Data
public class MaiHeRebPoints {

	private String pointsCode;

	private String pointsDatetype;

	private String pointsDatatype;

	private String memo;

	private String orderTarget;

	private BigDecimal pointsuserUserRatio1;

	private BigDecimal pointsuserUserRatio2;

	private BigDecimal pointsuserUserRatio3;

	private BigDecimal pointsuserUserRatio4;

	private List<MaiHeRebPointsExt> maiHeRebPointsExtlist;

}
