/*
 * Shows one day of a child's location history as a track on a Baidu map, lets the user step
 * through its points and correct a base-station point. On start it queries from midnight to now,
 * and after a date comes back from DateActivity it queries that whole day, both through
 * HisTrackPresenter. The initHisLoc view callback stores the raw records in locs and the converted
 * map points in locList. index counts how many leading points are drawn: addTrackOverlay redraws
 * the line and markers for those points and makes the newest record oldLocation. A long press sets
 * newLocation, and the correct button sends both points to the presenter.
 */
package com.synovo.angel.paternity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.paternity.presenter.HisTrackPresenter;
import com.synovo.angel.paternity.ui.IHisTrackView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.TimeUtil;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.synovo.bean.Location;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 历史轨迹
 * 
 */
@ContentView(R.layout.activity_histrack)
public class HisTrackActivity extends BaseActivity implements View.OnClickListener,IHisTrackView{
	
	@ViewInject(R.id.map_bmapView)
	private MapView mMapView;//地图
	@ViewInject(R.id.activity_back_btn)
	private ImageButton backBt;
	@ViewInject(R.id.choose_data_im)
	private ImageButton chooseDateIb;
	@ViewInject(R.id.choose_data_tv)
	private TextView chooseDateTv;
	@ViewInject(R.id.tv_child)
	private TextView childTv;
	@ViewInject(R.id.tv_time)
	private TextView timeTv;
	@ViewInject(R.id.tv_his_address)
	private TextView addressTv;
	
	@ViewInject(R.id.history_pre_ll)
	private TextView preTv;
	@ViewInject(R.id.history_next_ll)
	private TextView nextTv;
	@ViewInject(R.id.history_correct_ib)
	private Button correctBtn;
	
	/**
	 * Replaced on every redraw; the previous one is removed from the map first, so only one
	 * polyline is ever shown.
	 */
	private GraphicsOverlay graphicsOverlay;
	private Child curChild;//当前孩子
	private HisTrackPresenter hisTrackPresenter;
	/**
	 * Last point of the most recent drawLine call, used as the position of the child's head
	 * marker.
	 */
	private GeoPoint geoPoint;
	private WaitDialog waitDialog;
	
	/**
	 * Converted Baidu points in record order; records that give no point are skipped here but
	 * still kept in locs.
	 */
	private List<GeoPoint> locList = new ArrayList<GeoPoint>();
	private List<Location> locs = new ArrayList<Location>();
	/**
	 * Number of leading points currently drawn: 1 up to locList.size() while a track is shown, 0
	 * after an empty result.
	 */
	private int index = 0;
	
