/*
 * Shows the list of positions the logged-in user shares, and lets the user add a share or remove
 * one. Each action shows the wait dialog and calls ShareChildPresenter, which answers through the
 * IShareChildView callbacks; each callback dismisses the wait dialog again. Adding goes through
 * ChooseDialog, whose callback reaches setPhone, and a successful add reloads the whole list.
 * Removal goes through delShare, which remembers the entry so the delete callback can drop it from
 * the local list.
 */
package com.synovo.angel.manage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.adapter.ShareChildsAdapter;
import com.synovo.angel.right.activity.ChooseDialog;
import com.synovo.angel.right.presenter.ShareChildPresenter;
import com.synovo.angel.right.ui.IShareChildView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.synovo.bean.SharePositionModel;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_sharechilds)
public class ShareChildActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ChooseDialog.ChooseCallback, IShareChildView {

    @ViewInject(R.id.activity_title_tv) private TextView titleTv;
    @ViewInject(R.id.share_childs_lv) private ListView childLv;
    @ViewInject(R.id.activity_function_btn) private Button functionBtn;
    @ViewInject(R.id.activity_back_btn) private ImageButton backBtn;
    private ShareChildsAdapter childsAdapter;
    /**
     * The logged-in person's UserNo from here is the owner in the list request and in every share
     * request built by setPhone.
     */
    private AngelApplication app = AngelApplication.getInstance();
    public Child child;
    private ChooseDialog chooseDialog;
    private WaitDialog waitDialog;
    private ShareChildPresenter shareChildPresenter;
    private List<SharePositionModel> shareList;
    String noetStr;
    /**
     * Holds only the entry from the most recent delShare call; showDelShareChild removes exactly
     * this entry from shareList.
     */
    private SharePositionModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        shareChildPresenter = new ShareChildPresenter(this);
        waitDialog = DialogUtils.createWaitDialog(this);
        child = (Child) getIntent().getSerializableExtra("Child");
        init();
        listener();
        getChilds();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume from whatever shareList holds at that moment,
        // which is null until showShareChildList has stored a result.
        childsAdapter = new ShareChildsAdapter(this,shareList);
        childLv.setAdapter(childsAdapter);
    }
    @SuppressLint("NewApi")
    private void init() {
        functionBtn.setText("添加");
        titleTv.setText("分享列表");
    }

    private void listener() {
        backBtn.setOnClickListener(this);
        functionBtn.setOnClickListener(this);
        childLv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == functionBtn) {
            // A new chooser is created per click, and this activity is passed as its callback, so
            // a choice ends up in setPhone.
            chooseDialog = new ChooseDialog(this, this);
            chooseDialog.show();
        } else if(v == backBtn) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }
    private void getChilds() {
        showDialog();
        shareChildPresenter.getShareChilds(app.person.UserNo);
    }
    private void shareChild(SharePositionModel model) {
        showDialog();
        shareChildPresenter.shareChild(model);
    }
    @Override
    public void setPhone(String userNo,String IMEI) {
        SharePositionModel model = new SharePositionModel();
        model.setSharePositionOfUserNo(userNo);
        model.setUserNo(app.person.UserNo);
        model.setIMEI(IMEI);
        shareChild(model);
    }
    @Override
    public String getMessage() {
        return null;
    }
    public void showDialog() {
        // The isShowing check keeps back-to-back requests from showing the same dialog twice.
        if(waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }
    public void dismissDialog() {
        if(waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
    @Override
    public void showShareChildList(List<SharePositionModel> shareList) {
        dismissDialog();
        // A null result means the account shares nothing; shareList and the adapter then keep
        // their previous contents.
        if(shareList != null) {
            this.shareList = shareList;
            childsAdapter.refreshData(shareList);
        } else {
            showToast("该帐号无分享");
        }
    }
    @Override
    public void showDelShareChild(String result) {
        dismissDialog();
        // Removal matches the stored model against the list entries by equals, so it works only if
        // delShare was given an element of shareList.
        shareList.remove(model);
        childsAdapter.refreshData(shareList);
        showToast(result);
    }
    @Override
    public void showAddShareChild(String result) {
        dismissDialog();
        if(chooseDialog != null) {
            chooseDialog.dismiss();
        }
        // After an add, the list is fetched again from the presenter rather than updated locally.
        getChilds();
        showToast(result);
    }
    @Override
    public void onFailure(String error) {
        dismissDialog();
        // The chooser is closed on every failure, whether the failed request was a load, an add or
        // a delete.
        if(chooseDialog != null) {
            chooseDialog.dismiss();
        }
        showToast(error);
    }
    /**
     * Stores the entry after starting the request so the success callback knows which item to
     * drop.
     */
    public void delShare(SharePositionModel model) {
        showDialog();
        shareChildPresenter.delChild(model);
        this.model = model;
    }
}
