package com.cloud.school.bus.teacherhelper.entitys;

import java.util.List;

/**
 * Body of the "studenthealth" reply: the counts per kind (summery, as the server spells
 * it) and the reminders per student.
 */
public class Reminder {

	private List<ReminderStatsItem> summery;
	private List<ReminderItem> reminder;

	public List<ReminderStatsItem> getSummery() {
		return summery;
	}

	public void setSummery(List<ReminderStatsItem> summery) {
		this.summery = summery;
	}

	public List<ReminderItem> getReminder() {
		return reminder;
	}

	public void setReminder(List<ReminderItem> reminder) {
		this.reminder = reminder;
	}
}
