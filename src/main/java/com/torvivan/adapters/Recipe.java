/*
 * Shows a text passed in through the launching intent, with the action bar title taken from
 * another extra. A checkbox starts or stops reading the text aloud in US English through
 * TextToSpeech. The share action offers a fixed plain-text message, and speech is stopped on back
 * and the engine released on destroy.
 */
package com.torvivan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivan.englishessay.R;

import java.util.Locale;

public class Recipe extends Activity {

	TextView krutiView;
	String kruti;
	String value;
	SharedPreferences sahityaPrefs;
	SharedPreferences krutiPrefs;
	TextToSpeech tts;
	CheckBox speakCheckBox;
	int ttsLanguageResult;

	/**
	 * Stops any speech still in progress when the user leaves with the back button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		tts.stop();
	}

	/**
	 * Releases the speech engine that was created in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tts.shutdown();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        SharedPreferences.Editor editor1;
        SharedPreferences.Editor editor2;

		sahityaPrefs = getSharedPreferences("Sahitya", MODE_PRIVATE);
		editor1 = sahityaPrefs.edit();

		krutiPrefs = getSharedPreferences("Kruti", MODE_PRIVATE);
		editor2 = krutiPrefs.edit();

		setContentView(R.layout.favsahitykruti);


        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Initialisation finishes asynchronously, so the language is only set once onInit reports
		// success.
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					ttsLanguageResult = tts.setLanguage(Locale.US);
				} else {
					Toast.makeText(Recipe.this, "language not supported",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextView sahityaView = (TextView) findViewById(R.id.txtsahity);
		krutiView = (TextView) findViewById(R.id.txtkruti);
		speakCheckBox = (CheckBox) findViewById(R.id.speak);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// Expects the launching intent to carry these string extras; of them, only kruti and value
		// are displayed.
		String sahitya = extras.getString("sahitya");
		kruti = extras.getString("kruti");
		value = extras.getString("value");
		String ipos = extras.getString("ipos");

		getActionBar().setTitle(value);
		krutiView.setText(kruti);
		
		speakCheckBox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				

				// Checking the box reads the text aloud and flushes anything already queued;
				// unchecking it stops playback.
				if(speakCheckBox.isChecked())
				{

					tts.speak(kruti, TextToSpeech.QUEUE_FLUSH, null);   
				} else {

					tts.stop();
				}
				
				
				
			}});


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    MenuItem item = menu.findItem(R.id.action_share);
	    ShareActionProvider myShareActionProvider = (ShareActionProvider) item.getActionProvider();
	    myShareActionProvider.setShareIntent(createShareIntent());
	    return true;
	}


	/**
	 * Builds a fixed plain-text share message that does not include the text shown on screen.
	 */
	private Intent createShareIntent() {
	    Intent share = new Intent(Intent.ACTION_SEND);
	    share.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.example.englishessay&hl=en");

	    share.setType("text/plain");
	    return share;
	}

}
