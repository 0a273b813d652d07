/*
 * Screen for editing the time windows of GPS reporting for a Child passed in the intent: one
 * general list plus Saturday and Sunday lists, and the GPS on/off switch. onCreate injects the
 * annotated views, then init builds a wait dialog, a GpsWorktimePresenter given this activity, and
 * three SetTimeAdapter instances before asking the presenter to load the child's data. Button taps
 * go to the presenter, and the IGpsWorktimeView methods give it the list views and adapters and
 * the hooks for loading, success, failure, list refresh and switch state. A successful save closes
 * the screen; back always asks before leaving.
 */
package com.synovo.angel.paternity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.paternity.adapter.SetTimeAdapter;
import com.synovo.angel.paternity.bean.GPSTime;
import com.synovo.angel.paternity.presenter.GpsWorktimePresenter;
import com.synovo.angel.paternity.ui.IGpsWorktimeView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

/**
 *  GPS 打点时间段设定 
 */
@ContentView(R.layout.activity_paternity_gpsworktime)
public class GpsWorktimeActivity extends BaseActivity implements View.OnClickListener, IGpsWorktimeView  {
    /**
     * One adapter per list: general, Saturday and Sunday, each holding GPSTime rows.
     */
    SetTimeAdapter adapter;
    SetTimeAdapter saturdayAdapter;
    SetTimeAdapter sundayAdapter;
    @ViewInject(R.id.add_time_ib)
    private ImageButton addGpsWorktimeIb;
    @ViewInject(R.id.del_time_ib)
    private ImageButton delGpsWorktimeIb;
    @ViewInject(R.id.open_gps_ib)
    private ImageButton openGpsIb;
    @ViewInject(R.id.activity_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.activity_function_btn)
    private Button saveGpsBtn;

    @ViewInject(R.id.set_time_ll)
    private ListView setTimeLv;

    @ViewInject(R.id.set_saturday_time_lv)
    private ListView setSaturdayTimeLv;
    @ViewInject(R.id.set_sunday_time_lv)
    private ListView setSundayTimeLv;

    @ViewInject(R.id.activity_back_btn)
    private ImageButton backBtn;


    @ViewInject(R.id.gps_status)
    private TextView gpsStatusTv;

    @ViewInject(R.id.add_saturday_time_ib)
    private ImageButton addSaturdayTimeIb;

    @ViewInject(R.id.add_sunday_time_ib)
    private ImageButton addSundayTimeIb;

