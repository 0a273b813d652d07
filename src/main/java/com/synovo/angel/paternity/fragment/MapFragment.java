/*
 * Shows the children's tracked positions and the phone's own position on a Baidu map. onResume
 * loads the children from the database, picks the current child (shared through the application's
 * child field), draws its newest stored fix as a marker with an accuracy circle, and restarts a
 * cursor loader that passes each newer fix back through changeLocation and onLoc. The title dialog
 * switches between one child and an all-children view; for the latter the presenter is asked for
 * every IMEI's location and answers through initOverlay(List), which fits all markers on screen.
 * Buttons hand work to the presenter, open the dialer or open the history screen, and a stored
 * fence polygon is drawn when its preference is on.
 */
package com.synovo.angel.paternity.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseFragment;
import com.synovo.angel.paternity.GetChildIcon;
import com.synovo.angel.paternity.HisTrackActivity;
import com.synovo.angel.paternity.SelChildDialog;
import com.synovo.angel.paternity.presenter.MapFragmentPresenter;
import com.synovo.angel.paternity.ui.IMapFragmentView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.synovo.bean.Location;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.DBUtils;
import com.library.ViewUtils;
import com.library.db.LDBUtils;
import com.library.utils.LogUtil;
import com.library.utils.SharedPreferencesUtils;
import com.library.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view callback and as the owner of loader 0 over the Location table.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener,
		IMapFragmentView,LoaderManager.LoaderCallbacks<Cursor>{

	@ViewInject(R.id.map_loction_btn)
	private Button curLocBt;
	@ViewInject(R.id.map_bmapView)
	private MapView mMapView;
	@ViewInject(R.id.map_show_fun_btn)
	private Button showFunBt;
	@ViewInject(R.id.his_loc_bt)
	private LinearLayout hisBtn;
	@ViewInject(R.id.map_loc_btn)
	private ImageButton locBtn;
	@ViewInject(R.id.fun_ll)
	private LinearLayout funLl;
	@ViewInject(R.id.map_audio_btn)
	private Button audioBt;
	@ViewInject(R.id.loc_desc_tv)
	private TextView locDescTv;
	@ViewInject(R.id.tv_child_title)
	private TextView titleTv;
	@ViewInject(R.id.loc_desc_ll)
	private LinearLayout locDesc;
	@ViewInject(R.id.map_jh_btn)
	private Button jhBt;
	@ViewInject(R.id.map_call_btn)
	private Button callBt;

	private SelChildDialog selChildDialog;
	private MapFragmentPresenter mapFragmentPresenter;

	private WaitDialog waitDialog;
	/**
	 * Marker layer for the single child or for all children; it is rebuilt, not reused, on each
	 * redraw.
	 */
	private MyOverlay mOverlay = null;
	/**
	 * Last popup opened by a marker tap, kept so a tap on the map can hide it.
	 */
	private PopupOverlay pop = null;
	private MapController mMapController = null;
	private LocationData locData = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	private LocationOverlay myLocationOverlay = null;
	private MKSearch mSearch = null;
	private AngelApplication app = AngelApplication.getInstance();
	/**
	 * True when the function panel is hidden, so the next toggle shows it; init shows the panel
	 * and clears it.
	 */
	private boolean funFlag = true;
	/**
	 * One-shot request to recenter on the phone: set in onResume and by the locate button, cleared
	 * after the next fix.
	 */
	private boolean flag = true;
	private GraphicsOverlay graphicsOverlay;
	/**
	 * When false, fixes from the loader are ignored, so a single child's point does not overwrite
	 * the all-children markers.
	 */
	private boolean childFlag = true;// false 表示当前title选择的是 所有对象
	private List<Location> locListAll = new ArrayList<Location>();
	private List<Child> childList;
	private LocationClient mLocClient;
	Child curChild;
	/**
	 * Drawable resource id for the child marker; it keeps its previous value when no stored fix is
	 * found.
	 */
	private int picType;
	/**
	 * Baidu-coordinate point of the current child's newest fix; null tells initOverlay to remove
	 * the child layers.
	 */
	private GeoPoint pt1;
	private SharedPreferencesUtils mSpUtil ;
	/**
	 * JSON text of the fence points, read from preferences in onResume.
	 */
	private String area ;
	private Gson gson = new Gson();
	private List<GeoPoint> geoList = new ArrayList<GeoPoint>();
	/**
	 * Suffix naming the fix source, appended to the reverse-geocoded address text.
	 */
	String locType = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_map, container,false);
		// Binds the @ViewInject fields to views in this layout; init depends on them being set.
		ViewUtils.inject(this, mView);
		return mView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	private void init() {
		graphicsOverlay = new GraphicsOverlay(mMapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		// Starts at zoom 16; single-child drawing later switches to 14.
		mMapController.setZoom(16);
		mLocClient = new LocationClient (getActivity());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);

		// funFlag starts true, so the panel is shown on first setup and the flag records it as
		// visible.
		if (funFlag) {
			funLl.setVisibility(View.VISIBLE);
			showFunBt.setBackgroundResource(R.drawable.hide_bt);
			funFlag = false;
		}


		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll matches the Baidu points the map draws, so phone fixes need no conversion; scans
		// repeat every 1000 ms.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mSearch = new MKSearch();
		// Of all the search callbacks only the address result acts; it answers the reverseGeocode
		// calls made in onLoc.
		mSearch.init(AngelApplication.getInstance().mBMapManager,
				new MKSearchListener() {

					public void onGetSuggestionResult(
							MKSuggestionResult suggestionResult, int iError) {
					}

					public void onGetTransitRouteResult(
							MKTransitRouteResult transitRouteResult, int iError) {
					}

					public void onGetShareUrlResult(
							MKShareUrlResult shareurlresult, int iError, int iError1) {
					}

					public void onGetPoiResult(MKPoiResult poiResult, int arg1,
											   int iError) {
					}

					public void onGetPoiDetailSearchResult(int type, int iError) {
					}

					public void onGetDrivingRouteResult(
							MKDrivingRouteResult result, int iError) {
					}

					public void onGetWalkingRouteResult(
							MKWalkingRouteResult result, int iError) {
					}

					public void onGetBusDetailResult(MKBusLineResult result,
													 int iError) {
					}

					public void onGetAddrResult(MKAddrInfo res, int error) {
						// Any nonzero error leaves the previous address text in place.
						if (error != 0) {
							return;
						}
						mMapView.getController().animateTo(res.geoPt);
						String strInfo = "";
						// Only result type 1 fills the text, with locType appended, e.g. an
						// address plus "(基站)".
						if (res.type == 1) {
							strInfo = res.strAddr;
							locDescTv.setText(strInfo+locType);
							locDescTv.requestFocus();
						}
					}
				});
		// Tapping the map itself closes any open marker popup.
		mMapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.hidePop();
				}
			}

		});
		titleTv.setOnClickListener(this);
		locBtn.setOnClickListener(this);
		showFunBt.setOnClickListener(this);
		curLocBt.setOnClickListener(this);
		callBt.setOnClickListener(this);
		jhBt.setOnClickListener(this);
		audioBt.setOnClickListener(this);
		hisBtn.setOnClickListener(this);
		locDesc.setOnClickListener(this);
		locDescTv.setText("无位置信息");
		// Created last, after all views are wired, with this fragment as its view.
		mapFragmentPresenter = new MapFragmentPresenter(this);
	}

    @Override
    public void onStop() {
        super.onStop();
        // Drops every layer while stopped; onResume rebuilds the phone, child and fence layers.
        mMapView.getOverlays().clear();
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is unregistered before the client stops, so no fix arrives after the map is
		// destroyed.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		mMapView.destroy();
		// Destroys loader 0 so no cursor result reaches a destroyed fragment; the presenter's
		// async work is cancelled next.
		cancelChangeLocation();
		mapFragmentPresenter.onCancelAsy();
		mapFragmentPresenter = null;
	}
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Starts from an empty layer list so layers from before the pause are not drawn twice.
        mMapView.getOverlays().clear();
        myLocationOverlay = new LocationOverlay(mMapView);
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);

        // Lets the next phone fix recenter the map once; the fix arrives asynchronously through
        // MyLocationListenner.
        flag = true;
        mLocClient.requestLocation();
        locType="";
        locDescTv.setText("");
        // The child list is reread on every resume; with no children the else branch shows "无对象",
        // and the null dialog makes a title tap only toast.
        childList = DBUtils.query(app, Child.class);
        if (childList != null && childList.size() > 0) {
            locDesc.setVisibility(View.VISIBLE);
            selChildDialog = new SelChildDialog(getActivity(), new SelChildDialog.Callback() {

                @Override
                public void select(int type, String msg) {
                    locType="";
                    showToast("选择了" + msg);
                    titleTv.setText(msg);
                    // The all-children view clears the single-child layers, nulls the shared child
                    // and stops loader fixes being drawn, then asks the presenter for every
                    // child's location by IMEI.
                    if (msg.equals("所有对象")) {
                        clearHisOverlay();
                        hideFunBt();
                        locDesc.setVisibility(View.INVISIBLE);
                        app.child = null;
                        curChild = app.child;
                        childFlag = false;
                        Drawable img2 = app.getResources().getDrawable(R.drawable.drop_down);
                        img2.setBounds(0, 0, 21, 14);
                        titleTv.setCompoundDrawables(null, null, img2, null);
                        titleTv.setText("所有对象");
                        List<String> imeiList = new ArrayList<String>();
                        for (int i=0;i<childList.size();i++) {
                            imeiList.add(childList.get(i).getIMIE());
                        }
                        mapFragmentPresenter.getLocationListByIMEI(imeiList);
                    } else {
                        showFunBt();
                        childFlag = true;
                        // Picks the child by nickname; with duplicate nicknames the last match
                        // wins, and with no match the previous child stays current.
                        for (Child child : childList) {
                            if (msg.equals(child.getNickname())) {
                                app.child = child;
                                curChild = app.child;
                            }
                        }
                        setTitlePic();
                        // Only bind type 1 shows the function buttons.
                        if (curChild.getBindType() == 1) {
                            showFunBt();
                        } else {
                            hideFunBt();
                        }
                        locDesc.setVisibility(View.VISIBLE);
                        titleTv.setText(curChild.getNickname());
                        // The last row of the query is taken as the newest fix; with none, pt1 is
                        // cleared and initOverlay removes the child layers.
                        List<Location> locations=DBUtils.query(app, Location.class, equalsSelection("IMEI", curChild.getIMIE()));
                        if(locations.size()>0){
                            onLoc(locations.get(locations.size()-1));
                        }else{
                            pt1=null;
                            locDescTv.setText("无位置信息");
                            initOverlay();
                        }
                        // Restarts the loader so its IMEI selection follows the newly chosen
                        // child.
                        dbChangeLocation();
                    }
                }
            });
            selChildDialog.updateChild(childList);
            // With no child chosen yet the first child becomes the default; otherwise the chosen
            // child is looked up again by IMEI in the fresh list.
            if (app.child == null) {
                curChild = childList.get(0);
                app.child = curChild;// 设置curChild为默认选择项
            } else {
                app.child = getChildByImei(app.child.getIMIE());
                curChild = app.child;
            }
            // One child is shown again, so its new fixes are drawn.
            childFlag = true;
            setTitlePic();
            if (curChild.getBindType() == 1) {
                showFunBt();
            } else {
                hideFunBt();
            }
            titleTv.setText(curChild.getNickname());
            List<Location> locations=DBUtils.query(app, Location.class, equalsSelection("IMEI", curChild.getIMIE()));
            if(locations.size()>0){
                onLoc(locations.get(locations.size()-1));
            }else{
                pt1=null;
                locDescTv.setText("无位置信息");
                initOverlay();
            }
        } else {
            selChildDialog=null;
            curChild = null;
            app.child = curChild;
            titleTv.setText("无对象");
            hideFunBt();
            locDesc.setVisibility(View.INVISIBLE);
        }
		mSpUtil = SharedPreferencesUtils.getInstance();
		area = mSpUtil.getString("area", "");
		// A parse failure is only printed, and geoList keeps the points it had.
		if(area !=null){
			try{
				geoList = gson.fromJson(area, new TypeToken<List<GeoPoint>>(){}.getType());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The fence is drawn only when the "areabtn" preference is true.
		if(mSpUtil.getBoolean("areabtn", false)){
			paintOverLayGeo();
		}
		dbChangeLocation();
    }

	/**
	 * Builds a quoted equality for DBUtils.query; sqlEscapeString doubles quotes, so value 12'3
	 * gives IMEI='12''3'.
	 */
	private static String equalsSelection(String column, String value) {
		return column + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Linear search by IMEI; a child no longer present falls back to the first child, so the list
	 * must not be empty.
	 */
	private Child getChildByImei(String imei) {
		for (Child child : childList) {
			if (child.getIMIE().equals(imei)) {
				return child;
			}
		}
		return childList.get(0);
	}
	//显示儿童图片，性别
	private void setTitlePic() {
		// Sex true selects the boy icon; both drawables need bounds set, because
		// setCompoundDrawables draws them at those bounds (icon 50x50 on the left, arrow 21x14 on
		// the right).
		if (curChild.Sex) {// 男 -->true
			Drawable img = app.getResources().getDrawable(R.drawable.boy_ico);
			Drawable img2 = app.getResources().getDrawable(R.drawable.drop_down);
			img.setBounds(0, 0, 50, 50);
			img2.setBounds(0, 0, 21, 14);
			titleTv.setCompoundDrawables(img, null, img2, null);
		} else {
			Drawable img = app.getResources().getDrawable(R.drawable.girl_ico);
			img.setBounds(0, 0, 50, 50);
			Drawable img2 = app.getResources().getDrawable(R.drawable.drop_down);
			img2.setBounds(0, 0, 21, 14);
			titleTv.setCompoundDrawables(img, null, img2, null);
		}
	}
	
	/**
	 * 重新启动地图显示时绘制地理围栏
	 */
	private void paintOverLayGeo() {
		// An empty or null point list draws nothing.
		if(geoList != null && geoList.size() > 0){
			GeoPoint[] points = new GeoPoint[geoList.size()];
			for(int i = 0 ; i< geoList.size() ; i++){
	            points[i] = geoList.get(i);
			}
            addAreaOverlay(points);
		}
		
	}
	/**
     * 向地图添加多边形覆盖物.
     */
    private void addAreaOverlay( GeoPoint[] geos) {
        // Each fence gets its own layer, separate from graphicsOverlay, so circle redraws do not
        // remove it; onStop and onResume clear it.
        GraphicsOverlay gOverlay = new GraphicsOverlay(mMapView);
        // 添加到地图
        mMapView.getOverlays().add(gOverlay);
        Graphic gPolygon = drawPolygon(geos);
        gOverlay.setData(gPolygon);
        // 刷新地图
        mMapView.refresh();
    }
    /**
     * 画多边形
     */
    private Graphic drawPolygon(GeoPoint[] geos) {
        Geometry geometry = new Geometry();
        // 设置坐标点
        geometry.setPolygon(geos);
        // 设置样式
        Symbol symbol = new Symbol();
        Symbol.Color color = symbol.new Color();
        // Fill is an orange tone at alpha 126 of 255; the stroke colour 0x99000000 is ARGB black
        // at about 60% opacity, width 5.
        color.red = 210;
        color.green = 121;
        color.blue = 42;
        color.alpha = 126;
        symbol.setSurface(color, 1, 3,
                new Symbol.Stroke(5, symbol.new Color(0x99000000)));
        // 生成Graphic对象
        return new Graphic(geometry, symbol);
    }
    /**
	 * 清空块位置标记
	 */
	private void clearHisOverlay() {
		// Removes the child marker and circle layers but leaves the phone and fence layers.
		mMapView.getOverlays().remove(graphicsOverlay);
		mMapView.getOverlays().remove(mOverlay);
		mMapView.refresh();
	}
	private void onLoc(Location location) {
        // Ignores fixes with an empty IMEI or one that differs from the current child's, so the
        // loader cannot draw another child's point.
        if(TextUtils.isEmpty(location.getIMEI())||TextUtils.isEmpty(curChild.getIMIE())
                ||!location.getIMEI().equals(curChild.getIMIE())){
            return;
        }
	    int area=50;
		// Corrected coordinates are parsed as whole numbers already in millionths of a degree and
		// used unconverted, labelled "(校准)" with the default radius of 50.
		if(location.CorrectLatitude!=null&&!location.CorrectLatitude.equals("")
		        &&location.CorrectLongitude!=null&&!location.CorrectLongitude.equals("")){
		    pt1=new GeoPoint(Integer.parseInt(location.CorrectLatitude),Integer.parseInt(location.CorrectLongitude));
		    locType="(校准)";
		}else{
	        // Raw coordinates are decimal degrees scaled to millionths and truncated, e.g.
	        // latitude "39.915" gives 39915000.
	        final GeoPoint geoPoint=new GeoPoint((int) (Double.parseDouble(location.latitude)*1000000),(int) (Double.parseDouble(location.longitude)*1000000));
	        // Index type "1" is converted from WGS84 and "2" from GCJ. Only type "2" widens the
	        // circle from 50 to 500.
	        // Any other index type is used unconverted, with no type label.
	        pt1=geoPoint;
	        locType="";
	        if(location.getIndexType().equals("1")){//gps
	            pt1=CoordinateConvert.fromWgs84ToBaidu(geoPoint);
	            locType="(卫星)";
	        }else if(location.getIndexType().equals("2")){//基站
	            pt1=CoordinateConvert.fromGcjToBaidu(geoPoint);
	            locType="(基站)";
	            area=500;
	        }
		}
        //反地址编码
        mSearch.reverseGeocode(pt1);
		// initOverlay redraws the marker, then addCircle replaces its circle with this fix's
		// radius, so the radius chosen here is the one shown.
		initOverlay();
		addCircle(pt1,area);
	}
	private void initOverlay() {
		// A null point means no fix: both child layers are removed and the map is refreshed
		// without moving.
		if(pt1==null){
		    mMapView.getOverlays().remove(mOverlay);
            mMapView.getOverlays().remove(graphicsOverlay);
            mMapView.refresh();
		}else{
		    // Radius from the newest stored row: 500 for index type "2", 0 for a null row,
		    // otherwise 50.
		    int area=50;
	        graphicsOverlay.removeAll();
	        mMapView.getOverlays().remove(mOverlay);
	        // The circle layer is removed here and not added back; the addCircle that follows in
	        // onLoc returns it to the map.
	        mMapView.getOverlays().remove(graphicsOverlay);
			if(curChild != null){
			    int headType=curChild.getHeadType();
			    List<Location> locations=DBUtils.query(app, Location.class, equalsSelection("IMEI", curChild.getIMIE()));
	            if(locations.size()>0){
	                Location loc=locations.get(locations.size()-1);
	                if(loc==null){
	                    area=0;
	                }else if(loc.getIndexType().equals("2")){
	                    area=500;
	                }
	                // Marker icon chosen from the child's head type through GetChildIcon.
	                picType=GetChildIcon.getChildIcon(headType);
	            }
	            Drawable mark = getActivity().getResources().getDrawable(picType);
	            mOverlay = new MyOverlay(mark, mMapView);
	            OverlayItem item = new OverlayItem(pt1, curChild.getNickname(), "");
	            // With no item marker, the overlay's default marker, the head icon built above, is
	            // drawn for the item.
	            item.setMarker(null);
	            mOverlay.addItem(item);
	            // 添加覆盖物
	            mMapView.getOverlays().add(mOverlay);
	            mMapController.setZoom(14);
	            graphicsOverlay.setData(drawCircle(pt1,area));
			}
			mMapController.animateTo(pt1);
			mMapView.refresh();
		}
	}
	/**
	 * Shows the history button and the function panel, with the toggle set to its hide image.
	 */
	private void showFunBt() {
		hisBtn.setVisibility(View.VISIBLE);
		funLl.setVisibility(View.VISIBLE);
		showFunBt.setBackgroundResource(R.drawable.hide_bt);
		showFunBt.setVisibility(View.VISIBLE);
	}
	private void hideFunBt() {
		// INVISIBLE keeps the views' layout space.
		hisBtn.setVisibility(View.INVISIBLE);
		funLl.setVisibility(View.INVISIBLE);
		showFunBt.setVisibility(View.INVISIBLE);
	}
	/**
     * 根据中心点和半径画圆
     */
    private Graphic drawCircle(GeoPoint geoPoint,int area) {

        // 构造几何图形对象
        Geometry circleGeometry = new Geometry();
        // 设置圆心坐标 和半径
        circleGeometry.setCircle(geoPoint, area);
        // 设置样式
        Symbol circleSymbol = new Symbol();
        Symbol.Color circleColor = circleSymbol.new Color();
        // Green fill at alpha 35 of 255 and an opaque red stroke of width 3.
        circleColor.red = 0;
        circleColor.green = 150;
        circleColor.blue = 0;
        circleColor.alpha = 35;// 半透明
        circleSymbol.setSurface(circleColor, 1, 3,
                new Symbol.Stroke(3, circleSymbol.new Color(0xFFFF0000)));
        // 生成Graphic对象
        return new Graphic(circleGeometry, circleSymbol);

    }
    private void addCircle(GeoPoint geoPoint,int area){
        // Removing before adding keeps the circle layer in the list only once however often fixes
        // arrive.
        graphicsOverlay.removeAll();
        mMapView.getOverlays().remove(graphicsOverlay);
        // 添加覆盖物图层
        mMapView.getOverlays().add(graphicsOverlay);
        graphicsOverlay.setData(drawCircle(geoPoint,area));
        // 执行刷新使生效
        mMapView.refresh();
    }
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the injected fields.
		if(titleTv==v){
			if (selChildDialog == null) {
				showToast("没有对象！");
			} else {
				selChildDialog.show(v);
			}
		}else if(v==locBtn){
			// Sets the one-shot flag so the requested phone fix recenters the map.
			flag = true;
			mLocClient.requestLocation();
		}else if(v==showFunBt){
			// Toggles the panel with a slide animation; funFlag records which way the next tap
			// goes.
			if (funFlag) {
				showFunBt.setBackgroundResource(R.drawable.hide_bt);
				Animation animation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.show_down);
				animation.reset();
				funLl.setAnimation(animation);
				funLl.setVisibility(View.VISIBLE);
				funFlag = false;
			} else {
				showFunBt.setBackgroundResource(R.drawable.show_bt);
				Animation animation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.cancel_up);
				animation.reset();
				funLl.setAnimation(animation);
				funLl.setVisibility(View.INVISIBLE);
				funFlag = true;
			}
		}else if(v==curLocBt){
			if(curChild!=null){
				// Asks the presenter to fetch the current child's location; nothing happens with
				// no child.
				mapFragmentPresenter.getLocation(curChild);
			}
		}else if(v==callBt){
			if(curChild!=null){
			    // ACTION_DIAL only opens the dialer with the child's number filled in; the user
			    // still places the call.
			    Intent intent = new Intent();  
	            intent.setAction(Intent.ACTION_DIAL);  
	            intent.setData(Uri.parse("tel:" + curChild.getMobile()));  
	            startActivity(intent);
			}
		}else if(v==jhBt){
			if(curChild!=null){
				mapFragmentPresenter.custody(curChild);
			}
		}else if(v==audioBt){
		    // While a session runs, the tap asks the presenter to end it; isRunVoice is cleared
		    // only by the callback's error or end.
		    if(isRunVoice){
		        mapFragmentPresenter.endVoice();
		        audioBt.setSelected(false);
		    }else{
		        isRunVoice=true;
                audioBt.setSelected(true);
                mapFragmentPresenter.startVoice(new MapFragmentPresenter.Callback() {
                    
                    @Override
                    public void error() {
                        isRunVoice=false;
                        audioBt.setSelected(false);
                    }

                    @Override
                    public void end() {
                        isRunVoice=false;
                        audioBt.setSelected(false);
                    }
                });
                
		    }
		}else if(v==hisBtn){
			HisTrackActivity.gotoUI(getActivity());
		}
	}

	private void dbChangeLocation() {
        // Loader id 0 is paired with destroyLoader(0) in onDestroy. It is restarted whenever the
        // selected child changes, so its selection always follows the child on show.
        getActivity().getSupportLoaderManager().restartLoader(0, null, this);
    }
    private void cancelChangeLocation() {
    	getActivity().getSupportLoaderManager().destroyLoader(0);
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Watches the Location table URI so changes to it rerun the query.
        CursorLoader cursorLoader = new CursorLoader(getActivity());
        cursorLoader.setUri(LDBUtils.getURIByClass(Location.class, true));
        // With a current child only its IMEI's rows are selected; with none, every row is.
        if(curChild!=null){
            cursorLoader.setSelection("IMEI=?");
            cursorLoader.setSelectionArgs(new String[]{String.valueOf(curChild.getIMIE())});
        }
        //更新间隔至少5秒
        cursorLoader.setUpdateThrottle(5*1000);
        
        return cursorLoader;
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        LogUtil.e("", "onLoadFinished desc:--------重新加载------------");
        // The cursor is left open because the loader owns and closes it.
        List<Location> locations = DBUtils.queryNoClose(cursor,Location.class);
        if (!locations.isEmpty()) {
        	// The last row is taken as the newest fix; an empty result changes nothing.
        	changeLocation(locations.get(locations.size()-1));
        }
    }
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only resets and logs; no cursor is kept by this fragment.
        loader.reset();
        LogUtil.e("", "onLoaderReset:------释放--------------" + loader);
    }
    
    private void changeLocation(Location location){
    	// In the all-children view curChild is null and becomes the first child, but childFlag is
    	// false there, so nothing is drawn.
    	if(!childList.isEmpty()){
            if(curChild==null){// --> 所有对象选中故curChild为null
                curChild = childList.get(0);
            }else{
                curChild = app.child;
            }
            if (childFlag) {// 选中所有对象时不更新单个位置
                onLoc(location);
            }
            
        }else{
            curChild=null;
        }
    }
    
   

	@Override
	public void onStartLoad() {

	}

	@Override
	public void onFailure(String error) {
		// The wait dialog opened by onStartLoad(String) is closed before the error is toasted.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		showToast(error);
		
	}

	@Override
	public void onSuccess(String t) {
		// Closes the wait dialog, then toasts the presenter's message.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		showToast(t);
		
	}
	
	@Override
	public void onShowMessage(String msg) {
		showToast(msg);
	}
	
	@Override
	public void initOverlay(List<Location> list) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		locListAll = list;
		showAllLocation();
	}
	
	/*显示所有的孩子的最新位置*/
	private void showAllLocation() {
		// Clears the old markers, then builds a new layer with a default icon; each item sets its
		// own marker later.
		if(mOverlay!=null){//NullPointException
			mOverlay.removeAll();
		}
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.style1_003_small), mMapView);
		long tempLatmax = 0;
		long tempLatmin = 0;
		long tempLonmax = 0;
		long tempLonmin = 0;
		// Tracks the bounding box of all converted points to fit them on screen; e.g. latitudes
		// 39900000 and 39920000 give span 20000 and centre 39910000.
		if (locListAll != null && locListAll.size() > 0) {
			for (int i = 0; i < locListAll.size(); i++) {
				Location location = locListAll.get(i);
				GeoPoint geoPoint = new GeoPoint((int) (Double
						.parseDouble(location.latitude) * 1000000),
						(int) (Double.parseDouble(location.longitude) * 1000000));
				// Conversion follows onLoc: corrected integers first, otherwise index type "1"
				// from WGS84 and "2" from GCJ; a failure returns before the layer is added, so no
				// marker is shown.
				try{
    				if(location.CorrectLatitude!=null&&!location.CorrectLatitude.equals("")
    		                &&location.CorrectLongitude!=null&&!location.CorrectLongitude.equals("")){
    		            geoPoint=new GeoPoint(Integer.parseInt(location.CorrectLatitude),Integer.parseInt(location.CorrectLongitude));
    		        }else if(location.getIndexType().equals("1")){//gps
    	                geoPoint=CoordinateConvert.fromWgs84ToBaidu(geoPoint);
    	            }else if(location.getIndexType().equals("2")){//基站
    	                geoPoint=CoordinateConvert.fromGcjToBaidu(geoPoint);
    	            }
				}catch (Exception e) {
				    e.printStackTrace();
				    return;
				}
				if (i == 0) {
					tempLatmax = geoPoint.getLatitudeE6();
					tempLatmin = geoPoint.getLatitudeE6();
					tempLonmax = geoPoint.getLongitudeE6();
					tempLonmin = geoPoint.getLongitudeE6();
					
				}else{
					if (geoPoint.getLatitudeE6() > tempLatmax) {
						tempLatmax = geoPoint.getLatitudeE6();
					}
					if (geoPoint.getLatitudeE6() < tempLatmin) {
						tempLatmin = geoPoint.getLatitudeE6();
					}
					if (geoPoint.getLongitudeE6() > tempLonmax) {
						tempLonmax = geoPoint.getLongitudeE6();
					}
					if (geoPoint.getLongitudeE6() < tempLonmin) {
						tempLonmin = geoPoint.getLongitudeE6();
					}
				}
				OverlayItem item = new OverlayItem(geoPoint, "覆盖物1", "");

				String imei = location.IMEI;
				List<Child> childListTemp = DBUtils.query(app, Child.class, equalsSelection("IMIE", imei));
				// Unless exactly one child has this IMEI the method returns before adding the
				// layer, so no marker is shown.
				if(childListTemp.size() != 1) {
				    return;
				}
				Child child = childListTemp.get(0);
				// Default icon, replaced by the child's head icon.
				picType = R.drawable.style1_000;
				
				if(child!=null){
                    picType = GetChildIcon.getChildIcon(child.getHeadType());
                }
            item.setMarker(getResources().getDrawable(picType));
            if(child==null){
                Log.i("nullPointException","child.getNickname()");
            }else{
                item.setTitle(child.getNickname());
            }
            mOverlay.addItem(item);
			}
			// Spans and centre use long arithmetic, so adding two E6 coordinates cannot overflow
			// before halving.
			long latlength = tempLatmax - tempLatmin;
			long lonlength = tempLonmax - tempLonmin;
			long centerLat = (tempLatmax + tempLatmin)/2;
			long centerLon = (tempLonmax + tempLonmin)/2;
			// 添加覆盖物
			mMapView.getOverlays().add(mOverlay);
			mMapController.zoomToSpan((int) latlength, (int) lonlength);
			mMapController.animateTo(new GeoPoint((int) centerLat, (int) centerLon));
			mMapView.refresh();
		}
	}

	@Override
	public void initHisLoc(List<Location> list) {

	}

	@Override
	public void onStartLoad(String mes) {
		// Shows a blocking wait dialog with the presenter's message; onSuccess, onFailure and
		// initOverlay(List) dismiss it.
		waitDialog = DialogUtils.createLoginWaitDialog(getActivity(), mes);
		waitDialog.show();
	}

	/**
	 * Layer for the phone's own position, fed from locData.
	 */
	private class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * Returns true without doing anything, so a tap on the phone's marker counts as handled.
		 */
		protected boolean dispatchTap() {
			return true;
		}

	}

	private class MyOverlay extends ItemizedOverlay<OverlayItem> {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);

		}

		/**
		 * Each tap builds a new popup showing the tapped item's title, raised 32 above the point,
		 * and stores it so a map tap can hide it.
		 */
		@Override
		public boolean onTap(int index) {
			final OverlayItem item = getItem(index);

			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {
				}
			});

			View mView = LayoutInflater.from(getActivity()).inflate(
					R.layout.show_user_dialog, null);

			GeoPoint point = item.getPoint();
			TextView textView = (TextView) mView.findViewById(R.id.xsk_name);
			textView.setText(item.getTitle());

			pop.showPopup(mView, point, 32);

			return true;

		}

		/**
		 * Returns false so taps away from the markers are not consumed.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}

	}

	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only a fix that arrives while the one-shot flag is set updates the phone marker and
			// recenters; later fixes from the 1-second scan are ignored until the flag is set
			// again.
			if (flag) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDirection();
				myLocationOverlay.setData(locData);
				try {
					mMapView.refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Degrees are scaled by 1e6 to the map's integer point units.
				mMapController.animateTo(new GeoPoint((int) (locData.latitude *1e6),
						(int) (locData.longitude * 1e6)));
				flag = false;
			}

		}

	}
    /**
     * True from starting a voice session with the audio button until its callback reports end or
     * error.
     */
    boolean isRunVoice=false;
}
