/*
 * Implements EasyMap on a Google Maps view inside a fragment: it shows the device position, car
 * markers, reverse-geocoded addresses and place-search results. onCreateView sets up the map,
 * picks a location provider and draws a position marker, and a LocationListener keeps the shared
 * location field and that marker current until onDestroy removes it. Each camera move is stored in
 * cameraPosition and passed to the map-change listener; a geocoding reply is later paired with
 * that stored camera target. A place search starts one lookup per autocomplete prediction and
 * hands the collected list to the POI listener when the last lookup returns. The listeners are
 * called without null checks, so they must be set before their events fire.
 */
package net.dorlevik.etrip.map.google;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.Gps;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.SerchAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also its own camera-change and connection callback; the MapView only works if
 * the fragment forwards its lifecycle calls to it, which the overrides below do.
 */
public class GoogleMapView extends Fragment implements EasyMap, GoogleMap.OnCameraChangeListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        GoogleMap.OnMapLongClickListener {

    private View view;
    private MapView mMapView;
    /**
     * Stays null until getMap succeeds; every drawing method dereferences it.
     */
    private GoogleMap mMap;
    private MarkerOptions markerOpt;
    /**
     * Holds only the last marker added by loadNearEmpty.
     */
    private Marker carMarker;

    private RadioGroup rg_mapType;
    protected GoogleApiClient mGoogleApiClient;

    private LocationManager locManager;
    private String bestProvider;
    /**
     * Shared between the location listener, centerToLocation, poiCitySerch and getCurrentLocation;
     * it may be null when no last-known fix existed.
     */
    private Location location;
    private LocationListener locationListener;
    /**
     * Last camera state, written by updateToNewLocation and onCameraChange and read when a
     * geocoding reply arrives.
     */
    private CameraPosition cameraPosition;

    private OnMapChangeListener onMapChangeListener;
    private OnGetPoiResultListener onGetPoiResultListener;
    private OnGetReverseGeoCodeResultListener onGetReverseGeoCodeResultListener;
    private OnGetDrivingRouteResultListener onGetDrivingRouteResultListener;

    private SerchAddress serchAddress;
    /**
     * Reused across searches: it is cleared when a new prediction set arrives, and the same
     * instance is handed to the POI listener.
     */
    private List<Origin> originList = new ArrayList<Origin>();
    private String str=null;
    private String url="https://maps.googleapis.com/maps/api/geocode/json?language=zh-CN&sensor=false&latlng=";

