/*
 * Robolectric tests of the main screen: a forumShare extra opens it on the circle tab, and a
 * location listener set late still receives the located city. An enterprise login gets the company
 * centre under the Mine tab, showing its phone number.
 */
package com.syvenor.laborshare.ui.home;

import android.content.Intent;
import android.widget.RadioGroup;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.ui.home.ui.AcMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AcMainTest {

    @Test
    public void forumShareOpensCircleTabAndLateListenerGetsLocatedCity() {
        // Uses TestServer's storeDict here instead of Api.loadDict.
        TestServer.storeDict();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcMain.class).putExtra("where", "forumShare");
        AcMain main = Robolectric.buildActivity(AcMain.class, intent).setup().get();
        assertEquals(R.id.rbCircle, ((RadioGroup) main.findViewById(R.id.rgTab)).getCheckedRadioButtonId());
        final String[] city = new String[1];
        TestServer.waitFor(() -> {
            // The listener is set again on every poll, so even one set after locating gets the
            // city; the test expects 济南市.
            main.setMyLocationListener(name -> city[0] = name);
            return city[0] != null;
        });
        assertEquals("济南市", city[0]);
    }

    @Test
    public void enterpriseMeTabIsTheCompanyCentre() {
        TestServer.storeDict();
        com.syvenor.laborshare.Api.login("13760000001", "2");
        com.syvenor.laborshare.utils.SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "city_name", "济南市");
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        com.syvenor.laborshare.Api.tap(main.findViewById(R.id.rbMine));
        // The Mine tab's views come after the tap, so the wait also covers tvMobile appearing
        // before checking the login phone.
        TestServer.waitFor(() -> main.findViewById(R.id.tvMobile) != null
                && "13760000001".equals(((android.widget.TextView) main.findViewById(R.id.tvMobile)).getText().toString()));
    }
}
