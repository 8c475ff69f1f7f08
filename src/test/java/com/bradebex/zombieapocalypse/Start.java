/*
 * Walks the visible view tree of a freshly set-up activity depth-first and prints one line per
 * text view, in layout order.
 */
package com.bradebex.zombieapocalypse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, run by "mvn -q test -Dtest=Start": grants the permissions as a user answering the
 * dialog would, creates MainActivity under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view returns before its children are visited, so a hidden container
        // removes everything inside it from the printout.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            // A text view without an id is labelled "button"; a Button is a TextView, so it lands
            // here too. Any other view is printed under its resource entry name, such as
            // speed_text.
            String name = view.getId() == View.NO_ID ? "button" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
