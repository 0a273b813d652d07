/*
 * Lets the user edit two lists of phone numbers, a kin list and a friend list, for the Child
 * passed in the intent under "Child", plus an on/off checkbox. onCreate binds the views and
 * listeners, then init reads the child, builds the presenter, wait dialog and two KinPhoneAdapter
 * instances, and asks the presenter to load both lists. The presenter reads the screen through
 * getChild, getKinPhone, getFriendPhone and isOpenClose, and reports back through onStartLoad,
 * setKinFriendPhone, savePhoneSuccess, openCloseSuccess and onFailure. The add and delete buttons
 * change only the adapters; the save button passes the lists to the presenter. Back and the back
 * key both ask for confirmation before closing.
 */
package com.synovo.angel.paternity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.synovo.angel.Const;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.paternity.adapter.KinPhoneAdapter;
import com.synovo.angel.paternity.bean.KinPhone;
import com.synovo.angel.paternity.presenter.KinShipPresenter;
import com.synovo.angel.paternity.ui.IKinShipView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.Utils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.util.List;

/**
 * Description:亲情号码设置界面
 */
@ContentView(R.layout.activity_set_family_num_layout)
public class XSKCellNoActivity extends BaseActivity implements View.OnClickListener, IKinShipView,
        AdapterView.OnItemClickListener {

    /**
     * 返回按钮
     */
    @ViewInject(R.id.activity_back_btn)
    private ImageButton backIb;

    /**
     * 标题栏文本内容
     */
    @ViewInject(R.id.activity_title_tv)
    private TextView titleTv;

    /**
     * 保存按钮
     */
    @ViewInject(R.id.activity_function_btn)
    private Button saveBtn;

    /**
     * 添加亲属
     */
    @ViewInject(R.id.add_kinship_ib)
    private ImageButton add_kinship_ib;

    /**
     * 删除亲属
     */
    @ViewInject(R.id.del_kinship_ib)
    private ImageButton del_kinship_ib;

    /**
     * 添加朋友
     */
    @ViewInject(R.id.add_friendship_ib)
    private ImageButton add_friendship_ib;

    /**
     * 删除朋友
     */
    @ViewInject(R.id.del_friendship_ib)
    private ImageButton del_friendship_ib;

    /**
     * 亲属界面
     */
    @ViewInject(R.id.lv_kinship)
    private ListView lv_kinship;

    /**
     * 朋友界面
     */
    @ViewInject(R.id.lv_friendship)
    private ListView lv_friendship;

    /**
     * 开启关闭
     */
    @ViewInject(R.id.cb_Open_close)
    private CheckBox cbOpenClose;

    /**
     * Set in init from the intent; its CallAllow seeds the checkbox, and BindType 2 disables the
     * checkbox and blocks saving.
     */
    private Child child;
    private KinShipPresenter kinShipPresenter;
    private WaitDialog waitDialog;
    private KinPhoneAdapter kinPhoneAdapter;
    /**
     * Holds the friend list; it uses the same adapter class as the kin list but has no
     * minimum-size rule on delete.
     */
    private KinPhoneAdapter friendPhoneAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be injected before listener() touches them, and listener() runs before
        // init, so listeners are attached even when init closes the screen at once.
        ViewUtils.inject(this);
        listener();
        init();
    }

    private void init() {
        // With no child, the screen finishes and the presenter, dialog and adapters stay null.
        child = (Child) getIntent().getSerializableExtra("Child");
        if (child == null) {
            finish();
        } else {
            titleTv.setText(R.string.family_title);
            saveBtn.setText(R.string.save);
            // A null or empty CallAllow leaves the box unchecked; otherwise it is checked only for
            // an exact, case-sensitive "ON", so "on" shows as unchecked.
            if (TextUtils.isEmpty(child.CallAllow)) {
                cbOpenClose.setChecked(false);
            } else {
                cbOpenClose.setChecked(TextUtils.equals("ON", child.CallAllow));
            }
            if (2 == child.BindType) {
                cbOpenClose.setEnabled(false);
            } else {
                cbOpenClose.setEnabled(true);
            }
            // The load request is made last, after both adapters are attached, so
            // setKinFriendPhone can fill them.
            kinShipPresenter = new KinShipPresenter(this);
            waitDialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.processing));
            kinPhoneAdapter = new KinPhoneAdapter(this);
            friendPhoneAdapter = new KinPhoneAdapter(this);
            lv_friendship.setAdapter(friendPhoneAdapter);
            lv_kinship.setAdapter(kinPhoneAdapter);
            kinShipPresenter.getKinFriendPhone();
        }
    }

    private void listener() {
        backIb.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        add_kinship_ib.setOnClickListener(this);
        del_kinship_ib.setOnClickListener(this);
        add_friendship_ib.setOnClickListener(this);
        del_friendship_ib.setOnClickListener(this);
        cbOpenClose.setOnClickListener(this);
        lv_kinship.setOnItemClickListener(this);
        lv_friendship.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isFastDoubleClick flags for the 300L window are dropped, so a double tap
        // cannot open two dialogs or send two requests.
        if (!Utils.isFastDoubleClick(300L)) {
            if (v == backIb) {
                showDialog();
            } else if (v == saveBtn) {
                if (2 == child.BindType) {
                    showToast(R.string.share_child_operation);
                } else {

                    // When the presenter reports no change, the save tap does nothing and shows no
                    // message.
                    if (kinShipPresenter.isChange()) {
                        kinShipPresenter.saveKinFriendPhone();
                    }
                }
            } else if (v == add_kinship_ib) {
                // 添加亲属
                if (kinPhoneAdapter.getCount() == Const.KIN_PHONE_SIZE) {
                    showToast(R.string.family_kin_max);
                } else {
                    // The cap check uses equality with Const.KIN_PHONE_SIZE; an accepted entry is
                    // checked for a duplicate only within the kin list, so the same number can
                    // appear in both lists.
                    AddKinFriendDialog addFriendShipDialog = new AddKinFriendDialog(this,
                            new AddKinFriendDialog.Callback() {

                                @Override
                                public void setPhone(KinPhone kinPhone) {
                                    if (kinPhoneAdapter.isExist(kinPhone)) {
                                        showToast(R.string.family_exit);
                                    } else {
                                        kinPhoneAdapter.addPhone(kinPhone);
                                        // The ListView height is recomputed after every add or
                                        // delete in either list, so the new row count shows.
                                        kinShipPresenter.setListViewHeightBasedOnChildren(lv_kinship);
                                    }
                                }

                                @Override
                                public String getMessage() {
                                    return getString(R.string.family_kin);
                                }
                            });
                    addFriendShipDialog.show();
                }
            } else if (v == del_kinship_ib) {
                // 删除亲属
                if (kinPhoneAdapter.isDelEmpty()) {
                    showToast(R.string.family_select_del_phone);
                } else if (kinPhoneAdapter.getCount() == kinPhoneAdapter.getRemoveSize()) {
                    // If every row is marked for removal, the delete is refused and at least one
                    // kin number stays; for example, with 3 rows and 3 marked, only the toast
                    // appears.
                    showToast(R.string.family_must_phone);
                } else {
                    kinPhoneAdapter.removeSelectPhone();
                    kinShipPresenter.setListViewHeightBasedOnChildren(lv_kinship);
                }
            } else if (v == add_friendship_ib) {
                // 添加朋友
                if (friendPhoneAdapter.getCount() == Const.FRIEND_PHONE_SIZE) {
                    showToast(R.string.family_friend_max);
                } else {
                    AddKinFriendDialog addFriendShipDialog = new AddKinFriendDialog(this,
                            new AddKinFriendDialog.Callback() {

                                @Override
                                public void setPhone(KinPhone kinPhone) {
                                    if (friendPhoneAdapter.isExist(kinPhone)) {
                                        showToast(R.string.family_exit);
                                    } else {
                                        friendPhoneAdapter.addPhone(kinPhone);
                                        kinShipPresenter.setListViewHeightBasedOnChildren(lv_friendship);
                                    }
                                }

                                @Override
                                public String getMessage() {
                                    return getString(R.string.family_friend);
                                }
                            });
                    addFriendShipDialog.show();
                }
            } else if (v == del_friendship_ib) {
                // 删除朋友
                if (friendPhoneAdapter.isDelEmpty()) {
                    showToast(R.string.family_select_del_phone);
                } else {
                    // Unlike the kin list, the friend list may be emptied completely.
                    friendPhoneAdapter.removeSelectPhone();
                    kinShipPresenter.setListViewHeightBasedOnChildren(lv_friendship);
                }
            } else if (v == cbOpenClose) {
                // 关闭开启
                kinShipPresenter.openCloseFire();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation as the back button.
        showDialog();
    }

    private void showDialog() {
        // Confirming closes the screen and drops any unsaved edits in the adapters.
        DialogUtils.createPromptDialog(this, getString(R.string.quit_update),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    public Child getChild() {
        return child;
    }

    @Override
    public boolean isOpenClose() {
        // The presenter reads this after a tap, when the CheckBox has already flipped to the
        // requested state.
        return cbOpenClose.isChecked();
    }

    @Override
    public void openCloseSuccess(boolean isSuccess) {
        dismiss();
        if (isSuccess) {
            showToast(R.string.success);
        } else {
            // On failure, the box is flipped back, since the tap already toggled it; for example,
            // unchecked → tapped to checked → failure → unchecked again.
            cbOpenClose.setChecked(!cbOpenClose.isChecked());
        }
    }

    @Override
    public void onStartLoad() {
        show();
    }

    @Override
    public void onFailure(String error) {
        dismiss();
        showToast(error);
    }

    private void dismiss() {
        // Both helpers check for null because waitDialog is null when init exited early or after
        // onDestroy.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    private void show() {
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    @Override
    public List<KinPhone> getKinPhone() {
        return kinPhoneAdapter.getPhoneList();
    }

    @Override
    public List<KinPhone> getFriendPhone() {
        return friendPhoneAdapter.getPhoneList();
    }

    @Override
    public void savePhoneSuccess() {
        // A successful save closes the screen right after the toast.
        dismiss();
        showToast(R.string.success);
        finish();
    }

    @Override
    public void setKinFriendPhone(List<KinPhone> kinList, List<KinPhone> friendList) {
        // Both lists are replaced together, both ListViews are resized, and only then are the
        // adapters told to redraw.
        kinPhoneAdapter.setPhoneList(kinList);
        friendPhoneAdapter.setPhoneList(friendList);
        kinShipPresenter.setListViewHeightBasedOnChildren(lv_kinship, lv_friendship);
        kinPhoneAdapter.notifyDataSetChanged();
        friendPhoneAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared before super.onDestroy; the item-click callback checks the adapters
        // for null for this reason.
        child = null;
        kinShipPresenter = null;
        waitDialog = null;
        kinPhoneAdapter = null;
        friendPhoneAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, so the adapter is taken from the clicked parent to find
        // the right row.
        KinPhoneAdapter adapter = (KinPhoneAdapter) parent.getAdapter();
        KinPhone kinPhone = adapter.getItem(position);
        // The dialog is seeded with the existing row through setData; its callback ignores the
        // phone it receives and only redraws both lists, and no duplicate or cap check runs on
        // this path.
        AddKinFriendDialog dialog = new AddKinFriendDialog(this, new AddKinFriendDialog.Callback() {

            @Override
            public void setPhone(KinPhone kinPhone) {
                if (friendPhoneAdapter != null) {
                    friendPhoneAdapter.notifyDataSetChanged();
                }
                if (kinPhoneAdapter != null) {
                    kinPhoneAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public String getMessage() {
                return "";
            }
        });
        dialog.setData(kinPhone);
        dialog.show();
    }
}
