/*
 * Shows the top view of a stack as the content. A push shows the new view and a pop shows the one
 * beneath. Popping the last view, or popping an empty stack, finishes the activity.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.view.View;

import java.util.Stack;

/**
 * 以栈管理页面视图，弹出最后一个视图时关闭Activity
 */
public class ViewStackActivity extends Activity {
	private final Stack<View> viewStack = new Stack<View>();

	public void pushView2Stack(View view) {
		viewStack.push(view);
		setContentView(view);
	}

	public void popViewFromStack() {
		if (!viewStack.isEmpty()) {
			viewStack.pop();
		}
		if (viewStack.isEmpty()) {
			finish();
		} else {
			setContentView(viewStack.peek());
		}
	}
}
