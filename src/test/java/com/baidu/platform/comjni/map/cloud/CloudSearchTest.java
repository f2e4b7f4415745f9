/*
 * Robolectric test that calls an ICloudCenter implementation directly, with a listener that
 * records each callback as a label plus its error code.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {
    /** Without Baidu's auth token no request goes out: each search type reports error -4 to its own callback. */
    @Test
    public void withoutAnAuthTokenEachSearchReportsMinusFour() {
        // One shared list also checks order: the expected string lists the three callbacks in the
        // order the requests are made.
        final List<String> errors = new ArrayList<>();
        ICloudCenter center = new a();
        center.a(new CloudListener() {
            public void onGetSearchResult(CloudSearchResult result, int error) {
                errors.add("search " + error);
            }

            public void onGetDetailSearchResult(DetailSearchResult result, int error) {
                errors.add("detail " + error);
            }

            public void onGetCloudRgcResult(CloudRgcResult result, int error) {
                errors.add("rgc " + error);
            }
        });
        // The test expects false from every call and the callback to have run already when the
        // call returns, because errors is read right after the three calls with no waiting.
        assertFalse(center.a("http://api.map.baidu.com/geosearch/v3/local?ak=k&q=a"));
        assertFalse(center.b("http://api.map.baidu.com/geosearch/v3/detail/1?ak=k"));
        assertFalse(center.c("http://api.map.baidu.com/cloudrgc/v1?ak=k&location=36.6,117.0"));
        assertEquals("[search -4, detail -4, rgc -4]", errors.toString());
    }
}
