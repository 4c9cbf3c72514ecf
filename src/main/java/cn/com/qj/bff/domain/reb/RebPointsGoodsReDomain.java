package cn.com.qj.bff.domain.reb;

/**
 * 
  * @description: 查询返回
 */
public class RebPointsGoodsReDomain extends RebPointsGoodsDomain {

}
