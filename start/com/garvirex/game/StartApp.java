/*
 * Builds the launcher activity from a launcher intent and prints its visible texts. If the
 * permission prompt is shown, it confirms it and grants the permissions. It then builds and prints
 * each activity started by the previous one, until none is started or the started intent names no
 * component.
 */
package com.garvirex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its Android host, as the launcher does, follows the activities
 * it starts and prints what is on screen. It asserts nothing. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Sends android.util.Log output to the console, so logs appear between the printed
        // screens.
        ShadowLog.stream = System.out;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        print(activity);
        // The launch prompt: the player allows the permissions.
        View confirm = activity.findViewById(R.id.permission_confirm);
        if (null != confirm) {
            confirm.performClick();
            // Grants what the activity last requested, then delivers a result with request code 2
            // and empty arrays. The granted state, not the arrays, carries the answer.
            shadowOf(activity.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        }
        Intent next;
        // An intent without a component, such as an implicit view, cannot be built as an activity
        // and ends the walk.
        while (null != (next = shadowOf(activity).getNextStartedActivity()) && null != next.getComponent()) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(loadClass(next), next).setup();
            activity = controller.get();
            print(activity);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        // Marks activities that are already finishing, such as one that forwards and closes
        // itself.
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first, printing each shown TextView, buttons included since they
     * extend TextView.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
