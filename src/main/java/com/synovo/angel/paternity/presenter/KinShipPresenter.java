/*
 * Drives a screen that switches a fire setting on or off for a child and edits two lists of named
 * phone numbers, one for kin and one for friends. Each public action reads current values from the
 * view, then runs a PriorityAsyncTask that calls FireModel off the main thread and reports the
 * outcome back to the view. The child's saved numbers are comma-separated strings: isChange
 * compares them with the edited lists, and the load task parses them into KinPhone pairs.
 */
package com.synovo.angel.paternity.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synovo.angel.paternity.bean.KinPhone;
import com.synovo.angel.paternity.model.FireModel;
import com.synovo.angel.paternity.model.FireResponse;
import com.synovo.angel.paternity.ui.IKinShipView;
import com.synovo.bean.Child;
import com.library.net.task.PriorityAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class KinShipPresenter {
    private IKinShipView kinShipView;

    public KinShipPresenter(IKinShipView kinShipView) {
        this.kinShipView = kinShipView;
    }

    /**
     * The child and the on/off flag are read now and held by the task, so changes made in the view
     * after this call do not reach the request.
     */
    public void openCloseFire() {
        new FireOpenCloseAsync(kinShipView.getChild(),
                kinShipView.isOpenClose()).execute();
    }

    public void saveKinFriendPhone() {
        new KinFriendPhoneAsync(kinShipView.getChild(),
                kinShipView.getKinPhone(),
                kinShipView.getFriendPhone()).execute();
    }

    public void getKinFriendPhone() {
        new GetKinFriendPhoneAsync(kinShipView.getChild()).execute();
    }

    /**
     * Each edited list is turned into a string with FireModel.listToString and compared with the
     * child's stored string. A list counts as unchanged only on an exact match, and
     * TextUtils.equals treats two nulls as equal. Returns true when either list differs.
     */
    public boolean isChange() {
        String kinNewPhone = FireModel.listToString(kinShipView.getKinPhone());
        String friendNewPhone = FireModel.listToString(kinShipView.getFriendPhone());

        boolean kinUnchanged = TextUtils.equals(kinShipView.getChild().FamilyPhone, kinNewPhone);
        boolean friendUnchanged = TextUtils.equals(kinShipView.getChild().FriendsPhone, friendNewPhone);

        return !(kinUnchanged && friendUnchanged);
    }

    /**
     * Sets each ListView's height to fit all its rows, so it shows every row without scrolling
     * inside itself. A view with no adapter ends the whole loop, so views after it keep their old
     * height.
     */
    public void setListViewHeightBasedOnChildren(ListView... listView) {
        // 获取ListView对应的Adapter
        for (int n = 0; n < listView.length; n++) {
            ListAdapter listAdapter = listView[n].getAdapter();
            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView[n]);
                // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
                // natural height instead of one limited by a parent.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            // The cast on the next line requires the ListView's layout params to be
            // MarginLayoutParams, or it throws ClassCastException.
            ViewGroup.LayoutParams params = listView[n].getLayoutParams();
            // Dividers sit only between rows, so count minus one is used. For example, 3 rows of
            // 40px with 2px dividers give 120 + 2 * 2 = 124. Math.max keeps an empty adapter at
            // height 0.
            params.height = totalHeight + (listView[n].getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            // Setting the params again is what applies the new height and margins to the view.
            listView[n].setLayoutParams(params);

        }
    }

    /**
     * Shows the loading state, sends the on/off request in the background, then always reports the
     * success flag. On failure it also passes the error node's message.
     */
    class FireOpenCloseAsync extends PriorityAsyncTask<Void, Void, FireResponse> {
        private Child child;
        private boolean isOpen;


        public FireOpenCloseAsync(Child child, boolean isOpen) {
            this.child = child;
            this.isOpen = isOpen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (kinShipView != null) {
                kinShipView.onStartLoad();
            }
        }

        @Override
        protected FireResponse doInBackground(Void... arg) {
            return new FireModel().openClose(child, isOpen);
        }

        @Override
        protected void onPostExecute(FireResponse result) {
            if (kinShipView != null) {
                // openCloseSuccess receives false on failure too, so the view can undo the switch;
                // onFailure then adds the message. A null result would throw here.
                boolean isSuccess = result.isSuccess();
                kinShipView.openCloseSuccess(isSuccess);
                if (!isSuccess) {
                    kinShipView.onFailure(result.getErrorNode().ErrorMessage);
                }
            }
        }
    }

    /**
     * Saves both edited lists through FireModel in one background call. The Save result exposes
     * its outcome and error text as plain fields.
     */
    class KinFriendPhoneAsync extends PriorityAsyncTask<Void, Void, FireModel.Save> {
        private Child child;
        private List<KinPhone> kinPhone;
        private List<KinPhone> friendPhone;

        public KinFriendPhoneAsync(Child child, List<KinPhone> kinPhone, List<KinPhone> friendPhone) {
            this.child = child;
            this.kinPhone = kinPhone;
            this.friendPhone = friendPhone;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (kinShipView != null) {
                kinShipView.onStartLoad();
            }
        }

        @Override
        protected FireModel.Save doInBackground(Void... arg) {
            return new FireModel().saveKinFriendPhone(child, kinPhone, friendPhone);
        }

        @Override
        protected void onPostExecute(FireModel.Save result) {
            if (kinShipView != null) {
                if (result.isSuccess) {
                    kinShipView.savePhoneSuccess();
                } else {
                    kinShipView.onFailure(result.error);
                }
            }
        }
    }


    /**
     * Rebuilds both phone lists from the child's stored strings in the background and hands them
     * to the view. Unlike the other tasks it does not call onStartLoad, and it always returns
     * true.
     */
    class GetKinFriendPhoneAsync extends PriorityAsyncTask<Void, Void, Boolean> {
        private Child child;
        private List<KinPhone> kinPhoneList;
        private List<KinPhone> friendPhoneList;

        public GetKinFriendPhoneAsync(Child child) {
            this.child = child;
            // These are only starting capacities; the lists grow past 8 or 20 entries as needed.
            kinPhoneList = new ArrayList<KinPhone>(8);
            friendPhoneList = new ArrayList<KinPhone>(20);
        }

        @Override
        protected Boolean doInBackground(Void... arg) {
            // 号码串以逗号分隔，依次为名字、号码
            if (!TextUtils.isEmpty(child.FamilyPhone)) {
                // Entries alternate name then number. For example, "Mom,123,Dad,456" splits into
                // four parts: even indexes start a new KinPhone with the name, and odd indexes set
                // its number and add it, giving two entries. A trailing name with no number is
                // never added, and split drops trailing empty parts, so "Mom," yields nothing.
                String[] phone = child.FamilyPhone.split(",");
                KinPhone kinPhone = null;
                for (int length = phone.length, i = 0; i < length; i++) {
                    if (i % 2 == 0) {
                        kinPhone = new KinPhone();
                        kinPhone.name = phone[i];
                    } else {
                        kinPhone.phone = phone[i];
                        kinPhoneList.add(kinPhone);
                    }
                }
            }
            if (!TextUtils.isEmpty(child.FriendsPhone)) {
                // Same name/number pairing as above, applied to the friends string.
                String[] phone = child.FriendsPhone.split(",");
                KinPhone kinPhone = null;
                for (int length = phone.length, i = 0; i < length; i++) {
                    if (i % 2 == 0) {
                        kinPhone = new KinPhone();
                        kinPhone.name = phone[i];
                    } else {
                        kinPhone.phone = phone[i];
                        friendPhoneList.add(kinPhone);
                    }
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (kinShipView != null) {
                kinShipView.setKinFriendPhone(kinPhoneList, friendPhoneList);
            }
        }
    }
}
