/*
 * Checks a child's reported position against a fence polygon kept in preferences and raises an
 * alert when the point falls outside it. run hands the payload's Location to setLocation.
 * setLocation first stores the location through DBUtils.insert. Only when the areabtn preference
 * is true does it build a Baidu-space GeoPoint, read the fence from the area preference as a JSON
 * list and test containment with Point.inPolygon. Parse or conversion errors are caught and
 * logged, so the location stays stored but is not checked.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.synovo.angel.R;
import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.Location;
import com.synovo.bean.Point;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.DBUtils;
import com.library.utils.LogUtil;

import java.util.List;

/**
 * <p>Title: GeofenceMessage.java</p>
 * <p>Description: 电子栅栏类消息(设置坐标变化)</p>
 */
public class GeofenceMessage extends APushMessage<GeofenceMessage.GeofenceResult> {

    public GeofenceMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    /**
     * Every path that returns normally yields true, so the result of the fence check never changes
     * the return value.
     */
    private boolean setLocation(Location childLoc, GeofenceResult message) {
        DBUtils.insert(context, childLoc, true);
        boolean craw = mSpUtil.getBoolean("areabtn", false);
        if (craw) {
            try {
                GeoPoint geoPoint;
                // 1、获取儿童地理位置数据(有坐标)
                if (!TextUtils.isEmpty(childLoc.CorrectLatitude) && !TextUtils.isEmpty(childLoc.CorrectLongitude)) {
                    // Corrected coordinates are parsed straight as integers, so they must already
                    // be in microdegrees. A decimal string here throws NumberFormatException,
                    // which the catch block logs.
                    geoPoint = new GeoPoint(Integer.parseInt(childLoc.CorrectLatitude), Integer.parseInt(childLoc.CorrectLongitude));
                }else{
                    // 1、获取儿童地理位置数据(没有坐标)
                    geoPoint = new GeoPoint(
                            (int) (Double.parseDouble(childLoc.latitude) * 1E6),
                            (int) (Double.parseDouble(childLoc.longitude) * 1E6));

                    //转换为百度地图坐标系
                    if (childLoc.getIndexType().equals("1")) {
                        // Raw degrees were scaled by 1E6 and truncated, so latitude "31.5" gives
                        // 31500000. Type 1 is converted from WGS84 here and type 2 from GCJ below.
                        // Any other type keeps the raw value.
                        geoPoint = CoordinateConvert.fromWgs84ToBaidu(geoPoint);
                    } else if (childLoc.getIndexType().equals("2")) {
                        geoPoint = CoordinateConvert.fromGcjToBaidu(geoPoint);
                    }
                }

                // 2、获取栅栏
                String area = mSpUtil.getString("area", "");
                // An empty area preference means no fence is defined, so the check is skipped.
                if (!TextUtils.isEmpty(area)) {
                    Gson gson = new Gson();
                    List<GeoPoint> geoList = gson.fromJson(area, new TypeToken<List<GeoPoint>>() {
                    }.getType());
                    if(geoList != null && !geoList.isEmpty()) {
                        Point[] points;
                        points = new Point[geoList.size()];
                        for (int i = 0; i < geoList.size(); i++) {
                            // Vertices and the child point are both built from E6 values, so they
                            // are compared in the same units.
                            points[i] = new Point(geoList.get(i).getLatitudeE6(), geoList.get(i).getLongitudeE6());
                        }

                        // 3、比较是否在栅栏内
                        boolean crawlResult;

                        Point point = new Point(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
                        if (point != null && points != null && mSpUtil.getBoolean("areabtn", false)) {
                            crawlResult = Point.inPolygon(point, points);
                            // Only a point outside the polygon triggers the alert; a point inside
                            // produces no notice and no history entry.
                            if (!crawlResult) {
                                String msg = context.getString(R.string.push_message_sofate);
                                show(msg);
                                addHistoryMessage(childLoc.IMEI, message, msg);
                            }
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                LogUtil.e("GeofenceMessage", "GeofenceMessage:" + e);
            }
        }
        return true;
    }

    @Override
    public boolean run(GeofenceResult t) {
        return setLocation(t.data, t);
    }

    /**
     * <p>Title: GeofenceResult.java</p>
     */
    public class GeofenceResult extends LMessage {
        public Location data;

    }

    @Override
    public Class<GeofenceResult> getEntityClass() {
        return GeofenceResult.class;
    }
}
