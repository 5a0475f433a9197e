package com.google.fpl.liquidfunpaint;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.google.fpl.liquidfunpaint.b.k;

/**
 * Stand-in for the LiquidFun paint controller (obfuscated name), which can't be had: the water is
 * ready at once and touches paint nothing.
 */
public class b_2 implements View.OnTouchListener {
    public b_2(Activity activity) {
    }

    /** onResume */
    public void a() {
    }

    /** onPause */
    public void b() {
    }

    /** set tool */
    public void a(k tool) {
    }

    /** still spawning water: never */
    public boolean a(GLSurfaceView view) {
        return false;
    }

    /** spawning */
    public void a(boolean spawning) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
