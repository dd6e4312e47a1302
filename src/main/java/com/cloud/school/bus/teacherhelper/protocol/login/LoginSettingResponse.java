/*
 * Fills one LoginSetting from the setting reply when code is "1": attendance types and teacher
 * duties come from numbered maps inside the setting object, and photo tags come from the top-level
 * tag array. Results accumulate in the loginSetting field, which starts as an empty LoginSetting,
 * so callers read it after onSuccess returns.
 */
package com.cloud.school.bus.teacherhelper.protocol.login;

import com.cloud.school.bus.teacherhelper.entitys.LoginSetting;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginSettingResponse extends BaseJsonHttpResponse{

    protected LoginSetting loginSetting = new LoginSetting();

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
        if("1".equals(code)){
            JSONObject mainJsonObject = new JSONObject(responseString);
            JSONObject settingObject = mainJsonObject.optJSONObject("setting");

            JSONObject attendanceTypeJsonObject = settingObject.optJSONObject("attendance_type");
            if(attendanceTypeJsonObject != null){
                for(int i = 0; i < attendanceTypeJsonObject.length(); i++){
                    // Keys are rebuilt from the loop index, not taken from the object, so the JSON
                    // keys must be consecutive numbers from 1: an object with 3 entries is read at
                    // "1", "2" and "3", and if its keys were "1", "2" and "5", the "5" entry would
                    // never be read and key "3" would get value "".
                    String key = (i + 1) + "";
                    LoginSetting.AttendanceType attendanceType = new LoginSetting.AttendanceType();
                    attendanceType.key = key;
                    attendanceType.value = attendanceTypeJsonObject.optString(key, "");
                    loginSetting.attendanceTypeList.add(attendanceType);
                }
            }

            // Teacher duties use the same numbered-key scheme as attendance types, with the same
            // requirement that keys run from "1" up to the entry count.
            JSONObject teacherDutyJsonObject = settingObject.optJSONObject("teacher_duty");
            if(teacherDutyJsonObject != null){
                for(int i = 0; i < teacherDutyJsonObject.length(); i++){
                    String key = (i + 1) + "";
                    LoginSetting.TeacherDuty teacherDuty = new LoginSetting.TeacherDuty();
                    teacherDuty.key = key;
                    teacherDuty.value = teacherDutyJsonObject.optString(key, "");
                    loginSetting.teacherDutyList.add(teacherDuty);
                }
            }

            JSONArray photoTagJsonArray = mainJsonObject.optJSONArray("tag");
            // All tags from one reply are collected into this single inner list before it is
            // stored.
            List<LoginSetting.PhotoTag> itemPhotoTags = new ArrayList<LoginSetting.PhotoTag>();
            if(photoTagJsonArray != null){
                for(int i = 0; i < photoTagJsonArray.length(); i++){
                    // getJSONObject throws JSONException if an element is not an object, and that
                    // exception leaves onSuccess through its throws clause, ending the parse.
                    JSONObject itemJson = photoTagJsonArray.getJSONObject(i);
                        LoginSetting.PhotoTag photoTag = new LoginSetting.PhotoTag();
                        photoTag.tagid = itemJson.optString("tagid", "");
                        photoTag.tagname = itemJson.optString("tagname", "");
                        photoTag.tagnamedesc = itemJson.optString("tagnamedesc", "");
                        photoTag.tagname_en = itemJson.optString("tagname_en", "");
                        photoTag.tagnamedesc_en = itemJson.optString("tagnamedesc_en", "");
                        itemPhotoTags.add(photoTag);
                }
                // photoTagList receives the whole inner list as one element, so after one reply it
                // holds one list of tags; if the tag array is absent, nothing is added.
                loginSetting.photoTagList.add(itemPhotoTags);
            }
        }
    }

}
