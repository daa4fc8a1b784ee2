/*
 * Resolves the signed-in user to supplier ids in two queries. First, the user's bos_bizpartneruser
 * rows give business partner ids; then the bd_supplier rows belonging to those partners give the
 * supplier ids.
 */
package kd.scm.pds.common.util;

import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 寻源公共工具
 */
public class PdsCommonUtils {

	/**
	 * 当前用户所属商务伙伴的供应商ID
	 */
	public static Set<Long> getSupplierByUserOfBizPartner() {
		QFilter userFilter = new QFilter("user", "=", RequestContext.get().getCurrUserId());
		// The ids go into a Set, so a partner linked to the user twice appears only once in the
		// second query's filter.
		Set<Long> bizPartnerIds = QueryServiceHelper.query("bos_bizpartneruser", "bizpartner", userFilter.toArray())
				.stream().map(row -> row.getLong("bizpartner")).collect(Collectors.toSet());
		QFilter filter = new QFilter("bizpartner", "in", bizPartnerIds);
		return QueryServiceHelper.query("bd_supplier", "id", filter.toArray()).stream()
				.map(row -> row.getLong("id")).collect(Collectors.toSet());
	}
}
