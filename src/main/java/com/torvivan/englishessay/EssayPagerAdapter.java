/*
 * Turns a list of strings into ViewPager pages: instantiateItem inflates list_sub_item_layout for
 * a position, sets that string on its subitem text, attaches the view and returns it as the page
 * key; destroyItem detaches it again, and isViewFromObject matches a view to its key by identity.
 */
package com.torvivan.englishessay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class EssayPagerAdapter extends PagerAdapter {

	Context context;
	List<String> items;
	LayoutInflater inflater;

	public EssayPagerAdapter(Context context, List<String> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of list_sub_item_layout to be a RelativeLayout, as does the
		// one in isViewFromObject.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView;
		TextView title;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.list_sub_item_layout, container,
				false);
		title = (TextView) itemView.findViewById(R.id.subitem);
		title.setText(items.get(position));
		((ViewPager) container).addView(itemView);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);
	}

}
