/*
 * Finds the launcher activity by asking the package manager for MAIN/LAUNCHER activities in the
 * app's own package, and builds it through AppTestBase.start. It then repeatedly runs the main
 * looper until the current screen finishes or starts another, and builds whichever screen it
 * started, for at most ten hops. The last screen is walked recursively for visible text and then
 * drawn into a bitmap the size of its decor view; native graphics mode makes that drawing produce
 * real pixels.
 */
package com.velnevel.android2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity as a phone does, through the real
 * Application and against the stand-in server, follows the screens it opens, then prints the
 * screen reached with its visible texts and saves a picture of it to target/screens/start.png.
 */
@RunWith(AndroidJUnit4.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(launcher, 0);
        assertTrue("no launcher activity", !found.isEmpty());
        // The first match is used when several launcher activities exist; setting its class name
        // makes the intent explicit, so activityClass can read the component.
        launcher.setClassName(context(), found.get(0).activityInfo.name);

        Activity screen = start(activityClass(launcher), launcher);
        // The ten-hop cap keeps screens that open each other from looping forever; a screen that
        // finishes without starting another also ends the walk, because next is then null.
        for (int step = 0; step < 10; step++) {
            final Activity current = screen;
            // a screen that neither closes nor opens another within five seconds is where the start rests
            final long shown = System.currentTimeMillis();
            waitFor("the next screen", () -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null
                    || System.currentTimeMillis() - shown > 5000);
            // Unlike the peek above, this call removes the intent from the shadow's queue.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) break;
            screen = start(activityClass(next), next);
        }
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts) System.out.println("  " + text);

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + new File(dir, "start.png").getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Expects the intent to name a component; the unchecked cast holds only if that
        // component's class is an Activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Hints are listed, in brackets, only for TextViews with no text; invisible or gone views,
        // and everything below them, are skipped.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
            CharSequence hint = ((TextView) view).getHint();
            if ((text == null || text.length() == 0) && hint != null) texts.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
