/*
 * Returns fixed names for the supplier entity and for the document property that refers to it,
 * whatever the argument. It also looks up the ids of the current user's own bos_bizpartneruser
 * rows.
 */
package kd.scm.pds.common.util;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 供应商工具
 */
public class SupplierUtil {

	/**
	 * 供应商类型，默认 bd_supplier
	 */
	public static String getSupType(String entityKey) {
		return "bd_supplier";
	}

	/**
	 * 单据上存放该类型供应商的属性
	 */
	public static String getSupProBySupType(String supType) {
		return "supplier";
	}

	/**
	 * 当前用户的供应商用户ID（bos_bizpartneruser）
	 */
	public static Set<Long> getSupplierUserIdsByCurrUserId() {
		QFilter filter = new QFilter("user", "=", RequestContext.get().getCurrUserId());
		// These are the ids of the link rows themselves, not business partner ids. PdsCommonUtils
		// reads partner ids from this same entity.
		return QueryServiceHelper.query("bos_bizpartneruser", "id", filter.toArray()).stream()
				.map(row -> row.getLong("id")).collect(Collectors.toSet());
	}
}
