/*
 * Displays one essay entry. The title comes from the launching intent's "lstval" extra, and the
 * text is read through EssayDbHelper using the menu index stored under "index" in default
 * preferences and the "lstpos" list position. One checkbox reads that text aloud through a
 * TextToSpeech engine set to Hindi (India). The favourite checkbox stores or removes a key built
 * from menu index and position in several SharedPreferences files. Each toggle shuts the speech
 * engine down and calls onCreate again, so the screen, checkbox state and listener are rebuilt
 * from the stored keys; on first creation an EssayPagerFragment is added for the "id" extra.
 */
package com.torvivan.englishessay;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.sdk.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Recipe_Details extends Activity {
	String itemName, favKey, itemTitle, description, letterKey;
	int position, menuIndex, languageStatus;
	CheckBox favCheckBox, speakCheckBox;
	TextView sahityaText, krutiText;
	SharedPreferences defaultPrefs, sahityaPrefs, krutiPrefs,
			favouritePrefs, imagesPrefs, imageLetterPrefs;
	List<String> favouriteKeys, sahityaKeys, krutiKeys,
			imagesKeys;
	SharedPreferences.Editor favouriteEditor, sahityaEditor,
			krutiEditor, imagesEditor;
	EssayDbHelper dbHelper;
	TypedArray imagesArray0, imagesArray1, imagesArray2, imagesArray3,
			imagesArray4;
	TextToSpeech tts;
	Bundle savedState;

	/**
	 * Builds the plain-text share intent.
	 */
	private Intent createShareIntent() {
		Intent shareingIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareingIntent
				.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"Hey check out my app at: https://play.google.com/store/apps/details?id=com.example.studyapp&hl=en");
		shareingIntent.setType("text/plain");
		return shareingIntent;
	}

	/**
	 * onCreate passes position as index, so the key is menuIndex, position, position as strings:
	 * menu 2 and position 5 give "255", the same value as favKey.
	 */
	public void addFavorite(final int index) {
		favCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String key = String.valueOf(menuIndex)
						+ String.valueOf(position) + String.valueOf(index);
				favCheckBox.setChecked(true);
				// Favourite and Sahitya store the title, Kruti the description and Images the
				// letter key, all under the same key.
				favouriteEditor.putString(key, itemTitle);
				favouriteEditor.commit();
				sahityaEditor.putString(key, itemTitle);
				sahityaEditor.commit();
				krutiEditor.putString(key, description);
				krutiEditor.commit();
				// The stored "Letter" string plus the 1-based index, so index 4 appends 5; with no
				// "Letter" stored, string concatenation yields "null5".
				letterKey = imageLetterPrefs.getString("Letter", null)
						+ (index + 1);
				imagesEditor.putString(key, letterKey);
				imagesEditor.commit();
				Log.d("Added Item: ", key);
				Toast.makeText(getApplication(), "Added To Favorites",
						Toast.LENGTH_LONG).show();
				// Calling onCreate directly re-inflates the layout, makes a new TextToSpeech (so the
				// old one is shut down first) and a new EssayDbHelper, and swaps the checkbox
				// listener to the opposite action.
				tts.shutdown();
				onCreate(savedState);
			}
		});
	}

	/**
	 * Reloads the keys of all four favourite files on each call, but only the Favourite keys
	 * decide the result: true when some key equals the decimal string of index.
	 */
	public boolean isFavorite(int index) {
		favouriteKeys = new ArrayList<String>();
		sahityaKeys = new ArrayList<String>();
		krutiKeys = new ArrayList<String>();
		imagesKeys = new ArrayList<String>();
		Map<String, ?> keys = imagesPrefs.getAll();
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			imagesKeys.add(entry.getKey());
		}
		keys = sahityaPrefs.getAll();
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			sahityaKeys.add(entry.getKey());
		}
		keys = krutiPrefs.getAll();
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			krutiKeys.add(entry.getKey());
		}
		keys = favouritePrefs.getAll();
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			favouriteKeys.add(entry.getKey());
		}
		for (String fav : favouriteKeys) {
			if (fav.equals(String.valueOf(index))) {
				return true;
			}
			Log.d("Equal Check", fav + "\n" + String.valueOf(index));
		}
		return false;
	}

	/**
	 * Removes the key from the files that FavouriteRecipe pairs by position: Favourite, Kruti and
	 * Images.
	 */
	public void removeFavorite(final int index) {
		// Uses the same key as addFavorite, so the entry stored there is the one removed.
		favCheckBox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String key = String.valueOf(menuIndex)
						+ String.valueOf(position) + String.valueOf(index);
				favCheckBox.setChecked(false);
				favouriteEditor.remove(key);
				favouriteEditor.commit();
				krutiEditor.remove(key);
				krutiEditor.commit();
				imagesEditor.remove(key);
				imagesEditor.commit();

				Toast.makeText(getApplication(), "Removed From Favorites",
						Toast.LENGTH_LONG).show();
				tts.shutdown();
				// After the rebuild, isFavorite no longer finds the key, so the checkbox comes
				// back unchecked with the add action.
				onCreate(savedState);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops speech still in progress when leaving with back; the engine itself is released in
		// onDestroy.
		tts.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tts.shutdown();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sahitya_kruti);

		Banner startAppBanner = (Banner) findViewById(R.id.startAppBanner);
		startAppBanner.loadAd();
		AudioManager am = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// The engine initialises asynchronously; onInit stores the setLanguage result in
		// languageStatus when set-up succeeds and shows a toast otherwise.
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					languageStatus = tts.setLanguage(new Locale("hi", "IN"));
				} else {
					Toast.makeText(Recipe_Details.this,
							"language not supported", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		// Membuat Dan Mengambil File SharedPreferences Sahitya
		sahityaPrefs = getSharedPreferences("Sahitya", MODE_PRIVATE);
		sahityaEditor = sahityaPrefs.edit();

		// Membuat Dan Mengambl File SharedPreferences Kruti
		krutiPrefs = getSharedPreferences("Kruti", MODE_PRIVATE);
		krutiEditor = krutiPrefs.edit();

		// Membuat Dan Mengambil File SharedPreferences Favourites
		favouritePrefs = getSharedPreferences("Favourite", MODE_PRIVATE);
		favouriteEditor = favouritePrefs.edit();

		// Mengambil Nilai Indeks Menu
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this
				.getBaseContext());
		menuIndex = defaultPrefs.getInt("index", 0);

		// Membuat dan mengambil nilai dari file SharedPrefernces Images
		imagesPrefs = getSharedPreferences("Images", MODE_PRIVATE);
		imagesEditor = imagesPrefs.edit();

		imageLetterPrefs = getSharedPreferences("ImageLetter", MODE_PRIVATE);

		// Mencari Komponen Dari Layout
		sahityaText = (TextView) findViewById(R.id.txtsahity);
		krutiText = (TextView) findViewById(R.id.txtkruti);
		favCheckBox = (CheckBox) findViewById(R.id.chkfav);
		speakCheckBox = (CheckBox) findViewById(R.id.speak);
		// Mengambil Nilai Yang Di Passingkan Dari Intent
		Bundle extras = getIntent().getExtras();
		// The activity must be started with extras; without them getExtras returns null and these
		// calls throw.
		position = extras.getInt("lstpos");
		itemTitle = extras.getString("lstval");

		getActionBar().setTitle(itemTitle);
		// Jika Menu Index 1 Maka Array Adalah arr0
		if (menuIndex == 1) {
			// Reached only for menu index 1; indexes 2 to 5 select arr1 to arr4 below, and any
			// other value, including the default 0, loads no array.
			imagesArray0 = getResources().obtainTypedArray(
					R.array.arr0);
			imagesArray0.getDrawable(0);
		}
		// Jika Menu Index 2 Maka Array Adalah arr1
		else if (menuIndex == 2) {
			imagesArray1 = getResources().obtainTypedArray(
					R.array.arr1);
			imagesArray1.getDrawable(0);
		}
		// Jika Menu Index 3 Maka Array Adalah arr2
		else if (menuIndex == 3) {
			imagesArray2 = getResources().obtainTypedArray(
					R.array.arr2);
			imagesArray2.getDrawable(0);
		}
		// Jika Menu Index 4 Maka Array Adalah arr3
		else if (menuIndex == 4) {
			imagesArray3 = getResources().obtainTypedArray(
					R.array.arr3);
			imagesArray3.getDrawable(0);
		}
		// Jika Menu Index 5 Maka Array Adalah arr4
		else if (menuIndex == 5) {
			imagesArray4 = getResources().obtainTypedArray(
					R.array.arr4);
			imagesArray4.getDrawable(0);
		}

		// Same letter key form as in addFavorite, built for the current position: position 0
		// appends 1.
		letterKey = imageLetterPrefs.getString("Letter", null) + (position + 1);

		dbHelper = new EssayDbHelper(this);
		// getDescription turns the zero-based position into row_id position + 1 within type_id
		// menuIndex.
		description = dbHelper.getDescription(menuIndex, position);
		sahityaText.setPaintFlags(sahityaText.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
		sahityaText.setText(itemTitle);
		krutiText.setText(description);
		String sampleText = krutiText.getText().toString();

		// Checking speaks the description with QUEUE_FLUSH, dropping anything still queued;
		// unchecking stops speech.
		speakCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (speakCheckBox.isChecked()) {
					tts.speak(description, TextToSpeech.QUEUE_FLUSH, null);
				} else {
					tts.stop();
				}
			}
		});

		// Membuat Kunci Bagi Yang Favourite
		favKey = String.valueOf(menuIndex) + String.valueOf(position)
				+ String.valueOf(position);

		// Mengecek Apakah Itu Favourite Atau Bukan Dan Menjalankan Fungsi
		// addFavourite Atau removeFavourite Sesuai Dengan Itu
		if (savedInstanceState == null) {
			// Mengambil Nilai Yang Di Passingkan Dari Intent

			final Bundle extras1 = getIntent().getExtras();
			String item = extras1.getString("Item");
			// EssayPagerFragment discards item and keeps this id as its page argument, then lists
			// names for type_id id + 1, so id 0 shows type 1.
			final int essayIndex = extras1.getInt("id");

			// Membuat Objek Dari EssayPagerFragment
			final EssayPagerFragment essayPage = new EssayPagerFragment(
					item, essayIndex);

			// Membuat Dan Menjalankan FragmentTransaction Yang Menambahkan essayPage
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			// Added only when savedInstanceState is null, since after a system re-creation the
			// FragmentManager restores the fragment it already holds.
			fragmentTransaction.add(R.id.essay_pages, essayPage);
			fragmentTransaction.commit();
		}
		// favKey is parsed to an int and turned back into a string for the comparison, so "255"
		// becomes 255 and is compared as "255"; a key beyond Integer.MAX_VALUE, such as menu 2
		// with position 12345 giving "21234512345", throws NumberFormatException.
		if (isFavorite(Integer.parseInt(favKey))) {
			// The checkbox state and its listener are set together, so the next click performs the
			// opposite action.
			favCheckBox.setChecked(true);
			removeFavorite(position);
		} else {
			favCheckBox.setChecked(false);
			addFavorite(position);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem menuItem = menu.findItem(R.id.action_share);
		ShareActionProvider shareActionProvider = (ShareActionProvider) menuItem
				.getActionProvider();
		// The share item offers the fixed text from createShareIntent, whatever essay is shown.
		shareActionProvider.setShareIntent(createShareIntent());
		return super.onCreateOptionsMenu(menu);
	}

}
