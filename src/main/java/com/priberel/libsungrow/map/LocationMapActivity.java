/*
 * Shows a hybrid Google/AMap map where the user views, or in edit mode picks, one coordinate and
 * returns it to the caller. The intent supplies the starting point, title and edit flag. Map taps,
 * location fixes and search results all overwrite the shared mLatitude/mLongitude pair and move
 * the single marker. Keyword search goes through the PoiGeoMapUtils singleton, whose callbacks may
 * first ask the user to pick a city, POI or point in a dialog. The confirm button reverse-geocodes
 * the stored point and finishes with its coordinates, address and country id. onCreate must run
 * initView before initData and initAction, because both touch the looked-up views.
 */
package com.priberel.libsungrow.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Tip;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.utils.LocationUtil;
import com.priberel.libsungrow.R;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.amap.TpzLbsUtils;
import com.obsato.plug.bean.map.TpzMapBean;
import com.obsato.plug.utils.PoiGeoMapUtils;
import com.obsato.plug.utils.TpzAppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地图定位模块页面
 */
@Route(path = "/app/SearchableMapActivity")
public class LocationMapActivity extends TpzActivity implements View.OnClickListener, OnHybridMapListener
        , AdapterView.OnItemClickListener, PoiGeoMapUtils.OnPoiGeoMapListener, GoogleApiClient.OnConnectionFailedListener{

    public class CODE {
        public static final int REQUEST = 102;
    }

    private RelativeLayout mSearchLayout;
    private AutoCompleteTextView mActvKeyWord;
    private TextView mTvSearch;
    private LinearLayout mLlback;
    private TextView mTvCenter;
    private TextView mTvLeft;
    private TextView mTvRight;
    private Button mBtSure;
    private TextView mTvLat;
    private TextView mTvLng;
    /**
     * The one current point. It is written by initData, onMapClick, onLocationChange and
     * onSuccessResultItem, and read by navigation and confirm. (0, 0) is treated as "no point
     * given".
     */
    private double mLatitude;
    private double mLongitude;
    private String mPsName;
    private SupportHybridMapFragment mLocationMap;

    /**
     * The three choosers are kept as fields so that their own list item listeners can dismiss them
     * after a pick.
     */
    AlertDialog mCitySuggestDialog;
    AlertDialog mResultDialog;
    AlertDialog mPointDialog;

    /**
     * Comes from the "isEdit" extra and defaults to true. It gates the search bar, the confirm
     * button, startLocation, and whether map taps and location fixes may move the point.
     */
    private boolean isEditable;

    /**
     * The autocomplete source for mActvKeyWord. It starts as the AMap adapter and is replaced in
     * onMapChange whenever the map provider switches.
     */
    private ArrayAdapter adapter;

    /**
     * A shared instance. Its result listener is pointed at this activity in initAction, and all
     * search results come back through the OnPoiGeoMapListener methods below.
     */
    private PoiGeoMapUtils mPoiGeoMapUtils = PoiGeoMapUtils.getInstance();
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or findViewById would find none of the views or
        // the map fragment.
        setContentView(R.layout.activity_location_map);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_bar_layout);
        mActvKeyWord = (AutoCompleteTextView) findViewById(R.id.actv_keyWord);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mLlback = (LinearLayout) findViewById(R.id.ll_title_left_back);
        mTvCenter = (TextView) findViewById(R.id.tv_title_middle_headline);
        mTvLeft = (TextView) findViewById(R.id.iv_title_left_back_text);
        mTvRight = (TextView) findViewById(R.id.tv_title_rigth_only);
        mBtSure = (Button) findViewById(R.id.bt_sure);
        mTvLat = (TextView) findViewById(R.id.tv_lat);
        mTvLng = (TextView) findViewById(R.id.tv_long);

        // The map is a fragment declared in the layout, so it already exists here and initData can
        // place a marker on it right away.
        mLocationMap = (SupportHybridMapFragment) getSupportFragmentManager().findFragmentById(R.id.location_map);
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras default to 0, so a caller that sends no coordinates ends up at (0, 0),
        // which the check below reads as "no point".
        mLatitude = intent.getDoubleExtra("latitude", 0);
        mLongitude = intent.getDoubleExtra("longitude", 0);
        mPsName = intent.getStringExtra("psName");
        isEditable = intent.getBooleanExtra("isEdit", true);
        // Either coordinate being nonzero counts as a given point. For example, latitude 0 with
        // longitude 30 still gets a marker; only exactly (0, 0) is skipped.
        if ((mLatitude != 0 || mLongitude != 0)) {
            mLocationMap.setMarker(new double[]{mLatitude, mLongitude}, R.drawable.icon_single_marker);
            mTvLat.setText("" + mLatitude);
            mTvLng.setText("" + mLongitude);
        }
        // The title bar hides the left text, titles the page with the station name, and turns the
        // right text into the navigate action.
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvCenter.setText(mPsName);
        mTvRight.setText(R.string.I18N_COMMON_NAV_LOCATION);

        if (isEditable) {
            mSearchLayout.setVisibility(View.VISIBLE);
            mBtSure.setVisibility(View.VISIBLE);
            // Live location is started only when no point was passed in, so a preset point is kept
            // until a location fix arrives through onLocationChange.
            if (mLatitude == 0 && mLongitude == 0) {
                mLocationMap.startLocation();
            }
        } else {
            mSearchLayout.setVisibility(View.GONE);
            mBtSure.setVisibility(View.GONE);
        }

        // AMap autocomplete is the initial source; onMapChange swaps it if the map reports Google.
        adapter = new AMapAutocompleteAdapter(LocationMapActivity.this);
        mActvKeyWord.setAdapter(adapter);
    }


    private void initAction() {

        mTvSearch.setOnClickListener(this);
        mLlback.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mBtSure.setOnClickListener(this);

        mLocationMap.setOnHybridListener(this);

        mActvKeyWord.setOnItemClickListener(this);

        mPoiGeoMapUtils.setOnPoiGeoMapListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but at most one id can match, so a single branch runs per
        // click.
        int id = v.getId();
        if (id == mLlback.getId()) {
            this.finish();
        }

        if (id == mTvRight.getId()) {
            // The arguments are passed longitude first, matching navLocation's parameter order.
            navLocation(mLongitude, mLatitude);
        }

        if (id == mBtSure.getId()) {
            // The caller reads the point with its address and country id, which the cloud names
            // for the point (the point comes back alone when the cloud cannot be asked).
            showProgressDialog(getString(R.string.I18N_COMMON_LOADING), false);
            // Built only for this one lookup; the success callback calls onDestroy on it.
            final LocationUtil places = new LocationUtil(null);
            // Reverse-geocodes the stored point. On success it returns RESULT_OK with the extras
            // "latitude", "longitude", "address" and "countryid", then closes the page.
            places.getAddressByLonLat(mLongitude, mLatitude, new LocationUtil.AddressListener() {
                @Override
                public void onAddressSuccess(AMapInfo place) {
                    places.onDestroy();
                    cancleProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("latitude", mLatitude);
                    intent.putExtra("longitude", mLongitude);
                    intent.putExtra("address", place.getAddress());
                    intent.putExtra("countryid", place.getCountryId());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onAddressFailed() {
                }
            });
        }
        if (id == mTvSearch.getId()) {
            String keyWords = mActvKeyWord.getText().toString();
            showProgressDialog(getString(R.string.I18N_COMMON_LOADING), false);
            // The loading dialog is dismissed after 10 s at most, even if the search has not
            // reported back. onFinish normally cancels it sooner.
            mTvLeft.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancleProgressDialog();
                }
            }, 10000);
            // The backend follows the map currently shown. Google searches by keyword alone; AMap
            // runs a POI search with no POI id and no area code, which may answer with a city or
            // POI list first.
            if (mLocationMap.getMapType() == MapType.Google) {
                mPoiGeoMapUtils.getSearchInfoFromGoogle(keyWords);
            } else {
                mPoiGeoMapUtils.getPOIInfoFromGaode(LocationMapActivity.this, keyWords, null, null);
            }
        }
    }

    /**
     * 调起第三方地图进行导航
     *
     * @param longitude
     * @param latitude
     */
    private void navLocation(double longitude, double latitude) {
        TpzLbsUtils lbsUtils = new TpzLbsUtils();
        // Passes the point to TpzLbsUtils, which opens an external map app to navigate there.
        lbsUtils.toNavigation(longitude, latitude, 0, LocationMapActivity.this);
    }

    @Override
    public void onClusterClick(List psps) {

    }

    @Override
    public void onMapClick(double[] latLng) {
        // Taps move the point only in edit mode; in view mode the passed point stays fixed.
        if (isEditable) {
            mLocationMap.setMarker(latLng, R.drawable.icon_single_marker);
            mLatitude = latLng[0];
            mLongitude = latLng[1];
            mTvLat.setText(mLatitude + "");
            mTvLng.setText(mLongitude + "");
        }
    }

    @Override
    public void onLocationChange(double[] latLng) {
        if (isEditable) {
            // A null fix means locating failed, so the point is left unchanged and a toast tells
            // the user.
            if (latLng != null) {
                mLocationMap.setMarker(latLng, R.drawable.icon_single_marker);
                mLatitude = latLng[0];
                mLongitude = latLng[1];
                mTvLat.setText(mLatitude + "");
                mTvLng.setText(mLongitude + "");
            } else {
                TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_LOCATE_FAILED_TIP));
            }
        }
    }

    @Override
    public void onMapReady() {
        /** 标记当前点 */
        mLocationMap.setMarker(new double[]{mLatitude, mLongitude}, R.drawable.icon_single_marker);
        mLocationMap.setLocationEnabled(isEditable);
    }

    @Override
    public void onMapChange(MapType mapType) {
        // The autocomplete source must match the provider. AMap gets a fresh AMap adapter; Google
        // gets a Places adapter backed by the API client and bounds below.
        if (mapType == MapType.AMap) {
            adapter = new AMapAutocompleteAdapter(LocationMapActivity.this);
        } else {
            if (mGoogleApiClient == null) {
                // Built once and auto-managed by this activity, which also receives its connection
                // failures through onConnectionFailed.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this, this)
                        .addApi(Places.GEO_DATA_API)
                        .addApi(Places.PLACE_DETECTION_API)
                        .build();
            }
            if (mBounds == null) {
                // Created once and reused on later switches to Google, spanning latitudes -85 to
                // 85.
                mBounds = new LatLngBounds(
                        new com.google.android.gms.maps.model.LatLng(-85, 180), new com.google.android.gms.maps.model.LatLng(85, -180));
            }
            adapter = new PlaceAutocompleteAdapter(LocationMapActivity.this, mGoogleApiClient, mBounds, null);
        }

        // The new adapter only takes effect once it is set on the text view.
        mActvKeyWord.setAdapter(adapter);
    }

    /**
     * Autocomplete bounds for the Google Places adapter, built lazily in onMapChange.
     */
    LatLngBounds mBounds;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's type shows which adapter produced it. An AMap Tip starts a POI search by its
        // name, POI id and area code. A Google suggestion searches by its description text.
        Object item = parent.getItemAtPosition(position);
        try {
            if (item instanceof Tip) {
                Tip tip = (Tip) item;
                mActvKeyWord.setText(tip.getName());
                showProgressDialog(getString(R.string.I18N_COMMON_LOADING), false);
                mPoiGeoMapUtils.getPOIInfoFromGaode(LocationMapActivity.this, tip.getName(), tip.getPoiID(), tip.getAdcode());
            } else if (item instanceof PlaceAutocompleteAdapter.PlaceAutocomplete) {
                PlaceAutocompleteAdapter.PlaceAutocomplete place = (PlaceAutocompleteAdapter.PlaceAutocomplete) item;
                mPoiGeoMapUtils.getSearchInfoFromGoogle(place.description.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 选择城市列表
     *
     * @param mSuggestionCityList
     */
    private void showPoiCityResultListAlert(final List<SuggestionCity> mSuggestionCityList) {

        try {
            ArrayList<String> textList = new ArrayList<>();
            // Names are added in list order, so a row's position in the dialog indexes the same
            // SuggestionCity.
            for (SuggestionCity view : mSuggestionCityList) {
                String listView = view.getCityName();
                textList.add(listView);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.alert_poi_item, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(R.string.I18N_COMMON_CITY_CONTAINS);

            ListView listView = (ListView) view.findViewById(R.id.lv_content);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.alert_city_item_sub,
                    R.id.tv_tip, textList);
            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCitySuggestDialog.dismiss();
                    SuggestionCity city = mSuggestionCityList.get(position);
                    showProgressDialog(getString(R.string.I18N_COMMON_LOADING), false);
                    // Repeats the search with the current keyword text, restricted to the picked
                    // city's area code.
                    mPoiGeoMapUtils.getPoiInfoFromMap(LocationMapActivity.this, mActvKeyWord.getText().toString(), null, city.getAdCode());
                }
            });
            builder.setView(view);
            mCitySuggestDialog = builder.create();
            mCitySuggestDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * 选择地址列表
     *
     * @param mPoiItemList
     */
    private void showPoiResultListAlert(final List<PoiItem> mPoiItemList) {

        try {
            ArrayList<PoiInfoBean> textList = new ArrayList<>();
            for (PoiItem view : mPoiItemList) {
                // The subtitle joins province, city, district and business area with no separator.
                // Rows stay in the order of mPoiItemList, so positions line up.
                PoiInfoBean listView = new PoiInfoBean(view.getTitle(), view.getProvinceName() + view.getCityName() + view.getAdName() + view.getBusinessArea());
                textList.add(listView);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.alert_poi_item, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(R.string.I18N_COMMON_PLEASE_CHOOSE_ADDRESS);

            ListView listView = (ListView) view.findViewById(R.id.lv_content);

            MapPoiItemAdapter mapPoiItemAdapter = new MapPoiItemAdapter(textList);
            listView.setAdapter(mapPoiItemAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mResultDialog.dismiss();
                    PoiItem item = mPoiItemList.get(position);
                    showProgressDialog(getString(R.string.I18N_COMMON_LOADING), false);
                    // Searches again with the picked POI's id and area code, so the callbacks can
                    // resolve a final point.
                    mPoiGeoMapUtils.getPoiInfoFromMap(LocationMapActivity.this, mActvKeyWord.getText().toString(), item.getPoiId(), item.getAdCode());
                }
            });
            builder.setView(view);
            mResultDialog = builder.create();
            mResultDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 选择地址列表
     *
     * @param pointList
     */
    private void showPointResultListAlert(final List<TpzMapBean> pointList) {

        try {
            ArrayList<String> textList = new ArrayList<>();
            for (TpzMapBean view : pointList) {
                // A null address becomes an empty row rather than being dropped, which keeps each
                // row's position equal to its index in pointList.
                String listView = view.getAddress() == null ? "" : view.getAddress();
                textList.add(listView);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.alert_poi_item, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(R.string.I18N_COMMON_CITY_CONTAINS);

            ListView listView = (ListView) view.findViewById(R.id.lv_content);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.alert_city_item_sub,
                    R.id.tv_tip, textList);
            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPointDialog.dismiss();
                    TpzMapBean city = pointList.get(position);
                    // A picked point takes the same path as a single search result.
                    onSuccessResultItem(city);
                }
            });
            builder.setView(view);
            mPointDialog = builder.create();
            mPointDialog.show();

        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccessCityList(ArrayList<SuggestionCity> cityArrayList) {
        showPoiCityResultListAlert(cityArrayList);
    }

    @Override
    public void onSuccessPoiList(List<PoiItem> poiArrayList) {
        showPoiResultListAlert(poiArrayList);
    }

    @Override
    public void onSuccessResult(ArrayList<TpzMapBean> mapBeanArrayList) {
        // One result is applied directly, more than one opens a chooser, and null or an empty list
        // does nothing.
        if (mapBeanArrayList != null && mapBeanArrayList.size() == 1) {
            onSuccessResultItem(mapBeanArrayList.get(0));
        } else if (mapBeanArrayList != null && mapBeanArrayList.size() > 1) {
            showPointResultListAlert(mapBeanArrayList);
        }
    }

    @Override
    public void onSuccessResultItem(TpzMapBean bean) {
        // Moves the stored point and the marker. It does not write the point into mTvLat and
        // mTvLng.
        mLatitude = bean.getLatitude();
        mLongitude = bean.getLongitude();
        mLocationMap.setMarker(new double[]{mLatitude, mLongitude}, R.drawable.icon_single_marker);
    }

    @Override
    public void onFailed() {
        // Reached when a search yields no location.
        TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_SEARCH_NO_LOCATION));
    }

    @Override
    public void onFinish() {
        // Ends the loading dialog started by a search or a dialog pick. The 10 s timer in onClick
        // may try to cancel it again later.
        cancleProgressDialog();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
