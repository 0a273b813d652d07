/*
 * Lets the user draw an electronic fence on a Baidu map, shows it as a polygon and saves it as
 * JSON under the "area" preference. onCreate reads the saved points into geoList, centres the map
 * on the first point (or else on the first location fix) and shows the info panel with the saved
 * polygon. The settings button either starts a drawing, which clears the static pixel list lists
 * and shows touchView, or turns the captured pixels into map points. paintFinish turns lists into
 * geoList through the map projection, draws the result and offers OK or redraw; OK saves geoList.
 * isResetFlag records unsaved changes so back can ask before leaving.
 */
package com.synovo.angel.paternity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.widget.TouchView;
import com.synovo.bean.Child;
import com.synovo.bean.Geo;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.TextOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子栅栏设置
 */
public class CrawlActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageButton backIb;
    private Button settingBtn;
    private ImageButton addBtn;
    private ImageButton cutBtn;
    private MapView mMapView = null;
    private MapController mMapController = null;
    private RelativeLayout contentLayout;
    private Button okBtn;
    private Button rePaintBtn;
    private TouchView touchView;
    private TextView titleTv;

    /**
     * Static, so it outlives any one instance of this screen. It holds the screen pixels of the
     * outline being drawn, and startDrawing clears it before each new drawing.
     */
    public static List<Geo> lists = new ArrayList<Geo>();
    /**
     * Map coordinates of the current fence outline: loaded from the saved JSON in onCreate or
     * rebuilt from pixels in paintOverLay, and what the OK button serializes.
     */
    public List<GeoPoint> geoList = new ArrayList<GeoPoint>();
    /**
     * Stays true until the first location fix has centred the map; later fixes leave the view
     * alone.
     */
    boolean flag = true;
    private Child child;
    /**
     * First saved outline point; when it is set, the map is centred on it and location fixes never
     * move the map.
     */
    private GeoPoint firstGeo;
    /**
     * JSON text of geoList as read from and written to the "area" preference key.
     */
    String area;

    // 定位相关
    public LocationClient mLocClient;
    public LocationData locData = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    private SharedPreferencesUtils mSpUtil;
    Gson gson = new Gson();
    // 区域是否被修改过
    private boolean isResetFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_area_set);
        mSpUtil = SharedPreferencesUtils.getInstance();
        area = mSpUtil.getString("area", null);
        if (area != null) {
            // With no saved key geoList stays empty; if parsing throws, the assignment never
            // happens and geoList keeps its initial empty list.
            try {
                geoList = gson.fromJson(area, new TypeToken<List<GeoPoint>>() {
                }.getType());
            } catch (
                    Exception e)
            {
                e.printStackTrace();
            }

        }
        // This extra must be present: showSavedArea reads its Sex field during onCreate.
        child = (Child) getIntent().getSerializableExtra("Child");
        init();
        listener();
    }

    /**
     * 初始化
     */
    private void init() {
        settingBtn = (Button) findViewById(R.id.activity_function_btn);
        backIb = (ImageButton) findViewById(R.id.activity_back_btn);
        addBtn = (ImageButton) findViewById(R.id.ib_map_fangda_area);
        cutBtn = (ImageButton) findViewById(R.id.ib_map_suoxiao_area);
        touchView = (TouchView) findViewById(R.id.area_touchview);
        contentLayout = (RelativeLayout) findViewById(R.id.bas_lin);
        titleTv = (TextView) findViewById(R.id.activity_title_tv);
        settingBtn.setText("设定");
        titleTv.setText("电子栅栏");
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bas_bmapsView);
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(18);

        //设置定位
        mLocClient = new LocationClient(this);
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Fixes come in bd09ll, the coordinate system of the Baidu map, so they can be placed on
        // it directly.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms; the listener only acts on the first one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // A saved outline takes priority: the map moves to its first point, and the non-null
        // firstGeo later stops the location listener from recentring.
        if (geoList != null && geoList.size() > 0) {
            firstGeo = geoList.get(0);
            if (firstGeo != null) {
                mMapController.animateTo(firstGeo);
            }
        }
        // Leaves touchView invisible, so the first settings tap starts a drawing.
        showSavedArea();
    }


    /**
     * 监听
     */
    private void listener() {
        settingBtn.setOnClickListener(this);
        backIb.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        cutBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Prompts only while the outline has changed without being confirmed with OK; the dialog's
        // button finishes without saving.
        if (isResetFlag) {
            showDialog();
        } else {
            finish();
        }
    }

    private void showDialog() {
        DialogUtils.createPromptDialog(this, getString(R.string.quit_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        if (v == backIb) {
            if (isResetFlag) {
                showDialog();
            } else {
                finish();
            }
        } else if (v == settingBtn) {
            // Any tap here marks unsaved changes; only the OK button clears the mark.
            isResetFlag = true;
            // touchView visibility is the mode switch: invisible means the panel is shown, so a
            // new drawing begins; visible means a drawing is in progress, so the captured points
            // become the outline and the panel returns.
            if (touchView.getVisibility() == View.INVISIBLE) {
                startDrawing();
            } else {
                showArea();
            }
        } else if (v == addBtn) {
            // 放大地图
            mMapController.zoomIn();
        } else if (v == cutBtn) {
            // 缩小地图
            mMapController.zoomOut();
        } else if (v == okBtn) {
            // 完成电子围栏
            // paintFinish has turned the drawn pixels into geoList and shown it. The pixels are
            // dropped so showArea keeps those points, whatever the zoom is now, and they are saved.
            lists.clear();
            showArea();
            area = gson.toJson(geoList);
            //保存数据
            mSpUtil.putString("area", area, true);
            // The outline is now stored, so back no longer prompts.
            isResetFlag = false;
        } else if (v == rePaintBtn) {
            // Clears the captured pixels and shows touchView again; geoList and the overlay keep
            // the previous outline until new points are converted.
            startDrawing();
        }
    }

    /**
     * 第一阶段
     */
    private void showArea() {
        // Same panel as showSavedArea, except that the outline comes from the drawn pixels in
        // lists through paintOverLay, not from geoList.
        View view = LayoutInflater.from(this).inflate(R.layout.baidu_area_set_1, null);
        TextView childNameTv = (TextView) view.findViewById(R.id.bas_name);
        final ImageButton switchIb = (ImageButton) view
                .findViewById(R.id.bas_is_set_area_ib);
        ImageView bas_image = (ImageView) view.findViewById(R.id.bas_image);
        if (child.Sex) {
            bas_image.setImageResource(R.drawable.boy_ico);
        } else {
            bas_image.setImageResource(R.drawable.girl_ico);
        }
        if (mSpUtil.getBoolean("areabtn", false)) {
            switchIb.setImageResource(R.drawable.switch_open);
        } else {
            switchIb.setImageResource(R.drawable.switch_close);
        }
        // The fence on/off state lives only in the "areabtn" preference; the icon mirrors it and
        // each tap writes the opposite value back.
        switchIb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSpUtil.getBoolean("areabtn", false)) {
                    mSpUtil.putBoolean("areabtn", false, true);
                    switchIb.setImageResource(R.drawable.switch_close);
                    showToast("栅栏关闭");
                } else {
                    mSpUtil.putBoolean("areabtn", true, true);
                    switchIb.setImageResource(R.drawable.switch_open);
                    showToast("栅栏开启");
                }

            }
        });
        if (child != null) {
            childNameTv.setText(child.getNickname());
        }
        // Replaces whatever panel is in the layout, so only one stage layout is shown at a time.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        touchView.setVisibility(View.INVISIBLE);

        // 用自定义绘制layer
        paintOverLay();
    }

    /**
     * 第一阶段绘制
     */
    private void showSavedArea() {
        // The polygon here comes from geoList, which at this point holds the saved points.
        View view = LayoutInflater.from(this).inflate(R.layout.baidu_area_set_1, null);
        TextView childNameTv = (TextView) view.findViewById(R.id.bas_name);
        ImageView bas_image = (ImageView) view.findViewById(R.id.bas_image);
        if (child.Sex) {
            bas_image.setImageResource(R.drawable.boy_ico);
        } else {
            bas_image.setImageResource(R.drawable.girl_ico);
        }
        final ImageButton switchIb = (ImageButton) view.findViewById(R.id.bas_is_set_area_ib);
        if (mSpUtil.getBoolean("areabtn", false)) {
            switchIb.setImageResource(R.drawable.switch_open);
        } else {
            switchIb.setImageResource(R.drawable.switch_close);
        }

        switchIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpUtil.getBoolean("areabtn", false)) {
                    mSpUtil.putBoolean("areabtn", false, true);
                    switchIb.setImageResource(R.drawable.switch_close);
                    showToast("栅栏关闭");
                } else {
                    mSpUtil.putBoolean("areabtn", true, true);
                    switchIb.setImageResource(R.drawable.switch_open);
                    showToast("栅栏开启");
                }
            }
        });
        if (child != null) {
            childNameTv.setText(child.getNickname());
        }
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        touchView.setVisibility(View.INVISIBLE);

        // 用自定义绘制layer
        paintOverLayGeo();
    }

    /**
     * 绘制区域
     */
    private void paintOverLay() {
        // With no captured pixels nothing happens, so geoList and the current overlay stay as they
        // were.
        if (lists != null && lists.size() > 0) {
            // Old points are dropped so geoList holds only the new outline.
            geoList.clear();
            // Pixels are mapped through the current projection, so the result depends on the zoom
            // and position at that moment; the same pixel gives a different point after a zoomIn.
            Projection projection = mMapView.getProjection();
            GeoPoint[] points = new GeoPoint[lists.size()];
            for (int i = 0; i < lists.size(); i++) {
                GeoPoint geoPoint = projection.fromPixels(lists.get(i).x,
                        lists.get(i).y);
                points[i] = geoPoint;
                geoList.add(geoPoint);
            }
            addAreaOverlay(points);
        }
    }

    /**
     * 绘制区域
     */
    private void paintOverLayGeo() {
        // geoList is null if the saved JSON was the literal null; then nothing is drawn.
        if (geoList != null && geoList.size() > 0) {
            GeoPoint[] points = new GeoPoint[geoList.size()];
            for (int i = 0; i < geoList.size(); i++) {
                points[i] = geoList.get(i);
            }
            addAreaOverlay(points);
        }
    }

    /**
     * 第三阶段
     */
    private void startDrawing() {
        // Clearing the static list first keeps points from an earlier drawing out of the new
        // outline.
        lists.clear();
        View view = LayoutInflater.from(this).inflate(
                R.layout.baidu_area_set_3, null);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp1);
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        // A visible touchView tells the settings button that drawing is in progress.
        touchView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the OK and redraw panel and converts the captured pixels into geoList through
     * paintOverLay. okBtn and rePaintBtn are assigned only here, so until the first call onClick
     * cannot match them.
     */
    public void paintFinish() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.baidu_area_set_2, null);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp1);
        okBtn = (Button) view.findViewById(R.id.bas_ok);
        rePaintBtn = (Button) view.findViewById(R.id.bas_again);
        okBtn.setOnClickListener(this);
        rePaintBtn.setOnClickListener(this);
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        touchView.setVisibility(View.INVISIBLE);

        paintOverLay();
    }

    public Graphic drawPolygon(GeoPoint[] polygonPoints) {
        Geometry geometry = new Geometry();
        geometry.setPolygon(polygonPoints);
        Symbol symbol = new Symbol();
        Symbol.Color color = symbol.new Color();
        // Fill is RGB 210,121,42 at alpha 126 of 255, about half transparent; the stroke is 5 wide
        // in 0x99000000, black at alpha 0x99 (153 of 255).
        color.red = 210;
        color.green = 121;
        color.blue = 42;
        color.alpha = 126;
        symbol.setSurface(color, 1, 3, new Symbol.Stroke(5,
                symbol.new Color(0x99000000)));
        return new Graphic(geometry, symbol);
    }

    public void addAreaOverlay(GeoPoint[] polygonPoints) {
        // Clearing every overlay first leaves a single fence polygon on the map.
        mMapView.getOverlays().clear();
        GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
        mMapView.getOverlays().add(graphicsOverlay);
        graphicsOverlay.setData(drawPolygon(polygonPoints));
        // An empty text overlay is added after the polygon; refresh then redraws the map with
        // both.
        TextOverlay textOverlay = new TextOverlay(mMapView);
        mMapView.getOverlays().add(textOverlay);
        mMapView.refresh();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The SDK gives degrees, while GeoPoint takes integer microdegrees: 31.2304 becomes
            // 31230400, with any remaining fraction cut off by the cast.
            GeoPoint   myGeo = new GeoPoint(
                    (int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
            // Recentres only on the first fix, and only when no saved outline set firstGeo.
            if (flag && firstGeo == null) {
                mMapController.animateTo(myGeo);
                flag = false;
            }
        }

    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener is detached and the client stopped before the map is destroyed, so the
        // one-second updates end with the screen.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mMapView.destroy();
        super.onDestroy();
    }
}
