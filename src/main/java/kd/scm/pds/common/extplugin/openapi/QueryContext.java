/*
 * Carries a flag and a name-to-value map from the caller to an IQueryList plugin. The map starts
 * empty, and setParamMap replaces it with the caller's own map object rather than copying it.
 */
package kd.scm.pds.common.extplugin.openapi;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表查询插件的上下文：filterByParams 为真时按参数过滤
 */
public class QueryContext {

	private boolean filterByParams;
	private Map<String, Object> paramMap = new HashMap<>(8);

	public boolean isFilterByParams() {
		return filterByParams;
	}

	public void setFilterByParams(boolean filterByParams) {
		this.filterByParams = filterByParams;
	}

	public Map<String, Object> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, Object> paramMap) {
		this.paramMap = paramMap;
	}
}
