/*
 * A rebate plan read from request JSON, whose two child lists saveLists writes: a null list leaves
 * its table as it is and an empty list clears it.
 */
package cn.com.qj.bff.domain.reb;

import java.util.List;

import lombok.Data;

/**
 * 
  * @description: 返利开启  使用比例
 */
@Data
public class RebPointsDomain {

	private Integer pointsId;

	private String pointsCode;

	private String pointsDatetype;

	private String pointsDatatype;

	private Integer dataState;

	private String tenantCode;

	private List<RebPointsGoodsDomain> rebPointsGoodsDomainList;

	private List<RebPointsUsersDomain> rebPointsUsersDomainList;

}
