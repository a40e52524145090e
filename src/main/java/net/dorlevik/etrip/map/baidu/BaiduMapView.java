/*
 * Fragment that shows a Baidu map and carries out the EasyMap requests through Baidu SDK objects.
 * onCreateView starts an orientation sensor listener and then a location client that reports about
 * once a second. It then builds the map and the geocoder, POI and route search objects,
 * registering itself as their result listener. Requests such as wgs84ToAddressName, poiCitySerch
 * and getDriverRoute return at once. Their results arrive later in the matching onGet callback,
 * which converts them to app value objects and hands them to the listener set through EasyMap. The
 * last location fix and the compass heading are kept in fields shared by the location, orientation
 * and centring code.
 */
package net.dorlevik.etrip.map.baidu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.OrientationListener;
import net.dorlevik.etrip.map.baidu.overlayutil.DrivingRouteOverlay;
import net.dorlevik.etrip.map.baidu.overlayutil.OverlayManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.SerchAddress;

public class BaiduMapView extends Fragment implements EasyMap, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
    /**
     * Zoom level used at start-up when no location fix is known yet.
     */
    private static final int ZOOMCOUNT = 18;
    /**
     * Reused by every POI search: onGetPoiResult clears and refills it, and the listener gets this
     * same list instance each time.
     */
    private List<Origin> originList = new ArrayList<>();
    /**
     * Latest fix stored by MyLocationListener, null until one has been stored. Centring,
     * orientation updates and getCurrentLocation read it.
     */
    public BDLocation location;
    private Context context;
    private MapView mapView;
    private View view;
    /**
     * A single instance that each reverse-geocode result overwrites and passes to the listener, so
     * earlier receivers see later values.
     */
    private SerchAddress serchAddress;
    /**
     * Compass heading in whole degrees from the orientation listener. It goes into every marker
     * update built in this class.
     */
    private float direction;
    private UiSettings uiSettings;
    private OnMapChangeListener onMapChangeListener;
    private GeoCoder geoCoder = null;
    private OnGetPoiResultListener onGetPoiResultListener;
    private OnGetReverseGeoCodeResultListener onGetReverseGeoCodeResultListener;
    private OnGetDrivingRouteResultListener onGetDrivingRouteResultListener;
    private OrientationListener myOrientationListener;
    private BaiduMap map;
    private MapStatusUpdate updateZoom;
    private RoutePlanSearch mSearch = null;
    private PoiSearch poiSearch;
    /**
     * Last driving route line and its overlay, kept after a successful route search.
     */
    private RouteLine route = null;
    private OverlayManager routeOverlay = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Orientation and location start before the map exists. MyLocationListener skips fixes
        // while map is still null.
        view = inflater.inflate(R.layout.baidumap_fragment, container, false);
        initOritationListener(getActivity().getApplicationContext());
        initBaiduLocation(getActivity().getApplicationContext());
        initBaiduMap(getActivity().getApplicationContext());
        return view;
    }

    /**
     * 控件初始化
     */
    private void initBaiduMap(Context context) {
        //在使用具体某个模块功能之前需要引入初始化包、需要最先调用
        SDKInitializer.initialize(CustomAppllication.getInstance());
        mapView = (MapView) view.findViewById(R.id.map);
        mapView.showZoomControls(false); //缩放按钮不显示
        mapView.showScaleControl(false); //比例尺不显示
        //显示地图
        map = mapView.getMap();
        //控件设置对象
        uiSettings = map.getUiSettings();
        //不显示指南针
        uiSettings.setCompassEnabled(false);
        //不允许俯视手势
        uiSettings.setOverlookingGesturesEnabled(false);
        //逆地理编码控件对象
        geoCoder = GeoCoder.newInstance();
        // The fragment itself receives geocoder, POI and route results. The matching EasyMap
        // listeners need to be set before a result arrives, because the callbacks invoke them
        // directly.
        geoCoder.setOnGetGeoCodeResultListener(this);
        //兴趣点搜索
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        //路径规划控件
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        // 开启定位图层
        map.setMyLocationEnabled(true);
        //定制化定位图标(总是显示)
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location_icon);
        map.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        // If a fix is already stored, the marker and the map centre move to it. Otherwise only the
        // zoom is set to ZOOMCOUNT, and the first fix centres the map later.
        if (location != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            map.setMyLocationData(locData);
            //设置地图中心点以及地图级别
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            map.animateMapStatus(u);
        } else {
            updateZoom = MapStatusUpdateFactory.zoomTo(ZOOMCOUNT);
            map.animateMapStatus(updateZoom);
        }
        serchAddress = new SerchAddress();
        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Reports the new centre, longitude first, each time a pan or zoom ends.
                // setOnMapChangeListener must have been called before the map first moves.
                onMapChangeListener.onMapChange(mapStatus.target.longitude, mapStatus.target.latitude);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

    }

    @Override
    public void setMapViewGone() {
        // Hides the map and removes its child views. The map and search objects stay alive until
        // onDestroy.
        mapView.setVisibility(View.GONE);
        mapView.removeAllViews();
    }

    /**
     * Moves the my-location marker to locData and animates the centre there, keeping the current
     * zoom.
     */
    public void centerTo(MyLocationData locData) {
        //更新定位点
        map.setMyLocationData(locData);
        //设置地图中心点以及地图级别
        LatLng ll = new LatLng(locData.latitude, locData.longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        map.animateMapStatus(u);
    }

    @Override
    public void centerToLocation() {
        // Re-enables the location layer, then centres only when a fix is stored and the view
        // exists. Otherwise nothing moves.
        map.setMyLocationEnabled(true);

        if (location != null && mapView != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            centerTo(locData);
        }
    }

    @Override
    public void centerTo(double lon, double lat) {
        map.setMyLocationEnabled(true);

        // The marker moves to the given point rather than the device position and has no accuracy
        // radius. The next location fix moves it back.
        MyLocationData locData = new MyLocationData.Builder()
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(direction).latitude(lat)
                .longitude(lon).build();
        centerTo(locData);
    }

    @Override
    public void wgs84ToAddressName(double lon, double lat) {
        // The coordinates go to the geocoder unchanged, as latitude then longitude. The answer
        // arrives in onGetReverseGeoCodeResult.
        LatLng baidu = new LatLng(lat, lon);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(baidu));

    }

    /**
     * Asks for the first result page (page 0) of keyword matches in the city. Results come back
     * through onGetPoiResult.
     */
    @Override
    public void poiCitySerch(String currentCity, String retrieveContent) {
        //搜索对象在指定城市搜索对应关键词poi
        poiSearch.searchInCity(new PoiCitySearchOption().city(currentCity).keyword(retrieveContent).pageNum(0));
    }

    @Override
    public void getDriverRoute(String startPoint, String endPoint) {
        // Both ends are resolved as place names in PassengerConst.curCity, which each stored fix
        // refreshes. The result arrives in onGetDrivingRouteResult.
        PlanNode stNode = PlanNode.withCityNameAndPlaceName(PassengerConst.curCity, startPoint);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(PassengerConst.curCity, endPoint);
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(enNode));
    }

    @Override
    public void setOnMapChangeListener(OnMapChangeListener onMapChangeListener) {
        this.onMapChangeListener = onMapChangeListener;
    }

    @Override
    public void setOnGetPoiResultListener(OnGetPoiResultListener onGetPoiResultListener) {
        this.onGetPoiResultListener = onGetPoiResultListener;
    }

    @Override
    public void setOnGetReverseGeoCodeResultListener(OnGetReverseGeoCodeResultListener onGetReverseGeoCodeResultListener) {
        this.onGetReverseGeoCodeResultListener = onGetReverseGeoCodeResultListener;
    }

    @Override
    public void setOnGetDrivingRouteResultListener(OnGetDrivingRouteResultListener onGetDrivingRouteResultListener) {
        this.onGetDrivingRouteResultListener = onGetDrivingRouteResultListener;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        // Only an error-free result with at least one POI reaches the listener. Any other result
        // is dropped without a callback.
        if (null != reverseGeoCodeResult
                && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            if (poiList != null && poiList.size() != 0) {
                final int count = 6;
                // With up to six nearby POIs, the geocoder's own address and street plus number
                // are used. With seven or more, the first POI's name and address are used instead.
                // For example, 3 POIs give the street address and 7 give the first POI.
                if (poiList.size() <= count) {
                    // Spaces are removed from every stored string, so "Main St 5" becomes
                    // "MainSt5".
                    String address = reverseGeoCodeResult.getAddress().replace(" ", "");
                    String addressName = reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getAddressDetail().streetNumber;
                    addressName = addressName.replace(" ", "");
                    serchAddress.setAddress(address);
                    serchAddress.setAddressName(addressName);
                } else if (poiList.size() > count) {
                    PoiInfo info = poiList.get(0);
                    String address = info.name.replace(" ", "");
                    String addressName = info.address.replace(" ", "");
                    serchAddress.setAddress(address);
                    serchAddress.setAddressName(addressName);
                }
                onGetReverseGeoCodeResultListener.onGetReverseGeoCodeResult(serchAddress);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result is ignored entirely, with no listener call.
        if (poiResult != null) {
            // Not-found returns without notifying the listener; other errors with zero results
            // send an empty list.
            if (poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)
                return;
            // Clearing before filling means the listener gets only this search's matches, in the
            // order the SDK returns them.
            if (originList != null) {
                originList.clear();
            }
            if (poiResult.getTotalPoiNum() > 0) {
                List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                for (PoiInfo poiInfo : poiInfoList) {
                    Origin origin = new Origin();
                    String address = poiInfo.name.replace(" ", "");
                    String addressName = poiInfo.address.replace(" ", "");
                    origin.setAddress(address);
                    origin.setAddressName(addressName);
                    // A POI without a location is still added, but no coordinates are set on its
                    // Origin.
                    if (poiInfo.location != null) {
                        origin.setPointLat(poiInfo.location.latitude);
                        origin.setPointLon(poiInfo.location.longitude);
                    }
                    originList.add(origin);
                }
            }
            onGetPoiResultListener.onGetPoiResult(originList);
        }
    }


    /**
     * 定位参数设置
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Cleared after the first handled fix so that the start-up work in MyLocationListener runs
     * only once.
     */
    public boolean isFirstLoc = true;// 是否首次定位
    public boolean useDefaultIcon = false;

    /**
     * The listener is registered and the options are applied before start, so the first fix
     * already uses them.
     */
    private void initBaiduLocation(Context context) {
        mLocationClient = new LocationClient(context);     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        mLocationClient.start();//开始定位
    }

    /**
     * 设置相关参数
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        // Asks the SDK to include device direction data in each fix.
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 位置、方向监听
     */
    private void initOritationListener(Context context) {
        myOrientationListener = new OrientationListener(context);
        myOrientationListener.setOnOrientationListener(new OrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // The cast truncates the heading to whole degrees, so 123.7 becomes 123.0.
                direction = (int) x;
                // Before the first stored fix, the heading is only kept and is applied with the
                // next marker update.
                if (location != null) {
                    MyLocationData locationData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(direction).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    map.setMyLocationData(locationData);
                }
            }
        });
        // Stopped again in onDestroy.
        myOrientationListener.start();
    }


    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any error, including an ambiguous start or end, is first reported as failure with zero
        // distance and duration. A null result stops here.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            onGetDrivingRouteResultListener.onGetDrivingRouteResultListener(0, 0, 1);
            if (result == null) {
                return;
            }
        }

        // An ambiguous address has already been reported as failure above, so this branch only
        // returns.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点存在二义性，重新选择 result.getSuggestAddrInfo()
            result.getSuggestAddrInfo();
            return;
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is used. Its distance and duration go to the listener with
            // status 0, and the overlay also becomes the map's marker-click listener.
            route = result.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(map);
            routeOverlay = overlay;
            map.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            onGetDrivingRouteResultListener.onGetDrivingRouteResultListener(result.getRouteLines().get(0).getDistance(),
                    result.getRouteLines().get(0).getDuration(), 0);
            return;
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }


    @Override
    public void loadNearEmpty(List<CarInfo> carInfos, int carType) {
        int carImg;
        map.clear();
        int carNum = 0;
        for (final CarInfo carInfo : carInfos) {
            // Cars of other types are skipped, so the switch below always sees carType.
            if (carInfo.getCarType() == carType) {
                carNum = carNum + 1;
                LatLng point = FunUtils.getBaiduLatLng(carInfo.getLat(), carInfo.getLon());
                //根据类型显示车辆类型
                switch (carInfo.getCarType()) {
                    case 1:
                        carImg = R.drawable.taskcar0;
                        break;
                    case 2:
                        carImg = R.drawable.comfortable0;
                        break;
                    case 3:
                        carImg = R.drawable.business0;
                        break;
                    case 4:
                        carImg = R.drawable.luxury0;
                        break;
                    case 5:
                        carImg = R.drawable.trucka0;
                        break;
                    case 6:
                        carImg = R.drawable.truckb0;
                        break;
                    case 7:
                        carImg = R.drawable.truckc0;
                        break;
                    case 8:
                        carImg = R.drawable.intercitya0;
                        break;
                    case 9:
                        carImg = R.drawable.intercityb0;
                        break;
                    case 10:
                        carImg = R.drawable.intercityc0;
                        break;
                    case 11:
                        carImg = R.drawable.taskcar0;
                        break;
                    default:
                        carImg = R.drawable.taskcar0;
                        break;

                }
                carBitmap = BitmapDescriptorFactory.fromResource(carImg);
                OverlayOptions option = new MarkerOptions().position(point).icon(carBitmap);
                map.addOverlay(option);
            }
        }
    }

    /**
     * Holds only the icon of the last marker added by loadNearEmpty.
     */
    private BitmapDescriptor carBitmap;


    @Override
    public void addCarUserOverlay(CarInfo carInfo) {
        // addUserOverlay clears the map first, so markers from loadNearEmpty and any route are
        // removed. The map then recentres on the device before the car is drawn.
        addUserOverlay();
        BitmapDescriptor bdA;
        int carImg;
        // Same type-to-icon rule as loadNearEmpty, but with the second icon set.
        switch (carInfo.getCarType()) {
            case 1:
                carImg = R.drawable.taskcar1;
                break;
            case 2:
                carImg = R.drawable.comfortable1;
                break;
            case 3:
                carImg = R.drawable.business1;
                break;
            case 4:
                carImg = R.drawable.luxury1;
                break;
            case 5:
                carImg = R.drawable.trucka1;
                break;
            case 6:
                carImg = R.drawable.truckb1;
                break;
            case 7:
                carImg = R.drawable.truckc1;
                break;
            case 8:
                carImg = R.drawable.intercitya1;
                break;
            case 9:
                carImg = R.drawable.intercityb1;
                break;
            case 10:
                carImg = R.drawable.intercityc1;
                break;
            case 11:
                carImg = R.drawable.taskcar1;
                break;
            default:
                carImg = R.drawable.taskcar1;
                break;
        }
        bdA = BitmapDescriptorFactory.fromResource(carImg);
        LatLng llcar = FunUtils.getBaiduLatLng(carInfo.getLat(), carInfo.getLon());
        MarkerOptions ooA = new MarkerOptions().position(llcar).icon(bdA)
                .zIndex(9).draggable(true);
        map.addOverlay(ooA);
        // Zooms to level 15 only on the first call, so later calls keep the current zoom.
        if (isFirstUserShow) {
            MapStatusUpdate uu = MapStatusUpdateFactory.zoomTo(15);
            map.animateMapStatus(uu);
            isFirstUserShow = false;
        }
    }

    @Override
    public void addUserOverlay() {
        map.clear();
        centerToLocation();
    }

    /**
     * Set to false by the first addCarUserOverlay call.
     */
    public boolean isFirstUserShow = true;

    @Override
    public LatLng getCurrentLocation() {
        // Null until MyLocationListener has stored a fix.
        if (location == null) {
            return null;
        } else {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }

    }

    @Override
    public void onPause() {
        // The MapView has to follow the fragment's pause and resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    public void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mLocationClient.stop();
        // Stops sensor and location updates and releases the three search objects before the
        // MapView itself.
        myOrientationListener.stop();
        geoCoder.destroy();
        poiSearch.destroy();
        mSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setMapZoom() {
        // Zooms out half a level from the current zoom, so 18 becomes 17.5. Repeated calls keep
        // zooming out.
        float curLevel = (float) (map.getMapStatus().zoom - 0.5);
        MapStatusUpdate uu = MapStatusUpdateFactory.zoomTo(curLevel);
        map.animateMapStatus(uu);
    }

    @Override
    public Gps getGPSLatLon(double bd_lat, double bd_lon) {
        // Takes latitude before longitude. The conversion is done by FunUtils.bd09_To_wgs84.
        return FunUtils.bd09_To_wgs84(bd_lat, bd_lon);
    }

    /**
     * Receives fixes from the location client about once a second.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //map view 销毁后不在处理新接收的位置
            if (location == null || map == null) {
                return;
            }
            // construct a location data and set it into map
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            // Every fix moves the marker, using the stored heading. The map centre moves only on
            // the first fix.
            map.setMyLocationData(locData);

            // One-time start-up work. It publishes the fix as the app's start point and centre
            // through PassengerConst and HomepageActivity, then centres the map.
            if (isFirstLoc) {
                Origin origin = new Origin();
                //获取第一次定位的经纬度
                origin.setPointLat(location.getLatitude());
                origin.setPointLon(location.getLongitude());
                origin.setAddress(location.getLocationDescribe());
                origin.setAddressName(location.getAddrStr());
                Log.i("baidumapview", location.getAddrStr() + location.getBuildingName() + location.getCity() + location.getStreet());


                //系统变量全局使用
                PassengerConst.lat = location.getLatitude();
                PassengerConst.lon = location.getLongitude();


                // HomepageActivity.getInstance() must return a live instance at this point.
                HomepageActivity.getInstance().setCenterOrigim(origin);
                HomepageActivity.getInstance().setStartOrigin(origin);

                isFirstLoc = false;
                //设置地图中心点以及地图级别
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                map.animateMapStatus(u);

                // If another screen is current, the callback returns here. In that case location
                // and curCity are not stored on the first fix, only on the next one about a second
                // later. On the home page the fix is reverse-geocoded.
                if (UiManager.getInstance().getCurActivityName() != ActName.HOMEPAGE) {
                    return;
                }
                wgs84ToAddressName(location.getLongitude(), location.getLatitude());
            }
            // Stored after the marker update. centerToLocation, getCurrentLocation and the
            // orientation listener read it.
            BaiduMapView.this.location = location;
            // Sets the city that getDriverRoute uses for both route ends.
            PassengerConst.curCity = location.getCity();
        }


    }

    /**
     * Route overlay for onGetDrivingRouteResult that supplies no bitmap for the start and terminal
     * markers.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }
}
