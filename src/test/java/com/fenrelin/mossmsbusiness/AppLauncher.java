/*
 * Runs the app once on a Robolectric device and reports what it shows. main hands this class to
 * JUnitCore so that the Robolectric runner builds the Android environment, and the single test
 * method does the work. It registers each content provider listed in the package info, builds the
 * launcher activity through create, start and resume, and idles the main looper. It then walks the
 * decor view tree recursively through print, writes a PNG of that window, and prints the latest
 * dialog's tree if one is still showing.
 */
package com.fenrelin.mossmsbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): Robolectric plays the device. Sets up the manifest's content providers, launches the
 * launcher activity that the manifest names, prints what the screen shows and draws it to target/start.png.
 * Not a test; run by exec:exec@run-app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        // Going through JUnitCore is what lets the @RunWith runner and @GraphicsMode take effect,
        // which a direct call to start would skip.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            // Only failure traces are printed; the exit status below reports the outcome.
            System.err.println(failure.getTrace());
        }
        // Firebase leaves a pool thread alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // GET_PROVIDERS asks for the providers to be filled in; each class is loaded by its
        // manifest name and registered under its own authority.
        for (ProviderInfo provider : pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        // The launch intent points at the activity that the manifest marks as MAIN and LAUNCHER.
        Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> main = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() moves the activity through create, start, resume and visible, so its views are
        // laid out and have a size.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Idling runs posted tasks and animations for one second of looper time, so the printout
        // shows the settled screen.
        AppTestSupport.idle();
        System.out.println("== " + main.getSimpleName());
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        // The bitmap takes the decor view's laid-out width and height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getAbsolutePath());
        // This is the most recent dialog any code created; one that has already been dismissed is
        // not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // isShown is false if this view or any ancestor is not visible, so a hidden branch is
        // skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id (value -1 or 0) print only their class name.
        if (view.getId() > 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // EditTexts are TextViews, so they print their text and hint, giving a line such as:
        // EditText #edt_url_config "" (hint).
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" \"").append(text.getText()).append("\"");
            if (text.getHint() != null) {
                line.append(" (").append(text.getHint()).append(")");
            }
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append("]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent, which makes the printout mirror
                // the view hierarchy.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
