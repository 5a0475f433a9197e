package com.google.fpl.liquidfunpaint;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the LiquidFun paint renderer (obfuscated name), which can't be had: draws nothing
 * and runs no water simulation.
 */
public class f implements GLSurfaceView.Renderer {
    private static f instance = new f();

    /** total frames */
    public long g;

    public static f a() {
        return instance;
    }

    /** init */
    public void a(Activity activity) {
    }

    /** start simulation */
    public void b() {
    }

    /** water ready */
    public void i() {
    }

    /** release */
    public void j() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
