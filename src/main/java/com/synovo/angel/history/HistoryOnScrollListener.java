package com.synovo.angel.history;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * While the last row of the history is in view, new messages scroll the list down to them;
 * after scrolling up, the list stays where it is.
 */
public class HistoryOnScrollListener implements AbsListView.OnScrollListener {

    private ListView listView;

    public HistoryOnScrollListener(HistoryFragment fragment, ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
        listView.setTranscriptMode(atBottom ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
                : AbsListView.TRANSCRIPT_MODE_NORMAL);
    }
}
