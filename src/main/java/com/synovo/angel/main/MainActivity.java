/*
 * Shows the main screen, which hosts four fragment pages in a pager with swiping turned off and
 * switches between them by taps on a grid of tabs. Setup is put off until the first onResume and
 * guarded by isLoad. It also starts a version check whose newVersion callback shows an update
 * dialog. Every onResume clears the app notification and, when no Child rows are stored, prompts
 * the user to add one. Back must be pressed twice within two seconds to leave.
 */
package com.synovo.angel.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.main.adapter.MainPagerAdapter;
import com.synovo.angel.main.adapter.SelectAdapter;
import com.synovo.angel.manage.activity.AddChildActivity;
import com.synovo.angel.manage.dialog.VersionDialog;
import com.synovo.angel.manage.presenter.VersionPresenter;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.Utils;
import com.synovo.angel.widget.AngelViewPager;
import com.synovo.bean.APPVersion;
import com.synovo.bean.Child;
import com.library.DBUtils;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.angel_activity_main)
public class MainActivity extends BaseActivity implements OnItemClickListener, VersionPresenter.CallBack {

    /************ 其他组件 *************/
    @ViewInject(R.id.gv_main_select)
    private GridView gvSelect;
    @ViewInject(R.id.main_vpContent)
    private AngelViewPager viewPager;

    private CustomDialog customDialog;

    /************* Adapter ************/

    /**
     * fragmentPager 适配器
     */
    private MainPagerAdapter mainPagerAdapter;
    /**
     * 检查版本
     */
    private VersionPresenter presenter;
    /**
     * gridView 适配器
     */
    private SelectAdapter selectAdapter;

    /************* data *************/

    /**
     * 是否加载数据
     */
    private boolean isLoad = true;
    /**
     * Tracks the shown page so that onChangeFragment can ignore taps on the tab already selected.
     * It starts as MAP, the type for grid position 0.
     */
    private Enum_Type enum_Type = Enum_Type.MAP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // The listener is attached here, right after injection, but the grid gets its adapter only
        // later in init.
        setListener();
    }

    /**
     * Runs once, because isLoad is cleared first and later resumes skip this method. It builds
     * both adapters and starts the version check.
     */
    private void init() {
        isLoad = false;
        //设置默认
        selectAdapter = new SelectAdapter(this);
        gvSelect.setAdapter(selectAdapter);

        //禁止滑动页面
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setCanScroll(false);
        viewPager.setAdapter(mainPagerAdapter);

        // With four pages the farthest page is three away, so a limit of four keeps every created
        // page alive.
        viewPager.setOffscreenPageLimit(4);

        // The grid highlight is synced to the pager's current item, which is 0 on first setup.
        int indexPage = viewPager.getCurrentItem();
        selectAdapter.setSelectIndex(indexPage);
        presenter = new VersionPresenter(this);
        presenter.getVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            init();
        }
        AngelApplication.getInstance().cancelNotification();
        showNoChild();
    }

    private void setListener() {
        gvSelect.setOnItemClickListener(this);
    }

    private long lTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // lTime starts at 0, so the first press always shows the toast. For example, a press
            // at t and another at t+1500 ms finishes the activity, and that second press also
            // falls through to super.
            if (System.currentTimeMillis() - lTime > 2000) {
                lTime = System.currentTimeMillis();
                showToast(R.string.main_exit_toast);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that Utils.isFastDoubleClick(300) reports are dropped before any page change.
        if (Utils.isFastDoubleClick(300))
            return;
        // The grid position doubles as the pager index, in the order MAP, HISTORY, FIND, SETTING.
        // Any other position is ignored.
        switch (position) {
            case 0:
                onChangeFragment(Enum_Type.MAP, position);
                break;
            case 1:
                onChangeFragment(Enum_Type.HISTORY, position);
                break;
            case 2:
                onChangeFragment(Enum_Type.FIND, position);
                break;
            case 3:
                onChangeFragment(Enum_Type.SETTING, position);
                break;
            default:
                break;
        }
    }


    /**
     * category fragment change
     *
     * @param typeFrag 切换fragment 类型
     */
    public void onChangeFragment(Enum_Type typeFrag, int position) {
        // Repeated taps on the current type leave the pager and grid untouched.
        if (enum_Type != typeFrag) {
            enum_Type = typeFrag;
            viewPager.setCurrentItem(position);
            selectAdapter.setSelectIndex(position);
        }
    }

    enum Enum_Type {
        MAP, HISTORY, FIND, SETTING;
    }

    /**
     * Starts MainActivity from the given context with a plain intent.
     */
    public static void gotoUI(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private void showNoChild() {
        // 弹出添加孩子
        List<Child> childs = DBUtils.query(getApplicationContext(),Child.class);
        if (childs.isEmpty()) {
            // The dialog is built once and reused. Its button dismisses it and opens
            // AddChildActivity.
            if (customDialog == null) {
                customDialog = DialogUtils
                        .createPromptDialog(this, getString(R.string.main_no_child),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(
                                                MainActivity.this,
                                                AddChildActivity.class));
                                    }
                                });
            }
            // The dialog is shown only when not already visible, so repeated resumes do not stack
            // it.
            if (customDialog != null && !customDialog.isShowing()) {
                customDialog.show();
            }
        }

    }

    // 当前版本为最新
    @Override
    public void currentNewVersion() {

    }

    /**
     * Version-check failures are ignored here.
     */
    @Override
    public void onFailure(String message) {

    }

    @Override
    public void newVersion(APPVersion version) {
        // The confirm button closes the dialog and asks the presenter to download the new package.
        Dialog versionDialog = VersionDialog.showVersionDialog(this, version,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        presenter.loadVersionAPK();
                    }
                }, false);
        versionDialog.show();
    }
}
