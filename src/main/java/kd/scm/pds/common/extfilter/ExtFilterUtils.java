/*
 * Builds ORM filters in two ways: a plain "in" filter over base-data ids, or one assembled from
 * the condition rows that an extension entity keeps for a given document entity.
 */
package kd.scm.pds.common.extfilter;

import java.util.Arrays;
import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 扩展过滤条件工具
 */
public class ExtFilterUtils {

	public static QFilter getMultiBaseDataFilter(String field, Collection<Long> ids) {
		return new QFilter(field, "in", ids);
	}

	/**
	 * 扩展实体中为该单据配置的条件（property、compare、value）相与；未配置时返回 null，后两个参数未用
	 */
	public static QFilter getExtQFilters(String extEntity, String entityKey, String appId, String billNo) {
		QFilter filter = null;
		for (DynamicObject row : QueryServiceHelper.query(extEntity, "property,compare,value",
				new QFilter("entity", "=", entityKey).toArray())) {
			String compare = row.getString("compare");
			// An "in" row stores its values as comma-separated text, which is split into a List of
			// strings so the filter gets a collection. For example, "1,2" becomes ["1","2"]; every
			// other comparison uses the text unchanged.
			Object value = "in".equals(compare) ? Arrays.asList(row.getString("value").split(","))
					: row.getString("value");
			QFilter condition = new QFilter(row.getString("property"), compare, value);
			// The first row starts the filter, and each later row is and-ed onto that same filter
			// in query order.
			filter = null == filter ? condition : filter.and(condition);
		}
		return filter;
	}
}
