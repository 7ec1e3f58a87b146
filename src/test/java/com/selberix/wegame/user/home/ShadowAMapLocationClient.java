package com.selberix.wegame.user.home;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's location, which AMap cannot reach on the JVM: a started client gets one fix in the city. */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    public static final String CITY = "Hangzhou";
    private AMapLocationListener listener;

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        AMapLocation fix = new AMapLocation("gps");
        fix.setCity(CITY);
        listener.onLocationChanged(fix);
    }

    @Implementation
    protected void stopLocation() {
    }
}
