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

/**
 * Gallery that tilts each child and pushes it back in depth according to how far its centre is
 * from the gallery's centre.
 */
public class CustomGallery extends Gallery {

	private Camera  camera = new Camera();
	private int     maxRotationAngle = 45; //  回転角度の強さ
	private int     maxZoom = 0; //  ズーム量 (=取っ払う量)
	private int     centerX;

	public CustomGallery(Context paramContext) {
		super(paramContext);
		// Without this flag Gallery never calls getChildStaticTransformation, so no child would be
		// tilted.
		setStaticTransformationsEnabled(true);
	}

	public CustomGallery(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Horizontal centre of the area inside the padding. For example, width 480 with 20 padding on
	 * each side gives 20 + 440 / 2 = 240.
	 */
	private int getCenterOfCoverflow() {
		int i = getPaddingLeft();
		int j = getWidth() - i - getPaddingRight();
		return i + j / 2;
	}

	private static int getViewCenter(View paramView) {
		return paramView.getLeft() + paramView.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View paramView, Transformation paramTransformation) {
		int i = getViewCenter(paramView);
		int j = paramView.getWidth();
		paramTransformation.clear();
		paramTransformation.setTransformationType(2);
		// Each child must be a FrameLayout whose second child is an ImageView. Any other layout
		// fails at this cast.
		ImageView localImageView = (ImageView)((FrameLayout)paramView).getChildAt(1);
		// An image with no drawable gets no transformation.
		if (localImageView.getDrawable() == null)
			return false;
		if (i == this.centerX) {
			applyTransformation(localImageView, paramTransformation, 0);    // 左右の角度
		} else {
			// The angle is the offset measured in child widths, times the maximum, then clamped to
			// ±maxRotationAngle. For example, offset 100, width 200 and max 45 give 0.5 * 45 =
			// 22.5, which is truncated to 22.
			int k = (int)((float)(this.centerX - i) / j * this.maxRotationAngle);
			if (Math.abs(k) > this.maxRotationAngle)
				k = (k < 0) ? -this.maxRotationAngle : this.maxRotationAngle;
			applyTransformation(localImageView, paramTransformation, k);
		}
		return true;
	}

	public int getMaxRotationAngle() {
		return this.maxRotationAngle;
	}

	public void setMaxRotationAngle(int paramInt) {
		this.maxRotationAngle = paramInt;
	}

	public int getMaxZoom() {
		return this.maxZoom;
	}

	public void setMaxZoom(int paramInt) {
		this.maxZoom = paramInt;
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		// centerX is only recomputed here, so children are tilted against the centre from the last
		// size change.
		this.centerX = getCenterOfCoverflow();
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
	}

    private void applyTransformation(ImageView paramImageView, Transformation paramTransformation, int rate) {
        Camera localCamera = this.camera;
        // save and restore keep the shared camera from building up rotation across children.
        localCamera.save();
        Matrix localMatrix = paramTransformation.getMatrix();
        int i = paramImageView.getLayoutParams().height;
        int j = paramImageView.getLayoutParams().width;
        int k = Math.abs(rate);
        // Depth grows by 1.25 per degree on top of maxZoom. At 45 degrees with maxZoom 0, the
        // image moves back 56.25.
        float m = (float) (this.maxZoom + k * 1.25);
        this.camera.translate(0.0F, 0.0F, m);
        this.camera.rotateY(rate);
        this.camera.getMatrix(localMatrix);
        // Shifting before and after makes the image rotate around its centre rather than its
        // top-left corner. The centre comes from the layout params size.
        localMatrix.preTranslate(-(j / 2), -(i / 2));
        localMatrix.postTranslate(j / 2, i / 2);
        this.camera.restore();
	}

	public GalleryAdapter getCustomAdapter() {
		return ((GalleryAdapter)getAdapter());
	}

    public void releaseCamera() {
        camera = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
