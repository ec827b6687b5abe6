package com.torvivan.englishessay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;

/**
 * Joins the screens in tests as Android does: starts the activity that a screen asked for, and
 * taps its action bar items.
 */
final class Screens {

    static Intent asked(Activity from) {
        // Robolectric removes the intent it returns, so each call gives the next started activity,
        // or null when none is left. Asking twice for one start loses it.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits up to five seconds for a screen that asks from a background thread, as the splash does. */
    static Intent awaitAsked(Activity from) throws InterruptedException {
        Intent next = asked(from);
        // 100 tries of 50 ms make five seconds. Returns null if nothing was asked by then.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = asked(from);
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked: if the caller's type does not match the started class, the error
        // surfaces at the call site.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the views are laid out before tests
        // read them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T openAsked(Activity from) throws ClassNotFoundException {
        return open(asked(from));
    }

    static DispMenu openMenu() {
        return Robolectric.buildActivity(DispMenu.class).setup().get();
    }

    /** Menu, then the list of the category at this grid position. */
    static RecipeList_Activity openCategory(int category) throws ClassNotFoundException {
        DispMenu menu = openMenu();
        ((GridView) menu.findViewById(R.id.gridView1)).performItemClick(null, category, category);
        return openAsked(menu);
    }

    /** Menu, category, then the details screen of the essay at this list position. */
    static Recipe_Details openEssay(int category, int position) throws ClassNotFoundException {
        RecipeList_Activity list = openCategory(category);
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, position, position);
        return openAsked(list);
    }

    static MenuItem actionItem(Activity activity, int index) {
        return shadowOf(activity).getOptionsMenu().getItem(index);
    }

    static void tap(Activity activity, int index) {
        MenuBuilder menu = (MenuBuilder) shadowOf(activity).getOptionsMenu();
        // Casting to MenuBuilder relies on Robolectric's options menu being the framework one.
        // performItemAction dispatches as a tap would.
        menu.performItemAction(menu.getItem(index), 0);
    }
}
