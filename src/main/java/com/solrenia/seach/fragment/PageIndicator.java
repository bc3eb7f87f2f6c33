/*
 * Row of dot images mirroring a ViewPager's current page: the constructor adds one dot per page to
 * the given LinearLayout, and onPageSelected, called once this object is registered as the pager's
 * page-change listener, repaints them so only the chosen page's dot uses the selected drawable.
 */
package com.solrenia.seach.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;

import com.solrenia.seach.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator implements ViewPager.OnPageChangeListener {

	public List<ImageView> indicators = new ArrayList<>();

	public Drawable selectedDrawable;
	public Drawable unselectedDrawable;

	public PageIndicator(Context context, LinearLayout indicator, int indicatorLength, int position) {
		// Each dot is 5dp square with 4dp on either side; the same params object is passed to
		// every addView.
		int dotSize = dpToPx(5);
		selectedDrawable = ContextCompat.getDrawable(context,R.drawable.shape_indicator);
		unselectedDrawable = ContextCompat.getDrawable(context,R.drawable.shape_indicator_disable);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = dpToPx(4);
		params.rightMargin = dpToPx(4);
		params.width = dotSize;
		params.height = dotSize;
		for (int i = 0; i < indicatorLength; i++) {
			ImageView imageView = new ImageView(context);
			// A position outside 0 to indicatorLength-1 leaves every dot unselected; for 3 pages
			// and position 0 the first dot is selected and the other two are not.
			if (i == position) {
				imageView.setImageDrawable(selectedDrawable);
			} else {
				imageView.setImageDrawable(unselectedDrawable);
			}
			indicator.addView(imageView, params);
			indicators.add(imageView);
		}
	}

	private int dpToPx(float dpValue) {
		return SizeUtils.dp2px(dpValue);
	}

	@Override
	public void onPageSelected(int position) {
		int length = indicators.size();
		// Every dot is repainted, so the previous selection needs no tracking.
		for (int i = 0; i < length; i++) {
			if (position == i) {
				indicators.get(position).setImageDrawable(selectedDrawable);
			} else {
				indicators.get(i).setImageDrawable(unselectedDrawable);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
