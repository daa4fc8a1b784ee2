package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.TimeServiceHelper;

/**
 * Stands in for the host platform: a query condition, joined with others by and/or and evaluated
 * left to right against a row; a filter handed to and(QFilter) counts as one bracketed unit. A row's
 * text is read as the filter's value type: a date is whole days from now, and a comma list of ids
 * matches when one of them does. A missing field passes only "is null".
 */
public class QFilter {

	private final String property;
	private final String cp;
	private final Object value;
	/** {Boolean and, QFilter} */
	private final List<Object[]> joined = new ArrayList<>();

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public QFilter and(String property, String cp, Object value) {
		return and(new QFilter(property, cp, value));
	}

	public QFilter and(QFilter filter) {
		if (null != filter) {
			joined.add(new Object[] { true, filter });
		}
		return this;
	}

	public QFilter or(String property, String cp, Object value) {
		joined.add(new Object[] { false, new QFilter(property, cp, value) });
		return this;
	}

	public QFilter[] toArray() {
		return new QFilter[] { this };
	}

	public boolean test(DynamicObject row) {
		boolean result = matches(row.getString(property));
		for (Object[] next : joined) {
			boolean pass = ((QFilter) next[1]).test(row);
			result = (Boolean) next[0] ? result && pass : result || pass;
		}
		return result;
	}

	private boolean matches(String text) {
		if (null == text || "is null".equals(cp)) {
			return null == text && "is null".equals(cp);
		}
		for (String part : text.split(",")) {
			if ("in".equals(cp) ? ((Collection<?>) value).stream().anyMatch(v -> order(part, v) == 0)
					: holds(order(part, value))) {
				return true;
			}
		}
		return false;
	}

	private boolean holds(int order) {
		// Besides "in" and "is null", only =, !=, >= and <= are handled. Other comparisons such as
		// ">" or "like" throw here, although the platform's query filters accept them.
		switch (cp) {
		case "=":
			return order == 0;
		case "!=":
			return order != 0;
		case ">=":
			return order >= 0;
		case "<=":
			return order <= 0;
		default:
			throw new IllegalArgumentException(cp);
		}
	}

	private static int order(String text, Object value) {
		if (value instanceof Date) {
			long day = 24L * 60 * 60 * 1000;
			return new Date(TimeServiceHelper.now().getTime() + Long.parseLong(text) * day).compareTo((Date) value);
		}
		if (value instanceof Boolean) {
			return Boolean.valueOf(text).compareTo((Boolean) value);
		}
		if (value instanceof Number) {
			return Long.compare(Long.parseLong(text), ((Number) value).longValue());
		}
		return text.compareTo(String.valueOf(value));
	}
}
