/*
 * Lists the entry names for the menu category chosen in DispMenu and opens one on tap. onCreate
 * reads the "itempos" and "itemvalue" extras, sets the action bar title and icon from them, and
 * loads names through EssayDbHelper.getNames with the position plus one, the same 1-based number
 * DispMenu stores. Taps start Recipe_Details with the list position and name, and a click counter
 * adds an interstitial ad on the fifth tap. The info icon opens a popup holding the category text
 * from getMenuDetail, looked up with the same 1-based number.
 */
package com.torvivan.englishessay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.List;

public class RecipeList_Activity extends Activity {
    ListView listView;
    List<String> recipeNames;
    EssayDbHelper recipeDb;
    String itemValue;
    /**
     * The 0-based grid position from DispMenu; database calls add one to it.
     */
    int itemPosition;

    RecipeAdapter adapter;
    SharedPreferences imageLetterPrefs;
    /**
     * Kept as a field so the close button's listener can dismiss the popup created in the menu
     * listener.
     */
    PopupWindow popupWindow;
    TypedArray menuImages;
   // Counts list clicks; an ad is shown on every fifth one
   int clickCount;
    StartAppAd startAppAd;


    MenuItem.OnMenuItemClickListener infoClickListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            String menuDetail;
            // A new helper is built on each info tap, using the application context.
            EssayDbHelper db = new EssayDbHelper(RecipeList_Activity.this.getApplication());
            menuDetail = db.getMenuDetail(itemPosition + 1);
            LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // With a non-null root, inflate attaches the layout to that root and returns the root;
            // with a null root it returns the inflated view itself.
            View popupView = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
            popupWindow = new PopupWindow(
                    popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            TextView text = (TextView) popupView.findViewById(R.id.poptxt);
            ImageView btnDismiss = (ImageView) popupView.findViewById(R.id.btnclose);
            text.setText(menuDetail);
            btnDismiss.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Returning false leaves the menu event unconsumed.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        startAppAd = new StartAppAd(this);
        Banner startAppBanner = (Banner) findViewById(R.id.startAppBanner);
        startAppBanner.loadAd();
        imageLetterPrefs = getSharedPreferences("ImageLetter", MODE_PRIVATE);
        SharedPreferences.Editor imageLetterEditor = imageLetterPrefs.edit();

        listView = (ListView) findViewById(R.id.listview);
        menuImages = getResources().obtainTypedArray(R.array.menu_image);
        // getExtras returns null when the intent carries no extras, so this screen relies on being
        // started with "itempos" and "itemvalue", as DispMenu does.
        Bundle extras = getIntent().getExtras();
        itemPosition = extras.getInt("itempos");
        itemValue = extras.getString("itemvalue");
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(itemValue);
        // The icon matches the grid cell that opened this screen because both read menu_image at
        // the same index.
        actionBar.setIcon(menuImages.getResourceId(itemPosition, -1));
        Log.d("Index Value:", String.valueOf(itemPosition));
        recipeDb = new EssayDbHelper(this);

        // Example: the first grid cell has position 0 and asks the database for category 1.
        recipeNames = recipeDb.getNames(itemPosition + 1);

        adapter = new RecipeAdapter(this, recipeNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                clickCount += 1;
                // Trace: taps one to four open details directly; the fifth opens details, shows
                // the ad and resets the count to 0, so the cycle repeats.
                if (clickCount == 5) {
                    if (startAppAd != null) {
                        String itemValue = (String) listView.getItemAtPosition(position);
                        Intent intent = new Intent(RecipeList_Activity.this, Recipe_Details.class);
                        // Recipe_Details gets the 0-based list position and the name, under
                        // "lstpos" and "lstval".
                        intent.putExtra("lstpos", position);
                        intent.putExtra("lstval", itemValue);
                        startActivity(intent);
                        startAppAd.showAd();
                        clickCount = 0;
                    } else {
                        String itemValue = (String) listView.getItemAtPosition(position);
                        Intent intent = new Intent(RecipeList_Activity.this, Recipe_Details.class);
                        intent.putExtra("lstpos", position);
                        intent.putExtra("lstval", itemValue);
                        startActivity(intent);
                    }
                } else {
                    String itemValue = (String) listView.getItemAtPosition(position);
                    Intent intent = new Intent(RecipeList_Activity.this, Recipe_Details.class);
                    intent.putExtra("lstpos", position);
                    intent.putExtra("lstval", itemValue);
                    startActivity(intent);
                }


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("").setIcon(R.drawable.info).setOnMenuItemClickListener(this.infoClickListener).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adapter over the names list from the database; its getItem returns the name that the click
     * listener casts to String.
     */
    public class RecipeAdapter extends BaseAdapter {
        List<String> recipeNames;
        LayoutInflater inflater;

        public RecipeAdapter(Context context, List<String> recipeNames) {
            this.recipeNames = recipeNames;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return recipeNames.size();
        }

        @Override
        public Object getItem(int position) {

            return recipeNames.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // The row is inflated and its TextView found only when there is no recycled view; the
            // holder stored as the tag spares that lookup when the list reuses the view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_item, null, true);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.list_txt);
                convertView.setTag(holder);

            } else {
                // Reuse the holder cached on the recycled view
                holder = (ViewHolder) convertView.getTag();
            }

            // The text is set on every call, since a recycled row still shows the text of its
            // previous position.
            holder.title.setText(recipeNames.get(position));
            return convertView;
        }

        private class ViewHolder {
            protected TextView title;
        }
    }
}
