/*
 * Finds the projects whose tnd_inviteletter rows are confirmed and belong to one of the current
 * user's suppliers, as resolved by PdsCommonUtils.
 */
package kd.scm.tnd.common.util;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pds.common.util.PdsCommonUtils;

/**
 * 招投标列表过滤工具
 */
public class TndListFilterUtil {

	/**
	 * 当前用户所属供应商已确认参与的项目（邀请函 isconfirm 为真）
	 */
	public static List<Long> getProjectByIsConfirm() {
		QFilter filter = new QFilter("supplier.id", "in", PdsCommonUtils.getSupplierByUserOfBizPartner());
		filter.and("isconfirm", "=", true);
		return QueryServiceHelper.query("tnd_inviteletter", "project", filter.toArray()).stream()
				.map(row -> row.getLong("project")).collect(Collectors.toList());
	}
}
