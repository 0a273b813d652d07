/*
 * Shows on a map where an SOS alarm came from. startUI passes a Location extra. onResume finds the
 * stored child whose IMEI matches that location, converts the alarm coordinates and draws the
 * child's icon, with nickname, address and time shown in text views. Meanwhile a location client
 * delivers the phone's own position into locData, which the location overlay draws. The map moves
 * to that position only on the first fix, or after the locate button sets flag again. Tapping the
 * child's icon opens a popup with the nickname.
 */
package com.synovo.angel.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.paternity.GetChildIcon;
import com.synovo.angel.utils.TimeUtil;
import com.synovo.bean.Child;
import com.synovo.bean.Location;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.library.DBUtils;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.util.List;

/**
 * 报警坐标 地图
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.history_sos_layout)
public class SOSActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Location must be Serializable to go into the intent. init reads it back under the same
     * "Location" key, and onResume needs it to be present.
     */
    public static void startUI(Context context, Location location) {
        Intent intent = new Intent(context, SOSActivity.class);
        intent.putExtra("Location", location);
        context.startActivity(intent);
    }


    @ViewInject(R.id.map_bmapView)
    private MapView mMapView = null;
    /**
     * Drawable resource id for the child's head icon, chosen in initOverlay from the child's head
     * type.
     */
    private int picType;
    private MapController mMapController = null;
    private LocationClient mLocClient = null;
    private LocationOverlay myLocationOverlay = null;
    /**
     * One object shared by the location listener, which writes into it, and by each overlay built
     * in onResume, which is handed this same instance.
     */
    private LocationData locData = null;
    // 是否需要移动到下一次定位的位置
    private boolean flag = true;

    @ViewInject(R.id.map_loc_btn)
    private ImageButton locBtn;
    /**
     * Reloaded from the database on every onResume, so children added meanwhile are matched too.
     */
    private List<Child> childList;
    private AngelApplication app = AngelApplication.getInstance();
    // 定位监听
    private MyLocationListenner myListener = new MyLocationListenner();

    private MyOverlay mOverlay = null;
    private PopupOverlay pop = null;

    @ViewInject(R.id.activity_back_btn)
    private ImageButton ibBack;
    @ViewInject(R.id.tv_child)
    private TextView tvChild;
    @ViewInject(R.id.tv_sos_adress)
    private TextView tvAddress;
    @ViewInject(R.id.tv_sos_title)
    private TextView titleTv;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;

    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before init and setListener, because both use injected views such as
        // mMapView and locBtn.
        ViewUtils.inject(this);
        init();
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        locBtn.setOnClickListener(this);
        ibBack.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void init() {

        // 获取传递过来 的经纬度信息
        location = (Location) getIntent().getSerializableExtra("Location");
        // 获取地图控制器
        mMapController = mMapView.getController();
        // 设置地图是否响应点击事件
        mMapController.enableClick(true);
        // 设置地图缩放级别
        mMapController.setZoom(16);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // Holds the phone's own position, not the SOS point, and stays empty until the first fix
        // arrives.
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms. The listener still uses a fix only while flag is true.
        option.setScanSpan(1000);

        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Overlays are cleared and rebuilt on every resume, so returning to the activity does not
        // stack a second SOS marker or location layer.
        mMapView.getOverlays().clear();
        myLocationOverlay = new LocationOverlay(mMapView);
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);

        // // 获取当前景的孩子集合
        childList = DBUtils.query(app, Child.class);
        // // 通过Imei 获取对应包位置的孩子
        Child child = getChildByImei(location.getIMEI());
        // When no stored child has the alarm's IMEI, only an error toast appears and no marker is
        // drawn.
        if (child == null) {
            showToast(R.string.sos_mes_error);
        } else {
            initOverlay(child);
        }

    }

    private void initOverlay(Child child) {
        int head = child.getHeadType();
        picType = GetChildIcon.getChildIcon(head);// 获取头像
        String locLabel = "";

        // Latitude and longitude arrive as decimal strings and become integer microdegrees; for
        // example, "22.5" becomes 22500000. Text that is not a number throws
        // NumberFormatException.
        GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(location.latitude) * 1E6),
                (int) (Double.parseDouble(location.longitude) * 1E6));
        // IndexType "1" marks WGS84 coordinates, labelled satellite; "2" marks GCJ coordinates,
        // labelled base station. Both are converted to the map's coordinate system. Any other
        // value is drawn unconverted and gets no label.
        if (location.getIndexType().equals("1")) {
            geoPoint = CoordinateConvert.fromWgs84ToBaidu(geoPoint);
            locLabel = "(卫星)";

        } else if (location.getIndexType().equals("2")) {
            geoPoint = CoordinateConvert.fromGcjToBaidu(geoPoint);
            locLabel = "(基站)";
        }

        tvChild.setText(child.getNickname() + ":");// 孩子昵称
        tvAddress.setText(location.getDesc());// 位置描述
        tvTime.setText(TimeUtil.getChinaTime(location.getInsertTime()) + locLabel);// 获取时间

        Drawable draw = getResources().getDrawable(picType);
        mOverlay = new MyOverlay(draw, mMapView);
        OverlayItem item = new OverlayItem(geoPoint, child.getNickname(), "");
        item.setMarker(null);
        mOverlay.addItem(item);
        mMapView.getOverlays().add(mOverlay);
        // Redraws the map so the overlay added above becomes visible.
        mMapView.refresh();




    }

    /**
     * Returns the first child whose IMIE equals the given imei, or null when none matches or the
     * list is null or empty.
     */
    private Child getChildByImei(String imei) {

        if (childList != null && childList.size() > 0) {

            for (Child child : childList) {
                if (child.getIMIE().equals(imei)) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.destroy();
        }
        super.onDestroy();
        // Unregistering and stopping the client ends the one-second fixes, which would otherwise
        // keep writing to the overlay after the map is destroyed.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();

    }

    @Override
    public void onClick(View v) {
        if (v == locBtn) {
            // Re-arms flag before asking for a fix, so the next fix recenters the map once.
            flag = true;
            mLocClient.requestLocation();
        }
        if (v == ibBack) {
            finish();
        }

    }

    /**
     * 位置监听
     */
    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // After the first use, later fixes are dropped completely, so locData and the
            // own-position marker stay where they were until the locate button is pressed.
            if (!flag) {
                return;
            }
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.accuracy = location.getRadius();
            locData.direction = location.getDirection();
            myLocationOverlay.setData(locData);
            try {
                // A failed refresh is only printed, so the map still animates to the new position.
                mMapView.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Converts degrees to integer microdegrees for GeoPoint, in the same way as
            // initOverlay.
            mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
            // Clearing flag here limits each recentering to a single fix.
            flag = false;

        }

    }

    /**
     * 定位图层
     *
     * @see MyLocationOverlay
     */
    private class LocationOverlay extends MyLocationOverlay {

        public LocationOverlay(MapView mapView) {
            super(mapView);
        }

        @Override
        protected boolean dispatchTap() {
            return true;
        }

    }

    /**
     * 地图覆盖物图层
     */
    private class MyOverlay extends ItemizedOverlay<OverlayItem> {
        public MyOverlay(Drawable mMarker, MapView mMapView) {
            super(mMarker, mMapView);
        }

        @Override
        public boolean onTap(final int index) {
            // Each tap builds a new PopupOverlay and replaces pop. The popup shows the item's
            // title, which is the child's nickname, at the tapped item's point.
            final OverlayItem item = getItem(index);
            pop = new PopupOverlay(mMapView, new PopupClickListener() {

                @Override
                public void onClickedPopup(int arg0) {
                }
            });
            LayoutInflater inflater = LayoutInflater.from(SOSActivity.this);
            View mView = inflater.inflate(R.layout.show_user_dialog, null);
            GeoPoint point = item.getPoint();
            TextView nameText = (TextView) mView.findViewById(R.id.xsk_name);
            nameText.setText(item.getTitle());
            // 显示弹窗
            pop.showPopup(mView, point, 32);
            return true;
        }

        @Override
        public boolean onTap(GeoPoint arg0, MapView arg1) {
            return false;
        }
    }

}
