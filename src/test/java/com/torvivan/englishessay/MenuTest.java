/*
 * Covers the splash handing over to the menu, the grid's six entries and where each leads, the
 * saved "index" preference, when an ad is shown, the back confirmation and the two action bar
 * items. Each test but the first builds the menu directly with Screens.openMenu. Started screens
 * are read back as intents, so only the launch target and its extras are checked, except where a
 * screen is built to inspect it.
 */
package com.torvivan.englishessay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.GridView;
import android.widget.TextView;

import com.startapp.sdk.adsbase.StartAppAd;
import com.torvivan.adapters.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void splashOpensMenuWithSixLabels() throws Exception {
        // The splash asks for the menu from a background thread, so awaitAsked polls for the
        // intent.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Screens.awaitAsked(splash);
        // The splash finishes itself once it has handed over.
        assertTrue(splash.isFinishing());
        DispMenu menu = Screens.open(next);
        GridView grid = menu.findViewById(R.id.gridView1);
        String[] labels = {"Nature", "Festivals", "Science", "Society", "Essay Info", "More Apps"};
        assertEquals(labels.length, grid.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            // Labels are read from the laid-out grid cells in order, so order matters as much as
            // text.
            TextView label = grid.getChildAt(i).findViewById(R.id.grid_txt);
            assertEquals(labels[i], label.getText().toString());
        }
    }

    @Test
    public void gridEntriesOpenTheirScreensAndSaveIndex() throws Exception {
        DispMenu menu = Screens.openMenu();
        GridView grid = menu.findViewById(R.id.gridView1);
        Context context = menu.getApplicationContext();

        // Grid position 1 sends itempos 1 and itemvalue "Festivals", and saves "index" 2, one
        // above the position.
        grid.performItemClick(null, 1, 1);
        Intent list = Screens.asked(menu);
        assertEquals(RecipeList_Activity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("itempos", -1));
        assertEquals("Festivals", list.getStringExtra("itemvalue"));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("index", 0));

        // Position 4 opens EssayInfo.
        grid.performItemClick(null, 4, 4);
        assertEquals(EssayInfo.class.getName(), Screens.asked(menu).getComponent().getClassName());

        // Position 5 starts a view intent for the store, and the saved index becomes 6, still one
        // above the position.
        grid.performItemClick(null, 5, 5);
        Intent store = Screens.asked(menu);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/developer"));
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(context).getInt("index", 0));
    }

    @Test
    public void adShowsOnTheThirdClickOrAfterAStoreClickThatWasThird() {
        DispMenu menu = Screens.openMenu();
        GridView grid = menu.findViewById(R.id.gridView1);
        final int[] adsShown = {0};
        // The field is swapped for a subclass that only counts showAd calls, so no ad is loaded.
        menu.startAppAd = new StartAppAd(menu) {
            @Override
            public void showAd() {
                adsShown[0]++;
            }
        };
        // Three clicks on three entries give exactly one ad.
        for (int position : new int[] {0, 1, 2}) {
            grid.performItemClick(null, position, position);
        }
        assertEquals(1, adsShown[0]);

        // Across these four clicks, where the third is the store entry at position 5, exactly one
        // more ad is counted.
        for (int position : new int[] {0, 1, 5, 2}) {
            grid.performItemClick(null, position, position);
        }
        assertEquals(2, adsShown[0]);
    }

    @Test
    public void backAsksFirstAndYesCloses() throws Exception {
        DispMenu menu = Screens.openMenu();
        // Back opens a confirmation dialog instead of finishing.
        menu.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No dismisses the dialog and leaves the menu running; idling runs the dismissal.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        // Yes on a second dialog finishes the menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void actionBarOpensFavouritesAndInfoWithLinks() throws Exception {
        DispMenu menu = Screens.openMenu();
        // Action item 0 asks for favourites and item 1 for the information screen.
        Screens.tap(menu, 0);
        assertEquals(FavouriteRecipe.class.getName(), Screens.asked(menu).getComponent().getClassName());
        Screens.tap(menu, 1);
        Information info = Screens.openAsked(menu);

        // Each link must be clickable through LinkMovementMethod and carry exactly one URL span
        // with a non-null URL; the text must be Spanned for the cast.
        for (int id : new int[] {R.id.applink, R.id.weblink}) {
            TextView link = info.findViewById(id);
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            assertEquals(1, spans.length);
            assertNotNull(spans[0].getURL());
        }
    }
}
