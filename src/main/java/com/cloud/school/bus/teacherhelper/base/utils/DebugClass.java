/*
 * Debug helpers that return or print the frame at index 3 of the current thread's stack trace;
 * output goes to standard output and is printed only while DEBUG_ON is true.
 */
package com.cloud.school.bus.teacherhelper.base.utils;

public class DebugClass {
	public static boolean DEBUG_ON = true;

	public static String getCurrentMethodName() {
		// Unlike the display methods, this ignores DEBUG_ON.
		return Thread.currentThread().getStackTrace()[3].toString();
	}

	public static void displayCurrentStack(String output) {
		if (DEBUG_ON)
			System.out.println(Thread.currentThread().getStackTrace()[3]
					.toString() + ": " + output);
	}

	public static void displayCurrentStack() {
		if (DEBUG_ON)
			System.out.println(Thread.currentThread().getStackTrace()[3]
					.toString());
	}
}
