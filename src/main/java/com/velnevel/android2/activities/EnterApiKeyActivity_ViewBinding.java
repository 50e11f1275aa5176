/*
 * Wires EnterApiKeyActivity's four bound fields to views found by id in the given source view.
 * Clicks on the confirm button reach onClickConfirm through a debouncing listener. unbind() nulls
 * the fields and the listener and may run once; a second call throws IllegalStateException.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class EnterApiKeyActivity_ViewBinding implements Unbinder
{
	private EnterApiKeyActivity target;

	private View viewConfirm;

	public EnterApiKeyActivity_ViewBinding(final EnterApiKeyActivity target, View source)
	{
		this.target = target;

		View view;
		target.llRoot = Utils.findRequiredViewAsType(source, R.id.enterapikey_rl_root, "field 'llRoot'", LinearLayout.class);
		target.etApiKey = Utils.findRequiredViewAsType(source, R.id.enterapikey_et_api_key, "field 'etApiKey'", EditText.class);
		target.tvInfo = Utils.findRequiredViewAsType(source, R.id.enterapikey_tv_info, "field 'tvInfo'", TextView.class);
		// The confirm button is looked up once and kept in viewConfirm so that unbind() can detach
		// its listener.
		view = Utils.findRequiredView(source, R.id.enterapikey_b_confirm, "field 'bLogin' and method 'onClickConfirm'");
		target.bLogin = Utils.castView(view, R.id.enterapikey_b_confirm, "field 'bLogin'", Button.class);
		viewConfirm = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onClickConfirm();
			}
		});
	}

	@Override
	public void unbind()
	{
		EnterApiKeyActivity target=this.target;
		if(target==null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target=null;
		target.llRoot=null;
		target.etApiKey=null;
		target.tvInfo=null;
		target.bLogin=null;
		viewConfirm.setOnClickListener(null);
		viewConfirm=null;
	}
}
