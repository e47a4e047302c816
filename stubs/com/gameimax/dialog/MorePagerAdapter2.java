/*
 * Pages the more-games pager through AISNewDialog2.moreImagesList, one ImageView per image,
 * reading that static list at each call.
 */
package com.gameimax.dialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Stand-in for the maker's adapter of the more-games button: a page a promotion. */
public class MorePagerAdapter2 extends PagerAdapter {
	private final Context context;

	public MorePagerAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AISNewDialog2.moreImagesList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setImageBitmap(AISNewDialog2.moreImagesList.get(position));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
