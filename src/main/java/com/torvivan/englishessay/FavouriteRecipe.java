/*
 * Lists saved favourites and lets the user open or delete them. onCreate loads three private
 * preference files, Images, Kruti and Favourite, into key and value lists and hands the favourite
 * and image values to FavouriteAdapter. A tap sends the kruti, favourite and image values found at
 * the tapped index to the Recipe screen. A long press stores the index and opens a context menu
 * whose delete action calls removeSelectedFavourite. The code treats the six lists as aligned by
 * index, so every list must gain or lose an entry in step with the others.
 */
package com.torvivan.englishessay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.sdk.ads.banner.Banner;
import com.torvivan.adapters.Recipe;

import java.util.ArrayList;
import java.util.Map;

public class FavouriteRecipe extends Activity {
    ListView listView;
    /**
     * Each pair is filled from a separate getAll map; index i in every list is read as one
     * favourite on both the tap path and the delete path.
     */
    ArrayList<String> favouriteValues, favouriteKeys, imageKeys, imageValues, krutiKeys, krutiValues;
    FavouriteAdapter adapter;
    /**
     * Set by the long-click listener just before the context menu opens; removeSelectedFavourite
     * reads it, so delete acts on the last row that was long-pressed.
     */
    private int selectedPosition;

    SharedPreferences favouritePrefs, sahityaPrefs, imagePrefs, krutiPrefs;
    /**
     * The image and kruti editors are created once in onCreate and reused for every delete, while
     * the favourite editor is recreated on each delete.
     */
    SharedPreferences.Editor krutiEditor, favouriteEditor, imageEditor;

    /**
     * Removes the selected entry's keys from the Favourite, Images and Kruti files, and drops it
     * from every list that is paired by position.
     */
    private void removeSelectedFavourite() {
        favouriteEditor = favouritePrefs.edit();

        // Keys are read by index before the list removals below; removing from the lists first
        // would shift selectedPosition onto the next row's keys.
        favouriteEditor.remove(favouriteKeys.get(selectedPosition));
        imageEditor.remove(imageKeys.get(selectedPosition));
        krutiEditor.remove(krutiKeys.get(selectedPosition));
        // commit writes each file synchronously, so all three files are updated before the list
        // refresh.
        favouriteEditor.commit();
        krutiEditor.commit();
        imageEditor.commit();
        favouriteValues.remove(selectedPosition);
        favouriteKeys.remove(selectedPosition);
        krutiKeys.remove(selectedPosition);
        krutiValues.remove(selectedPosition);
        imageKeys.remove(selectedPosition);
        imageValues.remove(selectedPosition);

        // The adapter holds these same list objects, so after the removals notifyDataSetChanged
        // sees the shorter count, and invalidateViews redraws the visible rows.
        adapter.notifyDataSetChanged();
        listView.invalidateViews();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the delete item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.delete_action) {
            removeSelectedFavourite();

            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        listView = (ListView) findViewById(R.id.listview);

        Banner startAppBanner = (Banner) findViewById(R.id.startAppBanner);
        startAppBanner.loadAd();
        favouriteValues = new ArrayList<String>();
        krutiKeys = new ArrayList<String>();
        favouriteKeys = new ArrayList<String>();
        imageValues  = new ArrayList<String>();
        imageKeys = new ArrayList<String>();

        krutiValues = new ArrayList<String>();

        imagePrefs = getSharedPreferences("Images", MODE_PRIVATE);
        imageEditor = imagePrefs.edit();

        favouritePrefs = getSharedPreferences("Favourite", MODE_PRIVATE);

        sahityaPrefs = getSharedPreferences("Sahitya", MODE_PRIVATE);
        krutiPrefs = getSharedPreferences("Kruti", MODE_PRIVATE);
        krutiEditor = krutiPrefs.edit();

        // Every entry is read into memory once; after this the lists, not the files, back the
        // screen.
        Map<String, ?> images = imagePrefs.getAll();
        Map<String, ?> krutiValue = krutiPrefs.getAll();
        for (Map.Entry<String, ?> entry : images.entrySet()) {

            imageKeys.add(entry.getKey());
           // Values are read through toString, so whatever type was stored becomes text.
           imageValues.add(entry.getValue().toString());
            Log.e("image values:",entry.getValue().toString());
        }
        for (Map.Entry<String, ?> entry : krutiValue.entrySet()) {

            krutiKeys.add(entry.getKey());
            krutiValues.add(entry.getValue().toString());

        }
        Map<String, ?> favouriteItemsMap = favouritePrefs.getAll();
        for (Map.Entry<String, ?> entry : favouriteItemsMap.entrySet()) {
            // Collect the keys and the values, converted to strings
            favouriteKeys.add(entry.getKey());
            favouriteValues.add(entry.getValue().toString());
        }


        // The adapter receives the activity's own lists by reference, so later removals are
        // visible to it.
        adapter = new FavouriteAdapter(this, favouriteValues,imageValues);
        listView.setAdapter(adapter);


        // The empty notice depends on the Kruti file, not on the Favourite file.
        if (krutiValue.isEmpty()) {
            Toast.makeText(FavouriteRecipe.this, "No Favorite Items", Toast.LENGTH_LONG).show();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Fav List", favouriteValues.get(position));
                Log.d("FavList Postion", String.valueOf(position));

                // Recipe receives three strings taken at the same index, under "kruti", "value"
                // and "ipos".
                Intent intent = new Intent(FavouriteRecipe.this, Recipe.class);
                intent.putExtra("kruti", krutiValues.get(position));
                intent.putExtra("value", favouriteValues.get(position));
                intent.putExtra("ipos",imageValues.get(position));
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                selectedPosition = pos;
                // Registering on each long press gives the list a context menu before
                // openContextMenu shows it; onCreateContextMenu then inflates the items.
                registerForContextMenu(listView);
                openContextMenu(listView);
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                return true;
            }
        });

    }

    /**
     * Builds the menu from the contextmenu resource each time it opens; its delete_action item
     * leads to removeSelectedFavourite.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.contextmenu, menu);
        menu.setHeaderTitle("Select Actions");
    }

    /**
     * Row adapter; its count and row text come from favouriteValues, so that list's size decides
     * how many rows show.
     */
    public class FavouriteAdapter extends BaseAdapter {


        Context context;
        ArrayList<String> favouriteValues, imageValues;
        Resources resources;
        private LayoutInflater inflater = null;

        public FavouriteAdapter(Context context, ArrayList<String> favouriteValues, ArrayList<String> imageValues) {
            this.context = context;
            this.imageValues = imageValues;
            this.favouriteValues = favouriteValues;
            resources = context.getResources();
            inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return favouriteValues.size();
        }

        @Override
        public Object getItem(int position) {

            return favouriteValues.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public class ViewHolder {
            TextView title;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, and its text is set from the favourite value at that
            // index.
            final ViewHolder holder = new ViewHolder();
            View rowView = inflater.inflate(R.layout.listview_item, null);
            holder.title = (TextView) rowView.findViewById(R.id.list_txt);
            holder.title.setText(favouriteValues.get(position));
            int i = resources.getIdentifier(imageValues.get(position), "raw", context.getPackageName());

            return rowView;
        }
    }
}
