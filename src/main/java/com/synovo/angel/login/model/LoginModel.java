/*
 * Keeps the login form's remembered values in shared preferences and performs the login. saveUser
 * must be called before login, because login reads the flag it sets when writing preferences.
 * login clears cached tables, stores the credentials and posts the logon request. On success it
 * saves the returned person, children and groups, then fetches and stores the friend list. Both
 * requests block the calling thread, and LoginPresenter runs login inside a background task.
 */
package com.synovo.angel.login.model;

import android.text.TextUtils;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.Child;
import com.synovo.bean.Classification;
import com.synovo.bean.Friend;
import com.synovo.bean.FriendGroup;
import com.synovo.bean.HistoryMessage;
import com.synovo.bean.Location;
import com.synovo.bean.MessageShare;
import com.synovo.bean.MesssageManage;
import com.synovo.bean.Person;
import com.synovo.bean.SystemMsg;
import com.library.DBUtils;
import com.library.net.RequestParams;
import com.library.utils.LogUtil;
import com.library.utils.SharedPreferencesUtils;

import java.util.List;

public class LoginModel implements ILoginModel {

    static String TAG = "LoginModel";

    private AngelApplication app = AngelApplication.getInstance();
    /**
     * Set by saveUser and read only by login. It decides whether the password is kept.
     */
    private boolean isSave = false;// 是否保存
    private SharedPreferencesUtils mSpUtil = SharedPreferencesUtils.getInstance();

    @Override
    public String getName() {
        return mSpUtil.getString("UserNo", "");
    }

    @Override
    public String getPwd() {
        return mSpUtil.getString("pwd", "");

    }

    @Override
    public boolean isChecked() {
        return mSpUtil.getBoolean("rem_pwd", false);
    }

    @Override
    public void saveUser(boolean isSave) {
        this.isSave = isSave;
    }

    @Override
    public LoginResponse login(String name, String pwd) {

        // The per-user tables holding messages, locations, system messages, shares and history are
        // wiped only when a different account logs in. A repeat login by the stored user keeps
        // them.
        if (!mSpUtil.getString("UserNo", "").equals(name)) {
            DBUtils.delete(app, MesssageManage.class, false);
            DBUtils.delete(app, Location.class, false);
            DBUtils.delete(app, SystemMsg.class, false);
            DBUtils.delete(app, MessageShare.class, false);
            DBUtils.delete(app, HistoryMessage.class, false);
        }

        // These three tables are always emptied. They are refilled from the responses only on
        // success, so after a failed login they stay empty.
        DBUtils.delete(app, Child.class, false);
        DBUtils.delete(app, Person.class, false);
        DBUtils.delete(app, Friend.class, false);

        // When isSave is false, an empty string is written in place of the password, so getPwd
        // later returns empty. The name is written before the request, so the next login compares
        // against it even if this one fails.
        mSpUtil.putBoolean("rem_pwd", isSave, isSave);
        mSpUtil.putString("UserNo", name, isSave);
        mSpUtil.putString("pwd", isSave ? pwd : "", isSave);

        LoginResponse loginResponse = new LoginResponse();
        // LoginAsy fills loginResponse synchronously and returns its parsed person. That person is
        // null when nothing was parsed.
        Person person = LoginAsy(loginResponse, name, pwd);

        if (loginResponse.isSuccess()) {
            setPersonData(person);
            // The friend request uses the user number taken from the person the server returned,
            // not the typed name.
            getFriendListAsy(person.getUserNo());
        }
        return loginResponse;
    }

    /**
     * 登陆网络请求
     *
     * @param loginResponse
     * @param name
     * @param pwd
     * @return
     */
    private Person LoginAsy(LoginResponse loginResponse, String name, String pwd) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("Cipher", pwd);
        params.addBodyParameter("UserNo", name);
        // The token saved by setPersonData on the last successful login is sent back. Before any
        // success it is the empty string.
        params.addBodyParameter("token", mSpUtil.getString("token", ""));

        HttpResponseUtils.postResponseSync(
                0,
                "http://service.example/WebServiceTheAngel.asmx/logOn", params, loginResponse);
        return loginResponse.getPerson();

    }

    /**
     * 获取好友列表数据
     *
     * @param userNo
     */
    private void getFriendListAsy(String userNo) {
        String url = String.format("http://service.example/WebServiceTheAngel.asmx/GetFellow?UserNo=%s", userNo);
        GetFriendResponse friendResponse = new GetFriendResponse();
        HttpResponseUtils.getResponseSync(0, url, friendResponse);

        List<Friend> result = friendResponse.getFriendList();
        // getFriendList can return null when the reply parsed without data. An empty list skips
        // both the insert and the logging.
        if (result != null && !result.isEmpty()) {
            DBUtils.bulkInsert(app.getContentResolver(), result, false);
            for (Friend f : result) {
                LogUtil.d(TAG, "loginResponse.getFriendList():" + f.getUserNo());
            }
        }
    }

    /**
     * 登陆成功保存数据
     *
     * @param person
     */
    private void setPersonData(Person person) {
        // This must come first, because the group loop below reads app.person.UserNo.
        app.person = person;
        mSpUtil.putString("UserId", person.getUserNo());
        mSpUtil.putString("nickName", person.getNickName());
        mSpUtil.putString("token", person.getToken());
        mSpUtil.commit();

        List<Child> childs = person.getBinDingBabe();
        // Empty GPS fields get defaults: a null switch becomes "Off", and the times and interval
        // become empty strings. Only children whose TerType is "2" are inserted. The person row is
        // inserted only inside this block, so a person with no bound children is not stored.
        if (childs != null && !childs.isEmpty()) {
            for (Child child : childs) {
                if (TextUtils.isEmpty(child.GPSWorkSwitch))
                    child.setGPSWorkSwitch("Off");

                if (TextUtils.isEmpty(child.GPSWorkTimes))
                    child.setGPSWorkTimes("");

                if (TextUtils.isEmpty(child.UploadInterval))
                    child.setUploadInterval("");

                if ("2".equals(child.getTerType())) {
                    DBUtils.insert(app, child, false);
                }
            }
            DBUtils.insert(app, person, false);
        }

        List<Classification> classification = person.getClassification();
        if (classification != null && !classification.isEmpty()) {
            // Each classification becomes one FriendGroup row named after it and tagged with the
            // logged-in user number.
            for (Classification c : classification) {
                FriendGroup friendGroup = new FriendGroup();
                friendGroup.setUserNo(app.person.UserNo);//用户iD
                friendGroup.setGroupname(c.getClassificationName());
                DBUtils.insert(app, friendGroup, false);
            }
        }

    }

}
