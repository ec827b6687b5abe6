package com.torvivan.englishessay;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import com.android.internal.content.PackageMonitor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1 cannot register a package monitor on SDK 35, which ShareActionProvider does
 * when the share item gets its intent; the host here has no packages to watch, so it registers none.
 */
@Implements(PackageMonitor.class)
public class ShadowPackageMonitor {

    /**
     * Does nothing, so the monitor never receives package changes.
     */
    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }
}
