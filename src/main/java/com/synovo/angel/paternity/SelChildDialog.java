/*
 * A drop-down popup that lists child nicknames followed by one extra "所有对象" entry. Callers build
 * it with a Callback, fill it with updateChild and then call show with an anchor view. Picking a
 * row dismisses the popup and passes type 1 and the adapter's item for that row to the callback. A
 * click on the popup's content view also dismisses it.
 */
package com.synovo.angel.paternity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synovo.angel.R;
import com.synovo.angel.paternity.adapter.ChildAdapter;
import com.synovo.bean.Child;
import com.library.ViewUtils;
import com.library.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SelChildDialog extends PopupWindow implements AdapterView.OnItemClickListener{

	private Context mContext;
	@ViewInject(R.id.child_select_lv)
	private ListView lvChild;
	private ChildAdapter childAdapter;
	private View view;
	private List<Child> childList;

	private Callback mCallback;

	public interface Callback {
		public void select(int type, String childName);
	}

	public SelChildDialog(Context context, Callback callback) {
		super(context);
		this.mCallback = callback;
		this.mContext = context;
		this.view = LayoutInflater.from(context).inflate(R.layout.child_select_dialog, null);
		setContentView(view);
		// Views are injected from the inflated layout, so lvChild is set before setListener()
		// uses it.
		ViewUtils.inject(this, view);

		// Full width with wrapped height; the transparent background together with focusable and
		// outside-touchable lets a touch outside close the popup.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.popwin_anim_style);

		childAdapter = new ChildAdapter(mContext);
		setListener();
	}

	/**
	 * childs must not be null, since getChildsName iterates over it; the adapter is attached again
	 * after the names are handed over.
	 */
	public void updateChild(List<Child> childs){
		this.childList = childs;
		childAdapter.addChildList(getChildsName(childList));
		lvChild.setAdapter(childAdapter);
	}

	private List<String> getChildsName(List<Child> childs){
		List<String> names = new ArrayList<String>();
		for (Child child : childs) {
			names.add(child.getNickname());
		}

		// The extra entry is always last, so its position equals the number of children.
		names.add("所有对象");
		return names;
	}

	private void setListener(){
		lvChild.setOnItemClickListener(this);
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void show(View anchor){
		showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		dismiss();
		// The callback gets the adapter's item at the tapped position, not a Child object.
		mCallback.select(1, childAdapter.getItem(index));
	}
}
