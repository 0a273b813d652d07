/*
 * Lists Bluetooth devices as rows, each with a switch image, and turns switch taps into connect or
 * disconnect requests on a callback. The owner supplies the list through refreshData and reports
 * link changes through connectRefresh and disRefresh. getView compares the single stored
 * bluetoothDevice with each row's device by address to decide which row shows the open switch. At
 * most one row is shown as connected at a time.
 */
package com.synovo.angel.manage.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.bean.Child;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BlueDeviceListAdapter extends BaseAdapter {

	private Context context;

	private BlueDeviceCallBack blueDeviceCallBack;

	/**
	 * refreshData replaces this reference instead of copying the list. It may become null, which
	 * getCount treats as an empty list.
	 */
	private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();

	/**
	 * The device currently shown as connected, or null when there is none. Rows match it by MAC
	 * address, not by object identity.
	 */
	private BluetoothDevice bluetoothDevice;

	private Child child;

	public BlueDeviceListAdapter(Context context,
			BlueDeviceCallBack blueDeviceCallBack) {
		this.context = context;
		this.blueDeviceCallBack = blueDeviceCallBack;
		this.child = AngelApplication.getInstance().child;
	}

	public void refreshData(List<BluetoothDevice> bluetoothDevices) {
		this.bluetoothDevices = bluetoothDevices;
		this.notifyDataSetChanged();
	}

	public void connectRefresh(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the connected marker whatever device is passed, so every row falls back to the closed
	 * switch.
	 */
	public void disRefresh(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = null;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bluetoothDevices == null ? 0 : bluetoothDevices.size();
	}

	@Override
	public BluetoothDevice getItem(int position) {
		return bluetoothDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.blue_device_contect_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.deviceImg = (ImageView) convertView
					.findViewById(R.id.blue_device_img);
			viewHolder.deviceName = (TextView) convertView
					.findViewById(R.id.blue_device_name);

			viewHolder.deviceStyleImg = (ImageView) convertView
					.findViewById(R.id.content_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (bluetoothDevice != null) {
			if (bluetoothDevice.getAddress().equals(
					this.getItem(position).getAddress())) {
				viewHolder.deviceStyleImg.setImageDrawable(context
						.getResources().getDrawable(R.drawable.switch_open));
			} else {
				viewHolder.deviceStyleImg.setImageDrawable(context
						.getResources().getDrawable(R.drawable.switch_close));
			}
		} else {
			viewHolder.deviceStyleImg.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.switch_close));
		}

		viewHolder.deviceStyleImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored device is read when the tap happens, not when the row was bound. A
				// tap on the connected row asks to disconnect, and a tap on any other row asks to
				// connect, even while another device is linked.
				if (bluetoothDevice != null) {
					if (bluetoothDevice.getAddress().equals(
							BlueDeviceListAdapter.this.getItem(position).getAddress())) {
						blueDeviceCallBack.disConnectBlueDevice(getItem(position));
					} else {
						blueDeviceCallBack.connectBlueDevice(getItem(position));
					}
				} else {
					blueDeviceCallBack.connectBlueDevice(getItem(position));
				}
			}
		});

		// Every row gets the same text: the nickname of the child taken from the application when
		// the adapter was built.
		viewHolder.deviceName.setText(child.getNickname());

		return convertView;
	}

	/**
	 * Opens an RFCOMM socket to the fixed service UUID below and blocks in connect until it
	 * succeeds or throws IOException. The socket is not returned.
	 */
	private void connect(BluetoothDevice bluetoothDevice) throws IOException {
		// 固定的UUID
		final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
		UUID uuid = UUID.fromString(SPP_UUID);
		BluetoothSocket socket = bluetoothDevice
				.createRfcommSocketToServiceRecord(uuid);
		socket.connect();
	}

	/**
	 * Row views are looked up once per inflated row and reused through the view tag.
	 */
	class ViewHolder {
		ImageView deviceImg;

		TextView deviceName;

		ImageView deviceStyleImg;
	}

	/**
	 * The adapter only calls these methods and never changes bluetoothDevice itself. The owner
	 * must call connectRefresh or disRefresh once the link state changes, or the switch images
	 * stay as they were.
	 */
	public interface BlueDeviceCallBack {
		public void connectBlueDevice(BluetoothDevice bluetoothDevice);

		public void disConnectBlueDevice(BluetoothDevice bluetoothDevice);
	}
}
