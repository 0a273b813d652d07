/*
 * Form for registering a child's watch or editing an existing one, chosen by the operateType
 * intent extra. It reads name, birthday, height, weight, IMEI, SIM number, sex and one of eight
 * avatars. judgeValue validates these in a fixed order; when all pass, a Child is built and sent
 * through AddChildPresenter, and an edit is also written to the local database first. The
 * presenter reports back through the IAddChildView callbacks, which drive the wait dialog and
 * close the screen on success. A long press on the IMEI field fills it by scanning a code with
 * CaptureActivity.
 */
package com.synovo.angel.manage.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.presenter.AddChildPresenter;
import com.synovo.angel.manage.presenter.IAddChildView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.TimeUtil;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.library.DBUtils;
import com.zxing.activity.CaptureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：添加宝贝
 */
public class AddChildActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, IAddChildView {

    /**
     * Values of the operateType extra; onCreate falls back to ADD_CHILD when the extra is missing.
     */
    public final static int ADD_CHILD = 1;
    public final static int UPDATE_CHILD = 2;

    private LinearLayout backLl, saveLl;
    private EditText nameEt, tallEt, weightEt, IMEIEt, cellNoEt;
    private Spinner sexSp;
    private Button dateBtn;
    /**
     * Spinner entries: index 0 maps to sex == true and index 1 to false, both when reading the
     * spinner and when restoring a Child.
     */
    private String[] sexs = {"男孩", "女孩"};
    private TextView editTv;
    private AngelApplication app = AngelApplication.getInstance();
    /**
     * child is rebuilt from the form on every save; updateChild is the record passed in for
     * editing and may be null.
     */
    private Child child, updateChild;
    private int operateType;
    /**
     * Refilled by judgeValue from the trimmed inputs just before each save.
     */
    private String name, dateStr, tall, weight, IMEI, cellNo;
    /**
     * Set only by the spinner listener, so it stays false until an item is selected.
     */
    private boolean sex;

    public final static int NAME_WRONG = -1;
    public final static int DATE_WRONG = -2;
    public final static int TALL_WRONG = -3;
    public final static int WEIGHT_WRONG = -4;
    public final static int IMEI_WRONG = -5;
    public final static int CELLNO_WRONG = -6;
    public final static int CELLNO_STYLE_WRONG = -7;
    public final static int IMEI_STYLE_WRONG = -8;

    /**
     * Avatar number 1..8 chosen through setPic; this value goes into the saved Child.
     */
    private int picType;
    /**
     * Passed to showDialog, which routes it to onCreateDialog below.
     */
    public static final int DATA_PICKER_ID = 1;
    /**
     * Each itemNRl tile pairs with the itemNIv check mark of the same number.
     */
    private RelativeLayout item1Rl, item2Rl, item3Rl, item4Rl, item5Rl, item6Rl, item7Rl, item8Rl;
    private ImageView item1Iv, item2Iv, item3Iv, item4Iv, item5Iv, item6Iv, item7Iv, item8Iv;

