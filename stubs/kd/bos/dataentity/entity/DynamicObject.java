package kd.bos.dataentity.entity;

import java.util.Map;

/**
 * Stands in for the host platform: one row of the in-memory database, its values kept as text.
 */
public class DynamicObject {

	private final Map<String, String> fields;

	public DynamicObject(Map<String, String> fields) {
		this.fields = fields;
	}

	public String getString(String name) {
		return fields.get(name);
	}

	public long getLong(String name) {
		return Long.parseLong(fields.get(name));
	}
}
