/*
 * A ViewPager with both standard constructors, so layouts can inflate it, that carries one extra
 * listener field for the screen.
 */
package com.mivorio.dev623845.app673217;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager. The screen clears pageTransitionListener once a page has settled.
 */
public class PhotoViewPager extends ViewPager {
	ViewPager.OnPageChangeListener pageTransitionListener;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
