/*
 * Presenter for a map screen. Each request method shows a loading message, stores a new task in
 * its field and runs it. The task runs one MapFragmentModel call in the background. Its
 * onPostExecute sends success to a specific view method, or the error node's message to onFailure.
 * Voice handling is separate: a lazily built VoiceModel forwards its error and end events to a
 * caller-supplied Callback.
 */
package com.synovo.angel.paternity.presenter;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.paternity.model.MapFragmentModel;
import com.synovo.angel.paternity.model.MapFragmentResponse;
import com.synovo.angel.paternity.model.VoiceModel;
import com.synovo.angel.paternity.ui.IMapFragmentView;
import com.synovo.bean.Child;
import com.synovo.bean.Location;
import com.google.gson.Gson;
import com.library.net.task.PriorityAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the latest task of each kind. Starting one again replaces the reference, so
 * onCancelAsy cannot reach the earlier task.
 */
public class MapFragmentPresenter {
    private IMapFragmentView iMapFragmentView;
    /**
     * One model instance is shared by every task this presenter starts.
     */
    private MapFragmentModel mapFragmentModel = new MapFragmentModel();

    private GetLocationAsy getLocationAsy;
    private CustodyAsy custodyAsy;
    private GetLocationListByIMEIAsy getLocationListAsy;
    private CorrectLacAsy correctLacAsy;
    private GetHisLocByTimeAsy getHisLocByTimeAsy;
    private GetProcessDataAsy getProcessDataAsy;

    private VoiceModel voiceModel;

    public MapFragmentPresenter(IMapFragmentView iMapFragmentView) {
        this.iMapFragmentView = iMapFragmentView;
    }

    public void getLocation(Child child) {
        iMapFragmentView.onStartLoad(AngelApplication.getInstance().getString(R.string.cur_location));
        getLocationAsy = new GetLocationAsy();
        getLocationAsy.execute(child);
    }

    /**
     * Splits the family phone string on commas, drops empty parts and calls the entry at index 1.
     * With the name/number layout, "Mom,123,Dad,456" gives "123". A null string, or a single part,
     * throws inside the try, and the catch shows the call error message instead.
     */
    public void custody(Child child) {
        try {
            String[] strs = child.getFamilyPhone().split(",");

            List<String> list = new ArrayList<>();
            for (String str : strs) {
                if (!str.isEmpty()) {
                    list.add(str);
                }
            }
            // No non-empty parts means no family number at all, so the user is told and no task
            // starts.
            if (list.size() == 0) {
                iMapFragmentView.onShowMessage(AngelApplication.getInstance().getString(R.string.family_num_isnull));
                return;
            }
            String callPhone = list.get(1);
            iMapFragmentView.onStartLoad(AngelApplication.getInstance().getString(R.string.cur_custody));
            custodyAsy = new CustodyAsy();
            // The IMEI comes first and the number second, matching arg[0] and arg[1] in
            // CustodyAsy.
            custodyAsy.execute(child.getIMIE(), callPhone);
        } catch (Exception e) {
            e.printStackTrace();
            iMapFragmentView.onShowMessage("呼叫出错");
        }
    }

    /**
     * The IMEI list is sent as one JSON array string, e.g. ["111","222"], passed as the task's
     * single argument.
     */
    public void getLocationListByIMEI(List<String> list) {
        Gson gson = new Gson();
        String content = gson.toJson(list);
        iMapFragmentView.onStartLoad("正在请求");
        getLocationListAsy = new GetLocationListByIMEIAsy();
        getLocationListAsy.execute(content);
    }

    /**
     * Needs at least two locations: loc[0] is the old position and loc[1] the new one, both
     * serialized to JSON. With fewer, it throws before any loading message is shown; any extra
     * locations are ignored.
     */
    public void correctLac(Location... loc) {
        Gson gson = new Gson();
        String oldStr = gson.toJson(loc[0]);
        String newStr = gson.toJson(loc[1]);
        iMapFragmentView.onStartLoad("正在校准");
        correctLacAsy = new CorrectLacAsy();
        correctLacAsy.execute(oldStr, newStr);
    }

    /**
     * The strings are passed unchanged as the task's argument array, and the model decides their
     * meaning.
     */
    public void getHisLocByTime(String... str) {
        iMapFragmentView.onStartLoad("正在请求");
        getHisLocByTimeAsy = new GetHisLocByTimeAsy();
        getHisLocByTimeAsy.execute(str);
    }

    /**
     * No loading message is shown for this request, unlike the others.
     */
    public void getProcessData(Location location) {
        getProcessDataAsy = new GetProcessDataAsy();
        getProcessDataAsy.execute(location);
    }