    @ViewInject(R.id.del_saturday_time_ib)
    private ImageButton delSaturdayTimeIb;
    @ViewInject(R.id.del_sunday_time_ib)
    private ImageButton delSundayTimeIb;
    private GpsWorktimePresenter gpsWorktimePresenter;
    /**
     * Read from the "Child" intent extra; its BindType gates saving and its GPS switch value
     * drives the switch icon.
     */
    Child child;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field, so init and listener, which use those views, must run
        // after it.
        ViewUtils.inject(this);
        init();
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 监听器
     */
    private void listener() {
        addGpsWorktimeIb.setOnClickListener(this);
        addSaturdayTimeIb.setOnClickListener(this);
        addSundayTimeIb.setOnClickListener(this);

        delGpsWorktimeIb.setOnClickListener(this);
        delSaturdayTimeIb.setOnClickListener(this);
        delSundayTimeIb.setOnClickListener(this);

        saveGpsBtn.setOnClickListener(this);
        openGpsIb.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void init() {
        waitDialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.processing));
        gpsWorktimePresenter = new GpsWorktimePresenter(this);
        adapter = new SetTimeAdapter(this);
        saturdayAdapter = new SetTimeAdapter(this);
        sundayAdapter = new SetTimeAdapter(this);
        child = (Child) getIntent().getSerializableExtra("Child");
        // Runs after the three adapters exist and child is read, so any getter it reaches returns
        // a live adapter.
        gpsWorktimePresenter.initData(child);
        saveGpsBtn.setText(AngelApplication.getInstance().getString(R.string.gps_save));
        titleTv.setText(AngelApplication.getInstance().getString(R.string.gps_settime));
        // An empty or missing switch value is stored as "Off", so changeGpsStatus can compare it
        // without meeting null; any value other than "On", ignoring case, shows the closed icon.
        if (TextUtils.isEmpty(child.getGPSWorkSwitch())) {
            openGpsIb.setImageResource(R.drawable.switch_close);
            child.setGPSWorkSwitch("Off");
        } else if (child.getGPSWorkSwitch().equalsIgnoreCase("On")) {
            openGpsIb.setImageResource(R.drawable.switch_open);
        } else {
            openGpsIb.setImageResource(R.drawable.switch_close);
        }

    }

    @Override
    public void onStartLoad() {
        if (waitDialog != null) {
            waitDialog.show();
        }
    }

    @Override
    public void onFailure(String error) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(error);
    }

    @Override
    public void onSuccess(String t) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(t);
        finish();
    }

    private void showDialog () {
        DialogUtils.createPromptDialog(this, getString(R.string.quit_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            showDialog();
        } else if (v == addGpsWorktimeIb) {
            // Each list holds at most 8 entries: with 8 already present a tap only shows the limit
            // message, with 7 it adds one more.
            if (adapter.getCount() >= 8) {
                showToast(AngelApplication.getInstance().getString(R.string.gps_tip_max_num));
            } else {
                // New rows start as a blank GPSTime with empty times and false, to be filled in
                // through the list.
                addOneGpsTime(new GPSTime("", "", false));
            }
        } else if (v == delGpsWorktimeIb) {
            delOneGpsTime();
        } else if (v == addSaturdayTimeIb) {
            if (saturdayAdapter.getCount() >= 8) {
                showToast(AngelApplication.getInstance().getString(R.string.gps_tip_max_num));
            } else {
                addOneSaturdayGpsTime(new GPSTime("", "", false));
            }
        } else if (v == delSaturdayTimeIb) {
            delSaturdayGpsTime();
        } else if (v == addSundayTimeIb) {
            if (sundayAdapter.getCount() >= 8) {
                showToast(AngelApplication.getInstance().getString(R.string.gps_tip_max_num));
            } else {
                addOneSundayGpsTime(new GPSTime("", "", false));
            }
        } else if (v == delSundayTimeIb) {
            delSundayGpsTime();
        } else if (v == saveGpsBtn) {
            // BindType 2 blocks both saving and the GPS switch with a message; any other value
            // goes on to the presenter.
            if (2 == child.BindType) {
                showToast(AngelApplication.getInstance().getString(R.string.share_child_operation));
            } else {
                gpsWorktimePresenter.setGpsWorkTime(child);
            }
        } else if (v == openGpsIb) {
            if (2 == child.BindType) {
                showToast(AngelApplication.getInstance().getString(R.string.share_child_operation));
            } else {
                gpsWorktimePresenter.setOpenGps(child);
            }
        }
    }

    @Override
    public SetTimeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public ListView getWorktimeList() {
        return setTimeLv;
    }

    @Override
    public ListView getSaturdayTimeList() {
        return setSaturdayTimeLv;
    }

    @Override
    public ListView getSundayTimeList() {
        return setSundayTimeLv;
    }

    @Override
    public SetTimeAdapter getSaturdayAdapter() {
        return saturdayAdapter;
    }

    @Override
    public SetTimeAdapter getSundayAdapter() {
        return sundayAdapter;
    }

    @Override
    public void onTimeChange() {
        adapter.notifyDataSetChanged();
        saturdayAdapter.notifyDataSetChanged();
        sundayAdapter.notifyDataSetChanged();
    }

    @Override
    public void addOneGpsTime(GPSTime gpsTime) {
        gpsWorktimePresenter.addOneGpsTime(gpsTime);
    }

    @Override
    public void addOneSaturdayGpsTime(GPSTime gpsTime) {
        gpsWorktimePresenter.addOneSaturdayGpsTime(gpsTime);
    }

    @Override
    public void addOneSundayGpsTime(GPSTime gpsTime) {
        gpsWorktimePresenter.addOneSundayGpsTime(gpsTime);
    }

    @Override
    public void delOneGpsTime() {
        gpsWorktimePresenter.delOneGpsTime();
    }

    @Override
    public void delSaturdayGpsTime() {
        gpsWorktimePresenter.delSaturdayGpsTime();
    }

    @Override
    public void delSundayGpsTime() {
        gpsWorktimePresenter.delSundayGpsTime();
    }

    @Override
    public void changeGpsStatus() {
        if (child.getGPSWorkSwitch().equalsIgnoreCase("On")) {
            child.setGPSWorkSwitch("Off");
            openGpsIb.setImageResource(R.drawable.switch_close);
        } else {
            child.setGPSWorkSwitch("On");
            openGpsIb.setImageResource(R.drawable.switch_open);
        }
    }
}
