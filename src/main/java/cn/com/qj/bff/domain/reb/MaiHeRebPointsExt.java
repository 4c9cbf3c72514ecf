/*
 * An entry of MaiHeRebPoints.maiHeRebPointsExtlist, which holds its target and progress values as
 * strings.
 */
package cn.com.qj.bff.domain.reb;

import lombok.Data;

/**
 * 
  * @description: 季返的季度目标与进度
 */
@Data
public class MaiHeRebPointsExt {

	private String orderTarget;

	private String targetProgressValue;

	private String quarterlyAssessment;

}
