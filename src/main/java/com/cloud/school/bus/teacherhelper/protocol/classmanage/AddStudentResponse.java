/*
 * Parses the addstudent reply into a Student when the header code is "1"; otherwise student stays
 * null. The reply's key field picks between two layouts, and the key is stored either way.
 */
package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 添加学生
 * 
 */
public class AddStudentResponse extends BaseJsonHttpResponse
{
    protected Student student = null;

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) throws Throwable {
        if ("1".equals(code)) {
            student = new Student();
            // A body that is not a JSON object throws here, and the base class reports it as a
            // failure.
            JSONObject mainJsonObject = new JSONObject(responseString);

            // Key "1" gives a flat reply with a student value, parent id, main-id flag and
            // relationship. Key "2" nests a full student profile under student. Any other key
            // leaves only key set.
            student.key = mainJsonObject.optString("key", "");
            if ("1".equals(student.key)) {
                student.student = mainJsonObject.optString("student", "");
                student.parentid = mainJsonObject.optString("parentid", "");
                student.ismainid = mainJsonObject.optString("ismainid", "");
                student.releationship = mainJsonObject.optString("releationship", "");
            } else if ("2".equals(student.key)){
                JSONObject studentJsonObject = mainJsonObject.optJSONObject("student");
                // With key "2" but no student object, every profile field keeps whatever Student
                // sets by default.
                if (studentJsonObject != null) {
                    // Missing fields become empty strings rather than null.
                    student.parentid = studentJsonObject.optString("parentid", "");
                    student.username = studentJsonObject.optString("username", "");
                    student.mobile = studentJsonObject.optString("mobile", "");
                    student.birthday = studentJsonObject.optString("birthday", "");
                    student.studentid = studentJsonObject.optString("studentid","");
                    student.studentno = studentJsonObject.optString("studentno", "");
                    student.uid_student = studentJsonObject.optString("uid_student","");
                    student.cnname = studentJsonObject.optString("cnname", "");
                    student.enname = studentJsonObject.optString("enname", "");
                    student.avatar = studentJsonObject.optString("avatar","");
                    student.filesize = studentJsonObject.optString("filesize", "");
                    student.sex = studentJsonObject.optString("sex", "");
                    student.orderendtime = studentJsonObject.optString("orderendtime","");
                    student.age = studentJsonObject.optString("age","");
                }
            }
        }
    }
}
