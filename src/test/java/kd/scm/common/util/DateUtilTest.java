/*
 * Checks two things: May 31 minus three months clamps to Feb 28 in 2026, a non-leap year, and
 * adding one day rolls into June 1 with the time of day unchanged.
 */
package kd.scm.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void shiftsMonthsAndDaysAcrossMonthEnds() {
		Date may31 = DateUtil.string2date("2026-05-31 10:30:00", "yyyy-MM-dd HH:mm:ss");
		assertEquals("2026-02-28", DateUtil.date2str(DateUtil.addMonth(may31, -3), "yyyy-MM-dd"));
		assertEquals("2026-06-01 10:30:00", DateUtil.date2str(DateUtil.addDays(may31, 1), "yyyy-MM-dd HH:mm:ss"));
	}
}
