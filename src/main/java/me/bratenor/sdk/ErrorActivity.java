/*
 * Shows a crash screen built from the starting intent's "exception", "message" and "info" extras.
 * Its report button hands the file named by the "file" extra to a send activity, with the app's
 * version in the subject.
 */
package me.bratenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class ErrorActivity extends Activity {
	private String file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crash);

		Intent intent = getIntent();
		this.file = intent.getStringExtra("file");
		// String concatenation turns a missing exception or message extra into the text "null"
		// rather than failing.
		String msg = intent.getStringExtra("exception") + ": " + intent.getStringExtra("message");
		String info = intent.getStringExtra("info");
		if (!TextUtils.isEmpty(info)) {
			msg += ("\n\n" + info);
		}
		((TextView) findViewById(R.id.crash_msg)).setText(msg);

		findViewById(R.id.crash_report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("plain/text");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
					intent.putExtra(Intent.EXTRA_SUBJECT,
							"[Crash]" + String.format(Locale.US, "Telegram Talk v%s (%d)", pInfo.versionName, pInfo.versionCode));
					intent.putExtra(Intent.EXTRA_TEXT, "Please describe what you were doing: ");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + ErrorActivity.this.file));
					ErrorActivity.this.startActivity(intent);
					// Finishes only after the send activity started; a failure on the way is shown
					// and this screen stays open.
					ErrorActivity.this.finish();
				} catch (Exception e) {
					// Reached if the package lookup throws or no activity handles the send intent;
					// the exception text is shown and the screen stays open.
					Toast.makeText(ErrorActivity.this, e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