    private AddChildPresenter addChildPresenter;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child_layout);
        init();
        listener();

        // Views are found and listeners wired before the extras are read, because the edit branch
        // fills those widgets.
        operateType = getIntent().getIntExtra("operateType", ADD_CHILD);
        if (operateType == UPDATE_CHILD) {
            updateChild = (Child) getIntent().getSerializableExtra("updateChild");
            // The stored values are copied into the form; a null record leaves the form empty but
            // still in edit mode.
            if (updateChild != null) {
                nameEt.setText(updateChild.getNickname());
                editTv.setText(updateChild.getNickname());
                tallEt.setText(updateChild.getStature());
                weightEt.setText(updateChild.getWeight());
                IMEIEt.setText(updateChild.getIMIE());
                IMEIEt.setTextColor(getResources().getColor(R.color.darkgray));
                cellNoEt.setText(updateChild.getMobile());
                // Mirrors the spinner listener: true selects index 0.
                if (updateChild.isSex()) {
                    sexSp.setSelection(0);
                } else {
                    sexSp.setSelection(1);
                }
                dateBtn.setText(TimeUtil.getBirth(updateChild.getBirthday()));
                setPic(updateChild.getHeadType());
            }
            // IMEI editing is disabled in edit mode whether or not a record was passed.
            IMEIEt.setEnabled(false);
        } else {
            // A new entry starts with the first avatar marked.
            setPic(1);
        }
    }

    private void init() {
        // 返回键和保存键
        backLl = (LinearLayout) findViewById(R.id.line_add_obj_left);
        saveLl = (LinearLayout) findViewById(R.id.line_add_obj_right);

        // 名字，身高，体重，IMEI号，手机号, 生日，性别的选择,
        nameEt = (EditText) findViewById(R.id.ac_name);
        tallEt = (EditText) findViewById(R.id.ac_height);
        weightEt = (EditText) findViewById(R.id.ac_weight);
        IMEIEt = (EditText) findViewById(R.id.ac_imei);
        cellNoEt = (EditText) findViewById(R.id.ac_sim);
        sexSp = (Spinner) findViewById(R.id.ac_spinner);
        dateBtn = (Button) findViewById(R.id.ac_brith);
        editTv = (TextView) findViewById(R.id.tv_add_obj_title);

        // 头像选择
        item1Rl = (RelativeLayout) findViewById(R.id.item1_pic_rl);
        item2Rl = (RelativeLayout) findViewById(R.id.item2_pic_rl);
        item3Rl = (RelativeLayout) findViewById(R.id.item3_pic_rl);
        item4Rl = (RelativeLayout) findViewById(R.id.item4_pic_rl);
        item5Rl = (RelativeLayout) findViewById(R.id.item5_pic_rl);
        item6Rl = (RelativeLayout) findViewById(R.id.item6_pic_rl);
        item7Rl = (RelativeLayout) findViewById(R.id.item7_pic_rl);
        item8Rl = (RelativeLayout) findViewById(R.id.item8_pic_rl);
        item1Iv = (ImageView) findViewById(R.id.item1_check_iv);
        item2Iv = (ImageView) findViewById(R.id.item2_check_iv);
        item3Iv = (ImageView) findViewById(R.id.item3_check_iv);
        item4Iv = (ImageView) findViewById(R.id.item4_check_iv);
        item5Iv = (ImageView) findViewById(R.id.item5_check_iv);
        item6Iv = (ImageView) findViewById(R.id.item6_check_iv);
        item7Iv = (ImageView) findViewById(R.id.item7_check_iv);
        item8Iv = (ImageView) findViewById(R.id.item8_check_iv);

        // Created once and reused; onStartLoad(String) sets a new message for each request.
        waitDialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.processing));
        addChildPresenter = new AddChildPresenter(this);
    }

    private void listener() {
        saveLl.setOnClickListener(this);
        backLl.setOnClickListener(this);
        dateBtn.setOnClickListener(this);
        editTv.setOnClickListener(this);
        item1Rl.setOnClickListener(this);
        item2Rl.setOnClickListener(this);
        item3Rl.setOnClickListener(this);
        item4Rl.setOnClickListener(this);
        item5Rl.setOnClickListener(this);
        item6Rl.setOnClickListener(this);
        item7Rl.setOnClickListener(this);
        item8Rl.setOnClickListener(this);

        IMEIEt.setOnLongClickListener(this);
        // The options come from sexs, so the spinner positions line up with the mapping in
        // onItemSelected.
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sexs);
        sexSp.setAdapter(aa);
        sexSp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    sex = true;
                } else {
                    sex = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == saveLl) {
            if (judgeValue()) {
                // Built only after judgeValue has refreshed the field values. The owner is the
                // logged-in person's UserNo taken from the application.
                child = new Child(app.person.UserNo, name, sex, dateStr, tall, weight, picType,
                        "", IMEI, cellNo);
                child.setUploadInterval("");
                if (operateType == ADD_CHILD) {
                    // In add mode nothing is written locally here; the presenter sends the request
                    // and answers through the callbacks below.
                    addChildPresenter.addChild(child);
                } else if (operateType == UPDATE_CHILD) {
                    // The local row is updated before the server request, found by the watch's
                    // IMEI, which an edit keeps.
                    DBUtils.update(app, child, "IMIE=?", new String[] { child.IMIE }, false);
                    addChildPresenter.updateChild(child);
                }
            }
        } else if (v == backLl) {
            // Leaving asks for confirmation; the system back key shows the same prompt.
            showDialog();
        } else if (v == dateBtn) {
            // Uses the managed-dialog id, so the picker is built in onCreateDialog.
            showDialog(DATA_PICKER_ID);
        } else if (v == item1Rl) {
            setPic(1);
        } else if (v == item2Rl) {
            setPic(2);
        } else if (v == item3Rl) {
            setPic(3);
        } else if (v == item4Rl) {
            setPic(4);
        } else if (v == item5Rl) {
            setPic(5);
        } else if (v == item6Rl) {
            setPic(6);
        } else if (v == item7Rl) {
            setPic(7);
        } else if (v == item8Rl) {
            setPic(8);
        }
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    private void showDialog() {
        // The listener given here closes the prompt and then finishes the activity, discarding the
        // input.
        DialogUtils.createPromptDialog(this, getString(R.string.quit_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override

    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DATA_PICKER_ID:
                // DatePickerDialog months are zero-based, so 7 is the eighth month; the listener
                // adds 1 back when it formats the date.
                dialog = new DatePickerDialog(this, new MyDatePickerDialog(), 2014, 7, 22);
                break;
            default:
                // Other ids are left to the base Activity.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;

    }

    /**
     * Reads every input, then checks the values in order and stops at the first failure, showing
     * one toast per call. Returns true only when all fields are filled, the IMEI is exactly 15
     * characters long and the SIM number passes isMobileORNullstr. For example, with every field
     * filled but a 14-character IMEI, the user sees the 15-digit message and nothing is saved.
     * Once the IMEI is corrected, an empty SIM field shows its own message.
     */
    private boolean judgeValue() {
        name = (nameEt.getText().toString().trim() == null) ? ""
                : (nameEt.getText().toString().trim());
        dateStr = (dateBtn.getText().toString().trim() == null) ? "" : (dateBtn.getText()
                .toString().trim());
        tall = (tallEt.getText().toString().trim() == null) ? "" : (tallEt.getText().toString()
                .trim());
        weight = (weightEt.getText().toString().trim() == null) ? "" : (weightEt.getText()
                .toString().trim());
        IMEI = (IMEIEt.getText().toString().trim() == null) ? "" : (IMEIEt.getText().toString()
                .trim());
        cellNo = (cellNoEt.getText().toString().trim() == null) ? "" : (cellNoEt.getText()
                .toString().trim());

        name = (nameEt.getText().toString().trim() == null) ? ""
                : (nameEt.getText().toString().trim());

        if (name.equals("")) {
            showToast("昵称未填");
        } else if (dateStr.equals("")) {
            showToast("生日未填");
        } else if (tall.equals("")) {
            showToast("身高未填");
        } else if (weight.equals("")) {
            showToast("体重未填");
        } else if (IMEI.equals("")) {
            showToast("学生卡串号未填");
        } else if (IMEI.length() != 15) {
            showToast("学生卡串号格式必须为15位数字！");
        } else if (cellNo.equals("")) {
            showToast("学生卡SIM卡号未填");
        } else if (isMobileORNullstr(cellNo)) {
            return true;
        } else {
            showToast("请输入有效手机号！");
        }
        return false;
    }

    /**
     * 验证输入的手机号或者空字符串
     */
    private boolean isMobileORNullstr(String mobiles) {
        // Empty input counts as valid.
        if (mobiles.equals("")) {
            return true;
        } else {
            Pattern p = Pattern
                    .compile("^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$");
            Matcher m = p.matcher(mobiles);
            System.out.println(m.matches() + "---");
            return m.matches();
        }
    }

    public class MyDatePickerDialog implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, so month index 0 with day 5 gives text ending in -1-5; no
            // zero padding is added.
            String yearStr = String.valueOf(year);
            String monthStr = String.valueOf(monthOfYear + 1);
            String dayStr = String.valueOf(dayOfMonth);
            // This text is what judgeValue later reads as the birthday.
            dateBtn.setText(yearStr + "-" + monthStr + "-" + dayStr);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == IMEIEt) {
            Intent openCameraIntent = new Intent(this, CaptureActivity.class);
            // Request code 0; onActivityResult takes the scanned text from the returned extras.
            startActivityForResult(openCameraIntent, 0);
        }
        // Returning false leaves the long press unconsumed, so the field's own long-click handling
        // still runs.
        return false;
    }

    /**
     * Hides all eight check marks, then shows the one for type. A value outside 1..8 is still
     * stored but leaves no mark shown.
     */
    private void setPic(int type) {
        picType = type;
        item1Iv.setVisibility(View.INVISIBLE);
        item2Iv.setVisibility(View.INVISIBLE);
        item3Iv.setVisibility(View.INVISIBLE);
        item4Iv.setVisibility(View.INVISIBLE);
        item5Iv.setVisibility(View.INVISIBLE);
        item6Iv.setVisibility(View.INVISIBLE);
        item7Iv.setVisibility(View.INVISIBLE);
        item8Iv.setVisibility(View.INVISIBLE);

        if (1 == type) {
            item1Iv.setVisibility(View.VISIBLE);
        } else if (2 == type) {
            item2Iv.setVisibility(View.VISIBLE);
        } else if (3 == type) {
            item3Iv.setVisibility(View.VISIBLE);
        } else if (4 == type) {
            item4Iv.setVisibility(View.VISIBLE);
        } else if (5 == type) {
            item5Iv.setVisibility(View.VISIBLE);
        } else if (6 == type) {
            item6Iv.setVisibility(View.VISIBLE);
        } else if (7 == type) {
            item7Iv.setVisibility(View.VISIBLE);
        } else if (8 == type) {
            item8Iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //  二维码
        if (resultCode == RESULT_OK) {
            //取得传递过来 的数据
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // The scanned text goes into the field unchanged; it still faces the 15-character
            // check on save.
            IMEIEt.setText(scanResult);
        }
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onFailure(String error) {
        // The form stays open with its input, so the user can retry.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(error);
    }

    @Override
    public void onSuccess(String message) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(message);
        // Closes the form after success, for both add and edit.
        finish();
    }

    @Override
    public void onStartLoad(String mes) {
        // The message comes from the presenter, so the one dialog shows the right text for each
        // request.
        if (waitDialog != null) {
            waitDialog.setMessage(mes);
            waitDialog.show();
        }
    }
}
