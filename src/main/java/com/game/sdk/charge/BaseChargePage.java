/*
 * Base for a charge page that builds its own view and handles its own clicks.
 */
package com.game.sdk.charge;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseChargePage implements View.OnClickListener {
	protected LayoutInflater inflater;
	protected View view;

	public abstract View getView();
}
