package com.td.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;

/** The OA stand-in answers a login and a call made with its session, as the app's OkHttp client sends them. */
public class OaServerStubTest {

    private static String post(OkHttpClient client, Request request) throws Exception {
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    @Test
    public void loginThenUserInfoWithTheSession() throws Exception {
        try (OaServerStub oa = new OaServerStub().start()) {
            OkHttpClient client = new OkHttpClient();
            // Like LoginRepository.login through Retrofit's @QueryMap on @POST: everything in the query.
            HttpUrl url = HttpUrl.get(oa.baseUrl() + "/mobile/login.php").newBuilder()
                    .addQueryParameter("USERNAME", "zhangsan")
                    .addQueryParameter("PASSWORD", Base64.getEncoder().encodeToString("zhang123".getBytes(StandardCharsets.UTF_8)))
                    .addQueryParameter("C_VER", "20260831")
                    .addQueryParameter("P_VER", "6")
                    .addQueryParameter("encode_type", "1")
                    .addQueryParameter("MOBIL_NO", "")
                    .addQueryParameter("DEVICE_NUMBER", "device-1")
                    .addQueryParameter("verify_code_sms", "")
                    .build();
            JSONObject login = JSON.parseObject(post(client, new Request.Builder().url(url)
                    .header("Cookie", "PHPSESSID=;LANG_COOKIE=zh-CN;")
                    .post(RequestBody.create(new byte[0], null)).build()));
            assertEquals("1", login.getString("status"));
            JSONObject data = login.getJSONObject("data");
            String session = data.getString("session_id");
            assertFalse(session.isEmpty());
            assertEquals("2", data.getString("uid"));
            assertEquals(OaServerStub.OA_VERSION, data.getString("td_myoa_version"));
            assertNotNull(JSON.parseObject(data.getString("myoa_appstore")).getJSONObject("workflow"));

            // Like CustomInterceptor: the session as cookie and as form field.
            JSONObject info = JSON.parseObject(post(client, new Request.Builder().url(oa.baseUrl() + "/ispirit/interface/interface.php")
                    .header("Cookie", "PHPSESSID=" + session + ";LANG_COOKIE=zh-CN;")
                    .post(new FormBody.Builder().add("uid", "3").add("ACTION", "get_userinfo").add("PHPSESSID", session).build())
                    .build()));
            assertEquals(1, info.getIntValue("status"));
            assertEquals("Li Si", info.getJSONObject("data").getString("userName"));
            assertEquals("Development", info.getJSONObject("data").getString("deptName"));

            // A wrong password is refused.
            HttpUrl bad = url.newBuilder().setQueryParameter("PASSWORD", Base64.getEncoder().encodeToString("nope".getBytes(StandardCharsets.UTF_8))).build();
            JSONObject refused = JSON.parseObject(post(client, new Request.Builder().url(bad).post(RequestBody.create(new byte[0], null)).build()));
            assertEquals("0", refused.getString("status"));
            assertTrue(refused.getString("msg").length() > 0);
        }
    }
}
