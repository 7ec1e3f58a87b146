/*
 * Wraps an AMap location client that, once started, keeps requesting high-accuracy fixes every
 * 2000 ms and uploads each successful fix to the user service. Every callback builds a diagnostic
 * text that is logged under tag "AMAP". On success it fills a UserLocationDTO and calls
 * reportLocation asynchronously. A true result stops the client and stores the report time in the
 * default preferences, and a false result only stops it. Request failures are counted in
 * failureCount and stop the client once they exceed MAX_RETRY_COUNT; until some response stops the
 * client, every new fix sends another report.
 */
package com.selberix.wegame.core.platformadapter.location;

import android.content.Context;
import android.util.Log;

import com.alibaba.mbg.maga.android.core.adapter.NGCallback;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.api.model.wegame_user.user.ReportLocationResponse;
import com.selberix.wegame.core.game.api.service.wegame_user.UserServiceImpl;
import com.selberix.wegame.user.open.dto.UserLocationDTO;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationReporter {
    //声明定位客户端
    private AMapLocationClient locationClient = null;

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    //声明定位请求完成的回调接口
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Called for every fix while the client runs; a null location is ignored entirely.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {

                // The buffer only feeds the debug log; the uploaded data comes from the DTO below.
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(location.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + location.getProvider() + "\n");

                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + location.getSatellites() + "\n");
                    sb.append("国    家    : " + location.getCountry() + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                    sb.append("地    址    : " + location.getDescription() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");

                    // Coordinates become strings through String.valueOf, so 30.25 becomes "30.25";
                    // the place fields are copied as the client returns them.
                    UserLocationDTO locationDTO = new UserLocationDTO();
                    locationDTO.latitude = String.valueOf(location.getLatitude());
                    locationDTO.longitude = String.valueOf(location.getLongitude());
                    locationDTO.city = location.getCity();
                    locationDTO.country = location.getCountry();
                    locationDTO.province = location.getProvince();
                    locationDTO.district = location.getDistrict();
                    // Asynchronous, so several fixes can each send a request before the first
                    // response comes back.
                    UserServiceImpl.INSTANCE.reportLocation(locationDTO).asynExec(new NGCallback<ReportLocationResponse>(){
                        @Override
                        public void onResponse(Call call, ReportLocationResponse response) {
                            handleResponse(call, response);
                        }

                        // Both outcomes stop locating; only a true value records the report time.
                        public void handleResponse (Call<ReportLocationResponse> call, ReportLocationResponse response) {
                            ReportLocationResponse.Result result = response.result;
                            if (result.value) {
                                stop();
                                markReported();
                            } else {
                                stop();
                            }
                        }

                        @Override
                        public void onFailure(Call call, NGState state) {
                            // One counter covers all requests of a run and is reset only in start.
                            // With MAX_RETRY_COUNT 3, failures 1 to 3 keep the client running and
                            // the fourth stops it.
                            failureCount++;
                            if (failureCount > MAX_RETRY_COUNT) {
                                stop();
                            }
                        }
                    });
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                // The quality report is appended for successful and failed fixes alike.
                sb.append("***定位质量报告***").append("\n");
                sb.append("* WIFI开关：").append(location.getLocationQualityReport().isWifiAble() ? "开启":"关闭").append("\n");
                sb.append("* GPS状态：").append(gpsStatusText(location.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("****************").append("\n");

                Log.d("AMAP",sb.toString());
            }
        }
    };


    private static final int MAX_RETRY_COUNT = 3;

    private Context context;

    private int failureCount;

    /**
     * Fully configures the client but does not start it; start must be called to begin locating.
     */
    public LocationReporter(Context context) {
        this.context = context;
        //初始化client
        locationClient = new AMapLocationClient(context);
        //获取配置的option对象
        locationOption = buildOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * commit writes synchronously; the stored value is wall-clock milliseconds.
     */
    public void markReported() {
        WegameCore.getInstance().getDefaultPreferences()
                .edit()
                .putLong("last_location_rpt_time", System.currentTimeMillis())
                .commit();
    }

    /**
     * If nothing has been recorded yet, the current time is returned, so the elapsed time since
     * the last report comes out as about zero.
     */
    public long getLastReportTime() {
        return WegameCore.getInstance().getDefaultPreferences()
                .getLong("last_location_rpt_time", System.currentTimeMillis());
    }

    /**
     * Continuous locating with a 2000 ms interval and a 30000 ms HTTP timeout. Address lookup is
     * enabled so that the city, province and district copied into the report are filled in.
     */
    private AMapLocationClientOption buildOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否gps优先
        option.setGpsFirst(false);
        //设置网络请求超时时间
        option.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        option.setInterval(2000);
        //设置是否需要显示地址信息
        option.setNeedAddress(true);
        //设置是否只定位一次
        option.setOnceLocation(false);
        // The latest-fix option is off, and the location protocol is set to HTTP.
        option.setOnceLocationLatest(false);
        option.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        option.setSensorEnable(false);
        //设置是否开启wifi扫描
        option.setWifiScan(true);
        //设置是否使用缓存定位
        option.setLocationCacheEnable(true);
        return option;
    }

    /**
     * 根据GPS状态返回描述字符串
     */
    private String gpsStatusText(int gpsStatus) {
        String gspStatusStr = "";
        switch (gpsStatus) {
            case 1:
                gspStatusStr = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                gspStatusStr = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                gspStatusStr = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                gspStatusStr = "没有GPS定位权限，建议开启gps定位权限";
                break;
            case 0:
                gspStatusStr = "GPS状态正常";
                break;
        }
        return gspStatusStr;
    }


    /**
     * 开始定位
     */
    public void start(){
        // Resets the retry count so each run starts fresh, and reapplies the stored option before
        // starting.
        failureCount = 0;
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Replaces the built-in listener, so after this call no reports are sent unless the new
     * listener sends them.
     */
    public void setLocationListener(AMapLocationListener listener) {
        locationClient.setLocationListener(listener);
    }

    /**
     * 停止定位
     */
    public void stop(){
        // The client is kept, so start can resume locating later.
        locationClient.stopLocation();
    }
}
