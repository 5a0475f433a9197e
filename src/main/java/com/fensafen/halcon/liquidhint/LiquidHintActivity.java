/*
 * Runs one timed liquid-painting round. onCreate loads the native libraries, wires the GL view to
 * the shared f renderer and the b_2 controller, reads the tool pattern and time from the launch
 * intent, and covers the screen with a shutter and wait message. ShowViewRunnable and
 * ReadyCheckRunnable then call waitForReady until the controller reports ready, after which the
 * start button hands over to StartClickListener, which starts the GameCountdownTimer. Resume and
 * pause are forwarded to the controller and GL view and announced as local RESUME and PAUSE
 * broadcasts.
 */
package com.fensafen.halcon.liquidhint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.fpl.liquidfunpaint.b_2;
import com.google.fpl.liquidfunpaint.f;
import com.google.fpl.liquidfunpaint.b.i;
import com.google.fpl.liquidfunpaint.b.k;

public class LiquidHintActivity extends Activity implements View.OnTouchListener {
    private b_2 paintController;
    GLSurfaceView glView;

    SoundPlayer soundPlayer;

    /**
     * Whether onPause sends the pause broadcast.<br>
     * Reset to true after every pause.<br>
     */
    protected boolean sendPauseBroadcast = true;
    /**
     * startActivity calls this so the next onPause stays silent. onPause resets the flag right
     * after, so only one pause is skipped.
     */
    protected void skipPauseBroadcast() {
        this.sendPauseBroadcast = false;
    }

    /**
     * Starts the activity with time in seconds (onCreate multiplies it by 1000), pattern (1 or 2)
     * and lira. StartClickListener forwards lira in its start broadcast.
     */
    public static void launch(int time, int pattern, int lira, Context context) {
        Intent intent = new Intent(context, LiquidHintActivity.class);
        intent.putExtra("com.fensafen.halcon.liquidhint.TIME", time);
        intent.putExtra("com.fensafen.halcon.liquidhint.PATTERN", pattern);
        intent.putExtra("com.fensafen.halcon.liquidhint.LIRA", lira);
        context.startActivity(intent);
    }
    /**
     * Tool
     */
    k pattern;

