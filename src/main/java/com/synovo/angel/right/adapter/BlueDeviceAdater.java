/*
 * Binds a list of Bluetooth devices to a list view, one row per device, each showing the device
 * name and a delete icon. The owning screen supplies the list through setBlueDeviceList and
 * removes one row with delRefreshList, and both calls redraw the view. Tapping a delete icon only
 * reports that row's position to the DeviceListener. Taking the item out of the list is left to
 * whoever handles that callback.
 */
package com.synovo.angel.right.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.right.DeviceListener;
import com.synovo.angel.right.bean.BlueDevice;
import com.synovo.bean.Child;

import java.util.List;

public class BlueDeviceAdater extends BaseAdapter{
    /**
     * Null until setBlueDeviceList is called, and getCount reports that as zero rows.
     */
    private List<BlueDevice> blueDevices ;
    private LayoutInflater mInflater;
    private DeviceListener deviceListener;
    private Child child;
    private Context context;

    public BlueDeviceAdater(Context context, DeviceListener deviceListener) {
        mInflater = LayoutInflater.from(context);
        this.deviceListener = deviceListener;
        this.context = context;

    }

    public void setBlueDeviceList(List<BlueDevice> blueDevices) {
        this.blueDevices = blueDevices;
        notifyDataSetChanged();
    }
    /**
     * Removes by index, so pos must be a current row position, such as the one onItemDelClick
     * reported; every later row shifts up by one.
     */
    public void delRefreshList(int pos) {
        blueDevices.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return blueDevices == null ? 0 : blueDevices.size();
    }

    @Override
    public BlueDevice getItem(int position) {
        return blueDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and looking up child views happens only for a new row, and a recycled row
        // reuses the ViewHolder stored in its tag.
        if (convertView == null) {
            // Passing the parent with false takes the layout params from the list without
            // attaching the row to it twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.blue_device_list_item, parent, false);
            holder = new ViewHolder();
            holder.deviceName= (TextView) convertView.findViewById(R.id.blue_device_item_tv);
            holder.delImg= (ImageView) convertView.findViewById(R.id.blue_item_del_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A device whose name is null shows a fixed placeholder label instead.
        if (blueDevices.get(position).getName()!=null) {
            holder.deviceName.setText(blueDevices.get(position).getName());
        }else {
            holder.deviceName.setText("未命名");
        }
        // The listener is set on every bind because a recycled row may have shown a different
        // position before.
        holder.delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    deviceListener.onItemDelClick(position);
            }
        });

        return convertView;
    }
    class ViewHolder {
        TextView deviceName;
        ImageView delImg;
    }
}