	/**
	 * No extras are needed because the child is read from the application object in init.
	 */
	public static void gotoUI(Context mContext)
	{
		Intent intent = new Intent(mContext, HisTrackActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by identity against the injected views.
		if(backBt == v)
		{
			finish();
		} 
		else if (chooseDateIb == v) {
			Intent it = new Intent(this, DateActivity.class);
			// Request code 100 is the only one onActivityResult handles.
			startActivityForResult(it, 100);
		}
		else if(preTv == v)
		{

			// preTv lengthens the drawn track by one point, up to the whole day; with 5 points and
			// index 3 it becomes 4 and points 0 to 3 are drawn.
			if (index < locList.size()) {
				index++;
				addTrackOverlay(locList.subList(0, index));
			}
		}
		else if(nextTv == v)
		{

			// nextTv shortens the track by one point but never below one; at index 1 it just
			// redraws the first point.
			if (index > 1) {
				index--;
				addTrackOverlay(locList.subList(0, index));
			}else if (locList != null && locList.size()>0) {
				addTrackOverlay(locList.subList(0, 1));
			}
		}
		else if(correctBtn == v)
		{
			// A correction needs both the current track point, set by addTrackOverlay, and a
			// point picked by long press.
			if (oldLocation == null) {
				showToast("请选择需要校准的位置点!");
				return;
			}
			
			if (newLocation == null) {
				showToast("请选择校准后的位置点!");
				return;
			}
			
			// Only base-station records (index type "2") are sent for correction; any other record
			// gets a toast instead.
			if (oldLocation.getIndexType().equals("2")) {
				hisTrackPresenter.correctLac(oldLocation,newLocation);
			}else {
				showToast("Gps位置不需要校准");
			}
		}
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) {  
        case 100:
            // A result with no Intent is ignored and the current track stays.
            if (data != null) {
				// The picked day becomes a range from 00:00:00 to 23:59:59 of that same day, both
				// formatted as yyyy-MM-dd HH:mm:ss for the query.
				Calendar calendar = (Calendar) data.getSerializableExtra("DATE");
				//开始时间
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				Date starttime = calendar.getTime();
				//结束时间
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				Date endtime = calendar.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
				//实现查询操作
				if (curChild != null) {
					hisTrackPresenter.getHisLocByTime(curChild.getIMIE(), sdf.format(starttime), sdf.format(endtime));
					// The label shows only month and day, with the 月 and 日 suffixes.
					chooseDateTv.setText(sdf2.format(starttime));
				}
			}
            break;  
        }  
    } 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before init and listener, because both use the injected views.
		ViewUtils.inject(this);
		init();
		listener();
	}
	
	private void listener(){
		backBt.setOnClickListener(this);
		chooseDateIb.setOnClickListener(this);
		// timeTv and addressTv get this listener, but onClick has no branch for them, so taps on
		// them do nothing.
		timeTv.setOnClickListener(this);
		addressTv.setOnClickListener(this);
		preTv.setOnClickListener(this);
		nextTv.setOnClickListener(this);
		correctBtn.setOnClickListener(this);
	}
	
	private void init(){
		waitDialog = DialogUtils.createLoginWaitDialog(this,getString(R.string.processing));
		// May be null; then no query is made and the name label stays blank.
		curChild = app.child;
        // 初始化IconOverlay
        mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.current_location_icon), mMapView);
		hisTrackPresenter = new HisTrackPresenter(this);
		
		// The controller must be set before getLocationByTime, which sets the zoom through it.
		mMapController = mMapView.getController();
		mMapView.regMapTouchListner(mapTouchListener);
		getLocationByTime();
	}
	private Location oldLocation,newLocation;
	/**
	 * Only long press does anything; single and double taps are ignored.
	 */
	private MKMapTouchListener mapTouchListener = new MKMapTouchListener(){

		@Override
		public void onMapClick(GeoPoint point) {
			
		}

		@Override
		public void onMapDoubleClick(GeoPoint point) {
			
		}

		@Override
		public void onMapLongClick(GeoPoint point) {
			//选点校准
			if (mOverlay.size() == 0) {
				showToast("没有要校准的点");
				return;
			}
			// With no track drawn the press is refused. Otherwise the picked marker moves to the
			// pressed point, and newLocation takes oldLocation's IMEI and insert time with the
			// pressed longitude and latitude in E6 units as strings. Any exception while building
			// it is swallowed, leaving newLocation unchanged.
			addNewLoc(point);
			try {
				newLocation = new Location(oldLocation.getIMEI(), point.getLongitudeE6()+"", point.getLatitudeE6()+"", oldLocation.getInsertTime());
			} catch (Exception e) {
			}
		}
	};

	private PopupOverlay pop = null;
	private MapController mMapController = null;
	private AngelApplication app = AngelApplication.getInstance();
	private MyOverlay mOverlay = null;


	/**
	 * 手动添加覆盖物
	 */
	private void addNewLoc(GeoPoint geo) {
		int iconId = R.drawable.dituxuandian;
		// Removing the previous pick first keeps at most one picked marker on the map.
		mMapView.getOverlays().remove(mNewOverlay);
		// 初始化IconOverlay
		mNewOverlay = new MyNewOverlay(getResources().getDrawable(iconId), mMapView);
		// A new item marks the long-pressed point, so the track's own points stay where they are.
		OverlayItem item = new OverlayItem(geo, "", "");
		item.setMarker(getResources().getDrawable(iconId));
		mNewOverlay.addItem(item);
		mMapView.getOverlays().add(mNewOverlay);
		mMapView.refresh();
	}

	private MyNewOverlay mNewOverlay = null;

	// 点击轨迹点时弹出标题
	private class MyOverlay extends ItemizedOverlay<OverlayItem> {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// Returning false leaves taps on empty map area unhandled by this overlay.
			return false;
		}

		@Override
		public boolean onTap(int index) {
			// A tap on a track marker opens a popup at that marker showing the item's title;
			// clicking the popup does nothing.
			final OverlayItem item = getItem(index);
			pop = new PopupOverlay(mMapView, new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {

				}
			});
			View mView = LayoutInflater.from(HisTrackActivity.this).inflate(R.layout.show_user_dialog, null);
			GeoPoint point = item.getPoint();
			TextView nameTv = (TextView) mView.findViewById(R.id.xsk_name);
			nameTv.setText(item.getTitle());

			pop.showPopup(mView, point, 32);
			return true;
		}
	}

	private class MyNewOverlay extends ItemizedOverlay<OverlayItem> {
		public MyNewOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}

		@Override
		public boolean onTap(int index) {
			// The picked marker takes the tap and shows nothing.
			return true;
		}
	}

	/**
	 * @Description:通过当前时间来获取定位信息
	 */
	private void getLocationByTime() {

		// 从当天0点到当前时间
		Calendar calendar = Calendar.getInstance();
		// Today's query runs from midnight up to the current time, not to the end of the day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		Date start = calendar.getTime();
		calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		// Zoom is set once here; later redraws only pan the map.
		mMapController.setZoom(14.0F);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		if (curChild != null) {
			//获取轨迹
			hisTrackPresenter.getHisLocByTime(curChild.getIMIE(), sdf.format(start), sdf.format(now));
		}

	}

	@Override
	public void onSuccess(String str) {
		// Success and failure both close the wait dialog and show the message as a toast.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		showToast(str);
	}

	@Override
	public void onFailure(String strMsg) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		showToast(strMsg);
	}
	private GeoPoint[] linePoints;
	@Override
	public void initHisLoc(List<Location> locationList) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		locList.clear();
		locs.clear();
		locs.addAll(locationList);
		if (!locs.isEmpty()) {
			for (int i = 0; i < locs.size(); i++) {
				// A non-empty corrected pair takes priority and is parsed as integer E6 values,
				// latitude first, with no conversion. Otherwise decimal degrees are scaled by 1E6
				// and truncated, so 22.5431 becomes 22543100; GPS records (type "1") are converted
				// from WGS-84 and base-station records (type "2") from GCJ-02 to Baidu
				// coordinates. A record of any other type adds no point.
				Location loc = locs.get(i);
				
				//加入GPS百度转化
				if (loc.CorrectLatitude != null && !loc.CorrectLatitude.equals("") && loc.CorrectLongitude != null && !loc.CorrectLongitude.equals("")) {//表示有矫正信息  如果有矫正信息那么就以矫正信息为准
					GeoPoint ptSer = new GeoPoint(Integer.parseInt(loc.CorrectLatitude),
							Integer.parseInt(loc.CorrectLongitude));
					locList.add(ptSer);
				}else {
					if (loc.getIndexType().equals("1")) {//gps定位数据
						GeoPoint ptSer = new GeoPoint((int)(Double.parseDouble(loc.latitude) * 1E6),
								(int)(Double.parseDouble(loc.longitude) * 1E6));//无矫正信息则直接转化
						locList.add(CoordinateConvert.fromWgs84ToBaidu(ptSer));
					}else if(loc.getIndexType().equals("2")) {//基站定位
						GeoPoint ptSer = new GeoPoint((int)(Double.parseDouble(loc.latitude) * 1E6),
								(int)(Double.parseDouble(loc.longitude) * 1E6));
						locList.add(CoordinateConvert.fromGcjToBaidu(ptSer));
					}
				}
			}
			//显示起点、终点标签
			index = 0;
			// Each new result starts with only the first point drawn.
			index++;
			addTrackOverlay(locList.subList(0, index));
		} else {
			// No point is shown, so none can be stepped through or corrected.
			index = 0;
			oldLocation = null;
			mMapView.getOverlays().remove(graphicsOverlay);
			mMapView.getOverlays().remove(mOverlay);
			mMapView.getOverlays().remove(mNewOverlay);
			childTv.setText("");
			timeTv.setText("");
			addressTv.setText("");
			Toast.makeText(this, "当日无上传数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * points must not be empty: drawLine reads its last element.
	 */
	private void addTrackOverlay(List<GeoPoint> points) {
		mMapView.getOverlays().remove(graphicsOverlay);
		graphicsOverlay = new GraphicsOverlay(mMapView);
		mMapView.getOverlays().add(graphicsOverlay);
		// drawLine must run before the marker code below, because it fills linePoints and
		// geoPoint, which that code reads.
		graphicsOverlay.setData(drawLine(points));


		//显示点icon和信息
		mMapView.getOverlays().remove(mOverlay);
		// 初始化IconOverlay
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.point1), mMapView);
		// One small marker for each drawn point; after the loop the child's head icon is added on
		// the last point.
		int len = linePoints.length;
		for (int i = 0; i < len; i++) {
			OverlayItem citem = mOverlay.getItem(i);// 拿到这一项
			if (citem == null) {
				citem =  new OverlayItem(geoPoint, "", "");
			}else{
				mOverlay.removeItem(citem);
			}
			citem.setMarker(getResources().getDrawable(R.drawable.point1));
			citem.setGeoPoint(linePoints[i]);
			mOverlay.addItem(citem);
		}

		// Default head icon when there is no child; otherwise the icon is chosen from the child's
		// head type.
		int childIcon = R.drawable.style1_000_small;
		if (curChild != null) {
			int headType = curChild.getHeadType();
			childIcon = GetChildIcon.getChildIcon(headType);
		}
		
		//取最后一个点作为孩子位置
		OverlayItem citem = new OverlayItem(geoPoint, "", "");
		citem.setMarker(getResources().getDrawable(childIcon));
		citem.setGeoPoint(geoPoint);
		mOverlay.addItem(citem);
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();

		String con = "";
		// The record for the newest drawn point is shown and becomes oldLocation, the point a
		// correction would replace.
		Location loc = locs.get(index - 1);
		oldLocation = loc;
		if (loc != null && loc.getDesc() != null) {
			// The source tag uses the same priority as initHisLoc: corrected first, then GPS, then
			// base station; it is only set when the record has a description.
			if (loc.CorrectLatitude != null && !loc.CorrectLatitude.equals("") && loc.CorrectLongitude != null && !loc.CorrectLongitude.equals("")) {//表示有矫正信息  如果有矫正信息那么就以矫正信息为准
				con = "(校准)";
			}else if(loc.getIndexType().equals("1")) {//gps定位数据
				con = "(卫星)";
			}else if(loc.getIndexType().equals("2")){//基站定位
				con = "(基站)";
			}
			addressTv.setText(loc.getDesc());
		}

		String name = "";
		if (curChild == null) {
			name = "";
		}else {
			name = curChild.getNickname();
		}

		if(loc!=null){
			childTv.setText(name+": ");
			timeTv.setText(TimeUtil.getChinaTime(loc.getInsertTime())+con);
			addressTv.setText(loc.getDesc());
		}else{
			Log.e("npe", "location");
		}
	}


	/**
	 * Copies the points into linePoints, keeps the last one in geoPoint, builds an opaque polyline
	 * of width 7, and pans the map to that last point. A single point gives a one-point line.
	 */
	private Graphic drawLine(List<GeoPoint> points) {

		// 保存地理数据(构建单条线路)
		Iterator<GeoPoint> iterator = points.iterator();
		// 初始化参数数组
		Geometry lineGeometry = new Geometry();

		linePoints = new GeoPoint[points.size()];
		int i = 0;
		while (iterator.hasNext()) {
			GeoPoint geo = iterator.next();
			linePoints[i] = geo;
			i++;
		}
		//取最后一点
		geoPoint = linePoints[linePoints.length-1];
		
		lineGeometry.setPolyLine(linePoints);
		// 设置样式
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();
		lineColor.red = 87;
		lineColor.green = 192;
		lineColor.blue = 255;
		lineColor.alpha = 255;
		lineSymbol.setLineSymbol(lineColor, 7);
		Graphic gmLineSegment = new Graphic(lineGeometry, lineSymbol);

		mMapController.animateTo(linePoints[linePoints.length - 1]);
		return gmLineSegment;
	}
	

	@Override
	public void onStartLoad(String message) {
		if (waitDialog != null) {
			waitDialog.setMessage(message);
			waitDialog.show();
		}
	}

	@Override
	public void onStartLoad() {
		
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own teardown.
		mMapView.destroy();
		super.onDestroy();
	}
}
