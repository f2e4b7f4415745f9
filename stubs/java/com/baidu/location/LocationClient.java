// Stand-in for Baidu location SDK's LocationClient (com.baidu.location): no positioning hardware; start()
// delivers one fixed fix (济南市历下区, 36.6512/117.1201, locType 161) to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) { }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * The option is kept but never read, so the fix ignores the coordinate type and other
     * settings, which the SDK applies.
     */
    public void setLocOption(LocationClientOption option) { if (option != null) this.option = option; }

    public boolean isStarted() { return started; }

    public void start() {
        if (started) return;
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return; // stopped before the fix arrived
                BDLocation loc = fixedLocation();
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
            }
        });
    }

    public void stop() { started = false; }

    private BDLocation fixedLocation() {
        BDLocation loc = new BDLocation();
        loc.latitude = 36.6512;
        loc.longitude = 117.1201;
        loc.radius = 40f;
        loc.locType = BDLocation.TypeNetWorkLocation;
        loc.province = "山东省";
        loc.city = "济南市";
        loc.district = "历下区";
        loc.street = "泉城路";
        loc.addrStr = "中国山东省济南市历下区泉城路";
        return loc;
    }
}
