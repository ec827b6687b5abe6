package com.torvivan.englishessay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher would, prints the menu and saves a picture of it
 * to target/menu.png. Not a *Test, so the normal test run leaves it out; the README names the
 * command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this starts whichever activity the
        // manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Screens.open(launch);
        // The splash asks for the menu from a background thread, so this waits for it.
        Activity menu = Screens.open(Screens.awaitAsked(splash));

        System.out.println(menu.getActionBar().getTitle());
        GridView grid = menu.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.grid_txt);
            System.out.println("  " + label.getText());
        }

        View screen = menu.getWindow().getDecorView();
        // Under NATIVE graphics, drawing the decor view yields real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path resolves against the JVM's working directory and fails if target is
        // missing there.
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/menu.png");
    }
}
