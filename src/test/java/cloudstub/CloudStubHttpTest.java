package cloudstub;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

/** Drives the cloud stand-in over plain HTTP as the app does: login, a token-guarded call, a write, a bad token. */
public class CloudStubHttpTest {
    private final CloudStub stub = CloudStub.start();

    @After
    public void stop() { stub.stop(); }

    private JSONObject post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(stub.url() + "/sungws/AppService").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void loginTokenWriteAndBadToken() throws Exception {
        JSONObject wrong = post("{service:'login',user_account:'operator',user_password:'nope',login_type:'1',appkey:'k',language:'_en_US'}");
        assertEquals("0", wrong.getJSONObject("result_data").getString("login_state"));

        JSONObject login = post("{service:'login',user_account:'operator',user_password:'Oper@123',login_type:'1',sys_code:'900'}");
        String token = login.getJSONObject("result_data").getString("token");
        String faults = "{service:'queryFaultList',token:'" + token + "',process_status:'1',curPage:'1',size:'20'}";
        int open = post(faults).getJSONObject("result_data").getIntValue("rowCount");

        assertEquals("1", post("{service:'confirmFault',token:'" + token + "',fault_code:'3001',opinion:'on my way'}").getString("result_code"));
        assertEquals(open - 1, post(faults).getJSONObject("result_data").getIntValue("rowCount"));

        assertEquals("E00003", post("{service:'queryFaultList',token:'bad'}").getString("result_code"));
        post("{service:'logout',token:'" + token + "'}");
        assertEquals("E00003", post(faults).getString("result_code"));
    }
}
