package com.obveza.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeTableActivityTest {
    private static final String VIEWER = "http://docs.google.com/gview?embedded=true&url=http://schoolportal.example/demo_school/uploads/demo_school/";

    @Before
    public void logInParent() throws Exception {
        Portal.start();
        Portal.login(RuntimeEnvironment.getApplication(), Portal.PARENT);
    }

    @Test
    public void generalLoadsItsDocumentAndEmptyHolidayBlanksThePage() throws Exception {
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        Portal.waitUntil("general time table", () -> (VIEWER + "class5a_general.pdf").equals(shadowOf(activity.mWebView).getLastLoadedUrl()));

        activity.findViewById(R.id.holidayBtn).performClick();
        Portal.waitUntil("empty holiday list", () -> "about:blank".equals(shadowOf(activity.mWebView).getLastLoadedUrl()));
        assertEquals("No Files Added..!", ShadowToast.getTextOfLatestToast());
    }
}
