/*
 * Lists every dictionary entry whose word equals the wordtosearch extra in one WebView, each as
 * its word followed by its content, and shows NOT FOUND when there is none. The close button
 * finishes the activity.
 */
package vn.com.elnetec.kvedict;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.util.List;

public class DetailsDiaglog extends Activity {

	private String searchWord;
	private String html = "";

	private WebView webView;
	private DataAccess dataAccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_dialog_layout);

		searchWord = getIntent().getStringExtra("wordtosearch");
		setTitle(searchWord);

		final String dir = Environment.getExternalStorageDirectory()
				+ "/kvedict";

		dataAccess = new DataAccess(dir);

		webView = findViewById(R.id.webview_details_dialog);

		// -1 as rowId keeps all exact matches instead of excluding a current entry.
		final List<DictEntry> details = dataAccess.findOtherMatches(
				searchWord, -1);

		for (int index = 0; index < details.size(); index++) {
			final DictEntry de = details.get(index);
			// Content comes from a second loadContent call, whose return value is appended.
			html += "<p></p>" + de.getWord() + "<p></p>" + de.loadContent(dir);
		}

		if (details.size() == 0) {
			html = "<p>NOT FOUND</p>";
		}

		webView.loadDataWithBaseURL(null,html, "text/html",
				"utf-8", null);
		final ImageButton close = findViewById(R.id.img_close_dialog);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
