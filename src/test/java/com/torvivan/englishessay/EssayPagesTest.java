/*
 * Checks the page strip under an essay's text on the details screen. Before each test the menu,
 * the first category and its first essay are opened through Screens, and the strip's views are
 * looked up once into the fields. The counter text reads "n/3" and follows the pager's current
 * item as next and prev are clicked. The favourite box follows the page shown, and a recreated
 * screen gets its three pages back.
 */
package com.torvivan.englishessay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EssayPagesTest {
    private Recipe_Details details;
    /**
     * Searched inside essay_pages, so txtkruti here is the page counter, not the essay text view
     * that the details screen also finds by txtkruti.
     */
    private ViewGroup pages;
    private TextView counter;
    private ViewPager pager;
    private View next, prev;

    /** Menu, first category, its first essay: the pages sit below the essay's text. */
    @Before
    public void openFirstEssay() throws Exception {
        details = Screens.openEssay(0, 0);
        pages = details.findViewById(R.id.essay_pages);
        counter = pages.findViewById(R.id.txtkruti);
        pager = pages.findViewById(R.id.pager1);
        next = pages.findViewById(R.id.next);
        prev = pages.findViewById(R.id.prev);
    }

    @Test
    public void nextAndPrevTurnPagesWithinBounds() {
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", counter.getText().toString());
        // Prev on the first page keeps the pager on item 0 and the counter at "1/3": the lower
        // bound.
        prev.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/3", counter.getText().toString());

        next.performClick();
        assertEquals("2/3", counter.getText().toString());
        // From "2/3" two more clicks would pass the last page; the pager stops at index 2.
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", counter.getText().toString());
    }

    @Test
    public void favouriteBoxStoresAndRemovesThePageText() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences favourites = details.getSharedPreferences("FavPref", 0);
        CheckBox favourite = pages.findViewById(R.id.chkfav);
        favourite.performClick();
        // The descriptions come back shuffled, so only membership of the stored text is checked,
        // not its position.
        List<String> texts = new EssayDbHelper(details).getShuffledDescriptions(1);
        assertTrue(texts.contains(favourites.getString("10", null)));

        // The box follows the page: clear on the second page, ticked again back on the first.
        next.performClick();
        assertFalse(favourite.isChecked());
        prev.performClick();
        assertTrue(favourite.isChecked());
        // Unticking removes the key, not just its value.
        favourite.performClick();
        assertFalse(favourites.contains("10"));
    }

    /** As on a rotation: the old screen lets its speech engine go and the pages come back. */
    @Test
    public void recreatedScreenRestoresPagesAndShutsOldSpeech() {
        // A second screen is built from the same intent, so its own speech engine can be held
        // before recreation.
        ActivityController<Recipe_Details> screen =
                Robolectric.buildActivity(Recipe_Details.class, details.getIntent()).setup();
        // Taken before recreate, since screen.get() returns the new instance afterwards.
        TextToSpeech speech = screen.get().tts;
        screen.recreate();
        assertTrue(shadowOf(speech).isShutdown());
        ViewPager restored = screen.get().findViewById(R.id.essay_pages).findViewById(R.id.pager1);
        assertEquals(3, restored.getAdapter().getCount());
    }
}
