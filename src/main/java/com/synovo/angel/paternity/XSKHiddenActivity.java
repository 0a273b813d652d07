/*
 * Edits three lists of quiet-time periods (workdays, Saturday, Sunday) and an on/off switch for
 * the Child passed in the intent under "Child". The activity owns the ListViews and three
 * SetHiddenAdapter instances, while HiddenPresenter does the work. The add and delete buttons
 * forward to the presenter, and the presenter reads the adapters and lists back through the
 * getters. It reports through onTimeChange, onStartLoad, onSuccess, onFailure and
 * changeHidenStatus. Saving and switching are refused for a child with BindType 2, and leaving
 * always asks for confirmation first.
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
import com.synovo.angel.paternity.adapter.SetHiddenAdapter;
import com.synovo.angel.paternity.bean.HidenTime;
import com.synovo.angel.paternity.presenter.HiddenPresenter;
import com.synovo.angel.paternity.ui.IXSKHiddenView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

/**
 * 静音页面
 */
@ContentView(R.layout.activity_paternity_hiddentime)
public class XSKHiddenActivity extends BaseActivity implements View.OnClickListener, IXSKHiddenView {

    /**
     * Workday periods; this list pairs with the field adapter, while the Saturday and Sunday lists
     * pair with their own adapters.
     */
    @ViewInject(R.id.set_time_ll)
    private ListView setTimeLv;

    // 设置沉默时间段
    @ViewInject(R.id.add_time_ib)
    private ImageButton addHidenWorktimeIb;

    @ViewInject(R.id.del_time_ib)
    private ImageButton delHidenWorktimeIb;

    // 周六隐藏时间
    @ViewInject(R.id.add_saturday_time_ib)
    private ImageButton addSaturdayTimeIb;

    @ViewInject(R.id.del_saturday_time_ib)
    private ImageButton delSaturdayTimeIb;

    @ViewInject(R.id.set_saturday_time_lv)
    private ListView setSaturdayTimeLv;

    // 周日隐藏时间
    @ViewInject(R.id.add_sunday_time_ib)
    private ImageButton addSundayTimeIb;

    @ViewInject(R.id.del_sunday_time_ib)
    private ImageButton delSundayTimeIb;

    @ViewInject(R.id.set_sunday_time_lv)
    private ListView setSundayTimeLv;

    @ViewInject(R.id.activity_function_btn)
    private Button saveHidenBtn;

    // 是否打开静音功能
    @ViewInject(R.id.open_hiden_ib)
    private ImageButton openHidenIb;

    @ViewInject(R.id.activity_back_btn)
    private ImageButton backBtn;

