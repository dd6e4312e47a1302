/*
 * A serializable teacher record with identity, names, avatar, sex and mobile, all held as strings.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;

public class Teacher implements Serializable {

	public String teacherid;
	public String teachername;
	public String avatar;
	public String ismainid;
	public String nikename;
	public String sex;
	public String mobile;
}