    /**
     * Cancels whichever task each field currently holds. The fields are not cleared, so calling
     * this twice cancels the same tasks again.
     */
    public void onCancelAsy() {
        if (getLocationAsy != null)
            getLocationAsy.cancel();
        if (custodyAsy != null)
            custodyAsy.cancel();
        if (getLocationListAsy != null)
            getLocationListAsy.cancel();
        if (correctLacAsy != null)
            correctLacAsy.cancel();
        if (getHisLocByTimeAsy != null)
            getHisLocByTimeAsy.cancel();
        if (getProcessDataAsy != null)
            getProcessDataAsy.cancel();
    }

    /**
     * onPostExecute assumes a non-null result and does not check the view for null, unlike the
     * tasks in KinShipPresenter.
     */
    class GetLocationAsy extends PriorityAsyncTask<Child, Void, MapFragmentResponse> {
        @Override
        protected MapFragmentResponse doInBackground(Child... arg) {
            return mapFragmentModel.getLocation(arg[0]);
        }

        @Override
        protected void onPostExecute(MapFragmentResponse result) {
            if (result.isSuccess()) {
                iMapFragmentView.onSuccess(AngelApplication.getInstance().getString(R.string.location_success));
            } else {
                iMapFragmentView.onFailure(result.getErrorNode().ErrorMessage);
            }
        }
    }


    class CustodyAsy extends PriorityAsyncTask<String, Void, MapFragmentResponse> {

        @Override
        protected MapFragmentResponse doInBackground(String... arg) {
            return mapFragmentModel.custody(arg[0], arg[1]);
        }

        @Override
        protected void onPostExecute(MapFragmentResponse result) {
            if (result.isSuccess()) {
                iMapFragmentView.onSuccess(AngelApplication.getInstance().getString(R.string.custody_success));
            } else {
                iMapFragmentView.onFailure(result.getErrorNode().ErrorMessage);
            }
        }
    }


    class GetLocationListByIMEIAsy extends PriorityAsyncTask<String, Void, MapFragmentResponse> {

        @Override
        protected MapFragmentResponse doInBackground(String... arg) {
            return mapFragmentModel.getLocationListByIMEI(arg[0]);
        }

        @Override
        protected void onPostExecute(MapFragmentResponse result) {
            if (result.isSuccess()) {
                iMapFragmentView.initOverlay(result.getLocList());
            } else {
                iMapFragmentView.onFailure(result.getErrorNode().ErrorMessage);
            }

        }
    }


    class CorrectLacAsy extends PriorityAsyncTask<String, Void, MapFragmentResponse> {

        @Override
        protected MapFragmentResponse doInBackground(String... arg) {
            return mapFragmentModel.correctLac(arg);
        }

        @Override
        protected void onPostExecute(MapFragmentResponse result) {
            if (result.isSuccess()) {
                iMapFragmentView.onSuccess("校准成功！");
            } else {
                iMapFragmentView.onFailure(result.getErrorNode().ErrorMessage);
            }
        }
    }

    class GetHisLocByTimeAsy extends PriorityAsyncTask<String, Void, MapFragmentResponse> {

        @Override
        protected MapFragmentResponse doInBackground(String... arg) {
            return mapFragmentModel.getHisLocByTime(arg);
        }

        @Override
        protected void onPostExecute(MapFragmentResponse result) {
            if (result.isSuccess()) {
                iMapFragmentView.initHisLoc(result.getHisLocList());
            } else {
                iMapFragmentView.onFailure(result.getErrorNode().ErrorMessage);
            }
        }
    }

    /**
     * Its success path feeds the same initHisLoc as GetHisLocByTimeAsy, so both results redraw the
     * same history display.
     */
    class GetProcessDataAsy extends PriorityAsyncTask<Location, Void, MapFragmentResponse> {

        @Override
        protected MapFragmentResponse doInBackground(Location... arg) {
            return mapFragmentModel.getProcessData(arg);
        }

        @Override
        protected void onPostExecute(MapFragmentResponse result) {
            if (result.isSuccess()) {
                iMapFragmentView.initHisLoc(result.getHisLocList());
            } else {
                iMapFragmentView.onFailure(result.getErrorNode().ErrorMessage);
            }
        }
    }

    /**
     * VoiceModel is built only on the first call, so the Callback captured then receives every
     * later error and end event. Callbacks passed in later calls are ignored. Values delivered
     * through run are discarded.
     */
    public void startVoice(final Callback callback) {
        if (voiceModel == null) {
            voiceModel = new VoiceModel(new VoiceModel.Callback() {
                @Override
                public void run(String... params) {
                }

                @Override
                public void error() {
                    callback.error();
                }

                @Override
                public void end() {
                    callback.end();
                }
            });
        }
        // start is called on every invocation, whether or not the model was just created.
        voiceModel.start();
    }

    public interface Callback {
        public void error();

        public void end();
    }

    /**
     * Does nothing if startVoice has never been called.
     */
    public void endVoice() {
        if (voiceModel != null) {
            voiceModel.endVoice();
        }
    }

}
