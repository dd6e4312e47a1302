/*
 * A plain serializable record of a class and its school, with location and phone kept as strings.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;

public class ClassInfo implements Serializable {

	public String uid;
	public String classid;
	public String classname;
	public String province;
	public String city;
	public String address;
	public String phone;
	public String schoolname;
}
