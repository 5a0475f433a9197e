/*
 * Tests the zoom overlay of the dress-up room. openFullView saves an outfit as contacts row -1,
 * sets lingerie_point for item 13, builds DressUpActivity and taps its full-view button. The
 * Choreographer and the looper are paused, so idle() moves the clock on in 50 ms steps and
 * animations play over simulated time. Tests check the plus and minus zoom, closing, and the
 * take-off show. The show's picture comes from GROUP_A or GROUP_B by points, and it ends at a
 * touch or by itself. girlShows compares real pixels, which NATIVE graphics mode provides.
 */
package com.fensafen.halcon.ragazza13.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.AppTestRunner;
import com.fensafen.halcon.ragazza13.DressUpActivity;
import com.fensafen.halcon.ragazza13.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomViewTest {
    /**
     * Pictures the take-off may show with high points: 800 must give one of these.
     */
    private static final int[] GROUP_A = {R.drawable.lingerie10f, R.drawable.lingerie10g, R.drawable.lingerie104,
            R.drawable.lingerie106, R.drawable.lingerie108};
    /**
     * Pictures for lower points: 400 must give one of these.
     */
    private static final int[] GROUP_B = {R.drawable.lingerie10b, R.drawable.lingerie10d, R.drawable.lingerie10e,
            R.drawable.lingerie103, R.drawable.lingerie109};
    private DressUpActivity activity;
    private ZoomView zoom;

    @Before
    public void setUp() {
        // animations take their time instead of running out at the first frame
        ShadowChoreographer.setPaused(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20240101).commit();
    }

    /** Dress-up room on a saved outfit (head 1, underwear 20, the given dress and bag), then its full-view button. */
    private void openFullView(int dress, int bag, int dressPoints) {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new ShopDatabase(app, "personal_contacts", null, 3).getWritableDatabase();
        db.execSQL("update item_data set lingerie_point = ? where item_id = 13", new Object[]{dressPoints});
        db.execSQL("insert into contacts (_id, backgroundid, headflg, shirtflg, pantsflg, bagflg, dressflg, jacketflg,"
                + " shoesflg, underwear, character) values (-1, 2, 1, -1, -1, ?, ?, -1, -1, 20, 'char01_01')",
                new Object[]{bag, dress});
        db.close();
        // The database is closed before the build, so the activity reads the saved outfit through
        // its own connection.
        activity = Robolectric.buildActivity(DressUpActivity.class).setup().get();
        zoom = (ZoomView) activity.findViewById(R.id.zoomLayout);
        // The overlay stays hidden until the full-view button is tapped.
        assertEquals(View.INVISIBLE, zoom.getVisibility());
        activity.findViewById(R.id.allDisplayPic).performClick();
        idle(0);
    }

    /** Lets the given time pass, frame by frame. */
    private void idle(long ms) {
        // The loop runs ms/50 + 1 steps, so idle(0) still advances one 50 ms frame and idle(500)
        // advances eleven, 550 ms.
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void touch() {
        // A single ACTION_DOWN at (5, 5) with no ACTION_UP. It goes through dispatchTouchEvent so
        // the overlay's own touch handling runs.
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(0);
    }

    private boolean girlShows(int... resIds) {
        // The cast fails if girlPic holds anything but a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) zoom.girlPic.getDrawable()).getBitmap();
        for (int id : resIds) {
            // Each candidate is decoded by the view's own decodeImage at the full-view size, so
            // the scaling matches. sameAs then compares size, config and every pixel.
            if (shown.sameAs(zoom.decodeImage(id, null, ZoomView.girlFullWidth, ZoomView.girlFullHeight))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fullViewShowsTheOutfitZoomsAndCloses() {
        openFullView(13, 10, 0);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // the worn dress and bag are the room's own pictures
        assertSame(((ImageView) activity.findViewById(R.id.addImageView5)).getDrawable(), zoom.addImageView5.getDrawable());
        assertSame(((ImageView) activity.findViewById(R.id.addImageView4)).getDrawable(), zoom.addImageView4.getDrawable());
        assertTrue(zoom.bgTakeoff.isEnabled());

        View plus = zoom.findViewById(R.id.zoomPlusBtn);
        View minus = zoom.findViewById(R.id.zoomMinusBtn);
        // From scale 1, two plus clicks reach 3, so each step adds 1. Plus is disabled at 3, and
        // one minus brings the clothes back to 2.
        plus.performClick();
        plus.performClick();
        idle(0);
        assertEquals(3f, zoom.girlPic.getScaleX(), 0.01f);
        assertFalse(plus.isEnabled());
        minus.performClick();
        idle(0);
        assertEquals(2f, zoom.addImageView5.getScaleX(), 0.01f);

        // The overlay's own full-view button closes it and puts the scale back to 1.
        zoom.allDisplayPic.performClick();
        idle(0);
        assertEquals(View.INVISIBLE, zoom.getVisibility());
        assertEquals(1f, zoom.girlPic.getScaleX(), 0.01f);
    }

    @Test
    public void takeOffPicksItsPictureByPointsAndATouchRestores() {
        openFullView(13, -1, 400);
        zoom.bgTakeoff.performClick();
        // 500 ms runs as eleven 50 ms frames.
        idle(500);
        assertTrue(girlShows(GROUP_B));
        assertFalse(zoom.bgTakeoff.isEnabled());
        // While the show runs, the room's record button is disabled along with take-off.
        assertFalse(activity.findViewById(R.id.recordBtn).isEnabled());

        touch();
        assertTrue(girlShows(R.drawable.char01_01));
        // After the touch, the dress is back at full opacity and both buttons are enabled again.
        assertEquals(1f, zoom.addImageView5.getAlpha(), 0f);
        assertTrue(zoom.bgTakeoff.isEnabled());
        assertTrue(activity.findViewById(R.id.recordBtn).isEnabled());
    }

    @Test
    public void scoreAbove700ShowsGroupAAndTheShowEndsByItself() {
        openFullView(13, -1, 800);
        zoom.bgTakeoff.performClick();
        // 89 frames, 4,450 ms in. At that point the group A picture shows while the clothes layers
        // fade.
        idle(4400);
        assertTrue(girlShows(GROUP_A));
        // the clothes fade out, stay 3 s and fade back in
        assertTrue(zoom.addImageView5.getAlpha() < 1f || zoom.findViewById(R.id.itemLayout).getAlpha() < 1f);
        // After another 9,050 ms the show has ended by itself, with no touch, and everything is
        // restored.
        idle(9000);
        assertTrue(girlShows(R.drawable.char01_01));
        assertEquals(1f, zoom.addImageView5.getAlpha(), 0f);
        assertEquals(1f, zoom.findViewById(R.id.itemLayout).getAlpha(), 0f);
        assertTrue(zoom.bgTakeoff.isEnabled());
    }

    @Test
    public void nothingWornLocksTakeOffAndTouchesChangeNothing() {
        openFullView(-1, -1, 0);
        // With neither dress nor bag worn, take-off is disabled. A touch changes nothing and
        // leaves the record button enabled.
        assertFalse(zoom.bgTakeoff.isEnabled());
        touch();
        assertFalse(zoom.bgTakeoff.isEnabled());
        assertTrue(activity.findViewById(R.id.recordBtn).isEnabled());
    }
}
