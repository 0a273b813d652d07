/*
 * Screen for binding a wristband over Bluetooth: it shows a device list, takes the default
 * Bluetooth adapter on creation and wires the back and search images. setBlueToothState closes the
 * screen with a toast when there is no adapter. When Bluetooth is off, it asks the system to
 * switch it on. The user's answer returns in onActivityResult and is shown as a toast.
 */
package com.synovo.angel.manage.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

/**
 * 描述：手环绑定界面显示类
 */
@ContentView(R.layout.activity_bluesave)
public class BlueSaveToothActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回Key
     */
    @ViewInject(R.id.line_add_obj_left)
    private ImageView backImg;

    @ViewInject(R.id.blue_device_list)
    private ListView blueDeviceLv;

    @ViewInject(R.id.blue_save)
    private ImageView searchImg;

    /**
     * mBluetoothAdapter
     */
    private BluetoothAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setListener, which uses the injected backImg and searchImg.
        ViewUtils.inject(this);
        initView();
        setListener();
    }

    private void initView() {
        // getDefaultAdapter returns null on a device without Bluetooth, which setBlueToothState
        // tests for.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void setListener() {
        backImg.setOnClickListener(this);
        searchImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, matching the ids in the @ViewInject annotations.
        switch (v.getId()) {
            case R.id.line_add_obj_left:
                finish();
                break;
            case R.id.blue_save:

                break;
        }

    }

    private void setBlueToothState() {
        if (adapter == null) {
            showToast("本机没有找到蓝牙硬件或驱动！");
            // The return keeps the enable check below from running on a null adapter.
            finish();
            return;
        }
        //检测蓝牙开启状态，并开启蓝牙
        if (!adapter.isEnabled()) {
            // The system shows its own enable prompt; this screen does not wait and learns the
            // outcome in onActivityResult.
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, 1);
            //回调onActivityResult(,,)我们在onActivityResult()中做了处理
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 must match the request code passed in setBlueToothState.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //蓝牙已经开启
                showToast("蓝牙已经开启");
            } else if (resultCode == RESULT_CANCELED) {
                showToast("不允许蓝牙开启");
            }
        }
    }
}
