package com.studio.weather;

import static org.junit.Assert.assertEquals;

import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import forecastserver.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    @Test
    public void tagsRequestsAndRunsThem() throws Exception {
        ForecastServer server = TestSupport.pointAtServer(RuntimeEnvironment.getApplication());
        List<String> answers = new ArrayList<>();
        StringRequest tagged = new StringRequest(server.baseUrl() + "/pep/gcc", answers::add, e -> answers.add("error"));
        StringRequest untagged = new StringRequest(server.baseUrl() + "/pep/gcc", answers::add, e -> answers.add("error"));
        BaseApplication.getInstance().addToRequestQueue(tagged, "countryCode");
        BaseApplication.getInstance().addToRequestQueue(untagged, "");

        assertEquals("countryCode", tagged.getTag());
        assertEquals(BaseApplication.TAG, untagged.getTag());
        TestSupport.await(() -> answers.size() == 2);
        assertEquals(List.of("US", "US"), answers);
    }
}
