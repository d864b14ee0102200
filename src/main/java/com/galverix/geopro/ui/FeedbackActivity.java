/*
 * Asks for a one-to-five rating with radio buttons and routes the send button by score. Options 1
 * to 3 open an email chooser with a prefilled subject and HTML body, and options 4 and 5 open this
 * app's store page. The handlers take a View, the form layout onClick handlers use.
 */
package com.galverix.geopro.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.galverix.geopro.R;

public class FeedbackActivity extends Activity {
	RadioGroup rg;
	LinearLayout ll;
	int nen = 0;
	private final boolean APPOTA_STORE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		rg = (RadioGroup) findViewById(R.id.rg);
	}

	public void sendFeedbackHandler(View v) {
		int diemso = rg.getCheckedRadioButtonId();

		// With no button checked the id is -1, which matches no case, so nothing happens.
		switch (diemso) {
		case R.id.option1:
		case R.id.option2:
		case R.id.option3:
			sendMail();
			return;
		case R.id.option4:
		case R.id.option5:
			voteApp();
			return;

		}
	}

	private void sendMail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] recipients = new String[] { "feedback@mail.example", "" };
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"[Remarks]" + getResources().getString(R.string.app_name));
		emailIntent
				.putExtra(android.content.Intent.EXTRA_TEXT,
						Html.fromHtml("<b><i>to: Example Corp</i></b><br><br><b><i>...</i></b><br>"));
		// The HTML type lets the chooser offer mail apps that can take formatted text.
		emailIntent.setType("text/html");
		startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
	}

	private void voteApp() {
		// The market scheme names the package this app runs under; with no app to handle it,
		// startActivity throws ActivityNotFoundException.
		String url = "market://details?id=" + getApplicationContext().getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	public void callfinish(View v) {
		finish();
	}
}
