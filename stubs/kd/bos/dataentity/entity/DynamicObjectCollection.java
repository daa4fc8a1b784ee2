package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * Stands in for the host platform: the rows a query returns.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

	private static final long serialVersionUID = 1L;
}
