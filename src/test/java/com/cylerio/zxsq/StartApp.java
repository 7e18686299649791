package com.cylerio.zxsq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The start command (README): starts the backend stand-in, launches the app from its splash through the city list
 *  to the main screen and prints what the screen shows. `-Dstart.tap=rb_account,btn_click_login` taps those views
 *  (by id name) one after another, as a user would, following each screen that a tap opens; `-Dstart.signedIn=true`
 *  signs the seeded user in first. Not one of the tests: `mvn -B test` runs only the *Test classes. */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity screen = Boolean.getBoolean("start.signedIn") ? launchAppSignedIn() : launchApp();
        print(screen);
        for (String name : System.getProperty("start.tap", "").split(",")) {
            if (name.isEmpty()) continue;
            View view = screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
            if (view == null) {
                System.out.println("no view " + name + " on " + screen.getClass().getSimpleName());
                return;
            }
            tap(view);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (started != null) {
                screen = next(Activity.class);
            }
            print(screen);
        }
    }

    private static void print(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getName());
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
