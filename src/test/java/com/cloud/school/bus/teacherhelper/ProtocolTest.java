/*
 * Exercises the network layer against the SchoolServer. Each request class goes through the shared
 * NetworkClient singleton with an anonymous response subclass that copies its parsed fields into a
 * small array, and the test waits until the code slot is filled. The login token is global state
 * on that singleton, so setUp resets it to the empty string; signing in stores a new one that
 * later requests rely on. Two tests call a response's onSuccess directly with hand-made headers
 * and bodies, with no network involved.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.entitys.ClassInfo;
import com.cloud.school.bus.teacherhelper.entitys.LoginSetting;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.entitys.Teacher;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.GetClassinfoRequest;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.GetClassinfoResponse;
import com.cloud.school.bus.teacherhelper.protocol.login.GetTsigninRequest;
import com.cloud.school.bus.teacherhelper.protocol.login.GetTsigninResponse;
import com.cloud.school.bus.teacherhelper.protocol.login.LoginSettingRequest;
import com.cloud.school.bus.teacherhelper.protocol.login.LoginSettingResponse;
import com.cloud.school.bus.teacherhelper.protocol.reports.GetReportSearchRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/** Issue 2: the network layer through the app's request and response classes. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private SchoolServer server;
    private Context context;

    @Before
    public void setUp() {
        server = startServer();
        // The token would otherwise carry over from an earlier test's login.
        NetworkClient.getNetworkClient().setLoginToken("");
        context = RuntimeEnvironment.getApplication();
    }

    private String signIn(String password) {
        // One-slot array so the anonymous callback can hand the code back to this method.
        String[] got = {null};
        NetworkClient.getNetworkClient().PostRequest(new GetTsigninRequest(context, USER, password),
                new GetTsigninResponse() {
                    @Override
                    public void onResponse(ResponseHandlerInterface handler) {
                        got[0] = code;
                    }
                });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    private Object[] classinfo() {
        // Slots: 0 the code, 1 the teacher, 2 the class info, 3 the student list.
        Object[] got = {null, null, null, null};
        NetworkClient.getNetworkClient().GetRequest(new GetClassinfoRequest(context), new GetClassinfoResponse() {
            @Override
            public void onResponse(ResponseHandlerInterface handler) {
                got[1] = teacher;
                got[2] = classInfo;
                got[3] = studentList;
                // The code is stored last because the wait watches slot 0; once it is set the
                // other three are already filled.
                got[0] = code;
            }
        });
        waitFor(() -> got[0] != null);
        return got;
    }

    /** tsignin gives code 1 and a token; the next requests send it as sid and get the settings and the class. */
    @Test
    public void loginChain() {
        // Before any sign-in the class request answers -4.
        assertEquals("-4", classinfo()[0]);
        assertEquals("1", signIn(PASSWORD));
        String token = NetworkClient.getNetworkClient().getLoginToken();
        // The token stored on the client must be one of the server's session keys.
        assertTrue(server.sessions.containsKey(token));

        LoginSetting[] setting = {null};
        NetworkClient.getNetworkClient().GetRequest(new LoginSettingRequest(context), new LoginSettingResponse() {
            @Override
            public void onResponse(ResponseHandlerInterface handler) {
                setting[0] = loginSetting;
            }
        });
        waitFor(() -> setting[0] != null);
        // The first photo tag list must hold as many tags as the server defines.
        assertEquals(server.tags.size(), setting[0].photoTagList.get(0).size());
        assertFalse(setting[0].attendanceTypeList.isEmpty());

        Object[] info = classinfo();
        assertEquals("1", info[0]);
        assertEquals(server.teacher.getString("teacherid"), ((Teacher) info[1]).teacherid);
        assertEquals(server.teacher.getString("classuid"), ((ClassInfo) info[2]).uid);
        assertFalse(((List<?>) info[3]).isEmpty());
        assertNotNull(((Student) ((List<?>) info[3]).get(0)).studentid);
    }

    /** A wrong password gives -1010, which the login screen answers with its toast; no token. */
    @Test
    public void wrongPassword() {
        assertEquals("-1010", signIn(PASSWORD + "x"));
        // A failed sign-in leaves the token empty.
        assertEquals("", NetworkClient.getNetworkClient().getLoginToken());
    }

    /** A GET puts its pairs in the path as /key/value, each value form-encoded. */
    @Test
    public void getPathPairsAreEncoded() {
        String url = new GetReportSearchRequest(context, "1", "0", "a b/中").getAbsoluteUrl();
        // The base URL comes from the teacherhelper.server system property.
        String base = System.getProperty("teacherhelper.server");
        assertTrue(url, url.startsWith(base + "search/"));
        // The part after search/ is split on slashes and read as key, value pairs, so 6 parts give
        // three pairs.
        String[] parts = url.substring((base + "search/").length()).split("/");
        Map<String, String> pairs = new HashMap<String, String>();
        for (int i = 0; i + 1 < parts.length; i += 2) {
            pairs.put(parts[i], parts[i + 1]);
        }
        assertEquals(6, parts.length);
        assertEquals("1", pairs.get("starttime"));
        assertEquals("0", pairs.get("enddtime"));
        // Form encoding turns the space into +, the slash into %2F and the character into its
        // UTF-8 bytes; an unencoded slash would add a part and break the pairing.
        assertEquals("a+b%2F%E4%B8%AD", pairs.get("content"));
    }

    /** The code header is read whatever the case of its name. */
    @Test
    public void codeHeaderInAnyCase() {
        String[] got = {null};
        new GetTsigninResponse() {
            @Override
            public void onResponse(ResponseHandlerInterface handler) {
                got[0] = code;
            }
        }.onSuccess(200, new Header[] {new BasicHeader("CoDe", "1")}, "{\"sid\":\"abc\"}", null);
        assertEquals("1", got[0]);
        assertEquals("abc", NetworkClient.getNetworkClient().getLoginToken());
    }

    /** A body that fails to parse becomes a failure, and onResponse is not called. */
    @Test
    public void badBodyIsAFailure() {
        boolean[] responded = {false};
        Throwable[] failed = {null};
        GetClassinfoResponse response = new GetClassinfoResponse() {
            @Override
            public void onResponse(ResponseHandlerInterface handler) {
                responded[0] = true;
            }
        };
        response.setErrorListener((status, headers, body, error) -> failed[0] = error);
        // A success status and code 1 with a body that is not JSON.
        response.onSuccess(200, new Header[] {new BasicHeader("code", "1")}, "not json", null);
        waitFor(() -> failed[0] != null);
        // The error listener received the parse failure, and onResponse never ran.
        assertFalse(responded[0]);
    }
}