    /**
     * Place lookups sent versus replies received for the current search; equality marks the last
     * reply.
     */
    int predictionCount=0;
    int placeResultCount=0;
    private boolean isFirst;
    /**
     * Client id passed to enableAutoManage; it identifies this auto-managed client within the
     * activity.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialization comes first so the camera and bitmap factories used later are ready.
        MapsInitializer.initialize(getActivity().getApplicationContext());
        view = inflater.inflate(R.layout.googlemap_fragment, container, false);
        mMapView = (MapView) view.findViewById(R.id.googlemap);
        // Forwarding the saved state lets the MapView restore its own camera and state.
        mMapView.onCreate(savedInstanceState);
        // The order matters: the map must exist before updateToNewLocation clears it, and
        // bestProvider must be chosen before initLocation requests updates with it.
        setUpMapIfNeeded();
        initProvider();
        initLocation();
        updateToNewLocation(location);
        return view;
    }

    private void initProvider() {
        locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locManager.getAllProviders();
        Criteria criteria = new Criteria();
        // An empty Criteria imposes no requirements, and enabledOnly false lets a currently
        // disabled provider be chosen.
        bestProvider = locManager.getBestProvider(criteria, false);
        // May be null; updateToNewLocation then falls back to its fixed default coordinates.
        location = locManager.getLastKnownLocation(bestProvider);
    }

    private void initLocation() {
        // Updates are requested at most every 3000 ms, and only after a move of at least 8 m. The
        // listener is removed in onDestroy.
        locManager.requestLocationUpdates(bestProvider, 3000, 8, locationListener = new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                // Only refreshes the stored fix; the marker is not redrawn until the next location
                // change.
                location = locManager.getLastKnownLocation(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                // Passing null redraws the marker at the default coordinates.
                updateToNewLocation(null);
            }

            @Override
            public void onLocationChanged(Location location) {
                // The parameter shadows the field, so the outer instance is named explicitly to
                // update shared state.
                GoogleMapView.this.location = location;
                updateToNewLocation(location);
            }
        });
    }

    private void updateToNewLocation(Location location) {
        // Clearing removes every marker, including car markers, so only the position marker
        // remains.
        mMap.clear();
        markerOpt = new MarkerOptions();
        // Fallback coordinates used when no location is available.
        double dLong = 114.515;
        double dLat = 38.042;
        if (location != null) {
            dLong = location.getLongitude();
            dLat = location.getLatitude();
        }
        markerOpt.position(new LatLng(dLat, dLong));
        markerOpt.draggable(false);
        markerOpt.visible(true);
        // Anchoring at the centre puts the icon's middle, not its bottom edge, on the coordinate.
        markerOpt.anchor(0.5f, 0.5f);
        markerOpt.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation));
        mMap.addMarker(markerOpt);
        // The camera zooms to 17 with a 30 degree tilt, closer than centerTo's 15.5 and 25.
        cameraPosition = new CameraPosition.Builder().target(new LatLng(dLat, dLong)).zoom(17f).bearing(0f).tilt(30f).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private void setUpMapIfNeeded() {
        if (mMap == null) {
            // getMap can yield null; setUpMap is then skipped, and onResume tries again.
            mMap = ((MapView) view.findViewById(R.id.googlemap)).getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        mMap.setMyLocationEnabled(true);
        mMap.setOnCameraChangeListener(this);
        // Auto-manage ties the client's connection to the activity lifecycle, and failures reach
        // onConnectionFailed on this fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext()).enableAutoManage(getActivity(), GOOGLE_API_CLIENT_ID, this).addApi(Places.GEO_DATA_API).addApi(Places.PLACE_DETECTION_API).build();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is retried here so that a map unavailable at creation time can still be set up.
        mMapView.onResume();
        setUpMapIfNeeded();
    }

    @Override
    public void onDestroy() {
        // Updates are removed before the map is destroyed, so the listener cannot redraw on a dead
        // map.
        locManager.removeUpdates(locationListener);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * setOnMapChangeListener地图状态变化
     *
     * @param listener
     */
    @Override
    public void setOnMapChangeListener(OnMapChangeListener listener) {
        onMapChangeListener = listener;
    }

    /**
     * setOnGetPoiResultListener模糊搜索
     *
     * @param listener
     */
    @Override
    public void setOnGetPoiResultListener(OnGetPoiResultListener listener) {
        onGetPoiResultListener = listener;
    }

    /**
     * setOnGetReverseGeoCodeResultListener格式化城市名
     *
     * @param listener
     */
    @Override
    public void setOnGetReverseGeoCodeResultListener(OnGetReverseGeoCodeResultListener listener) {
        onGetReverseGeoCodeResultListener = listener;
    }

    /**
     * setOnGetDrivingRouteResultListener驾车规划
     *
     * @param listener
     */
    @Override
    public void setOnGetDrivingRouteResultListener(OnGetDrivingRouteResultListener listener) {
        onGetDrivingRouteResultListener = listener;
    }

    /**
     * wgs84ToAddressName 逆地理编码解析
     *
     * @param lon
     * @param lat
     */
    @Override
    public void wgs84ToAddressName(double lon, double lat) {
        Locale locale = CustomAppllication.getInstance().getResources().getConfiguration().locale;
        // The Locale's string form, such as "zh_CN", is sent as the language.
        String language = locale + "";
        // Latitude goes first in the query, so lon 116.4 and lat 39.9 become "39.9,116.4"; the
        // reply arrives in callBack.
        HttpService.getInstance().getLocationName(language, "false", lat + "," + lon, callBack);
    }

