/*
 * Covers the category list, the info popup, the details text and speech, favourite storage and the
 * share item. Each test reaches its screen through Screens from the menu; grid position 1 is
 * Festivals and its list position 1 is Holi. Intents are read back with Screens.asked, so a list
 * tap is checked by its extras without the next screen being built.
 */
package com.torvivan.englishessay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ActivityChooserModel;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class EssayTest {
    /**
     * The exact text the details screen must show and speak for Holi; any change in wording breaks
     * two asserts.
     */
    private static final String HOLI = "Holi is the festival of colours that welcomes spring."
            + " People throw coloured powder and water at each other and laugh together in the streets."
            + " Old quarrels are forgotten and friends embrace. Special sweets are made at home."
            + " Holi teaches us to meet everyone with joy and friendship.";

    @Test
    public void listShowsCategoryTitlesAndOpensOne() throws Exception {
        RecipeList_Activity list = Screens.openCategory(1);
        ListView titles = list.findViewById(R.id.listview);
        assertEquals("Festivals", list.getActionBar().getTitle());
        String[] expected = {"Diwali", "Holi", "Independence Day"};
        // Only the rows that setup laid out count, read from the child views, so three children
        // are expected.
        String[] shown = new String[titles.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) titles.getChildAt(i)).getText().toString();
        }
        assertArrayEquals(expected, shown);

        // Position 1 must go out as lstpos 1 together with lstval "Holi", the title in that row.
        titles.performItemClick(null, 1, 1);
        Intent details = Screens.asked(list);
        assertEquals(Recipe_Details.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("lstpos", -1));
        assertEquals("Holi", details.getStringExtra("lstval"));
    }

    @Test
    public void infoItemShowsCategoryDetailInPopup() throws Exception {
        RecipeList_Activity list = Screens.openCategory(1);
        // Item 0 of the list's options menu is the info item that opens the popup.
        Screens.tap(list, 0);
        PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView detail = popup.getContentView().findViewById(R.id.poptxt);
        assertTrue(detail.getText().toString().startsWith("Festivals bring families and neighbours together."));

        // The close button inside the popup dismisses it.
        popup.getContentView().findViewById(R.id.btnclose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void detailsShowTheEssayAndSpeakIt() throws Exception {
        Recipe_Details details = Screens.openEssay(1, 1);
        assertEquals("Holi", ((TextView) details.findViewById(R.id.txtsahity)).getText().toString());
        assertEquals(HOLI, ((TextView) details.findViewById(R.id.txtkruti)).getText().toString());

        CheckBox speak = details.findViewById(R.id.speak);
        // The speak box toggles: the first click speaks the whole text, the second stops the same
        // engine.
        speak.performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(HOLI, tts.getLastSpokenText());
        speak.performClick();
        assertTrue(tts.isStopped());
    }

    @Test
    public void favouriteBoxStoresTheEssay() throws Exception {
        Recipe_Details details = Screens.openEssay(1, 1);
        // The engine is kept before the tick, since ticking replaces it and shuts this one down;
        // the check comes after the main looper has run its posted work.
        TextToSpeech replaced = details.tts;
        details.findViewById(R.id.chkfav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(replaced).isShutdown());

        // the key is the menu index, the list position and the position again
        for (String file : new String[] {"Favourite", "Sahitya", "Kruti", "Images"}) {
            // Every one of the four preference files must hold key "211"; the file name is the
            // failure message.
            assertTrue(file, details.getSharedPreferences(file, Context.MODE_PRIVATE).contains("211"));
        }
        // Favourite keeps the title and Kruti the full text under the same key.
        assertEquals("Holi", details.getSharedPreferences("Favourite", Context.MODE_PRIVATE).getString("211", null));
        assertEquals(HOLI, details.getSharedPreferences("Kruti", Context.MODE_PRIVATE).getString("211", null));
        assertTrue(((CheckBox) details.findViewById(R.id.chkfav)).isChecked());
    }

    @Test
    public void shareItemCarriesPlainText() throws Exception {
        Recipe_Details details = Screens.openEssay(1, 1);
        assertTrue(Screens.actionItem(details, 0).getActionProvider() instanceof ShareActionProvider);
        // The share intent is read back from the chooser model of the default history file, which
        // the provider fills when the item is given its intent.
        Intent intent = ActivityChooserModel.get(details, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Only the start of the shared text is fixed, so the rest may change.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out my app"));
    }
}
