/*
 * Stand-in for the sign-in pages of Facebook, Twitter and LinkedIn, written for this project.
 * There is no OAuth and no network to those services: the user types who they are, and the
 * stand-ins (Facebook, TwitterApp, LinkedInApp) make the signed-in person from it.
 */
package com.alsadex.libs.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A sign-in form with one text field a label, in the labels' order.
 */
public class SignInDialog {

	public interface Listener {
		/**
		 * The typed values, trimmed, in the labels' order.
		 */
		public void onSignIn(String[] values);

		public void onCancel();
	}

	public static void show(Context context, String service, String[] labels, final Listener listener) {
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		form.setPadding(padding, 0, padding, 0);
		final EditText[] fields = new EditText[labels.length];
		for (int i = 0; i < labels.length; i++) {
			fields[i] = new EditText(context);
			fields[i].setHint(labels[i]);
			fields[i].setSingleLine();
			fields[i].setInputType(InputType.TYPE_CLASS_TEXT);
			form.addView(fields[i]);
		}

		new AlertDialog.Builder(context)
				.setTitle("Sign in with " + service)
				.setMessage("Stand-in for the " + service + " sign-in: nothing is sent to " + service + ".")
				.setView(form)
				.setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String[] values = new String[fields.length];
						for (int i = 0; i < fields.length; i++) {
							values[i] = fields[i].getText().toString().trim();
						}
						listener.onSignIn(values);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				})
				.show();
	}
}
