package kd.bos.servicehelper;

import java.util.Date;

/**
 * Stands in for the host platform: its clock.
 */
public class TimeServiceHelper {

	public static Date now() {
		return new Date();
	}
}
