/*
 * Holds the string constants the protocol classes share: the API base address, links to web pages,
 * the method names that request classes pass to setRequestParam, and a page size.
 */
package com.cloud.school.bus.teacherhelper.protocol;

public class ProtocolDef {
    //URLS
    public static final String DOMAIN = "http://api35.campus-portal.example/";
    public static final String URL_ABOUT_WEBSITE = "http://www.campus-portal.example";
    public final static String URL_PRIVACY = "http://cloud.campus-portal.example/html/privacy.html";
    public static final String URL_HELP = "http://www.campus-portal.example/help/teacher.html";


    //Method名词
    public static final String METHOD_classupdates = "article";
    public static final String METHOD_message_letter = "messageletter:";
    public static final String METHOD_likes="comment";
    public static final String METHOD_cancel_likes="delete";
    public static final String METHOD_events_list="teachereventslist";

    public static final String METHOD_Uploading_Count = "uploadimg";
    public static final String METHOD_Upload_Avatar = "avatar";
    public static final String METHOD_Modify_Student_Info = "student";
    public static final String METHOD_Add_Student = "addstudent";
    public static final String METHOD_Relation_Ship = "relationship";
    public static final String METHOD_In_Class = "inclass";
    // 搜索学生
    public static final String METHOD_Search_Student="searchstudent";

    /**
     * Has the same value as METHOD_likes, so the name "comment" alone cannot tell the two calls
     * apart.
     */
    public static final String METHOD_comment = "comment";
    public static final String METHOD_Tnotice = "tnotice";  //替学生通知
    public static final String METHOD_Tsignin = "tsignin";   //替学生签到

    public static final String METHOD_Report_search ="search";
    /**
     * All three report constants hold "report", so changing one does not change the others even
     * though they send the same name today.
     */
    public static final String METHOD_Report_Template = "report";
    public static final String METHOD_Report_compose = "report";

    public static final String METHOD_Report_Sent_List = "report";
    public static final String METHOD_Resetpassword = "resetpassword";
    public static final String METHOD_Tpassword = "tpassword";
    public static final String METHOD_Student_Reminders = "studenthealth";
    public static final String METHOD_Source = "file-receiver";
    public static final String METHOD_Classinfo = "classinfo";
    public final static String METHOD_Login_Setting = "setting";
    public final static String METHOD_Letter = "letter";
    public final static String METHOD_latest_letter = "latestletter";
    public final static String METHOD_attendance = "attendancemanager";
    /**
     * Paging size constant, 20.
     */
    public static final int PAGE_SIZE = 20;

}
