/*
 * Gives a Gallery a coverflow look by turning each child about the vertical axis according to how
 * far it sits from the gallery's horizontal centre. The constructors enable static transformations
 * so that Gallery calls getChildStaticTransformation for each child. That method reads the centre
 * cached by onSizeChanged and works out an angle. applyTransformation then turns the angle into a
 * Camera matrix that pushes the child back and rotates it. Each child must be a FrameLayout whose
 * second child is an ImageView.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

public class CustomGallery extends Gallery {

	private Camera  camera = new Camera();
	private int     maxRotationAngle = 45; //  回転角度の強さ
	private int     maxZoom = 0; //  ズーム量 (=取っ払う量)
	private int     centerX;

	public CustomGallery(Context context) {
		super(context);
		// Without this flag, Gallery never calls getChildStaticTransformation, so no child would
		// be tilted.
		setStaticTransformationsEnabled(true);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Centre of the padded content area. For example, width 480 with left padding 20 and right
	 * padding 40 gives an inner width of 420 and a centre of 20 + 210 = 230.
	 */
	private int getCenterOfCoverflow() {
		int left = getPaddingLeft();
		int innerWidth = getWidth() - left - getPaddingRight();
		return left + innerWidth / 2;
	}

	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = getViewCenter(child);
		int childWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// The cast needs each child to be a FrameLayout with the ImageView at index 1.
		ImageView imageView = (ImageView)((FrameLayout)child).getChildAt(1);
		// Returning false draws the child without any transformation while its image has no
		// drawable.
		if (imageView.getDrawable() == null)
			return false;
		if (childCenter == this.centerX) {
			applyTransformation(imageView, t, 0);    // 左右の角度
		} else {
			// Offset in child widths, scaled by the maximum angle and truncated toward zero. With
			// centerX 240, child centre 440 and width 200, (240-440)/200*45 gives -45. A child one
			// width to the left gives +45. Anything beyond the limit is clamped to plus or minus
			// maxRotationAngle.
			int angle = (int)((float)(this.centerX - childCenter) / childWidth * this.maxRotationAngle);
			if (Math.abs(angle) > this.maxRotationAngle)
				angle = (angle < 0) ? -this.maxRotationAngle : this.maxRotationAngle;
			applyTransformation(imageView, t, angle);
		}
		return true;
	}

	public int getMaxRotationAngle() {
		return this.maxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return this.maxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// getChildStaticTransformation reads only this cached centre, so it has to be refreshed on
		// every size change.
		this.centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

    private void applyTransformation(ImageView imageView, Transformation t, int angle) {
        // save and restore bracket the translate and rotate, so they don't pile up on the shared
        // camera from one child to the next.
        this.camera.save();
        Matrix matrix = t.getMatrix();
        int height = imageView.getLayoutParams().height;
        int width = imageView.getLayoutParams().width;
        int absAngle = Math.abs(angle);
        // Tilted children are pushed further away. At angle 45 with maxZoom 0, depth is 45*1.25 =
        // 56.25, so the child looks smaller.
        float depth = (float) (this.maxZoom + absAngle * 1.25);
        this.camera.translate(0.0F, 0.0F, depth);
        this.camera.rotateY(angle);
        this.camera.getMatrix(matrix);
        // The pre- and post-translate by half the layout size move the pivot to the image centre
        // instead of its top-left corner.
        matrix.preTranslate(-(width / 2), -(height / 2));
        matrix.postTranslate(width / 2, height / 2);
        this.camera.restore();
	}

	public GalleryAdapter getCustomAdapter() {
		// Throws ClassCastException if the adapter set on the gallery is not a GalleryAdapter.
		return ((GalleryAdapter)getAdapter());
	}

    public void releaseCamera() {
        // applyTransformation uses the camera, so call this only once the gallery will no longer
        // draw children with a transformation.
        camera = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
