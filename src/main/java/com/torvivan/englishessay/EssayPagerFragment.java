package com.torvivan.englishessay;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per name from getNames(essayIndex + 1); favourites live in "FavPref" under the key
 * pageNumber followed by the page index.
 */
public class EssayPagerFragment extends Fragment {

	private String favKey;
	private int pageIndex, currentPage, pageCount;
	ViewPager pager;
	private int pageNumber;
	private int essayIndex;
	PagerAdapter adapter;
	public static Intent shareIntent;
	EssayDbHelper dbHelper;
	List<String> essays, favKeys;
    SharedPreferences favPrefs;
    SharedPreferences.Editor favEditor;
	ImageView nextButton,prevButton;
	CheckBox favCheckBox;
	TextView pageCounter;

	/**
	 * Used when Android re-creates the fragment; the page comes back from the arguments.
	 */
	public EssayPagerFragment() {
	}

	/**
	 * The item argument is ignored; only page is kept, in the arguments.
	 */
	public EssayPagerFragment(String item, int page) {
		Bundle arguments = new Bundle();
		arguments.putInt("page", page);
		setArguments(arguments);
	}

	private boolean isFavorite() {
        // Plain concatenation, e.g. page 2 at index 13 gives "213", the same as page 21 at index
        // 3.
        favKey = String.valueOf(pageNumber) + pageIndex;
        // Untuk Mengecek Apakah ID Item Sudah Ada Di Dalam Arraylist Atau Belum
        for (int i = 0; i < favKeys.size(); i++) {
            if (favKeys.get(i).equals(favKey))
                return true;
        }
        return false;
    }

    // Menampilkan Checkbox Untuk Menghapus Item Dari Daftar Favourites
    private void showRemoveFavorite() {
        // Checked is set just above, so the if below is always true.
        favCheckBox.setChecked(true);
        if (favCheckBox.isChecked()) {
            favCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    favEditor.remove(favKey);
                    favEditor.commit();

                    favCheckBox.setChecked(false);
                    Toast.makeText(getActivity(),
                            "Removed From Favourite List..", Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
    }

    // Menampilkan Checkbox Untuk Menambahkan Item Ke Daftar Favourites
    private void showAddFavorite() {
        favCheckBox.setChecked(false);

        favCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (favCheckBox.isChecked()) {
                    // The saved text is the shuffled description at the page index, not the name
                    // shown on that page.
                    favEditor.putString(favKey, essays.get(pageIndex));
                    favEditor.commit();

                    Toast.makeText(getActivity(), "Added To Favourite",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v;

		// Membuat Dan Mengambil Nilai Dari File SharedPreferences
		favPrefs = getActivity().getSharedPreferences("FavPref", Context.MODE_PRIVATE);
		favEditor = favPrefs.edit();

		shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		v = inflater.inflate(R.layout.sahitya_kruti, container, false);
		essayIndex = getArguments().getInt("page");
		// Database ids start at 1, so essay index 0 maps to id 1.
		pageNumber = essayIndex + 1;
		pageCounter = (TextView) v.findViewById(R.id.txtkruti);
		pager = (ViewPager) v.findViewById(R.id.pager1);
		nextButton = (ImageView) v.findViewById(R.id.next);
		prevButton = (ImageView) v.findViewById(R.id.prev);
		favCheckBox = (CheckBox) v.findViewById(R.id.chkfav);
		dbHelper = new EssayDbHelper(getActivity());
		adapter = new EssayPagerAdapter(getActivity(), dbHelper.getNames(pageNumber));
		// Runs a second query for the count; this holds only while the list given to the adapter
		// has the same size.
		pageCount = dbHelper.getNames(pageNumber).size();
		pager.setAdapter(adapter);

		essays = dbHelper.getShuffledDescriptions(pageNumber);

		// The counter is one-based and starts at "1/" the count; an empty table still shows "1/0".
		pageCounter.setText("1/" + pageCount);

		// Membuat Arraylist Untuk Kunci Yang Menvbuat Favourite
        favKeys = new ArrayList<String>();

        // The key list is loaded now and refreshed on every page change, because the listeners
        // write to the file directly.
        Map<String, ?> prefsMap = favPrefs.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            favKeys.add(entry.getKey());
        }

        // Mengecek Apakah Layar Posisi Yang Di Inginkan
        if (pager.getCurrentItem() == 0) {
            if (isFavorite()) {
                showRemoveFavorite();
            } else {
                showAddFavorite();
            }
        }

        // Menetapkan Content Yang Akan Di Share
        shareIntent
                .putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        essays.get(0)
                                + "\n Check out this English Essay app - https://play.google.com/store/apps/details?id=com.example.studyapp");

        // Fungsi Yang Akan Di Jalankan Ketika Mendrek Pager
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Memanggil Posisi Layar Sekarang
                currentPage = position + 1;
                // pageIndex stays 0 until the first page change, which matches pager item 0 at
                // startup.
                pageIndex = position;

                // Mengambil Ulang Kunci Favourite
                favKeys.clear();
                Map<String, ?> prefsMap = favPrefs.getAll();
                for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
                    // Reloaded so that changes made on an earlier page are seen.
                    favKeys.add(entry.getKey());
                }
                // Memunculkan Nomor Halaman Sekarang
                pageCounter.setText(String.valueOf(currentPage) + "/"
                        + String.valueOf(pageCount));
                shareIntent
                        .putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                essays.get(position)
                                        + "\n Check out this English Essay app - https://play.google.com/store/apps/details?id=com.example.studyapp");
                // Mengecek Apakah Layar Posisi Yang Di Inginkan
                if (isFavorite()) {
                    showRemoveFavorite();
                } else {
                    showAddFavorite();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
		
		// Fungsi Yang Akan Di Jalankan Ketika Next ImageView Tersentuh
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			  // Mengambil Posisi Layar Sekarang	
		      int getCurrent = pager.getCurrentItem() + 1;
		      
		      // Mengecek Apakah Posisi Layar Adalah Posisi Terakhir Jika Ya Maka currentItem = lastPosition
		      if(getCurrent >= pager.getAdapter().getCount()) {
		    	  // Clamps to the last page, so tapping next on the final page keeps it in place.
		    	  getCurrent = getCurrent - 1;
		      }
		      
		      // Menampilkan Layar Yang Di Inginkan
		      pager.setCurrentItem(getCurrent);
		    }
		    });
		
		// Fungsi Yang Akan Di Jalankan Ketika prev ImageView Tersentuh
		prevButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			   // Mengambil Posisi Layar Sekrang	
		       int getCurrent = pager.getCurrentItem() - 1;
				    		   
		       // Mengecek Apakah Posisi Layar Sebelum Posisi Pertama Jika Ya Maka currentItem = 0
		       if(getCurrent < 0) {
		    	   // Clamps to page 0, so tapping prev on the first page keeps it in place.
		    	   getCurrent = getCurrent + 1;
		       }
		       
		       // Menampilkan Layar Yang Di Inginkan
		       pager.setCurrentItem(getCurrent);
		    }
		});
		
		return v;
	}

}
