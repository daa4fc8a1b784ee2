/*
 * A plugin implements this to turn a QueryContext into the filter for a document list.
 */
package kd.scm.pds.common.extplugin.openapi;

import kd.bos.orm.query.QFilter;

/**
 * 列表查询插件：给出单据列表的过滤条件
 */
public interface IQueryList {

	QFilter getFilter(QueryContext context);
}
