/*
 * A ListView whose three constructors each build a GestureDetector around ScrollGestureListener.
 * onInterceptTouchEvent takes a touch stream from its children only when the list's own intercept
 * logic and that detector both claim it. The detector claims a scroll only when it is at least as
 * vertical as it is horizontal.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 
 * 使用此ListView必须满足:<br/>
 * 1.该ListView必须作为ScrollView的子节点的方式来使用<br/>
 * 效果:禁止listview自己滚动，当它的滚动的时候是通知scrollView滚动，这样整个界面只有一个滚动条
 * 
 */
public class MyNoFocusListView extends ListView {

	View.OnTouchListener touchListener;
	private GestureDetector gestureDetector;

	public MyNoFocusListView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new ScrollGestureListener());
	}

	public MyNoFocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ScrollGestureListener());
		setFadingEdgeLength(0);
	}

	public MyNoFocusListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new ScrollGestureListener());
	}

	/**
	 * 
	 * gestureDetector不拦截事件，则返回false，让父容器处理，实现边滚边走；<br/>
	 * gestureDetector拦截事件，则返回true，自己处理绘制.<br/>
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both must agree. Because && short-circuits, the detector only sees events for which the
		// superclass would already intercept.
		return super.onInterceptTouchEvent(ev)
				&& gestureDetector.onTouchEvent(ev);
	}

	/**
	 * 竖直滑动事件 OnGestureListener的实现类
	 */
	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Ties count as vertical: distanceX 3 and distanceY 3 return true, while distanceX 5
			// and distanceY 2 return false.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				return true;
			}else{
				return false;
			}
		}
	}

}
