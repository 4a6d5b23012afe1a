/*
 * Checks RetroCall against the running portal. Each test sends one call and waits until the
 * success or failure callback has stored its value, then checks that value. JUnit makes a new
 * instance for each test, so response and failure start null every time.
 */
package com.obveza.school.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.ResultReceiver;

import com.obveza.school.Portal;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class RetroCallTest {
    /**
     * With GsonConverterFactory, an answer typed as Object is parsed into maps and lists, which
     * the tests cast.
     */
    private final RetrofitApi api = new Retrofit.Builder().baseUrl("http://school-api.example/ws_api_v2/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitApi.class);
    private Response<?> response;
    private Throwable failure;

    @Before
    public void startPortal() throws Exception {
        Portal.start();
    }

    /**
     * noNetwork stores nothing. If RetroCall takes that path, neither field is set and waitUntil
     * fails after its 15 seconds.
     */
    private void call(Call<Object> call) throws InterruptedException {
        RetroCall.getInstance().serviceCall(call, new RetroCall.ServiceCallBack() {
            @Override
            public void successful(Response value) {
                response = value;
            }

            @Override
            public void fail(Throwable t) {
                failure = t;
            }

            @Override
            public void noNetwork() {
            }
        });
        Portal.waitUntil("an answer", () -> response != null || failure != null);
    }

    @Test
    public void getDataReturnsTheRoutesBody() throws Exception {
        HashMap<String, String> body = new HashMap<>();
        // For semester id "30" the portal's subject list must have exactly three entries.
        body.put("semister_id", "30");
        call(api.getData("subjects_list", body));
        List<?> subjects = (List<?>) ((Map<?, ?>) response.body()).get("subject_list");
        assertEquals(3, subjects.size());
    }

    @Test
    public void getDataFromServerSendsItsBody() throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("mobile", Portal.TEACHER);
        // Counts stored codes before the call. A successful login must add exactly one new code,
        // proving the body's mobile reached the route.
        int codes = Portal.stored("otp").size();
        call(api.getDataFromServer("login", body, new ResultReceiver(null)));
        assertEquals("success", ((Map<?, ?>) response.body()).get("statusCode"));
        assertEquals(codes + 1, Portal.stored("otp").size());
    }

    @Test
    public void missingRouteReportsThroughFail() throws Exception {
        call(api.getData("no_such_route", new HashMap<>()));
        // An unknown route must arrive through fail as an HttpException carrying status 404, not
        // through successful.
        assertEquals(404, ((HttpException) failure).code());
    }

    @Test
    public void refusedConnectionReportsThroughFail() throws Exception {
        // The route argument is a full URL on a port that refuses the connection. The error must
        // reach fail as an IOException.
        call(api.getData("http://school-api.example:9/ws_api_v2/subjects_list", new HashMap<>()));
        assertTrue(failure instanceof IOException);
    }
}
