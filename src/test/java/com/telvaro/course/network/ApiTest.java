/*
 * Calls each API request method with one shared callback and checks what reaches it: onSuccess
 * objects and onFail messages are stored in answers under the request code, and await polls until
 * that code appears. The success test sends all eight requests before awaiting any. The failure
 * tests cover a failure answer from the server, an HTTP 500 from a local server and a refused
 * connection, the last two by pointing TestSupport's proxy at a local port and then handing the
 * earlier port back.
 */
package com.telvaro.course.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;
import com.telvaro.course.R;
import com.telvaro.course.TestSupport;
import com.telvaro.course.bean.ApkVersionEntity;
import com.telvaro.course.bean.AssortListInfo;
import com.telvaro.course.bean.CategoryListInfo;
import com.telvaro.course.bean.CourseDetailBean;
import com.telvaro.course.bean.CourseListInfoBean;
import com.telvaro.course.bean.DiscoverListInfoBean;
import com.telvaro.course.bean.VideoAuthInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * Keyed by the what code each request carries, so codes within one test must differ or a later
     * answer overwrites an earlier one.
     */
    private final Map<Integer, Object> answers = new HashMap<>();
    private final MyCallback callback = new MyCallback() {
        @Override
        public void onSuccess(int what, Object obj) {
            answers.put(what, obj);
        }

        @Override
        public void onSuccessList(int what, List obj) {
        }

        @Override
        public void onFail(int what, String result) {
            // The prefix marks failures: the message Video not found is stored as fail:Video not
            // found, so a string answer can't be mistaken for a success object.
            answers.put(what, "fail:" + result);
        }
    };

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Waits through TestSupport.waitUntil until the code has an entry, then returns that entry.
     */
    private Object await(int what) {
        TestSupport.waitUntil(() -> answers.containsKey(what));
        return answers.get(what);
    }

    /**
     * Pairs alternate arguments as key and value: map("type","1","pageNo","2") gives {type=1,
     * pageNo=2}. No arguments give an empty map, an odd count throws on the missing value, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void eachCallHandsTheServersDataToOnSuccess() {
        // All eight requests go out before any await, each with its own code from 1 to 8, so they
        // may answer in any order.
        API.getCategoryList("course", 1, callback);
        API.getAssort("article", 2, callback);
        API.getArticleList(map("type", "1", "pageNo", "2", "pageSize", "14"), 3, callback);
        API.getAgreementVersion(map(), 4, callback);
        API.getServiceVersion(map("appVersion", "1.1.0"), 5, callback);
        API.getCourseList(map("type", "3"), 6, callback);
        API.getCourseDetail(1, 7, callback);
        API.getVideoAuth("vs-a1f03c7e21", 8, callback);
        assertEquals("力量训练", ((CategoryListInfo) await(1)).getList().get(0).getName());
        assertEquals("运动康复", ((AssortListInfo) await(2)).getList().get(2).getName());
        assertEquals(6, ((DiscoverListInfoBean) await(3)).getList().size());
        assertEquals("2.0", ((ApkVersionEntity) await(4)).getUpdateInfo().getNewestVersion());
        assertEquals("1.2.0", ((ApkVersionEntity) await(5)).getUpdateInfo().getNewestVersion());
        assertEquals("晨间唤醒瑜伽", ((CourseListInfoBean) await(6)).getList().get(0).getCourseTitle());
        assertEquals("哑铃全身力量入门", ((CourseDetailBean) await(7)).getCourse().getCourseTitle());
        assertFalse(((VideoAuthInfo) await(8)).getPlayAuth().isEmpty());
    }

    @Test
    @Config(qualifiers = "zh")
    public void failureCodeGivesTheChineseMessageInChinese() {
        API.getCourseDetail(999, 1, callback);
        assertEquals("fail:课程不存在", await(1));
    }

    @Test
    public void failureCodeHttpErrorAndNoConnectionGiveTheirMessages() throws Exception {
        // The failure for the vid none must reach onFail with its message as is.
        API.getVideoAuth("none", 1, callback);
        assertEquals("fail:Video not found", await(1));

        // A local server on a free loopback port that answers every path with status 500 and no
        // body, which is what the length -1 asks for.
        HttpServer error = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        error.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        error.start();
        // The current http.proxyPort value is kept so the finally block can hand it back to
        // proxyTo, even when an assertion fails.
        String port = System.getProperty("http.proxyPort");
        try {
            TestSupport.proxyTo(String.valueOf(error.getAddress().getPort()));
            API.getCourseList(map("type", ""), 2, callback);
            // An HTTP error gives the equip_get_data_fail text, read from resources so the check
            // holds in any locale.
            assertEquals("fail:" + RuntimeEnvironment.getApplication().getString(R.string.equip_get_data_fail), await(2));
            int closed;
            // Binding port 0 lets the system pick a free port; closing the socket at once leaves
            // that port with no listener, so the request is refused and equip_net_fail is
            // expected.
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                closed = s.getLocalPort();
            }
            TestSupport.proxyTo(String.valueOf(closed));
            API.getAssort("article", 3, callback);
            assertEquals("fail:" + RuntimeEnvironment.getApplication().getString(R.string.equip_net_fail), await(3));
        } finally {
            // stop(0) shuts the error server down without waiting for open exchanges.
            error.stop(0);
            TestSupport.proxyTo(port);
        }
    }
}