    /**
     * 以动画方式移动地图镜头
     *
     * @param update
     * @param callback
     */
    private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        mMap.animateCamera(update, callback);
    }

    /**
     * Handles the geocoding reply for wgs84ToAddressName and publishes the address to
     * HomepageActivity and the reverse-geocode listener.
     */
    private RequestCallBack<String> callBack = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                JSONObject jObject = new JSONObject(responseInfo.result);
                JSONArray jarry = jObject.getJSONArray("results");
                // An empty results array makes getJSONObject(0) throw JSONException, so nothing is
                // published for that reply.
                String add = jarry.getJSONObject(0).getString("formatted_address");
                StringTokenizer st = new StringTokenizer(add, " ");
                // Only the first space-separated token is kept: "A B C" yields "A", and an address
                // with no spaces is kept whole.
                String result = st.nextToken();
                serchAddress = new SerchAddress();
                serchAddress.setAddress(result);
                serchAddress.setAddressName(result);

                Origin origin = new Origin();
                // The coordinates come from the camera target when the reply arrives, not from the
                // lon/lat passed to wgs84ToAddressName.
                origin.setPointLat(cameraPosition.target.latitude);
                origin.setPointLon(cameraPosition.target.longitude);
                origin.setAddress(serchAddress.getAddress());
                origin.setAddressName(serchAddress.getAddressName());
                // The same Origin becomes both the centre origin and the start origin.
                HomepageActivity.getInstance().setCenterOrigim(origin);
                HomepageActivity.getInstance().setStartOrigin(origin);
                onGetReverseGeoCodeResultListener.onGetReverseGeoCodeResult(serchAddress);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("a", "a");
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            Log.i("a", "a");
        }
    };

    /**
     * centerTo 地图中心到具体的点
     *
     * @param lon
     * @param lat
     */
    @Override
    public void centerTo(double lon, double lat) {
        // Fixed view of zoom 15.5, bearing 0 and tilt 25; the animation callbacks do nothing.
        CameraPosition position = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(15.5f).bearing(0f).tilt(25f)
                .build();
        changeCamera(CameraUpdateFactory.newCameraPosition(position), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        });
    }


    @Override
    public void centerToLocation() {
        // Needs location to have been set, either from the last-known fix or by the listener.
        centerTo(location.getLongitude(), location.getLatitude());
    }

    /**
     * loadNearEmpty 加载附近空车
     *
     * @param carInfos
     * @param carType
     */
    @Override
    public void loadNearEmpty(List<CarInfo> carInfos, int carType) {
        // Clearing also removes the position marker drawn by updateToNewLocation.
        mMap.clear();
        int carNum = 0;
        int carImg;
        LatLng point;
        for (CarInfo carInfo : carInfos) {
            // Only cars of the requested type are drawn; the others are skipped.
            if (carInfo.getCarType().intValue() == carType) {
                carNum++;
                point = new LatLng(carInfo.getLat(), carInfo.getLon());
                // Types 1, 11 and any unknown type share the taskcar0 icon; each other type has
                // its own "0" icon.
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
                carMarker = mMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(carImg)));
            }
        }
    }

    /**
     * 驾车方案查询
     */
    @Override
    public void getDriverRoute(String startPoint, String endPoint) {

    }

    @Override
    public void setMapViewGone() {

    }

    /**
     * 记录当前镜头位置并通知地图中心变化
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        // Stored so that a later geocoding reply can attach these coordinates.
        cameraPosition = position;
        // Longitude is passed before latitude.
        onMapChangeListener.onMapChange(position.target.longitude, position.target.latitude);
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        Log.i("TAG", "连接上了");
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("TAG", "打开连接");
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        Log.i("TAG", latLng.toString());
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // String.valueOf turns a null error message into "null" rather than failing.
        Log.i("TAG", String.valueOf(result.getErrorMessage()));
    }

    /**
     * poiCitySerch 模糊搜索
     *
     * @param currentCity
     * @param retrieveContent
     */
    @Override
    public void poiCitySerch(String currentCity, String retrieveContent) {
        mGoogleApiClient.connect();
        // The search is biased to a box of ±0.5° latitude and ±1.0° longitude around the current
        // fix; lat 30, lon 120 gives SW (29.5, 119) and NE (30.5, 121).
        LatLngBounds bounds = new LatLngBounds(new LatLng(location.getLatitude() - 0.5, location.getLongitude() - 1.0), new LatLng(location.getLatitude() + 0.5, location.getLongitude() + 1.0));
        List<Integer> filterTypes = new ArrayList<>();
        filterTypes.add(1007);
        // With a null filter, predictions of any place type are returned.
        PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, retrieveContent, bounds, null);
        results.setResultCallback(resultCallback);
    }

    private ResultCallback<AutocompletePredictionBuffer> resultCallback =new ResultCallback<AutocompletePredictionBuffer>() {
                @Override
                public void onResult(AutocompletePredictionBuffer predictions) {
                    // Failed, empty or null prediction sets never reach the POI listener, and
                    // originList keeps its previous contents.
                    if (predictions != null) {
                        if (predictions.getStatus().isSuccess()) {
                            if (predictions.getCount() > 0) {

                                if(originList!=null)
                                {
                                    originList.clear();
                                }
                                // Counters are reset before the lookups start so that the
                                // completion check compares only this search.
                                predictionCount = 0;
                                placeResultCount = 0;
                                for (AutocompletePrediction prediction : predictions) {
                                    predictionCount++;
                                    // Each prediction starts its own detail lookup; replies go to
                                    // resultPlaceBuffer in any order.
                                    PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, prediction.getPlaceId());
                                    placeResult.setResultCallback(resultPlaceBuffer);
                                }
                            }
                        }
                        // Releasing frees the buffer, so predictions must not be kept after this
                        // method.
                        predictions.release();
                    }
                }
            };

    /**
     * Builds one Origin per resolved place and delivers the list once the reply count matches the
     * number of lookups sent.
     */
    private ResultCallback<PlaceBuffer> resultPlaceBuffer =new ResultCallback<PlaceBuffer>() {
                @Override
                public void onResult(PlaceBuffer places) {
                    // every reply counts, found or not, so the last one delivers the list
                    placeResultCount++;
                    if (places.getStatus().isSuccess()) {
                        // Only the first place in each buffer is used.
                        final Place myPlace = places.get(0);
                        Origin origin = new Origin();
                        // The place name goes into address and the formatted address into
                        // addressName.
                        origin.setAddress(myPlace.getName().toString());
                        origin.setAddressName(myPlace.getAddress().toString());
                        origin.setPointLat(myPlace.getLatLng().latitude);
                        origin.setPointLon(myPlace.getLatLng().longitude);
                        // List order follows reply order, not prediction order; with 3 lookups
                        // where 2 resolve, a two-item list is delivered after the third reply.
                        originList.add(origin);
                        Log.e("TAG", "Place found: " + myPlace.getName() + myPlace.getAddress());
                    } else {
                        Log.e("TAG", "Place not found");
                    }
                    // Values are copied into the Origin before release, because the Place is
                    // unusable afterwards.
                    places.release();

                    // deliver once every requested place has been resolved
                    if(predictionCount == placeResultCount){
                        onGetPoiResultListener.onGetPoiResult(originList);
                    }


                }
            };

    /**
     * Pairs a place id with its description, and toString returns the description.
     */
    class AutoCompletePlace {
        public CharSequence placeId;
        public CharSequence description;

        AutoCompletePlace(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }

    @Override
    public void addCarUserOverlay(CarInfo carInfo) {
        // Clears the map and recentres on the device first, so this car marker is the only marker
        // shown.
        addUserOverlay();
        int carImg;
        // Uses the same type-to-icon mapping as loadNearEmpty, but with the "1" icon variants.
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
        LatLng point = new LatLng(carInfo.getLat(), carInfo.getLon());
        mMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(carImg)));
    }

    @Override
    public void addUserOverlay() {
        // Clears all markers and recentres without redrawing the position marker.
        mMap.clear();
        centerToLocation();
    }

    @Override
    public com.baidu.mapapi.model.LatLng getCurrentLocation() {
        // No fix yields null; otherwise the platform Location is turned into the LatLng type the
        // interface declares, with latitude first.
        if (location == null)
            return null;
        else
            return new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void setMapZoom() {

    }

    @Override
    public Gps getGPSLatLon(double lat, double lon) {
        // Wraps the coordinates unchanged, with no datum conversion.
        return new Gps(lat, lon);
    }

}
