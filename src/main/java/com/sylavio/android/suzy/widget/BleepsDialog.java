/*
 * Custom-layout alert dialog. The constructor inflates a dialog layout, binds its views with
 * ButterKnife and installs the layout in an AlertDialog. The setters fill the title, message,
 * extra content and two buttons, and each setter makes its part visible.
 */
package com.sylavio.android.suzy.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;

public class BleepsDialog {

	@BindView(R.id.textview_title)
	TextView titleView;
	@BindView(R.id.textview_message)
	TextView messageView;
	@BindView(R.id.viewgroup_content)
	ViewGroup contentViewGroup;
	@BindView(R.id.textview_positive)
	TextView positiveView;
	@BindView(R.id.textview_negative)
	TextView negativeView;

	private final AlertDialog dialog;

	public BleepsDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog, dialog.getListView(), false);
		// Binding must happen before any setter runs, because every setter dereferences a bound
		// field.
		ButterKnife.bind(this, view);
		dialog.setView(view);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setContentView(View view) {
		// Views are appended, so repeated calls stack several views in the content group.
		contentViewGroup.addView(view);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveView.setText(text);
		// A click dismisses the dialog first and then runs the listener. A null listener gives a
		// button that only dismisses.
		positiveView.setOnClickListener(view -> {
			dialog.dismiss();
			if (listener != null) {
				listener.onClick(view);
			}
		});
		positiveView.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeView.setText(text);
		negativeView.setOnClickListener(view -> {
			dialog.dismiss();
			if (listener != null) {
				listener.onClick(view);
			}
		});
		negativeView.setVisibility(View.VISIBLE);
	}

	public void show() {
		dialog.show();
	}


}
