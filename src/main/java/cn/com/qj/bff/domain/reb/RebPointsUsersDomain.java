/*
 * A user-ratio row of reb_points_users, where saveList overwrites pointsCode and tenantCode from
 * the parent plan, so only userinfoCode and the ratios come from the caller.
 */
package cn.com.qj.bff.domain.reb;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 
  * @description: 返利用户比例
 */
@Data
public class RebPointsUsersDomain {

	private String pointsCode;

	private String userinfoCode;

	private BigDecimal pointsuserUserRatio1;

	private BigDecimal pointsuserUserRatio2;

	private BigDecimal pointsuserUserRatio3;

	private BigDecimal pointsuserUserRatio4;

	private String tenantCode;

}
