/*
 * Shows the main menu as a grid of six labelled icons and sends each tap to a screen. onCreate
 * builds the labels from string resources and pairs them by index with the menu_image typed array
 * in MenuGridAdapter. The grid's click listener then picks the target: position 5 opens an
 * external store page, position 4 opens EssayInfo, and the rest open RecipeList_Activity with the
 * position, label and icon id as extras. A shared clickCount decides when an interstitial ad
 * follows a launch, and every tap saves a 1-based index in default preferences.
 */
package com.torvivan.englishessay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.torvivan.adapters.Information;

public class DispMenu extends Activity {
    GridView gridView;
    Intent launchIntent;
    Resources appResources;
    /**
     * Icon resource ids indexed like the menu labels, so position n gives both label n and icon n;
     * the adapter and the click listener's "img" extra both read it.
     */
    TypedArray menuImages;


    MenuGridAdapter adapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    // Counts grid clicks; an ad is shown on every third one
    int clickCount;

    StartAppAd startAppAd;






    /**
     * Opens the favourites screen; returning true marks the tap as handled.
     */
    MenuItem.OnMenuItemClickListener favouriteClickListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(DispMenu.this.getApplication(), FavouriteRecipe.class);
            startActivity(intent);
            return true;
        }
    };

    /**
     * Opens the Information screen; it returns false, so the event is not marked as consumed.
     */
    MenuItem.OnMenuItemClickListener infoClickListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(DispMenu.this, Information.class);
            startActivity(intent);
            return false;
        }
    };


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation dialog: Yes finishes this
        // activity, while No has no listener and only dismisses the dialog.
        new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).
                setTitle("English Essay")
                .setMessage(getResources().getString(R.string.closemsg))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DispMenu.this.finish();
                    }
                }).setNegativeButton(R.string.no, null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rec_menu_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefsEditor = prefs.edit();









        // Six labels in grid order; their indexes are the positions the click listener tests (4
        // and 5 are special), and they must line up with menu_image.
        String menu[] = {getResources().getString(R.string.menu1),
                getResources().getString(R.string.menu2),
                getResources().getString(R.string.menu3),
                getResources().getString(R.string.menu4),
                getResources().getString(R.string.menu5),
                getResources().getString(R.string.menu6)};



        appResources = getResources();


        gridView= (GridView) findViewById(R.id.gridView1);


        // Kept for the activity's life because both the adapter and the click listener read
        // resource ids from it.
        menuImages= appResources.obtainTypedArray(R.array.menu_image);

        adapter = new MenuGridAdapter(this, menu, menuImages);
        gridView.setAdapter(adapter);
        Banner startAppBanner = (Banner) findViewById(R.id.startAppBanner);
        startAppAd = new StartAppAd(this);
        startAppBanner.loadAd();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The counter rises on every tap before the branch is chosen, including taps on
                // the store entry.
                clickCount+=1;
                // getItemAtPosition returns the adapter's label string, so the cast yields the
                // menu text sent as "itemvalue".
                String itemValue = (String) gridView.getItemAtPosition(position);


                // Position 5 never reaches the counter check, yet it still increments clickCount;
                // when a store click is the third, the ad waits for the next click.
                if (position == 5) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps&hl=en"));
                    startActivity(intent);
                } else if (clickCount >= 3) {
                    if(startAppAd != null) {
                        // The ad and no-ad branches repeat the same routing: position 4 goes to
                        // EssayInfo, any other position to the recipe list.
                        if (position == 4) {
                            launchIntent = new Intent(DispMenu.this, EssayInfo.class);
                            launchIntent.putExtra("itempos", position);
                            launchIntent.putExtra("itemvalue", itemValue);
                            launchIntent.putExtra("img",menuImages.getResourceId(position,-1));
                            startActivity(launchIntent);
                        } else {
                            launchIntent = new Intent(DispMenu.this, RecipeList_Activity.class);
                            launchIntent.putExtra("itempos", position);
                            launchIntent.putExtra("itemvalue", itemValue);
                            launchIntent.putExtra("img",menuImages.getResourceId(position,-1));
                            startActivity(launchIntent);
                        }
                        // The ad is requested only after startActivity has been called for the
                        // chosen screen.
                        startAppAd.showAd();
                        clickCount = 0;
                    } else if (position == 4) {
                        launchIntent = new Intent(DispMenu.this, EssayInfo.class);
                        launchIntent.putExtra("itempos", position);
                        launchIntent.putExtra("itemvalue", itemValue);
                        launchIntent.putExtra("img",menuImages.getResourceId(position,-1));
                        startActivity(launchIntent);
                    } else {
                        launchIntent = new Intent(DispMenu.this, RecipeList_Activity.class);
                        launchIntent.putExtra("itempos", position);
                        launchIntent.putExtra("itemvalue", itemValue);
                        launchIntent.putExtra("img",menuImages.getResourceId(position,-1));
                        startActivity(launchIntent);
                    }

                } else if (position == 4) {
                    launchIntent = new Intent(DispMenu.this, EssayInfo.class);
                    launchIntent.putExtra("itempos", position);
                    launchIntent.putExtra("itemvalue", itemValue);
                    launchIntent.putExtra("img",menuImages.getResourceId(position,-1));
                    startActivity(launchIntent);
                }else {
                        launchIntent = new Intent(DispMenu.this, RecipeList_Activity.class);
                        launchIntent.putExtra("itempos", position);
                        launchIntent.putExtra("itemvalue", itemValue);
                    launchIntent.putExtra("img",menuImages.getResourceId(position,-1));
                        startActivity(launchIntent);
                }
                // Saved as position+1, so the stored index is 1-based: tapping the first cell
                // stores 1. apply writes to disk asynchronously.
                prefsEditor.putInt("index",(position+1));
                prefsEditor.apply();
                Log.d("ItemValue", itemValue);
                Log.d("Item Position", String.valueOf(position));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items have empty titles and show only their icons, placed in the action bar when
        // space allows.
        menu.add("").setIcon(R.drawable.fav).setOnMenuItemClickListener(this.favouriteClickListener).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add("").setIcon(R.drawable.info).setOnMenuItemClickListener(this.infoClickListener).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Grid adapter over parallel label and icon arrays; the label array's length sets the cell
     * count, and getItem returns the label string that the click listener casts.
     */
    public class MenuGridAdapter extends BaseAdapter {

        Context context;
        String labels[];
        TypedArray images;
        private LayoutInflater inflater=null;

        public MenuGridAdapter(Context context, String[] objects, TypedArray images) {
            this.context = context;
            this.labels = objects;
            this.images = images;
            inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Returns the largest power of two that keeps both halved dimensions above the request.
         * Example: a 400x400 source with 80x80 requested has halves of 200; 200/1 and 200/2 both
         * exceed 80, so the factor grows to 4, then 200/4=50 ends the loop and 4 gives a 100x100
         * decode. A source no larger than the request gives 1.
         */
        public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int width = options.outWidth;
            final int height = options.outHeight;
            int inSampleSize = 1;

            if (width > reqWidth || height > reqHeight) {

                final int halfWidth = width / 2;
                final int halfHeight = height / 2;


                while ((halfWidth / inSampleSize) > reqWidth
                        && (halfHeight / inSampleSize) > reqHeight) {
                    inSampleSize *= 2;
                }
            }

            return inSampleSize;
        }
        /**
         * Decodes twice: the first pass, with inJustDecodeBounds set, only fills outWidth and
         * outHeight without allocating pixels, which calculateInSampleSize needs; the second pass
         * decodes at the reduced scale.
         */
        public Bitmap decodeSampledBitmap(Resources res, int srcid, int reqWidth, int reqHeight) {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, srcid, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, srcid, options);
        }

        @Override
        public int getCount() {

            return labels.length;
        }

        @Override
        public Object getItem(int position) {

            return labels[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public class ViewHolder {
            TextView title;
            ImageView icon;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell and holder are created on each call; convertView is not read.
            final MenuGridAdapter.ViewHolder holder = new ViewHolder();
            View rowView = inflater.inflate(R.layout.gridview_item, null);
            holder.title = (TextView) rowView.findViewById(R.id.grid_txt);
            holder.icon = (ImageView) rowView.findViewById(R.id.grid_img);
            holder.title.setText(labels[position]);
            // Icons are decoded against an 80x80 target, so large drawables come back subsampled
            // by the factor from calculateInSampleSize.
            Bitmap b = decodeSampledBitmap(context. getResources(), images.getResourceId(position,1), 80, 80);
            holder.icon.setImageBitmap(b);
            return rowView;
        }
    }
}