    @ViewInject(R.id.activity_title_tv)
    private TextView titleTv;
    /**
     * The presenter, dialog, adapters and child are created in init and cleared in onDestroy.
     */
    private HiddenPresenter hiddenPresenter;
    private WaitDialog waitDialog;
    SetHiddenAdapter adapter;
    SetHiddenAdapter saturdayAdapter;
    SetHiddenAdapter sundayAdapter;
    Child child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // init must come first, since it reads the child, and the intent must carry a Child: init
        // calls child.getHDTSwitch() without a null check.
        init();
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        child = null;
        waitDialog = null;
        hiddenPresenter = null;
        adapter = null;
        saturdayAdapter = null;
        sundayAdapter = null;
    }

    private void listener() {
        addHidenWorktimeIb.setOnClickListener(this);
        addSaturdayTimeIb.setOnClickListener(this);
        addSundayTimeIb.setOnClickListener(this);
        delHidenWorktimeIb.setOnClickListener(this);
        delSaturdayTimeIb.setOnClickListener(this);
        delSundayTimeIb.setOnClickListener(this);
        saveHidenBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        openHidenIb.setOnClickListener(this);
    }

    private void init() {
        // The wait dialog and all three adapters exist before the presenter receives the child in
        // initData.
        waitDialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.processing));
        hiddenPresenter = new HiddenPresenter(this);
        adapter = new SetHiddenAdapter(this);
        saturdayAdapter = new SetHiddenAdapter(this);
        sundayAdapter = new SetHiddenAdapter(this);
        child = (Child) getIntent().getSerializableExtra("Child");
        hiddenPresenter.initData(child);
        saveHidenBtn.setText(AngelApplication.getInstance().getString(R.string.gps_save));
        titleTv.setText(AngelApplication.getInstance().getString(R.string.title_set_quite_times));
        // An empty HDTSwitch is stored as "Off" so later equalsIgnoreCase calls in
        // changeHidenStatus have a value to compare.
        if (TextUtils.isEmpty(child.getHDTSwitch())) {
            openHidenIb.setImageResource(R.drawable.switch_close);
            child.setHDTSwitch("Off");
        } else if (child.getHDTSwitch().equalsIgnoreCase("On")) {
            openHidenIb.setImageResource(R.drawable.switch_open);
        } else {
            openHidenIb.setImageResource(R.drawable.switch_close);
        }
    }

    @Override
    public void onStartLoad() {
        // Shown without an isShowing check, unlike the dismiss paths below.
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

    /**
     * The presenter's success ends the screen after showing its message.
     */
    @Override
    public void onSuccess(String str) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(str);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The same prompt as the back button; confirming discards unsaved periods.
        DialogUtils.createPromptDialog(this,
                AngelApplication.getInstance().getString(R.string.quit_update),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            DialogUtils.createPromptDialog(this,
                    AngelApplication.getInstance().getString(R.string.quit_update),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            finish();
                        }
                    }).show();

        } else if (v == addHidenWorktimeIb) {
            // 添加工作日时间段
            if (adapter.getCount() >= 8) {
                // Each of the three lists is capped at 8 periods, checked here before anything
                // reaches the presenter.
                showToast(AngelApplication.getInstance().getString(R.string.jingyin_tip_max_num));
            } else {
                // A new period starts with two empty strings and false, and the presenter adds it.
                addOneHidenTime(new HidenTime("", "", false));
            }

        } else if (v == delHidenWorktimeIb) {
            // 删除工作日时间段
            delOneHidenTime();

        } else if (v == addSaturdayTimeIb) {
            // 添加周六静音时间段
            if (saturdayAdapter.getCount() >= 8) {
                showToast(AngelApplication.getInstance().getString(R.string.jingyin_tip_max_num));
            } else {
                addOneSaturdayHidenTime(new HidenTime("", "", false));
            }
        } else if (v == delSaturdayTimeIb) {
            // 删除周六静音时间段
            delSaturdayHidenTime();

        } else if (v == addSundayTimeIb) {
            // 添加周日静音时间段
            if (sundayAdapter.getCount() >= 8) {
                showToast(AngelApplication.getInstance().getString(R.string.jingyin_tip_max_num));
            } else {
                addOneSundayHidenTime(new HidenTime("", "", false));
            }
        } else if (v == delSundayTimeIb) {
            // 删除周日静音时间段
            delSundayHidenTime();

        } else if (v == saveHidenBtn) {
            // 设置静音
            if (2 == child.BindType) {
                showToast(AngelApplication.getInstance().getString(R.string.share_child_operation));
            } else {
                // Only the child is passed; the presenter reads the periods back through
                // getAdapter and the Saturday and Sunday getters.
                hiddenPresenter.setHidenWorkTime(child);
            }
        } else if (v == openHidenIb) {
            // 是否打开静音功能
            if (2 == child.BindType) {
                showToast(AngelApplication.getInstance().getString(R.string.share_child_operation));
            } else {
                // This only sends the request; the icon and child.HDTSwitch change only when
                // changeHidenStatus is called back.
                hiddenPresenter.setCloseHiden(child);
            }
        }
    }

    @Override
    public SetHiddenAdapter getAdapter() {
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
    public SetHiddenAdapter getSaturdayAdapter() {
        return saturdayAdapter;
    }

    @Override
    public SetHiddenAdapter getSundayAdapter() {
        return sundayAdapter;
    }

    @Override
    public void onTimeChange() {
        // One callback redraws all three lists, whichever one changed.
        adapter.notifyDataSetChanged();
        saturdayAdapter.notifyDataSetChanged();
        sundayAdapter.notifyDataSetChanged();
    }

    @Override
    public void addOneHidenTime(HidenTime time) {
        // These six methods only forward to the presenter; the cap of 8 is enforced in onClick,
        // not here.
        hiddenPresenter.addOneHidenTime(time);
    }

    @Override
    public void delOneHidenTime() {
        hiddenPresenter.delOneHidenTime();
    }

    @Override
    public void addOneSaturdayHidenTime(HidenTime time) {
        hiddenPresenter.addOneSaturdayHidenTime(time);
    }

    @Override
    public void delSaturdayHidenTime() {
        hiddenPresenter.delSaturdayHidenTime();
    }

    @Override
    public void delSundayHidenTime() {
        hiddenPresenter.delSundayHidenTime();
    }

    @Override
    public void addOneSundayHidenTime(HidenTime time) {
        hiddenPresenter.addOneSundayHidenTime(time);
    }

    @Override
    public void changeHidenStatus() {
        // Flips from the current value, which init guarantees is non-empty; for example, "on"
        // becomes "Off" and shows the closed icon.
        if (child.getHDTSwitch().equalsIgnoreCase("On")) {
            child.setHDTSwitch("Off");
            openHidenIb.setImageResource(R.drawable.switch_close);
        } else {
            child.setHDTSwitch("On");
            openHidenIb.setImageResource(R.drawable.switch_open);
        }
    }
}
