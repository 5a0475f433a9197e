/*
 * Dresses a new doll on the dress-up screen and checks the outfit in two ways: through static
 * index fields of DressUpActivity, where -1 means nothing worn, and through the image layers. With
 * SET_SIMPLE true, items are put on by tapping list rows; with it false, they are dragged. touch
 * sends single motion events and advances the paused clock so the drag handling runs. Undo through
 * backPic, the background list and the back key are covered too. open, openNew and tapItem are
 * shared with the save and send tests.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Putting items on the girl by tap or drag, the outfit rules, undo, background, back. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DressUpTest {

    static DressUpActivity open(boolean simple, Intent intent) {
        // SET_SIMPLE is committed before the activity is built, so the screen sees it from
        // creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SET_SIMPLE", simple).commit();
        DressUpActivity a = Robolectric.buildActivity(DressUpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static DressUpActivity openNew(boolean simple) {
        // NewPeopleFlg true starts an empty new doll instead of loading a saved one.
        return open(simple, new Intent().putExtra("NewPeopleFlg", true));
    }

    /** Opens the list of an item icon and taps its row n (the "simple" setting on). */
    static void tapItem(DressUpActivity a, int icon, int list, int n) {
        a.findViewById(icon).performClick();
        // The icon decides which list opens. The idle lets that list lay out before a row view is
        // taken from its adapter.
        ListView l = a.findViewById(list);
        shadowOf(Looper.getMainLooper()).idle();
        l.performItemClick(l.getAdapter().getView(n, null, l), n, 0);
        // delBtn is pressed after every pick, as the drag test also does once its bag is worn.
        a.findViewById(R.id.delBtn).performClick();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same instant. Idling for 20 ms moves the paused clock
        // on, so each event's delayed work runs before the next event arrives.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static boolean shows(DressUpActivity a, int layer) {
        ImageView v = a.findViewById(layer);
        // Shown means visible and holding a bitmap, not merely visible.
        return v.getVisibility() == View.VISIBLE && v.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void tappedDressTakesOffShirtAndPantsAndUndoStepsBack() {
        DressUpActivity a = openNew(true);
        // Shirt row 1 and pants row 0 go on first, so the dress has something to replace.
        tapItem(a, R.id.item_icon04IV, R.id.itemList_icon02, 1);
        tapItem(a, R.id.item_icon06IV, R.id.itemList_icon03, 0);
        assertEquals(1, DressUpActivity.shirtIndex);
        assertEquals(0, DressUpActivity.pantsIndex);
        // The dress sets both of them to -1. Its layer shows, and the shirt layer is hidden.
        tapItem(a, R.id.item_icon05IV, R.id.itemList_icon05, 0);
        assertEquals(0, DressUpActivity.dressIndex);
        assertEquals(-1, DressUpActivity.shirtIndex);
        assertEquals(-1, DressUpActivity.pantsIndex);
        assertTrue(shows(a, R.id.addImageView5));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.addImageView2).getVisibility());
        // each removal is its own step: dress off, then the shirt comes back
        a.findViewById(R.id.backPic).performClick();
        assertEquals(-1, DressUpActivity.dressIndex);
        a.findViewById(R.id.backPic).performClick();
        assertEquals(1, DressUpActivity.shirtIndex);
        assertTrue(shows(a, R.id.addImageView2));
    }

    @Test
    public void bagDraggedOntoTheGirlIsWornAndDraggedAwayIsTakenOff() {
        DressUpActivity a = openNew(false);
        a.findViewById(R.id.item_icon08IV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dragBag(a, 0);
        assertEquals(0, DressUpActivity.bagIndex);
        assertTrue(shows(a, R.id.addImageView4));
        a.findViewById(R.id.delBtn).performClick();

        View bg = a.findViewById(R.id.backgroundPic);
        // Dragging on the background from the bag's place to a point far away takes the bag off.
        touch(bg, MotionEvent.ACTION_DOWN, 165, 211);
        touch(bg, MotionEvent.ACTION_MOVE, 20, 380);
        touch(bg, MotionEvent.ACTION_UP, 20, 380);
        assertEquals(-1, DressUpActivity.bagIndex);
        // one undo brings it back
        a.findViewById(R.id.backPic).performClick();
        assertEquals(0, DressUpActivity.bagIndex);
        // the head is never taken off
        touch(bg, MotionEvent.ACTION_DOWN, 120, 90);
        touch(bg, MotionEvent.ACTION_UP, 10, 390);
        assertEquals(0, DressUpActivity.headIndex);
        assertTrue(shows(a, R.id.addImageView1));
    }

    /** Long-presses bag row n and drags it to the bag's place on the girl (x 165, y 211 on the screen). */
    static void dragBag(DressUpActivity a, int n) {
        ListView bags = a.findViewById(R.id.itemList_icon04);
        touch(bags, MotionEvent.ACTION_DOWN, 40, 30);
        // The long click is invoked on the listener directly instead of being waited for.
        bags.getOnItemLongClickListener().onItemLongClick(bags, bags.getChildAt(n), n, 0);
        // The x is 165 - 240 = -75 in the list's own coordinates. It lands on screen x 165 only
        // because the list sits 240 to the right, so moving the list also moves the drop point.
        touch(bags, MotionEvent.ACTION_MOVE, 165 - 240, 211);
        touch(bags, MotionEvent.ACTION_UP, 165 - 240, 211);
    }

    @Test
    public void longPressOnTheWornItemStartsNoDrag() {
        DressUpActivity a = openNew(false);
        a.findViewById(R.id.item_icon08IV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dragBag(a, 0);
        // Bag 1 replaces bag 0, and undo puts bag 0 back.
        dragBag(a, 1);
        a.findViewById(R.id.backPic).performClick();
        assertEquals(0, DressUpActivity.bagIndex);
        // Long-pressing the bag already worn is tried, and bagIndex must still be 0 afterwards.
        dragBag(a, 0);
        assertEquals(0, DressUpActivity.bagIndex);
    }

    @Test
    public void backgroundListChangesTheBackground() {
        DressUpActivity a = openNew(true);
        ImageView bg = a.findViewById(R.id.backgroundPic);
        Object before = bg.getDrawable();
        a.findViewById(R.id.bg_changePic).performClick();
        ListView l = a.findViewById(R.id.itemList_background_icon01);
        // The background list holds 43 entries.
        assertEquals(43, l.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The position argument 5, not the view passed in, picks the background, and the image
        // object must change.
        l.performItemClick(l.getChildAt(0), 5, 0);
        assertEquals(5, DressUpActivity.backgroundIndex);
        assertTrue(bg.getDrawable() != before);
    }

    @Test
    public void backAsksThenGoesToTheTitle() {
        DressUpActivity a = openNew(true);
        // The back key is sent with a null event. The positive button of the dialog that follows
        // leads to the title screen and finishes the activity.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TitleViewActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
