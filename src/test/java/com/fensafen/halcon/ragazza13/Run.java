/*
 * Replays a script of steps against the app under Robolectric and logs what each step leaves on
 * the screen. run reads the words, starts StubServer by reflection unless the offline property is
 * set, and opens the launcher activity; each verb then takes as many following lines as arity
 * gives. After every step, settle moves the paused looper and real time forward until 2.5 s pass
 * with nothing new, while follow plays the system's part: it builds started activities onto the
 * stack, pops finished ones and delivers their results, and fires the WebView page callbacks. show
 * then prints the top screen, its dialog, new toasts, gallery inserts and the shown views, and
 * saves a PNG.
 */
package com.fensafen.halcon.ragazza13;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The run command: starts the app from its launcher under Robolectric and plays the user's steps
 * (target/run/steps.txt, one word a line), printing each screen and writing its screenshot.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Run {
    /**
     * Activity controllers in the order the screens opened; the last one is the top screen. A
     * screen that finished during onCreate still goes on the stack until follow or open closes it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * WebViews whose load has already been played; each WebView fires its callbacks only once, so
     * a later load of another URL in the same view is not played.
     */
    private final Set<WebView> loaded = new HashSet<>();
    /**
     * Activities that were taken through resume; close pauses and stops only these, because a
     * screen that finished in onCreate was never started.
     */
    private final Set<Activity> shown = new HashSet<>();
    private PrintStream out;
    /**
     * Counter for the screenshot file names, printed with two digits, so the files sort as 00-,
     * 01-, and so on.
     */
    private int shot;
    /**
     * Number of toasts already logged, so show prints a toast only when a new one has appeared; if
     * several appeared in one step, only the latest is printed.
     */
    private int toasts;
    /**
     * Index of the next content-resolver insert to log, so each insert is printed once.
     */
    private int inserts;

    @Test
    public void run() throws Exception {
        // The run.dir property picks the folder for steps.txt, log.txt and the screenshots; show
        // reads the same property for the PNG path.
        File dir = new File(System.getProperty("run.dir", "target/run"));
        dir.mkdirs();
        // The stream flushes on each line, so the log is complete up to the point where a run
        // dies.
        out = new PrintStream(new FileOutputStream(new File(dir, "log.txt")), true, "UTF-8");
        File stepsFile = new File(dir, "steps.txt");
        // With no steps file there are no steps, and only the start screen is shown.
        List<String> words = stepsFile.exists() ? Files.readAllLines(stepsFile.toPath()) : new ArrayList<String>();
        // Boolean.getBoolean is true only when the system property "offline" is set to true;
        // otherwise the server path is taken.
        if (!Boolean.getBoolean("offline")) {
            try {
                // StubServer is reached by name and every failure is caught, so a run without that
                // class goes on and only logs the reason.
                Class.forName("stub.StubServer").getMethod("start").invoke(null);
                out.println("stand-in server started");
            } catch (Throwable e) {
                out.println("stand-in server not started: " + e);
            }
        } else {
            // As on a phone without a network: no active network, so the app takes its no-network branches.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            out.println("offline: no stand-in server, no network");
        }
        // As on a phone, the app's external storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The package manager builds the launcher intent from the manifest; open resolves a
        // component for it if the intent has none.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fensafen.halcon.ragazza13");
        open(launch);
        settle();
        show("start");
        int i = 0;
        // i walks through the lines: a verb uses its own line plus arity more, so "swipe", a view
        // name and four numbers are six lines read as one step. Blank lines between steps are
        // skipped, but a blank line in an argument position is taken as the argument.
        while (i < words.size()) {
            String verb = words.get(i++);
            if (verb.isEmpty()) {
                continue;
            }
            StringBuilder step = new StringBuilder(verb);
            int arity = arity(verb);
            String[] a = new String[arity];
            for (int k = 0; k < arity; k++) {
                a[k] = words.get(i++);
                step.append(' ').append(a[k]);
            }
            // A failing step is logged with its stack trace and the run goes on, so the screens
            // after it are still logged.
            try {
                play(verb, a);
            } catch (Throwable e) {
                out.println("step failed: " + e);
                e.printStackTrace(out);
            }
            // settle and show run even after a failure, so the log shows what the step changed
            // before it failed.
            settle();
            show(step.toString());
        }
        // Errors from stopping the server are ignored, including the case where it never started.
        try {
            Class.forName("stub.StubServer").getMethod("stop").invoke(null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Number of argument lines each verb takes; back and unknown verbs take none, so an unknown
     * verb uses up no following lines before play rejects it.
     */
    private static int arity(String verb) {
        switch (verb) {
            case "tap": case "long": case "menu": case "wait": case "button": return 1;
            case "item": case "longitem": case "type": return 2;
            case "swipe": return 5;
            default: return 0;
        }
    }

    /**
     * Null once every screen has closed; show reports that case, but the verbs that need a screen
     * then fail as steps.
     */
    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        // Only the latest dialog is looked at, and only while it is showing; an older dialog still
        // open beneath a dismissed newer one is not seen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * "#n" names the nth shown EditText, counting from 1 in tree order, in the dialog when one is
     * showing and otherwise in the top activity; for example, "#2" is the second field.
     */
    private View find(String name) {
        if (name.startsWith("#")) {
            List<EditText> fields = new ArrayList<>();
            fields(dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(), fields);
            return fields.get(Integer.parseInt(name.substring(1)) - 1);
        }
        // Any other word is an id name, looked up first in the app's package and then among
        // android's own ids, so an alert's "button1" can be named.
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        if (id == 0) {
            id = top().getResources().getIdentifier(name, "id", "android");
        }
        View v = null;
        // Search order: a shown view in the dialog, then a shown view in the activity, then any
        // view with that id in the activity, even a hidden one.
        if (dialog() != null && dialog().getWindow() != null) {
            v = shownWithId(dialog().getWindow().getDecorView(), id, null);
        }
        if (v == null) {
            v = shownWithId(top().getWindow().getDecorView(), id, null);
        }
        if (v == null) {
            v = top().getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        return v;
    }

    private void play(String verb, String[] a) throws Exception {
        switch (verb) {
            case "tap": {
                View v = find(a[0]);
                // A real touch at the view's centre comes first, so touch listeners and press
                // states run as they would on a device; performClick is used only when no view
                // took the events.
                if (!touch(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f)) {
                    v.performClick();
                }
                break;
            }
            case "long":
                find(a[0]).performLongClick();
                break;
            case "item":
            case "longitem": {
                AdapterView<?> list = (AdapterView<?>) find(a[0]);
                int n = Integer.parseInt(a[1]);
                // getView builds a row for the position, which is passed as the clicked view. The
                // on-screen row is found by subtracting the first visible position; for example,
                // position 7 with position 5 first visible is child 2.
                View row = list.getAdapter().getView(n, null, list);
                View shown = list.getChildAt(n - list.getFirstVisiblePosition());
                if (verb.equals("item") && shown != null && shown.hasOnClickListeners()) {
                    shown.performClick();  // a row with its own click listener takes the tap itself
                } else if (verb.equals("item")) {
                    list.performItemClick(row, n, list.getAdapter().getItemId(n));
                } else {
                    // longitem calls the list's long-click listener directly rather than through a
                    // touch.
                    list.getOnItemLongClickListener().onItemLongClick(list, row, n, list.getAdapter().getItemId(n));
                }
                break;
            }
            // setText replaces the text without key events; the new text is the whole second
            // argument line, spaces included.
            case "type":
                ((EditText) find(a[0])).setText(a[1]);
                break;
            case "swipe":
                // The four numbers are start x, start y, end x and end y, in the view's own
                // pixels.
                touch(find(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4]));
                break;
            case "button": {
                // The number picks the button: 1 is positive, 2 is negative and 3 is neutral, the
                // same numbering show prints.
                int which = new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}[Integer.parseInt(a[0]) - 1];
                ((AlertDialog) dialog()).getButton(which).performClick();
                break;
            }
            case "menu": {
                int id = top().getResources().getIdentifier(a[0], "id", top().getPackageName());
                // The shadow fires the options-menu item by its id name without opening the menu.
                shadowOf(top()).clickMenuItem(id);
                break;
            }
            case "back": {
                Dialog d = dialog();
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                // Back goes to the showing dialog if there is one, otherwise to the activity, as a
                // down event then an up event, like a key press.
                if (d != null) {
                    d.dispatchKeyEvent(down);
                    d.dispatchKeyEvent(up);
                } else {
                    top().dispatchKeyEvent(down);
                    top().dispatchKeyEvent(up);
                }
                break;
            }
            case "wait": {
                // The wait is split into 100 ms slices, each followed by follow, and the loop
                // rounds up: "wait 250" runs three slices, 300 ms in all.
                long ms = Long.parseLong(a[0]);
                for (long t = 0; t < ms; t += 100) {
                    pass(100);
                    follow();
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step " + verb);
        }
    }

    /** Touch down at (x1,y1), move to (x2,y2) and up, in the view's own pixels; true when a listener took it. */
    private boolean touch(View v, float x1, float y1, float x2, float y2) {
        // Every event shares one down time. The five moves are 20 ms apart, spread evenly to the
        // end point, so a move from x 0 to x 100 lands at 20, 40, 60, 80 and 100; the up comes at
        // 120 ms.
        long t = SystemClock.uptimeMillis();
        boolean taken = v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int s = 1; s <= 5; s++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 20, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * s / 5, y1 + (y2 - y1) * s / 5, 0));
        }
        // Only the down and up results count; if either was handled, the touch is taken.
        taken |= v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
        return taken;
    }

    /** Lets app time pass with real time, running posted work and animations, until nothing changes for a while. */
    private void settle() throws InterruptedException {
        // The quiet window restarts whenever follow reports a change, so a chain of screens keeps
        // settle going; once nothing changes, it returns after about 2.5 s of real time, about 12
        // rounds of 100 ms of app time plus a 100 ms sleep each.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2500) {
            pass(100);
            if (follow()) {
                quietSince = System.currentTimeMillis();
            } else {
                // The sleep comes only on quiet rounds, giving work on other threads real time to
                // finish and post back to the main looper.
                Thread.sleep(100);
            }
        }
    }

    /**
     * Lets ms of app time pass in steps of 10 ms, running the work due in each step; work that keeps
     * posting itself again (a gallery's scroll) runs at most 100 times a step, so the clock moves on.
     */
    private void pass(long ms) {
        // Each 10 ms slice runs the tasks due by its end one at a time and then sets the clock to
        // that end; for example, at uptime 1000, tasks due by 1010 run before the clock moves to
        // 1010.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 10) {
            long end = SystemClock.uptimeMillis() + 10;
            for (int n = 0; n < 100; n++) {
                // A next time of zero is taken to mean an empty queue, and a task due after the
                // slice waits for a later slice.
                long next = main.getNextScheduledTaskTime().toMillis();
                if (next == 0 || next > end) {
                    break;
                }
                main.runOneTask();
            }
            SystemClock.setCurrentTimeMillis(end);
        }
    }

    /** Opens started activities, closes finished ones and plays WebView page loads; true when something happened. */
    private boolean follow() {
        boolean changed = false;
        Intent next;
        // Every pending start is opened before finished screens are handled, so a screen that
        // starts another and finishes in the same step is replaced rather than returned to.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            changed |= open(next);
        }
        // Each finished top is popped and its result code and data are delivered to the screen
        // below, under a new intent that names the finished class; that screen then restarts,
        // resumes and takes window focus, and the loop repeats if it has finished too.
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = close();
            if (!stack.isEmpty()) {
                shadowOf(top()).receiveResult(new Intent(top(), done.get().getClass()),
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                stack.get(stack.size() - 1).restart().resume();
                focus(top());
            }
            changed = true;
        }
        // Page loads are played only in the top screen's view tree.
        if (top() != null) {
            changed |= playPageLoads(top().getWindow().getDecorView());
        }
        return changed;
    }

    /**
     * Pops the top screen; a screen that finished in onCreate goes straight to destroy, without a
     * pause or stop.
     */
    private ActivityController<? extends Activity> close() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        if (shown.remove(done.get())) {
            done.pause().stop();
        }
        done.destroy();
        out.println("closed " + done.get().getClass().getSimpleName());
        return done;
    }

    /**
     * Returns false only for intents that leave the app, which are logged with their data and not
     * followed; every intent into the app counts as a change, even one whose activity fails to
     * build.
     */
    private boolean open(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved, but it gets a component only when the match is inside
        // the app's own package.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals("com.fensafen.halcon.ragazza13")) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null || !component.getPackageName().equals("com.fensafen.halcon.ragazza13")) {
            out.println("intent to outside: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
            return false;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            // A top that has already finished is closed first, so the new screen is not pushed
            // above it.
            if (!stack.isEmpty() && top().isFinishing()) {
                close();
            }
            // The current top is paused before the new screen's onCreate and stopped only after
            // the new screen has resumed, in the order of a device's screen switch.
            if (!stack.isEmpty() && shown.contains(top())) {
                stack.get(stack.size() - 1).pause();
            }
            // As on a phone, a screen that finishes in onCreate is never started.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent.setComponent(component)).create();
            // The new screen is started, resumed and made visible only when onCreate did not
            // finish it; either way it goes on the stack, and the next follow closes it if it
            // finished.
            if (!c.get().isFinishing()) {
                c.start().postCreate(null).resume().visible();
                focus(c.get());
                shown.add(c.get());
            }
            // An old top that finished while the new screen was being created is closed here
            // instead of stopped.
            if (!stack.isEmpty() && !top().isFinishing() && shown.contains(top())) {
                stack.get(stack.size() - 1).stop();
            } else if (!stack.isEmpty() && top().isFinishing()) {
                close();
            }
            stack.add(c);
            out.println("opened " + cls.getSimpleName());
        } catch (Throwable e) {
            // A failure to build the activity is logged with its trace, and nothing is added to
            // the stack.
            out.println("could not open " + component.getClassName() + ": " + e);
            e.printStackTrace(out);
        }
        return true;
    }

    /** Gives the screen's window focus as the system does: its views, then (through the decor view) the activity. */
    private void focus(Activity a) {
        a.getWindow().getDecorView().dispatchWindowFocusChanged(true);
    }

    /**
     * Walks the whole tree, and for each WebView whose loaded URL has not been played yet, calls
     * its client's onPageStarted and then onPageFinished, since the shadowed WebView records the
     * load but fires neither callback.
     */
    private boolean playPageLoads(View v) {
        boolean played = false;
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null && loaded.add((WebView) v)) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            out.println("page loaded: " + url);
            shadowOf((WebView) v).getWebViewClient().onPageStarted((WebView) v, url, null);
            shadowOf((WebView) v).getWebViewClient().onPageFinished((WebView) v, url);
            played = true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                played |= playPageLoads(((ViewGroup) v).getChildAt(i));
            }
        }
        return played;
    }

    /**
     * With no activity left, show logs that the app has closed and writes no screenshot.
     */
    private void show(String step) throws Exception {
        out.println("== " + step);
        Activity a = top();
        if (a == null) {
            out.println("no screen: the app has closed");
            return;
        }
        out.println("screen: " + a.getClass().getSimpleName());
        Dialog d = dialog();
        if (d instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) d;
            out.println("dialog: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage());
            for (int b : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = alert.getButton(b);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    // The button constants are -1, -2 and -3 for positive, negative and neutral;
                    // they are printed as 1, 2 and 3 to match the button step.
                    out.println("  button " + (b == -1 ? 1 : b == -2 ? 2 : 3) + ": " + button.getText());
                }
            }
        } else if (d != null) {
            out.println("dialog: " + d.getClass().getSimpleName());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Inserts recorded by the content resolver shadow are printed from the first one not yet
        // logged, and the counter moves past each one.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(a.getContentResolver()).getInsertStatements();
        for (; inserts < rows.size(); inserts++) {
            out.println("gallery insert: " + rows.get(inserts).getUri() + " " + rows.get(inserts).getContentValues());
        }
        if (d != null && d.getWindow() != null) {
            views(d.getWindow().getDecorView(), "  [dialog] ");
        }
        views(a.getWindow().getDecorView(), "  ");
        View root = a.getWindow().getDecorView();
        // A screenshot is written only once the decor view has been laid out with a size.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (d != null && d.getWindow() != null) {
                View dv = d.getWindow().getDecorView();
                // A showing dialog is drawn over the screen after a black wash at alpha 120 of
                // 255, centred on the screen: a 600-wide dialog on a 1080-wide screen is shifted
                // 240 px, and a dialog wider than the screen starts at the left edge.
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                canvas.translate(Math.max(0, (root.getWidth() - dv.getWidth()) / 2f), Math.max(0, (root.getHeight() - dv.getHeight()) / 2f));
                dv.draw(canvas);
            }
            // The name is the step counter and the screen's class, for example
            // 03-InterpretActivity.png; the counter grows to three digits after 99.
            File png = new File(System.getProperty("run.dir", "target/run") + "/" + String.format("%02d", shot++) + "-" + a.getClass().getSimpleName() + ".png");
            try (FileOutputStream f = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            out.println("screenshot: " + png);
        }
    }

    /** The last shown view with the id: the one on top where a layout repeats an id. */
    private View shownWithId(View v, int id, View found) {
        // Views under a hidden parent are never chosen, because isShown also checks the ancestors;
        // in depth-first order a later sibling's match replaces an earlier one.
        if (v.getId() == id && v.isShown()) {
            found = v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found = shownWithId(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** The text fields shown, in order: for fields that have no id. */
    private void fields(View v, List<EditText> found) {
        // Depth-first order here is the order "#n" counts in; hidden fields are left out, so the
        // numbering shifts when a field is hidden.
        if (v instanceof EditText && v.isShown()) {
            found.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fields(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private void views(View v, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown()) {
            return;
        }
        // Only views with a positive id are printed; views without one are not printed, but their
        // children are still walked at the same indent.
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            String name;
            try {
                // An id with no resource entry, such as one made at run time, is printed as its
                // number.
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                name = String.valueOf(v.getId());
            }
            StringBuilder line = new StringBuilder(indent).append(name).append(" (").append(v.getClass().getSimpleName()).append(')');
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                // Newlines are flattened so that each view stays on one log line.
                line.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
            }
            if (v instanceof CompoundButton) {
                line.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
            }
            if (!v.isEnabled()) {
                line.append(" [disabled]");
            }
            out.println(line);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
