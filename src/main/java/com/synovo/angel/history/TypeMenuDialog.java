/*
 * Shows a drop-down list of history message types and reports the user's choice back to its
 * caller. The labels come from the R.array.history string array. Picking a row closes the popup
 * and passes the Callback a type code for that row plus the row's label. The constructor inflates
 * the layout, injects the list view, sets the popup's size and touch behaviour, and only then
 * fills the list and attaches the listeners. Tapping the popup's root view also closes it without
 * making a choice.
 */
package com.synovo.angel.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synovo.angel.Const;
import com.synovo.angel.R;
import com.library.ViewUtils;
import com.library.view.annotation.ViewInject;

public class TypeMenuDialog extends PopupWindow implements
        AdapterView.OnItemClickListener
{
    @ViewInject(value = R.id.lv_history_type_menu)
    private ListView lvMenu;

    private Callback mCallback;

    private MenuAdapter menuAdapter;

    private Context mContext;

    private View view;

    public TypeMenuDialog(Context context, Callback callback)
    {
        super(context);
        this.mCallback = callback;

        mContext = context;

        view = LayoutInflater.from(context).inflate(
                R.layout.history_type_dialog, null);

        setContentView(view);

        // Fills lvMenu from the inflated view through its @ViewInject annotation. This must run
        // before init(), which calls lvMenu.setAdapter and would otherwise hit a null list.
        ViewUtils.inject(this, view);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent drawable gives the popup a background without drawing anything.
        // PopupWindow needs a background to close on outside touches.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable plus outside-touchable means a tap outside the popup, or the back key,
        // dismisses it instead of reaching the screen underneath.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        init();
        setListener();
    }

    private void init()
    {
        menuAdapter = new MenuAdapter(mContext);
        lvMenu.setAdapter(menuAdapter);
    }

    private void setListener()
    {

        lvMenu.setOnItemClickListener(this);
        // Clicks on the root layout that miss the list rows land here and simply close the popup,
        // so no callback is made.
        view.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    public void show(View view)
    {
        // Anchors the popup under the given view's lower-left corner, using the MATCH_PARENT width
        // set in the constructor.
        showAsDropDown(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The popup is dismissed before the callback runs, on every row. The switch relies on
        // R.array.history listing its labels in exactly this order. For example, tapping row 3
        // calls select(Const.MESSAGE_SOS, childList[3]). If the array has more than eight entries,
        // a tap on row 8 or later only closes the popup.
        dismiss();
        // Maps the menu position to the history message type; -1 selects all types
        switch (position)
        {
            case 0:
                mCallback.select(Const.MESSAGE_AUDIO,
                        menuAdapter.getItem(position));
                break;
            case 1:
                mCallback.select(Const.MESSAGE_ELECT,
                        menuAdapter.getItem(position));
                break;
            case 2:
                mCallback.select(Const.MESSAGE_RFID,
                        menuAdapter.getItem(position));
                break;
            case 3:
                mCallback.select(Const.MESSAGE_SOS,
                        menuAdapter.getItem(position));
                break;
            case 4:
                mCallback.select(Const.MESSAGE_BLUETOOTH,
                        menuAdapter.getItem(position));
                break;
            case 5:
                mCallback.select(Const.MESSAGE_LOC,
                        menuAdapter.getItem(position));
                break;
            case 6:
                mCallback.select(Const.MESSAGE_LABEL,
                        menuAdapter.getItem(position));
                break;
            case 7:
                mCallback.select(-1,
                        menuAdapter.getItem(position));

                break;
        }
    }

    class MenuAdapter extends BaseAdapter
    {

        private LayoutInflater layoutInflater;
        /**
         * Labels read once from resources in the constructor; getCount and getItem both index into
         * this array.
         */
        private String[] childList;

        public MenuAdapter(Context mContext)
        {
            layoutInflater = LayoutInflater.from(mContext);
            childList = mContext.getResources().getStringArray(
                    R.array.history);
        }

        @Override
        public int getCount()
        {
            return childList.length;
        }

        @Override
        public String getItem(int position)
        {
            return childList[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            MenuItem item = null;
            // Holder pattern: a new row view is inflated only when none is offered for reuse. The
            // TextView is kept in the tag so a recycled row skips findViewById.
            if (convertView == null)
            {
                convertView = layoutInflater.inflate(
                        R.layout.history_type_dialog_adapter_item, parent, false);
                item = new MenuItem();
                item.tvContent = ((TextView) convertView
                        .findViewById(R.id.tv_history_dialog_adapter_content));

                convertView.setTag(item);
            }
            else
            {
                item = (MenuItem) convertView.getTag();
            }

            item.tvContent.setText(getItem(position));

            return convertView;
        }

        class MenuItem
        {
            public TextView tvContent;
        }
    }

    public interface Callback
    {
        public void select(int type, String content);
    }
}
