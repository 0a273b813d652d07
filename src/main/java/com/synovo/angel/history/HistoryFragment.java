/*
 * Lists history messages from the database through a cursor loader, optionally filtered by a
 * message type chosen from a menu on the title. Loader id 3 is initialised when the view is
 * created. Its cursor goes to HistoryAdapter on each load and is removed on reset. Choosing a new
 * type restarts the loader, so onCreateLoader builds a fresh query. onDestroy removes the loader.
 */
package com.synovo.angel.history;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseFragment;
import com.synovo.angel.history.adapter.HistoryAdapter;
import com.synovo.angel.utils.Utils;
import com.synovo.bean.HistoryMessage;
import com.library.ViewUtils;
import com.library.db.LDBUtils;
import com.library.utils.LogUtil;
import com.library.view.annotation.ViewInject;

public class HistoryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    @ViewInject(R.id.lv_history_conent)
    private ListView lvHistory;

    private HistoryAdapter historyAdapter;
    @ViewInject(R.id.tv_history_title)
    private TextView tvTitle;

    /**
     * -1 means no filter; any other value becomes a "type=" selection in onCreateLoader.
     */
    private int type = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_fragment_layout, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setOnClickListener(this);
        historyAdapter = new HistoryAdapter(this);
        lvHistory.setAdapter(historyAdapter);
        // Uses the activity's loader manager, so id 3 must not be used by another loader in that
        // activity. This is also why onDestroy removes the loader explicitly.
        getActivity().getSupportLoaderManager().initLoader(3, null, this);
        lvHistory.setOnScrollListener(new HistoryOnScrollListener(this, lvHistory));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = new CursorLoader(getActivity());
        cursorLoader.setUri(LDBUtils.getURIByClass(HistoryMessage.class, true));
        if (type != -1) {
            // Example: type 2 gives the selection "type=2". The value is an int, so it is written
            // into the query text directly.
            cursorLoader.setSelection("type=" + type);
        }
        // After a data change, the loader reloads at most once every 1000 ms.
        cursorLoader.setUpdateThrottle(1000);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor; the loader owns the cursors it delivers and
        // closes them.
        historyAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor before the loader releases it, so the list no longer reads from a
        // closed cursor.
        historyAdapter.swapCursor(null);
        loader.reset();
        LogUtil.e("", "onLoaderReset:------释放--------------" + loader);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick(300)) {
            return;
        }
        if (tvTitle == v) {
            new TypeMenuDialog(getActivity(), new TypeMenuDialog.Callback() {

                @Override
                public void select(int type2, String msg) {
                    // Picking the type already in use does nothing, so the loader restarts only on
                    // a real change.
                    if (type != type2) {
                        type = type2;
                        tvTitle.setText(msg);
                        reStartLoader();
                    }
                }
            }).show(v);
        }
    }


    @Override
    public void onDestroy() {
        getActivity().getSupportLoaderManager().destroyLoader(3);
        super.onDestroy();
    }

    private void reStartLoader() {
        // restartLoader discards the current query and calls onCreateLoader again, which reads the
        // updated type.
        getActivity().getSupportLoaderManager().restartLoader(3, null, this);
    }


}