    /**
     * Created in onCreate and started by StartClickListener. ConfirmExitListener and onDestroy
     * cancel it.
     */
    GameCountdownTimer countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getActionBar() != null) {
            getActionBar().hide();
        }

        soundPlayer = SoundPlayer.getInstance(this);

        System.loadLibrary("liquidfun");
        System.loadLibrary("liquidfun_jni");

        setContentView(LayoutIds.main_activity);

        f renderer = f.a();
        f.a().a(this);
        this.paintController = new b_2(this);

        this.glView = (GLSurfaceView)this.findViewById(ViewIds.world);
        // Requests an OpenGL ES 2 context with 8 bits per RGBA channel, a 16-bit depth buffer and
        // no stencil. The translucent surface format matches that alpha channel.
        this.glView.setEGLContextClientVersion(2);
        this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.glView.setOnTouchListener(this);
        // setPreserveEGLContextOnPause exists only from API 11, hence the version check and the
        // separate @TargetApi method.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.enablePreserveContext();
        }
        // The GL view stays hidden until ShowViewRunnable makes it visible 100 ms later.
        this.glView.setVisibility(View.INVISIBLE);
        this.glView.setRenderer(renderer);

        renderer.b();

        // The water color string names a color resource. resolveColor looks it up and swaps its
        // red and blue bytes before it is passed on.
        i.a(k.WATER).b(resolveColor(getString(StringIds.default_water_color), "color"));

        //モード指定
        this.applyMode(k.WATER);

        // 1 selects k.MOVE and 2 selects k.ERASER, with 1 as the default. Any other value calls
        // finish() and pattern stays null, while the rest of onCreate still runs.
        int initialTool = this.getIntent().getIntExtra("com.fensafen.halcon.liquidhint.PATTERN", 1);

        if (initialTool == 1) {
            pattern = k.MOVE;
        } else if(initialTool == 2) {
            pattern = k.ERASER;
        } else {
            this.finish();
        }

        findViewById(ViewIds.exitButton).setOnClickListener(new CloseClickListener(this));

        // Seconds from the intent, default 0. The timer ticks every 1000 ms.
        int time = this.getIntent().getIntExtra("com.fensafen.halcon.liquidhint.TIME", 0);
        countdown = new GameCountdownTimer(this, time * 1000, 1000);

        // The shutter, wait message and progress bar cover the screen until waitForReady reports
        // ready.
        findViewById(ViewIds.shutter).setVisibility(View.VISIBLE);
        findViewById(ViewIds.waitMessage).setVisibility(View.VISIBLE);
        findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);

        Handler handler = new Handler();
        // Runs ShowViewRunnable on this thread's looper after 100 ms, which shows the GL view and
        // begins the readiness polling.
        handler.postDelayed(new ShowViewRunnable(this), 100);
    }

    @TargetApi(11)
    private void enablePreserveContext() {
        this.glView.setPreserveEGLContextOnPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paintController.a();
        this.glView.onResume();

        f.a().g = -10000L;


        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.fensafen.halcon.liquidhint.intent.action.RESUME"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paintController.b();
        this.glView.onPause();

        // PAUSE is broadcast unless startActivity just cleared the flag. Resetting it right after
        // limits the skip to this one pause.
        if(this.sendPauseBroadcast) {
            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.fensafen.halcon.liquidhint.intent.action.PAUSE"));
        }
        this.sendPauseBroadcast = true;
    }

    @Override
    public void startActivity(Intent intent) {
        // Launching any activity except an ACTION_VIEW one silences the PAUSE broadcast for the
        // pause it causes. A VIEW intent still triggers it.
        if(!Intent.ACTION_VIEW.equals(intent.getAction())) {
            skipPauseBroadcast();
        }
        super.startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns false without calling super, so Activity's default back
        // handling never starts. Other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    void applyMode(k mode) {
        this.paintController.a(mode);

        Log.d("init", "start");
    }

    /**
     * Looks up a color resource by name and type, then swaps its red and blue bytes while keeping
     * alpha and green.
     */
    private int resolveColor(String resName, String defType) {
        Resources resources = this.getResources();
        int color = resources.getColor(resources.getIdentifier(resName, defType, this.getPackageName()));
        // For example, 0xFF112233 keeps 0xFF002200, adds 0x11 from the shift right and 0x330000
        // from the shift left, giving 0xFF332211.
        return (color & ~0xFF00FF) | (color >> 16 & 0xFF) | (color << 16 & 0xFF0000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the GL world view reach the controller. Other views return false, so
        // their events are not consumed.
        if (v.getId() == ViewIds.world) {
            return this.onPaintTouch(v, event);
        }

        return false;
    }

    public boolean onPaintTouch(View v, MotionEvent event) {
        return this.paintController.onTouch(v, event);
    }

    public void onClickDebug(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.glView.setOnTouchListener(null);
        // A countdown still running would finish on this destroyed activity.
        countdown.cancel();

        f.a().j();
    }

    /*
     * Check spawning and set ready for start game
     */
    final void waitForReady() {
        // Polling loop: while the controller's a(glView) returns true, another check is posted 10
        // ms later. On false, the progress bar and wait message are hidden and the start button is
        // shown and wired to StartClickListener.
        if(this.paintController.a(this.glView)) {
            Handler handler = new Handler();
            handler.postDelayed(new ReadyCheckRunnable(this), 10);
        } else {
            Log.d("init", "end");
            f.a().i();
            this.paintController.a(false);
            this.findViewById(ViewIds.progressBar).setVisibility(View.INVISIBLE);
            this.findViewById(ViewIds.waitMessage).setVisibility(View.INVISIBLE);
            this.findViewById(ViewIds.start).setVisibility(View.VISIBLE);
            this.findViewById(ViewIds.start).setOnClickListener(new StartClickListener(this));
        }
    }


    /**
     * Returns the full display width in pixels from the window manager's default display.
     * StartClickListener and GameCountdownTimer halve it to place the close panels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        Display disp = wm.getDefaultDisplay();

        Point size = new Point();
        disp.getSize(size);
        return size.x;
    }

    /**
     * Returns the display height minus the tool_height dimension in pixels, e.g. 1920 minus 144
     * gives 1776.
     */
    public static int getContentHeight(Context context) {
        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        Display disp = wm.getDefaultDisplay();

        Point size = new Point();
        disp.getSize(size);

        int toolHeight = context.getResources().getDimensionPixelSize(DimenIds.tool_height);
        return size.y - toolHeight;
    }

}
