/*
 * Map abstraction for the app. Callers register the four result listeners and then issue requests
 * such as reverse geocoding, city POI search and driving route search, whose answers arrive later
 * through those listeners. The other methods centre or zoom the map, draw car markers and convert
 * coordinates.
 */
package net.dorlevik.etrip.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.SerchAddress;

public interface EasyMap {
    void setOnMapChangeListener(OnMapChangeListener onMapChangeListener);

    void setOnGetPoiResultListener(OnGetPoiResultListener onGetPoiResultListener);

    void setOnGetReverseGeoCodeResultListener(OnGetReverseGeoCodeResultListener onGetReverseGeoCodeResultListener);

    void setOnGetDrivingRouteResultListener(OnGetDrivingRouteResultListener onGetDrivingRouteResultListener);

    LatLng getCurrentLocation();

    void setMapViewGone();

    void addUserOverlay();

    void centerToLocation();

    /**
     * Coordinates go longitude first here, in wgs84ToAddressName and in OnMapChangeListener.
     */
    void centerTo(double lon, double lat);

    void wgs84ToAddressName(double lon, double lat);

    void poiCitySerch(String currentCity, String retrieveContent);

    void getDriverRoute(String startPoint, String endPoint);


    void loadNearEmpty(List<CarInfo> carInfos, int carType);

    void addCarUserOverlay(CarInfo carInfo);

    void setMapZoom();

    /**
     * Takes latitude first, the reverse of centerTo.
     */
    Gps getGPSLatLon(double bd_lat, double bd_lon);


    public interface OnGetPoiResultListener {
        void onGetPoiResult(List<Origin> originList);
    }

    public interface OnMapChangeListener {
        void onMapChange(double lon, double lat);
    }

    public interface OnGetReverseGeoCodeResultListener {
        void onGetReverseGeoCodeResult(SerchAddress serchAddress);
    }

    /**
     * The last argument is the status. On failure BaiduMapView passes 0 for both distance and
     * duration.
     */
    public interface OnGetDrivingRouteResultListener {
        //0 success
        //1 fail
        void onGetDrivingRouteResultListener(double distance, double duration, int fail);
    }
}
