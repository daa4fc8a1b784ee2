/*
 * Adds an isenroll-false condition to the caller's filter and returns the ids of the tnd_apply
 * rows that pass. The result is a Set, so duplicate ids collapse.
 */
package kd.scm.tnd.common.util;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 报名单工具
 */
public class TndApplyUtils {

	/**
	 * 满足条件且未报名的报名单ID
	 */
	public static Set<Long> getUnEnrollIds(QFilter filter) {
		filter.and("isenroll", "=", false);
		return QueryServiceHelper.query("tnd_apply", "id", filter.toArray()).stream()
				.map(row -> row.getLong("id")).collect(Collectors.toSet());
	}
}
