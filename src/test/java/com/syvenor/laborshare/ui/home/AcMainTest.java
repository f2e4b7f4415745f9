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
        TestServer.storeDict();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcMain.class).putExtra("where", "forumShare");
        AcMain main = Robolectric.buildActivity(AcMain.class, intent).setup().get();
        assertEquals(R.id.rbCircle, ((RadioGroup) main.findViewById(R.id.rgTab)).getCheckedRadioButtonId());
        final String[] city = new String[1];
        TestServer.waitFor(() -> {
            main.setMyLocationListener(name -> city[0] = name);
            return city[0] != null;
        });
        assertEquals("济南市", city[0]);
    }
}
