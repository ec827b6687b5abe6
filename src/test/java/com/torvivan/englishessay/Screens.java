package com.torvivan.englishessay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;

/**
 * Joins the screens in tests as Android does: starts the activity that a screen asked for, and
 * taps its action bar items.
 */
final class Screens {

    static Intent asked(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits up to five seconds for a screen that asks from a background thread, as the splash does. */
    static Intent awaitAsked(Activity from) throws InterruptedException {
        Intent next = asked(from);
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = asked(from);
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T openAsked(Activity from) throws ClassNotFoundException {
        return open(asked(from));
    }

    static MenuItem actionItem(Activity activity, int index) {
        return shadowOf(activity).getOptionsMenu().getItem(index);
    }

    static void tap(Activity activity, int index) {
        MenuBuilder menu = (MenuBuilder) shadowOf(activity).getOptionsMenu();
        menu.performItemAction(menu.getItem(index), 0);
    }
}
