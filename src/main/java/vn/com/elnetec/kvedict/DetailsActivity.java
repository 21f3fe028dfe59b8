/*
 * Shows one dictionary entry, passed in the intent extras rowid, w and c, as HTML in a WebView.
 * One button toggles the word in favorites and another speaks it in Korean. Favorite state is read
 * from and written to DataAccess on the kvedict folder of external storage at each tap. Speech
 * uses the com.google.android.tts engine; if that package is absent, a dialog sends the user to
 * its store page, and onActivityResult builds the engine when they return. A banner ad is loaded
 * at the end of onCreate.
 */
package vn.com.elnetec.kvedict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class DetailsActivity extends Activity implements View.OnClickListener,
		TextToSpeech.OnInitListener {

	private ImageButton favButton;
	private String word;
	private int wordId;
	private String content;
	private WebView webView;
	private DataAccess dataAccess;
	private ImageButton speakButton;
	private TextToSpeech tts;
	private Context context;
	private AdView adView;

	/**
	 * Information dialog whose OK button only dismisses it.
	 */
	private void showDialog(final String title, final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which is turned into
	 * false.
	 */
	private boolean isPackageInstalled(String packagename,
			PackageManager packageManager) {
		try {
			packageManager.getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void showTtsInstallDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Bạn phải cài phần bổ trợ nghe, OK để cài");
		builder.setTitle("Khuyến cáo");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Tries the market: scheme first and falls back to the web store page when no
					// activity handles it. Both use request code 519 so that onActivityResult
					// re-checks the install.
					startActivityForResult(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.google.android.tts")),
							519);
				} catch (ActivityNotFoundException e) {
					startActivityForResult(
							new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts")),
							519);
				}
			}
		});
		builder.show();

	}

	private boolean isTtsInstalled() {
		return isPackageInstalled("com.google.android.tts",
				context.getPackageManager());
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 550 carries a voice-data check result. On pass, the engine is built with
		// this activity as listener; otherwise the system TTS data installer is opened.
		if (requestCode == 550) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				tts = new TextToSpeech(this, this, "com.google.android.tts");
			} else {
				final Intent installLang = new Intent();
				installLang.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installLang);
			}
		}

		// Return from the store page. The package is checked again because the result code does
		// not show whether it was installed.
		if (requestCode == 519) {
			if (isTtsInstalled()) {
				showDialog("Thông báo", "Cài thành công");
				tts = new TextToSpeech(this, this, "com.google.android.tts");
			} else {
				showDialog("Thông báo",
						"Bạn chưa cài phần bổ trợ nghe, có thể sẽ không nghe được");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_fav_details) {

			String message;
			// The current state is read from the database on every tap rather than cached, so the
			// icon follows the stored state.
			if (dataAccess.isFavorite(wordId)) {
				dataAccess.removeFavorite(wordId);
				favButton.setImageResource(R.drawable.img_fav_off);
				message = "đã xoá ra khỏi đánh dấu";
			} else {
				dataAccess.addFavorite(wordId);
				favButton.setImageResource(R.drawable.img_fav_on);
				message = "đã thêm vào đánh dấu";
			}
			showDialog("Thông báo", message);
		}

		// tts stays null while the engine is absent, so the tap is ignored then.
		if (v.getId() == R.id.btn_speak_details && tts != null) {
			tts.setLanguage(Locale.KOREAN);
			tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_layout);
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		context = this;

		final String dir = Environment.getExternalStorageDirectory()
				+ "/kvedict";
		dataAccess = new DataAccess(dir);
		webView = findViewById(R.id.webview_details);
		favButton = findViewById(R.id.btn_fav_details);
		speakButton = findViewById(R.id.btn_speak_details);
		speakButton.setOnClickListener(this);
		favButton.setOnClickListener(this);

		final Intent intent = getIntent();
		// wordId defaults to 0 when the extra is missing.
		wordId = intent.getIntExtra("rowid", 0);
		word = intent.getStringExtra("w");
		content = intent.getStringExtra("c");

		// The word and content are inserted as HTML without escaping, separated by an empty
		// paragraph.
		final String data = word + "<p></p>" + content;
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		setTitle(word);

		if (dataAccess.isFavorite(wordId))
			favButton.setImageResource(R.drawable.img_fav_on);
		else
			favButton.setImageResource(R.drawable.img_fav_off);
		if (isTtsInstalled()) {
			// Uses the application context here, so the engine does not hold this activity. The
			// language is set only when init does not report ERROR.
			tts = new TextToSpeech(getApplicationContext(),
					new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							if (status != TextToSpeech.ERROR) {
								tts.setLanguage(Locale.KOREAN);
							}
						}
					}, "com.google.android.tts");
		} else
			showTtsInstallDialog();

		adView = findViewById(R.id.adView_details);
		final AdRequest.Builder requestBuilder = new AdRequest.Builder();
		// Registers two devices to receive test ads.
		requestBuilder.addTestDevice("E612BCCCB185849F107826470B627AF0");
		requestBuilder.addTestDevice("78EB45A4D8047A53D92D37054BF72CCC");
		adView.loadAd(requestBuilder.build());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the engine; tts may be null when speech was never set up.
		if (tts != null)
			tts.shutdown();
	}

	@Override
	public void onInit(int status) {
		// Listener for engines built in onActivityResult; unlike the one in onCreate, it sets the
		// language without checking status.
		tts.setLanguage(Locale.KOREAN);
	}

}
