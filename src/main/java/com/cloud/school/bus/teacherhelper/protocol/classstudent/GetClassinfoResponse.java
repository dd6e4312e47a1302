/*
 * Turns the class-info reply into a Teacher, a list of Student objects, a ClassInfo and a training
 * flag, kept in protected fields for code that reads this response. Parsing runs only when the
 * inherited code equals "1"; any other code leaves every field as it was. The body is read as one
 * JSON object whose "teacher", "studentinfo" and "classinfo" parts are each optional, and a
 * missing part leaves its field untouched. Each string field falls back to an empty string when
 * its key is absent.
 */
package com.cloud.school.bus.teacherhelper.protocol.classstudent;

import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.entitys.ClassInfo;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.entitys.Teacher;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取老师和学生信息协议类<br>
 *<p>
 */
public class GetClassinfoResponse extends BaseJsonHttpResponse {
	
	/**
	 * Stays null unless a successful reply carries a "classinfo" object.
	 */
	protected ClassInfo classInfo;
	
	/**
	 * Stays null unless a successful reply carries a "teacher" object.
	 */
	protected Teacher teacher;
	
	/**
	 * Created once per response object and only appended to, so calling onSuccess twice on the
	 * same instance lists every student twice.
	 */
	protected List<Student> studentList = new ArrayList<Student>();
	
	/**
	 * Set only on a successful code; it becomes 0 when "istrain" is missing or an empty string.
	 */
	protected Integer isTrain;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
			throws Throwable {
		if ("1".equals(code)) {
			JSONObject mainJsonObject = new JSONObject(responseString);
			
			String isTrainString = mainJsonObject.optString("istrain");
			if (!TextUtils.isEmpty(isTrainString)){
				// Integer.valueOf throws NumberFormatException for a non-numeric value such as
				// "yes", which leaves onSuccess before the teacher, students or class are parsed.
				isTrain = Integer.valueOf(isTrainString);
			}
			else{
				isTrain = 0;
			}
			// 解析老师信息
			JSONObject teacherJsonObject = mainJsonObject.optJSONObject("teacher");
			if (teacherJsonObject != null) {
				teacher = new Teacher();
				// 老师ID
				teacher.teacherid = teacherJsonObject.optString("teacherid", "");
				// 性别 1:男 2：女
				teacher.sex = teacherJsonObject.optString("sex", "");
				// 别名
				teacher.nikename = teacherJsonObject.optString("nikename", "");
				// 是否为主班老师(1: 是主班老师，0：不是主班老师)
				teacher.ismainid = teacherJsonObject.optString("ismainid", "");
				// 用户头像
				teacher.avatar = teacherJsonObject.optString("avatar", "");
				// 老师电话
				teacher.mobile = teacherJsonObject.optString("mobile", "");
				// 老师真实姓名

				teacher.teachername = teacherJsonObject.optString("teachername", "");
			}
			
			// 解析学生信息
			JSONArray studentJsonArray = mainJsonObject.optJSONArray("studentinfo");
			// A missing or non-array "studentinfo" leaves studentList empty; entries that are not
			// JSON objects are skipped, so the list can be shorter than the array.
			if (studentJsonArray != null){
				for(int i = 0; i < studentJsonArray.length(); ++i){
					JSONObject itemJsonObject = studentJsonArray.optJSONObject(i);
					if (itemJsonObject != null){
						Student student = new Student();
						
						// 生日
						student.birthday = itemJsonObject.optString("birthday", "");

						// 性别：1：男，2：女
						student.sex = itemJsonObject.optString("sex", "");
						// 幼儿出席状态 0：1：离园2：在园3：请假
						student.absence = itemJsonObject.optString("absence", "");
						// 家长id
						student.parentid = itemJsonObject.optString("parentid", "");
						// 幼儿ID
						student.uid_student = itemJsonObject.optString("uid_student", "");
						// 学生头像
						student.avatar = itemJsonObject.optString("avatar", "");
						// 学号
						student.studentno = itemJsonObject.optString("studentno", "");

						// 是否在线：1：在线，0：下线
						student.online = itemJsonObject.optString("online", "");
						student.username = itemJsonObject.optString("username", "");
						// 是否签到：0:未签到，1：已签到
						student.isattendance = itemJsonObject.optString("isattendance", "");
						// 请假截止日期
						student.orderendtime = itemJsonObject.optString("orderendtime", "");
						// 幼儿年龄
						student.age = itemJsonObject.optString("age", "");
						// 真实姓名
						student.cnname = itemJsonObject.optString("cnname", "");
						// 请假内容
						student.ordertitle = itemJsonObject.optString("ordertitle", "");
						student.isabsence = itemJsonObject.optString("isabsence", "");
						student.enname = itemJsonObject.optString("enname", "");
						// 家长手机号码
						student.mobile = itemJsonObject.optString("mobile", "");
						// 学生ID
						student.studentid = itemJsonObject.optString("studentid", "");
						//过敏
						student.allerynotes = itemJsonObject.optString("healthstate", "");
						// Reads the same "isattendance" key as isattendance above, so the two
						// fields always hold the same value.
						student.attendance = itemJsonObject.optString("isattendance", "");

						studentList.add(student);
					}
				}
			}
			
			// 解析班级信息
			JSONObject classinfoJsonObject = mainJsonObject.optJSONObject("classinfo");
			if (classinfoJsonObject != null) {
				classInfo = new ClassInfo();
				// 班级UID
				classInfo.uid = classinfoJsonObject.optString("uid", "");
				// 联系电话
				classInfo.phone = classinfoJsonObject.optString("phone", "");
				// 学校名称
				classInfo.schoolname = classinfoJsonObject.optString("schoolname", "");
				// 地址
				classInfo.address = classinfoJsonObject.optString("address", "");
				// 班级名称
				classInfo.classname = classinfoJsonObject.optString("classname", "");
				// 省
				classInfo.province = classinfoJsonObject.optString("province", "");
				// 市
				classInfo.city = classinfoJsonObject.optString("city", "");
				classInfo.classid = classinfoJsonObject.optString("classid", "");

			}
		}
	}
}
