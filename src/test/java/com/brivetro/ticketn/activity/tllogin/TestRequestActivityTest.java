/*
 * With the build model set to one the server has not approved, the start opens
 * TestRequestActivity. The test agrees to the terms, picks country 82 from the dialog list and
 * types the phone number. It then checks the request the server stored, read through testRequests,
 * for the full international number and the model.
 */
package com.brivetro.ticketn.activity.tllogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brivetro.ticketn.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

import country.CountryCode;

/** On a model the server has not approved, the start opens the device test request. */
@RunWith(RobolectricTestRunner.class)
public class TestRequestActivityTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
        // ShadowBuild sets the model the app reports, before each launch in this class.
        ShadowBuild.setModel("SM-T999");
    }

    @Test
    public void unapprovedModelSendsATestRequest() {
        assertEquals(TestRequestActivity.class, host.launch().getClass());
        host.tap("agreeButton");
        host.type("phoneEditText", "01098765432");
        // Before a country code is picked, the request button stays disabled.
        assertFalse(host.find("requestButton").isEnabled());

        host.tap("countryCodeLayout");
        ListView countries = (ListView) AppHost.dialogView("country_listview");
        for (int i = 0; i < countries.getCount(); i++) {
            // Searches every adapter item, not only the visible rows, and clicks the one whose
            // code is "82"; no row view is passed.
            if ("82".equals(((CountryCode) countries.getItemAtPosition(i)).getCode())) countries.performItemClick(null, i, i);
        }
        host.settle();
        // A 12-digit input is typed first, then the 11-digit one; the field must end up shown as
        // "010 9876 5432".
        host.type("phoneEditText", "010987654321");
        host.type("phoneEditText", "01098765432");
        assertEquals("010 9876 5432", ((android.widget.TextView) host.find("phoneEditText")).getText().toString());
        host.tap("requestButton");

        List<String[]> requests = AppHost.server().testRequests();
        String[] last = requests.get(requests.size() - 1);
        // The stored number is the country code followed by the number without its leading 0: "82"
        // + "1098765432".
        assertEquals("821098765432", last[1]);
        assertEquals("SM-T999", last[3]);
        assertTrue(host.dialog(), host.dialog().contains("테스트를 요청하였습니다"));
    }
}
