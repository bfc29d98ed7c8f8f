/*
 * Marks an item that a schedule can identify by its string id.
 */
package com.solronex.sidearm.schedule;

public interface IScheduleItem {
	String getId();
}
