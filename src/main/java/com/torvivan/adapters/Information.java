/*
 * Shows two text views whose HTML anchor strings are rendered as clickable links, so tapping
 * either one opens its target.
 */
package com.torvivan.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.torvivan.englishessay.R;

public class Information extends Activity {

	TextView applinkView;
	TextView weblinkView;
	String applinkHtml;
	String weblinkHtml;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_info);

		applinkView = (TextView) this.findViewById(R.id.applink);
		weblinkView = (TextView) this.findViewById(R.id.weblink);

		applinkHtml = "<a href='https://play.google.com/store/apps/developer?id=Sample+Studio'> Click here" +
				" </a>";

		weblinkHtml = "<a href='http://www.studio.example/'>Click here</a>";

		// LinkMovementMethod makes the anchor spans respond to taps; without it the link text
		// would render but do nothing when tapped.
		applinkView.setClickable(true);
		applinkView.setMovementMethod(LinkMovementMethod.getInstance());
		applinkView.setText(Html.fromHtml(applinkHtml));

		weblinkView.setClickable(true);
		weblinkView.setMovementMethod(LinkMovementMethod.getInstance());
		weblinkView.setText(Html.fromHtml(weblinkHtml));
	}

}
