/*
 * Ticks favourites on essays of the first grid category, opens the favourites screen from the
 * menu's first action item, and checks that every row still opens its own text after items are
 * unticked or deleted. Robolectric gives each test fresh preferences, so each test starts from an
 * empty store. The database is queried with category 1 for grid position 0, one above it, as the
 * saved index also runs in the menu tests.
 */
package com.torvivan.englishessay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivan.adapters.Recipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Opens the essay at this list position in grid category 0 and ticks it; idling lets any work
     * the tick posts finish before the next screen opens.
     */
    private void tickFavourite(int position) throws Exception {
        Recipe_Details details = Screens.openEssay(0, position);
        details.findViewById(R.id.chkfav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Action item 0 asks for the favourites screen, which openAsked then builds.
     */
    private FavouriteRecipe openFavourites() throws Exception {
        DispMenu menu = Screens.openMenu();
        Screens.tap(menu, 0);
        return Screens.openAsked(menu);
    }

    /** Taps every row and returns the titles, checking that each opens its own text. */
    private List<String> tapEachRow(FavouriteRecipe favourites) {
        EssayDbHelper db = new EssayDbHelper(favourites);
        List<String> names = db.getNames(1);
        ListView rows = favourites.findViewById(R.id.listview);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Screens.asked takes the started intent off the queue, so each turn of the loop reads
            // its own row's intent.
            rows.performItemClick(null, i, i);
            Intent opened = Screens.asked(favourites);
            String title = opened.getStringExtra("value");
            // The opened text must be the description at the title's own index in the name list; a
            // row whose title and text slipped apart fails here, with the title as the message.
            assertEquals(title, db.getDescription(1, names.indexOf(title)), opened.getStringExtra("kruti"));
            titles.add(title);
        }
        return titles;
    }

    @Test
    public void noFavouritesShowsNotice() throws Exception {
        openFavourites();
        // With nothing stored, opening favourites shows this toast.
        assertEquals("No Favorite Items", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedFavouriteShowsAndSpeaksItsText() throws Exception {
        // Position 1 of the first category is "Rivers", the title asserted below.
        tickFavourite(1);
        FavouriteRecipe favourites = openFavourites();
        ((ListView) favourites.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The tapped row's intent opens a Recipe screen.
        Recipe recipe = Screens.openAsked(favourites);

        // Database category 1, index 1 is the same essay as grid position 0, list position 1.
        String text = new EssayDbHelper(recipe).getDescription(1, 1);
        assertEquals("Rivers", recipe.getActionBar().getTitle());
        assertEquals(text, ((TextView) recipe.findViewById(R.id.txtkruti)).getText().toString());
        ((CheckBox) recipe.findViewById(R.id.speak)).performClick();
        assertEquals(text, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void untickedOnDetailsLeavesOthersPaired() throws Exception {
        tickFavourite(0);
        tickFavourite(1);
        tickFavourite(2);
        // Ticking position 1 a second time unticks it on the details screen, leaving two of three.
        tickFavourite(1);

        // tapEachRow also checks the remaining two rows still open their own texts.
        List<String> titles = tapEachRow(openFavourites());
        assertEquals(2, titles.size());
        assertFalse(titles.contains("Rivers"));
    }

    @Test
    public void deletedRowLeavesOthersPairedAndStaysGone() throws Exception {
        tickFavourite(0);
        tickFavourite(1);
        tickFavourite(2);
        FavouriteRecipe favourites = openFavourites();
        ListView rows = favourites.findViewById(R.id.listview);
        // Read before the delete, since row 0 then holds another title.
        String deleted = (String) rows.getAdapter().getItem(0);

        // The long-click listener is called directly to open the row's action dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first entry removes the row; idling then runs the work it posts.
        actions.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Checked on the open screen first, then on a freshly opened one, so the removal must also
        // reach the store.
        List<String> titles = tapEachRow(favourites);
        assertEquals(2, titles.size());
        assertFalse(titles.contains(deleted));
        titles = tapEachRow(openFavourites());
        assertEquals(2, titles.size());
        assertFalse(titles.contains(deleted));
    }
}
