/*
 * Checks DateUtil.friendlyDate's wording for a date late the previous day, in a default time zone
 * set so the date falls yesterday.
 */
package com.solronex.util;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

	@Test
	public void aDateLateYesterdayCountsItsHours() {
		TimeZone zone = TimeZone.getDefault();
		long now = System.currentTimeMillis();
		// a zone where it is about noon now, so the date 23 hours 40 minutes ago is 12:20 yesterday
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000 - now % 86400000), "noon"));
		try {
			// 23 hours 40 minutes ago reads as 23 hours, so the minutes are dropped.
			assertEquals("23 hours ago", DateUtil.friendlyDate(new Date(now - (23 * 60 + 40) * 60000)));
		} finally {
			// The default zone is JVM-wide, so it is restored even if the assertion fails.
			TimeZone.setDefault(zone);
		}
	}
}
