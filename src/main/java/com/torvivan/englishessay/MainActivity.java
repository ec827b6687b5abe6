/*
 * Shows a splash layout while a background thread waits about two seconds, then finishes this
 * activity and starts DispMenu. An interrupt only ends the wait early; the finish and the launch
 * still run.
 */
package com.torvivan.englishessay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
    private Thread splashThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        // wait needs the thread's own monitor, hence the synchronized block on
                        // this.
                        wait(2000);
                    }
                } catch (InterruptedException ex) {

                }

                finish();

                Intent intent = new Intent(MainActivity.this, DispMenu.class);
                startActivity(intent);
            }
        };

        splashThread.start();
    }
}
