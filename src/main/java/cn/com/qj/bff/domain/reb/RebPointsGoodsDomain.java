/*
 * A goods-target row of reb_points_goods, whose pointsCode and tenantCode saveList overwrites from
 * the parent plan before inserting it.
 */
package cn.com.qj.bff.domain.reb;

import lombok.Data;

/**
 * 
  * @description: 返利商品目标
 */
@Data
public class RebPointsGoodsDomain {

	private String pointsCode;

	private String pointsGoodsOp1;

	private String pointsGoodsOp2;

	private String pointsGoodsOp3;

	private String pointsGoodsTerm;

	private String tenantCode;

}
