/*
 * When code is "1", parses the body as a JSON array of notices and appends one Notice per object
 * element to noticeList. Scalar fields default to "" when missing, while the slist, slistname,
 * sisconfirm and plist arrays are copied only when present. For each notice it also derives
 * sisconfirmFlag, which marks which names in slistname also appear in sisconfirm.
 */
package com.cloud.school.bus.teacherhelper.protocol.notice;

import com.cloud.school.bus.teacherhelper.entitys.Notice;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetNoticeListResponse extends BaseJsonHttpResponse {

    /**
     * Starts empty and is only appended to, so a code other than "1" leaves it empty rather than
     * null, unlike eventList in GetEventsListResponse.
     */
    protected List<Notice> noticeList = new ArrayList<Notice>();

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
        if("1".equals(code)){
            JSONArray mainJsonArray = new JSONArray(responseString);
            for(int i = 0; i < mainJsonArray.length(); i++){
                // optJSONObject returns null for an element that is not an object, and such
                // elements are skipped without adding a Notice.
                JSONObject itemJsonObject = mainJsonArray.optJSONObject(i);
                if(itemJsonObject != null){
                    Notice notice = new Notice();
                    notice.noticekey = itemJsonObject.optString("noticekey", "");
                    notice.noticetitle = itemJsonObject.optString("noticetitle", "");
                    notice.noticecontent = itemJsonObject.optString("noticecontent", "");
                    notice.noticeid = itemJsonObject.optString("noticeid", "");
                    notice.adduserid = itemJsonObject.optString("adduserid", "");
                    notice.addtime = itemJsonObject.optString("addtime", "");
                    notice.isconfirm = itemJsonObject.optString("isconfirm", "");
                    notice.teachername = itemJsonObject.optString("teachername", "");
                    JSONArray slistJsonArray = itemJsonObject.optJSONArray("slist");
                    if(slistJsonArray != null){
                        String[] slistStrings = new String[slistJsonArray.length()];
                        for(int j = 0; j < slistJsonArray.length(); j++){
                            // optString converts non-string elements such as numbers to their
                            // string form, and uses "" when no value can be read.
                            slistStrings[j] = slistJsonArray.optString(j, "");
                        }
                        notice.slist = slistStrings;
                    }
                    JSONArray slistnameJsonArray = itemJsonObject.optJSONArray("slistname");
                    if(slistnameJsonArray != null){
                        String[] slistnameJsonArrayStrings = new String[slistnameJsonArray.length()];
                        // The flags array runs parallel to slistname by index, and every entry
                        // starts as "0" before the matching loop below sets some of them to "1".
                        String[] slistnameFlagJsonArrayStrings = new String[slistnameJsonArray.length()];
                        for(int j = 0; j < slistnameJsonArray.length(); j++){
                            slistnameJsonArrayStrings[j] = slistnameJsonArray.optString(j, "");
                            slistnameFlagJsonArrayStrings[j] = "0";
                        }
                        notice.slistname = slistnameJsonArrayStrings;
                        notice.sisconfirmFlag = slistnameFlagJsonArrayStrings;
                    }
                    JSONArray sisconfirmJsonArray = itemJsonObject.optJSONArray("sisconfirm");
                    if(sisconfirmJsonArray != null){
                        String[] sisconfirmStrings = new String[sisconfirmJsonArray.length()];
                        for(int j = 0; j < sisconfirmJsonArray.length(); j++){
                            sisconfirmStrings[j] = sisconfirmJsonArray.optString(j, "");
                        }
                        notice.sisconfirm = sisconfirmStrings;

                        // 把老师列表和确认名单做对应
                        for(int j = 0; j < notice.slistname.length; j++){
                            for(int k = 0; k < notice.sisconfirm.length; k++){
                                if(notice.slistname[j].equals(notice.sisconfirm[k])){
                                    notice.sisconfirmFlag[j] = "1";
                                    break;
                                }
                            }
                        }
                    }

                    JSONArray plistJsonArray = itemJsonObject.optJSONArray("plist");
                    if(plistJsonArray != null){
                        List<Notice.PList> pArrayList = new ArrayList<Notice.PList>();
                        for(int j = 0; j < plistJsonArray.length(); j++){
                            // Entries that are not objects are skipped, so plist can end up
                            // shorter than the JSON array.
                            JSONObject plistItemJsonObject = plistJsonArray.optJSONObject(j);
                            if(plistItemJsonObject != null){
                                Notice.PList pList = new Notice.PList();
                                pList.source = plistItemJsonObject.optString("source", "");
                                pList.filename = plistItemJsonObject.optString("filename", "");
                                pList.iscloud = plistItemJsonObject.optString("iscloud", "");
                                pArrayList.add(pList);
                            }
                        }
                        notice.plist = pArrayList;
                    }
                    // The notice is added even when none of its optional arrays were present;
                    // those fields then keep the defaults set by Notice.
                    noticeList.add(notice);
                }
            }
        }
    }
}
