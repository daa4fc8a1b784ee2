/*
 * Filters supplier-side bills to those whose supplier is one of the user's suppliers and whose
 * supplieruser is one of the user's link rows. When the context asks for it, each parameter then
 * adds one more and-ed condition.
 */
package kd.scm.tnd.extplugin;

import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.scm.common.util.DateUtil;
import kd.scm.pds.common.extfilter.ExtFilterUtils;
import kd.scm.pds.common.extplugin.openapi.IQueryList;
import kd.scm.pds.common.extplugin.openapi.QueryContext;
import kd.scm.pds.common.util.PdsCommonUtils;
import kd.scm.pds.common.util.SupplierUtil;

/**
 * 当前用户所属供应商的单据；按参数过滤时 start_date、end_date 限定创建时间，其余参数为字段及其可取值
 */
public class TndSupplierBillQueryList implements IQueryList {

	@Override
	public QFilter getFilter(QueryContext context) {
		// Both helpers return fixed strings, so this is always "supplier" and the condition is on
		// supplier.id.
		String filterSupPro = SupplierUtil.getSupProBySupType(SupplierUtil.getSupType(null));
		QFilter filter = new QFilter(filterSupPro + "." + "id", "in", PdsCommonUtils.getSupplierByUserOfBizPartner());
		filter.and(ExtFilterUtils.getMultiBaseDataFilter("supplieruser", SupplierUtil.getSupplierUserIdsByCurrUserId()));
		if (!context.isFilterByParams()) {
			return filter;
		}
		for (Map.Entry<String, Object> param : context.getParamMap().entrySet()) {
			if ("start_date".equals(param.getKey())) {
				// The value must be a String in the form yyyy-MM-dd HH:mm:ss, such as "2026-01-01
				// 00:00:00". Other text throws IllegalArgumentException from DateUtil, and a
				// non-String value throws ClassCastException. Both bounds are inclusive.
				filter.and("createtime", ">=", DateUtil.string2date((String) param.getValue(), "yyyy-MM-dd HH:mm:ss"));
			} else if ("end_date".equals(param.getKey())) {
				filter.and("createtime", "<=", DateUtil.string2date((String) param.getValue(), "yyyy-MM-dd HH:mm:ss"));
			} else {
				// Any other key is taken as a field name, and its value is passed unchanged to an
				// "in" condition.
				filter.and(param.getKey(), "in", param.getValue());
			}
		}
		return filter;
	}
}
