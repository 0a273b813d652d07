/*
 * List screen of stored shares, read through a CursorLoader from the content URI that LDBUtils
 * gives for MessageShare and shown by ShareAdapter. The title-bar button opens the compose screen,
 * and tapping a row opens the detail screen with that row's share. The loader swaps cursors into
 * the adapter as data loads or resets.
 */
package com.synovo.angel.find.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.find.adapter.ShareAdapter;
import com.synovo.bean.MessageShare;
import com.library.ViewUtils;
import com.library.db.LDBUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

@ContentView(R.layout.activity_shares)
public class SharesActivity extends BaseActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    @ViewInject(R.id.activity_back_btn)
    private ImageButton backBtn;
    @ViewInject(R.id.activity_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.shares_lv)
    private ListView shareLv;
    @ViewInject(R.id.activity_function_btn)
    private Button functionBtn;
    private ShareAdapter shareAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
        listener();
    }

    private void init() {
        titleTv.setText("妈妈发布");
        functionBtn.setText("分享");
        shareAdapter = new ShareAdapter(this);
        shareLv.setAdapter(shareAdapter);
        // feeds the adapter through the loader callbacks below
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void listener() {
        backBtn.setOnClickListener(this);
        functionBtn.setOnClickListener(this);
        shareLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row's MessageShare goes out under the key "Share", the same key
                // ShareDetailActivity reads back with getSerializableExtra.
                MessageShare shareContent = shareAdapter.getItem(position);
                Intent shareIntent = new Intent(SharesActivity.this,
                        ShareDetailActivity.class);
                shareIntent.putExtra("Share", shareContent);
                startActivity(shareIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == functionBtn) {
            startActivity(new Intent(this, MotherShareActivity.class));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection, arguments and sort order request every column of every row
        // in the provider's default order.
        return new CursorLoader(this,
                LDBUtils.getURIByClass(MessageShare.class, true), null, null,
                null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor newCursor) {
        // The loader owns each cursor it delivers, so it is only swapped in here, not closed.
        shareAdapter.swapCursor(newCursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null drops the adapter's reference before the loader closes the old cursor,
        // leaving an empty list.
        shareAdapter.swapCursor(null);
    }

}
