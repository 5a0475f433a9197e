/*
 * Shows a full-screen zoom overlay of the dressed character as stacked image layers over a
 * background, with zoom in and out, a takeoff effect and a close action. loadDressUp must run
 * first: it makes the view visible and fills the layers, either from the drawables of the views
 * passed in or from parts and paths read from ShopDatabase. When not locked, it also turns the
 * stored point total into a score group. onClick routes the buttons: the zoom buttons step
 * zoomLevel between 1 and 3, takeoff calls playTakeoff, and the full-display picture cancels
 * animations, resets and hides the view. playTakeoff, fadeIn and cancelAnimations share the
 * animator fields and branch on animationMode.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.BaseActivity;
import com.fensafen.halcon.ragazza13.DressUpActivity;
import com.fensafen.halcon.ragazza13.MusicApplication;
import com.fensafen.halcon.ragazza13.R;

import java.util.List;
import java.util.Random;

/**
 * ZoomPage
 * 
 */
public class ZoomView extends LinearLayout implements View.OnClickListener {

	ImageView allDisplayPic = null;
	private ImageView zoomPlusButton = null;
	private ImageView zoomMinusButton = null;
	ImageView bgTakeoff = null;
	private ImageView backgroundPic = null;
	ImageView girlPic = null;
	private ImageView addImageView1Back = null;
	private ImageView addImageView1 = null;
	ImageView addImageView2 = null;
	ImageView addImageView3 = null;
	ImageView addImageView4 = null;
	ImageView addImageView5 = null;
	ImageView addImageView5Back = null;
	ImageView addImageView6 = null;
	ImageView addImageView6Back = null;
	ImageView addImageView7 = null;
	private ImageView addImageView8 = null;

	Button recordButton;
	Button explainButton;
	private Button appcButton;

	// HALF_SCREEN用
	private static int girlHalfWidth = 311;
	/**
	 * These size fields are static, so every instance shares them, and each constructor call
	 * overwrites them from dimension resources. The literals only hold until the first ZoomView is
	 * built.
	 */
	private static int girlHalfHeight = 554;

	// FULL_SCREEN用
	static int girlFullWidth = 400;
	/**
	 * loadDressUp lays every character layer out with these full-screen sizes and offsets,
	 * whichever size the layer bitmaps were decoded at.
	 */
	static int girlFullHeight = 712;
	private static int girlFullX = 32;
	private static int girlFullY = 10;

	// 拡大・縮小ボタンPush時のアニメーション時間
	private static int animDuration = 0;
	/**
	 * Stays between 1 and 3: the plus button stops at 3, the minus button stops at 1, and the
	 * full-display close resets it to 1. It doubles as the target scale factor passed to the zoom
	 * animators.
	 */
	private int zoomLevel = 1;

	// TakeOff用アニメーション関連変数
	private ObjectAnimator fadeItemLayoutAnim;
	private ObjectAnimator fadeItemBgLayoutAnim;
	private ObjectAnimator addImage2Anim;
	private ObjectAnimator addImage3Anim;
	private ObjectAnimator addImage4Anim;
	private ObjectAnimator addImage5Anim;
	private ObjectAnimator addImage6Anim;
	private ObjectAnimator addImage5BackAnim;
	private ObjectAnimator addImage6BackAnim;
	private ObjectAnimator addImage7Anim;
	/**
	 * 0 fades the two item layouts as a whole and 1 fades single layers one after another;
	 * playTakeoff chooses it. cancelAnimations and fadeIn branch on it, so both act on the same
	 * animators the last takeoff used. Before any takeoff it is 0.
	 */
	private int animationMode;
	boolean locked;
	private boolean dressed;
	private AbsoluteLayout itemLayout;
	private AbsoluteLayout itemBgLayout;
	private AbsoluteLayout charLayout;

	// TakeOff時のスコア閾値
	private static final int[] scoreThresholds = { 700, 524, 349, 174 };
	// 服ランダムチェンジ用変数
	private static final int[] groupAImages = { R.drawable.lingerie10f,
			R.drawable.lingerie10g, R.drawable.lingerie104,
			R.drawable.lingerie106, R.drawable.lingerie108 };
	/**
	 * getRandamResId picks one entry of the current score group's array uniformly at random, and
	 * playTakeoff shows it in place of the body image.
	 */
	private static final int[] groupBImages = { R.drawable.lingerie10b,
			R.drawable.lingerie10d, R.drawable.lingerie10e,
			R.drawable.lingerie103, R.drawable.lingerie109 };
	private static final int[] groupCImages = { R.drawable.lingerie10h,
			R.drawable.lingerie10m, R.drawable.lingerie10n,
			R.drawable.lingerie10o, R.drawable.lingerie105 };
	/**
	 * lingerie101 appears twice in this six-entry array, so it is picked with probability 2/6
	 * while each other entry has 1/6.
	 */
	private static final int[] groupDImages = { R.drawable.lingerie10c,
			R.drawable.lingerie10l, R.drawable.lingerie101,
			R.drawable.lingerie101, R.drawable.lingerie102,
			R.drawable.lingerie107 };

	// 服ランダムチェンジ用変数
	private GroupType scoreGroup;
	/**
	 * scoreGroup is set only by an unlocked loadDressUp, and the takeoff button is enabled only in
	 * that case, so getRandamResId normally finds it set. A switch on a null enum would throw
	 * NullPointerException.
	 */
	private int score;

	/**
	 * inflate with a non-null root attaches the layout to this view and returns it, so zoomView
	 * and this are the same object for every lookup below.
	 */
	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View zoomView = LayoutInflater.from(context).inflate(
				R.layout.zoom_view, this);

		// 画像サイズ設定
		girlHalfWidth = getResources().getDimensionPixelSize(
				R.dimen.GIRL_WIDTH_HALF_SCREEN);
		girlHalfHeight = getResources().getDimensionPixelSize(
				R.dimen.GIRL_HEIGHT_HALF_SCREEN);
		girlFullWidth = getResources().getDimensionPixelSize(
				R.dimen.GIRL_WIDTH_FULL_SCREEN);
		girlFullHeight = getResources().getDimensionPixelSize(
				R.dimen.GIRL_HEIGHT_FULL_SCREEN);
		girlFullX = getResources().getDimensionPixelSize(
				R.dimen.GIRL_X_FULL_SCREEN);
		girlFullY = getResources().getDimensionPixelSize(
				R.dimen.GIRL_Y_FULL_SCREEN);

		// Touches this listener does not consume still reach onTouchEvent, which swallows them.
		setOnTouchListener(new ZoomTouchListener(this));

		allDisplayPic = (ImageView) zoomView
				.findViewById(R.id.allDisplayPic);
		allDisplayPic.setOnClickListener(this);
		zoomPlusButton = (ImageView) zoomView.findViewById(R.id.zoomPlusBtn);
		zoomPlusButton.setOnClickListener(this);
		zoomMinusButton = (ImageView) zoomView.findViewById(R.id.zoomMinusBtn);
		zoomMinusButton.setOnClickListener(this);
		bgTakeoff = (ImageView) zoomView.findViewById(R.id.bg_takeoff);
		bgTakeoff.setOnClickListener(this);
		backgroundPic = (ImageView) findViewById(R.id.backgroundPic);
		girlPic = (ImageView) zoomView.findViewById(R.id.girlPic);
		addImageView1Back = (ImageView) zoomView
				.findViewById(R.id.addImageView1_back);
		addImageView1 = (ImageView) zoomView.findViewById(R.id.addImageView1);
		addImageView2 = (ImageView) zoomView.findViewById(R.id.addImageView2);
		addImageView3 = (ImageView) zoomView.findViewById(R.id.addImageView3);
		addImageView4 = (ImageView) zoomView.findViewById(R.id.addImageView4);
		addImageView5 = (ImageView) zoomView.findViewById(R.id.addImageView5);
		addImageView6 = (ImageView) zoomView.findViewById(R.id.addImageView6);
		addImageView5Back = (ImageView) zoomView
				.findViewById(R.id.addImageView5_back);
		addImageView6Back = (ImageView) zoomView
				.findViewById(R.id.addImageView6_back);
		addImageView7 = (ImageView) zoomView.findViewById(R.id.addImageView7);
		addImageView8 = (ImageView) zoomView.findViewById(R.id.addImageView8);

		itemLayout = (AbsoluteLayout)zoomView.findViewById(R.id.itemLayout);
		itemBgLayout = (AbsoluteLayout)zoomView.findViewById(R.id.itemLayout_bg);
		charLayout = (AbsoluteLayout)zoomView.findViewById(R.id.charLayout);
	}

	/**
	 * Listeners are removed before cancel because ObjectAnimator.cancel also fires
	 * onAnimationCancel and onAnimationEnd, which would run the end-of-animation listeners as
	 * though the fade had finished. In each mode all the animators of that mode are assigned
	 * together, so one null check stands for the whole set. In mode 1, addImage3Anim is the one
	 * that carries a listener, in playTakeoff and in fadeIn.
	 */
	final void cancelAnimations() {
		if (0 == animationMode) {
			if (null != fadeItemLayoutAnim) {
				fadeItemLayoutAnim.removeAllListeners();
				fadeItemBgLayoutAnim.removeAllListeners();
				fadeItemLayoutAnim.cancel();
				fadeItemBgLayoutAnim.cancel();
			}
		} else {
			if (null != addImage3Anim) {
				addImage3Anim.removeAllListeners();
				addImage2Anim.cancel();
				addImage3Anim.cancel();
				addImage4Anim.cancel();
				addImage5Anim.cancel();
				addImage6Anim.cancel();
				addImage5BackAnim.cancel();
				addImage6BackAnim.cancel();
				addImage7Anim.cancel();
			}
		}
	}

	/**
	 * The full-display picture restores and hides the overlay, the two zoom buttons step the
	 * scale, and the takeoff background starts playTakeoff; all four play a sound first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allDisplayPic: {
			playSound(MusicApplication.SE_VARIOUS_BUTTON);
			// 全体表示クリックしたら、各アニメーションをキャンセル、全体表示。
			cancelAnimations();
			// fadeIn with zero delay and duration puts the faded layers straight back to alpha 1,
			// undoing a takeoff that was running or finished.
			fadeIn(0, 0);
			zoomLevel = 1;
			girlPic.clearAnimation();
			charLayout.clearAnimation();
			addImageView1.clearAnimation();
			addImageView1Back.clearAnimation();
			addImageView2.clearAnimation();
			addImageView3.clearAnimation();
			addImageView4.clearAnimation();
			addImageView5.clearAnimation();
			addImageView6.clearAnimation();
			addImageView5Back.clearAnimation();
			addImageView6Back.clearAnimation();
			addImageView7.clearAnimation();
			addImageView8.clearAnimation();
			backgroundPic.clearAnimation();

			// In the dressed case the layers hold the same Drawable objects as the dressup views
			// passed to loadDressUp, so recycling them would destroy bitmaps still shown there.
			// Only bitmaps this view decoded itself, in the undressed case, are freed.
			if (!dressed) {
				recycleImage(girlPic);
				recycleImage(addImageView1);
				recycleImage(addImageView1Back);
				recycleImage(addImageView2);
				recycleImage(addImageView3);
				recycleImage(addImageView4);
				recycleImage(addImageView5);
				recycleImage(addImageView6);
				recycleImage(addImageView5Back);
				recycleImage(addImageView6Back);
				recycleImage(addImageView7);
				recycleImage(addImageView8);
				recycleImage(backgroundPic);
			}
			
			// With zoomLevel already reset to 1, each animator goes from scale 2 to 1 and
			// translationY ends at height * 0 / 2 = 0. On API 10 and below, the clearAnimation
			// calls above already dropped the filled ScaleAnimations.
			if (Build.VERSION.SDK_INT > 10) {
				// 縮小アニメーションで等倍に戻す。
				animateZoomOut(backgroundPic, zoomLevel);
				animateZoomOut(girlPic, zoomLevel);
				animateZoomOut(addImageView1Back, zoomLevel);
				animateZoomOut(addImageView1, zoomLevel);
				animateZoomOut(addImageView2, zoomLevel);
				animateZoomOut(addImageView3, zoomLevel);
				animateZoomOut(addImageView4, zoomLevel);
				animateZoomOut(addImageView5, zoomLevel);
				animateZoomOut(addImageView6, zoomLevel);
				animateZoomOut(addImageView5Back, zoomLevel);
				animateZoomOut(addImageView6Back, zoomLevel);
				animateZoomOut(addImageView7, zoomLevel);
				animateZoomOut(addImageView8, zoomLevel);
			}
			
			// DressUpPageにて一部ボタンをdisabledにしている為、Pageを戻す時に再度ボタンをenabledにする。
			Activity activity = (Activity) getContext();
			// The buttons are looked up from the host activity each time; a null recordButton
			// means that activity has none, and the other two are then skipped as well.
			recordButton = (Button) activity.findViewById(R.id.recordBtn);
			explainButton = (Button) activity.findViewById(R.id.explainBtn);
			appcButton = (Button) activity.findViewById(R.id.appcBtn);

			if (recordButton != null) {
				// playTakeoff disables allDisplayPic only on API 14 and 15, so it is re-enabled
				// only there.
				if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
					allDisplayPic.setEnabled(true);
				}
				recordButton.setEnabled(true);
				explainButton.setEnabled(true);
				appcButton.setEnabled(true);
			}
			// The view stays inflated while invisible; the next loadDressUp makes it visible again
			// and resets the zoom buttons.
			setVisibility(View.INVISIBLE);
			break;
		}
		case R.id.zoomPlusBtn:
			playSound(MusicApplication.SE_VARIOUS_BUTTON);
			
			// Example: from level 1 the plus button moves to 2 and enables minus; from 2 it moves
			// to 3 and disables plus, so a later tap at 3 does nothing.
			if (zoomLevel != 3) {
				fadeIn(0, 0);
				zoomLevel++;

				if (zoomLevel == 3) {
					zoomPlusButton.setEnabled(false);
				}
				zoomMinusButton.setEnabled(true);
				
				// API 11 and above scales each layer with property animators. Older levels use
				// view ScaleAnimations on only the background and the charLayout container, which
				// holds the layers.
				if (Build.VERSION.SDK_INT > 10) {
					animateZoomIn(backgroundPic, zoomLevel);
					animateZoomIn(girlPic, zoomLevel);
					animateZoomIn(addImageView1Back, zoomLevel);
					animateZoomIn(addImageView1, zoomLevel);
					animateZoomIn(addImageView2, zoomLevel);
					animateZoomIn(addImageView3, zoomLevel);
					animateZoomIn(addImageView4, zoomLevel);
					animateZoomIn(addImageView5, zoomLevel);
					animateZoomIn(addImageView6, zoomLevel);
					animateZoomIn(addImageView5Back, zoomLevel);
					animateZoomIn(addImageView6Back, zoomLevel);
					animateZoomIn(addImageView7, zoomLevel);
					animateZoomIn(addImageView8, zoomLevel);
				}
				else {
					// The pivot is the top centre, so the picture grows downward from its top
					// edge, matching the translationY used by animateZoomIn. Example: from level 1
					// to 2, the scale goes from 1 to 2.
					ScaleAnimation backgroundScaleAnim = new ScaleAnimation(
							zoomLevel - 1, zoomLevel, zoomLevel - 1, zoomLevel,
							backgroundPic.getWidth() / 2, 0);
					// Without fill-after a view animation snaps back to its unscaled state when it
					// ends; clearAnimation in the close branch removes the kept scale.
					backgroundScaleAnim.setFillAfter(true);
					backgroundScaleAnim.setDuration(animDuration);
					backgroundPic.startAnimation(backgroundScaleAnim);
					
					ScaleAnimation charLayoutScaleAnim = new ScaleAnimation(
							zoomLevel - 1, zoomLevel, zoomLevel - 1, zoomLevel,
							addImageView1.getWidth() / 2, 0);
					charLayoutScaleAnim.setFillAfter(true);
					charLayoutScaleAnim.setDuration(animDuration);
					charLayout.startAnimation(charLayoutScaleAnim);
				}
			}
			break;
		case R.id.zoomMinusBtn:
			playSound(MusicApplication.SE_VARIOUS_BUTTON);
			
			// Mirrors the plus branch: from 3 to 2 enables plus, and from 2 to 1 disables minus.
			if (zoomLevel != 1) {
				fadeIn(0, 0);
				zoomLevel--;

				if (zoomLevel == 1) {
					zoomMinusButton.setEnabled(false);
				}
				zoomPlusButton.setEnabled(true);
				
				if (Build.VERSION.SDK_INT > 10) {
					animateZoomOut(backgroundPic, zoomLevel);
					animateZoomOut(girlPic, zoomLevel);
					animateZoomOut(addImageView1Back, zoomLevel);
					animateZoomOut(addImageView1, zoomLevel);
					animateZoomOut(addImageView2, zoomLevel);
					animateZoomOut(addImageView3, zoomLevel);
					animateZoomOut(addImageView4, zoomLevel);
					animateZoomOut(addImageView5, zoomLevel);
					animateZoomOut(addImageView6, zoomLevel);
					animateZoomOut(addImageView5Back, zoomLevel);
					animateZoomOut(addImageView6Back, zoomLevel);
					animateZoomOut(addImageView7, zoomLevel);
					animateZoomOut(addImageView8, zoomLevel);
				}
				else{
					// Example: stepping down to level 2 scales from 3 to 2 about the top centre.
					ScaleAnimation backgroundScaleAnim = new ScaleAnimation(
							zoomLevel + 1, zoomLevel, zoomLevel + 1, zoomLevel,
							backgroundPic.getWidth() / 2, 0);
					backgroundScaleAnim.setFillAfter(true);
					backgroundScaleAnim.setDuration(animDuration);
					backgroundPic.startAnimation(backgroundScaleAnim);

					ScaleAnimation charLayoutScaleAnim = new ScaleAnimation(
							zoomLevel + 1, zoomLevel, zoomLevel + 1, zoomLevel,
							addImageView1.getWidth() / 2, 0);
					charLayoutScaleAnim.setFillAfter(true);
					charLayoutScaleAnim.setDuration(animDuration);
					charLayout.startAnimation(charLayoutScaleAnim);
				}
			}
			break;
		case R.id.bg_takeoff:
			playSound(MusicApplication.SE_SITUATION_SELECTED);
			playTakeoff();
			break;
		default:
			break;
		}
	}

	/**
	 * 服着用状態を受け取って分岐 true: 渡されたImageViewの画像で表示
	 * false: 保存済みのパーツ情報から画像を読み込んで表示
	 * 
	 * @param dressed
	 *            boolean 着用状態かどうか
	 * @param locked
	 *            boolean ロックかどうか
	 * @param dressup
	 *            ImageView[] dressup
	 */
	public void loadDressUp(boolean dressed, boolean locked, ImageView[] dressup) {

		// dressup is read at indexes 1 to 12, so the array passed in needs at least 13 entries;
		// index 0 is not read.
		this.dressed = dressed;

		this.setVisibility(View.VISIBLE);

		// The zoom buttons are reset for level 1; zoomLevel itself is set back to 1 by the
		// full-display close.
		zoomMinusButton.setEnabled(false);
		zoomPlusButton.setEnabled(true);

		this.locked = locked;

		// 服パーツ情報取得用の変数
		ShopDatabase db = new ShopDatabase(getContext().getApplicationContext(),
				"personal_contacts", null, 3);
		// The casts below require element 0 of the list to be an int[] of part ids and element 1 a
		// String[] of paths with matching slots. The undressed branch reads slots 0 to 12.
		List<Object> list = db.loadCharacterParts(db.getReadableDatabase());
		int[] partIds = (int[]) list.get(0);
		String[] paths = (String[]) list.get(1);
		int slot = 0;

		// Dressed: only the body is decoded, from slot 0, and every other layer reuses the dressup
		// view's drawable. The takeoff button is shown only in this case.
		if (dressed) {

			bgTakeoff.setVisibility(View.VISIBLE);

			recycleImage(girlPic);
			girlPic.setImageBitmap(this.decodeImage(
					partIds[slot], paths[slot], girlHalfWidth,
					girlHalfHeight));

			// Indexes 1, 2 and 10 are copied whatever their visibility. The others are copied only
			// when visible and otherwise cleared to null, so a hidden part does not appear here.
			addImageView1.setImageDrawable(dressup[1].getDrawable());

			addImageView1Back.setImageDrawable(dressup[2].getDrawable());

			if (dressup[3].getVisibility() == View.VISIBLE) {
				addImageView2.setImageDrawable(dressup[3].getDrawable());
			} else {
				addImageView2.setImageDrawable(null);
			}
			if (dressup[4].getVisibility() == View.VISIBLE) {
				addImageView3.setImageDrawable(dressup[4].getDrawable());
			} else {
				addImageView3.setImageDrawable(null);
			}
			if (dressup[5].getVisibility() == View.VISIBLE) {
				addImageView4.setImageDrawable(dressup[5].getDrawable());
			} else {
				addImageView4.setImageDrawable(null);
			}
			if (dressup[6].getVisibility() == View.VISIBLE) {
				addImageView5.setImageDrawable(dressup[6].getDrawable());
			} else {
				addImageView5.setImageDrawable(null);
			}
			if (dressup[7].getVisibility() == View.VISIBLE) {
				addImageView6.setImageDrawable(dressup[7].getDrawable());
			} else {
				addImageView6.setImageDrawable(null);
			}
			if (dressup[8].getVisibility() == View.VISIBLE) {
				addImageView7.setImageDrawable(dressup[8].getDrawable());
			} else {
				addImageView7.setImageDrawable(null);
			}
			if (dressup[9].getVisibility() == View.VISIBLE) {
				addImageView8.setImageDrawable(dressup[9].getDrawable());
			} else {
				addImageView8.setImageDrawable(null);
			}
			//background
			backgroundPic.setImageDrawable(dressup[10].getDrawable());
			
			if (dressup[11].getVisibility() == View.VISIBLE) {
				addImageView5Back.setImageDrawable(dressup[11].getDrawable());
			} else {
				addImageView5Back.setImageDrawable(null);
			}
			if (dressup[12].getVisibility() == View.VISIBLE) {
				addImageView6Back.setImageDrawable(dressup[12].getDrawable());
			} else {
				addImageView6Back.setImageDrawable(null);
			}
			
		} else {
			// Undressed: each slot with an id of 0 or more is decoded from its id or path. A
			// negative id skips the layer, which keeps whatever it showed before; after an
			// undressed close that is nothing.
			bgTakeoff.setVisibility(View.INVISIBLE);

			recycleImage(girlPic);
			girlPic.setImageBitmap(this.decodeImage(
					partIds[slot], paths[slot], girlHalfWidth,
					girlHalfHeight));
			slot++;
			// A stored id of 0 still passes this test; decodeImage then loads the file named by
			// the slot's path instead of a resource.
			if (partIds[slot] >= 0) {
				recycleImage(addImageView1);
				addImageView1.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}
			slot++;
			if (partIds[slot] >= 0) {
				recycleImage(addImageView1Back);
				addImageView1Back.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}
			slot++;
			if (partIds[slot] >= 0) {
				recycleImage(addImageView2);
				addImageView2.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}
			slot++;
			if (partIds[slot] >= 0) {
				recycleImage(addImageView3);
				addImageView3.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}
			slot++;

			if (partIds[slot] >= 0) {
				recycleImage(addImageView4);
				addImageView4.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));

			}
			slot++;
			if (partIds[slot] >= 0) {
				recycleImage(addImageView5);
				addImageView5.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}

			slot++;
			if (partIds[slot] >= 0) {
				recycleImage(addImageView6);
				addImageView6.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}

			slot++;
			if (partIds[slot] >= 0) {
				recycleImage(addImageView7);
				addImageView7.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}

			slot++;
			if (partIds[slot] >= 0) {
				recycleImage(addImageView8);
				addImageView8.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));

			}
			// The old background is freed before the slot test because both branches below set a
			// new bitmap.
			recycleImage(backgroundPic);
			slot++;

			// back_gournd
			if (partIds[slot] >= 0) {

				// Slot 10 holds an index into DressUpActivity.backgroundIds, not a resource id.
				// It is decoded at background size rather than body size.
				backgroundPic.setImageBitmap(this.decodeImage(
						DressUpActivity.backgroundIds[partIds[slot]],
						null, getResources().getDimensionPixelSize(
								R.dimen.BG_WIDTH_HALF_SCREEN),
						getResources().getDimensionPixelSize(
								R.dimen.BG_HEIGHT_HALF_SCREEN)));

			} else {

				// A negative slot-10 value falls back to this fixed background, decoded at
				// background size.
				backgroundPic.setImageBitmap(this.decodeImage(
						(R.drawable.main_background000), null, getResources()
								.getDimensionPixelSize(
										R.dimen.BG_WIDTH_HALF_SCREEN),
						getResources().getDimensionPixelSize(
								R.dimen.BG_HEIGHT_HALF_SCREEN)));
			}
			
			slot++;//11
			if (partIds[slot] >= 0) {
				recycleImage(addImageView5Back);
				addImageView5Back.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}

			slot++;//12
			if (partIds[slot] >= 0) {
				recycleImage(addImageView6Back);
				addImageView6Back.setImageBitmap(this.decodeImage(
						partIds[slot],
						paths[slot], girlHalfWidth,
						girlHalfHeight));
			}

		}
		
		// ロックされていなければTakeOffボタンを有効にし、スコアからグループを決定
		if (locked) {
			bgTakeoff.setEnabled(false);
		} else {
			bgTakeoff.setEnabled(true);
			// The point total comes from the database on each unlocked load, so the group tracks
			// the parts stored at that time.
			score = db.sumPartPoints(db.getReadableDatabase());
			// Score groups are A 525 and above, B 350 to 524, C 175 to 349 and D 174 and below, with
			// exclusive lower bounds. Example: 524 falls in B.
			if (score > scoreThresholds[1]) {
				scoreGroup = GroupType.A_GROUP;

			} else if ((score <= scoreThresholds[1])
					&& (score > scoreThresholds[2])) {
				scoreGroup = GroupType.B_GROUP;

			} else if ((score <= scoreThresholds[2])
					&& (score > scoreThresholds[3])) {
				scoreGroup = GroupType.C_GROUP;

			} else if (score <= scoreThresholds[3]) {
				// This test is true for every score the earlier tests rejected, so an unlocked
				// load always leaves a score group set.
				scoreGroup = GroupType.D_GROUP;
			}
		}
		
		// Both branches place the layers at (girlFullX, girlFullY) at full size. On API 11 and
		// above the offset sits on each layer, which its own animator scales. On older levels it
		// sits on charLayout, whose ScaleAnimation scales the group as one.
		if (Build.VERSION.SDK_INT > 10) {
			AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					0,0
					);
			charLayout.setLayoutParams(p);

			// One LayoutParams instance is shared by every layer, so changing it later for one
			// view changes them all.
			p = new AbsoluteLayout.LayoutParams(
					ZoomView.girlFullWidth, 
					ZoomView.girlFullHeight,
					ZoomView.girlFullX, ZoomView.girlFullY);
			girlPic.setLayoutParams(p);
			addImageView1Back.setLayoutParams(p);
			addImageView1.setLayoutParams(p);
			addImageView8.setLayoutParams(p);
			addImageView2.setLayoutParams(p);
			addImageView3.setLayoutParams(p);
			addImageView4.setLayoutParams(p);
			addImageView5.setLayoutParams(p);
			addImageView6.setLayoutParams(p);
			addImageView5Back.setLayoutParams(p);
			addImageView6Back.setLayoutParams(p);
			addImageView7.setLayoutParams(p);
		}
		else {
			AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ZoomView.girlFullX, ZoomView.girlFullY
					);
			charLayout.setLayoutParams(p);
			
			p = new AbsoluteLayout.LayoutParams(
			ZoomView.girlFullWidth, 
			ZoomView.girlFullHeight,
			0, 0);
			girlPic.setLayoutParams(p);
			addImageView1Back.setLayoutParams(p);
			addImageView1.setLayoutParams(p);
			addImageView8.setLayoutParams(p);
			addImageView2.setLayoutParams(p);
			addImageView3.setLayoutParams(p);
			addImageView4.setLayoutParams(p);
			addImageView5.setLayoutParams(p);
			addImageView6.setLayoutParams(p);
			addImageView5Back.setLayoutParams(p);
			addImageView6Back.setLayoutParams(p);
			addImageView7.setLayoutParams(p);
		}
	}

	/**
	 * Clears the view and recycles its bitmap
	 * 
	 * @param imgView
	 *            ImageView
	 */
	public void recycleImage(ImageView imgView) {
		// Only BitmapDrawable contents are supported; any other Drawable type makes the cast throw
		// ClassCastException.
		if (imgView != null) {
			Drawable d = imgView.getDrawable();
			if (d != null) {
				Bitmap bm = ((BitmapDrawable) d).getBitmap();
				// The view is cleared before the recycle, so it never tries to draw a bitmap that
				// has been recycled.
				imgView.setImageDrawable(null);
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
		}
	}

	/**
	 * Decodes a resource or a stored png and scales it to the given size
	 * 
	 * @param img
	 *            int resource id
	 * @param path
	 *            String image file name
	 * @param width
	 * @param height
	 * @return Bitmap, null if neither is given
	 */
	protected Bitmap decodeImage(int img, String path, int width, int height) {
		Bitmap bm = null;
		Bitmap original = null;
		// A resource id above 0 takes precedence over the path. With no such id and a null or
		// empty path, nothing is decoded and null is returned.
		if (img > 0 || !TextUtils.isEmpty(path)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;

			// ARGB_4444 uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory on
			// API 10 and below.
			if (Build.VERSION.SDK_INT > 10) {
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			} else {
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			}

			if (img > 0) {
				original = BitmapFactory.decodeResource(getResources(), img, opt);
			} else {
				// The path is a bare name under the app's files directory; ".png" is appended.
				// Example: "part3" reads filesDir/part3.png.
				original = BitmapFactory.decodeFile(getContext()
						.getFilesDir()
						+ "/"
						+ path
						+ ".png", opt);
			}

			// 画像拡大
			int pWidth = original.getWidth();
			// If decoding fails, original is null and the getWidth call above throws
			// NullPointerException.
			int pHeight = original.getHeight();

			Matrix m = new Matrix();
			// Width and height are scaled separately, so the aspect ratio is not kept. Example: a
			// 200 x 356 source aimed at 311 x 554 scales by 1.555 and about 1.556.
			m.postScale((float) width / (float) pWidth,
					(float) height / (float) pHeight);

			bm = Bitmap.createBitmap(original, 0, 0, pWidth, pHeight, m, true);
		}
		return bm;
	}
	
	/**
	 * Zoom in animation
	 * 
	 * @param target
	 *            View
	 * @param scale
	 *            float scale
	 */
	private void animateZoomIn(View target, float scale) {

		// Scaling pivots on the view's centre by default, which moves its top edge up by height *
		// (scale - 1) / 2; moving the view down by the same amount keeps the top edge fixed.
		// Example: height 700 at scale 2 gives 350. With one value, the animator starts from the
		// current translationY.
		PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(
				"translationY", target.getHeight()
						* (scale - 1.0f) / 2);

		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
				target, PropertyValuesHolder.ofFloat("scaleX",
						scale - 1.0f, scale), PropertyValuesHolder
						.ofFloat("scaleY", scale - 1.0f, scale),
				translateY);
		// animDuration is 0 and is not reassigned in this class, so the animator jumps straight to
		// its end values.
		animator.setDuration(animDuration);
		animator.start();
	}

	/**
	 * Zoom out animation
	 * 
	 * @param target
	 *            View
	 * @param scale
	 *            float scale
	 */
	private void animateZoomOut(View target, float scale) {

		PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(
				"translationY", target.getHeight()
						* (scale - 1.0f) / 2);

		// The scale runs from one level above down to the target. Example: scale 2 animates 3 to 2
		// with translationY 350 for height 700, and scale 1 ends at translationY 0.
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
				target, PropertyValuesHolder.ofFloat("scaleX",
						scale + 1, scale), PropertyValuesHolder
						.ofFloat("scaleY", scale + 1, scale),
						translateY);
		animator.setDuration(animDuration);
		animator.start();
	}

	/**
	 * Takeoffアニメーションを発行
	 * 
	 * 1 服ランダムチェンジ演出 2 Fade out animation
	 * 
	 */
	private void playTakeoff() {

		// Buttons are disabled for the takeoff, the reverse of the close branch in onClick.
		Activity activity = (Activity) getContext();
		recordButton = (Button) activity.findViewById(R.id.recordBtn);
		explainButton = (Button) activity.findViewById(R.id.explainBtn);
		appcButton = (Button) activity.findViewById(R.id.appcBtn);

		if (recordButton != null) {
			if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
				allDisplayPic.setEnabled(false);
			}
			recordButton.setEnabled(false);
			explainButton.setEnabled(false);
			appcButton.setEnabled(false);
		}
		bgTakeoff.setEnabled(false);
		
		// TakeOff時にランダム女の子画像に変更。
		recycleImage(girlPic);
		// The random body image is decoded at full-screen size rather than the half size
		// loadDressUp uses.
		girlPic.setImageBitmap(this.decodeImage(getRandamResId(), null,
				ZoomView.girlFullWidth, ZoomView.girlFullHeight));

		// At level 3 the whole-layout fade is always used. Below that, nextInt(2) picks mode 0 or
		// 1 with equal chance.
		if (zoomLevel == 3) {
			animationMode = 0;
		} else {
			Random rand = new Random();
			animationMode = rand.nextInt(2);
		}
		
		if (animationMode == 0) {

			// Both layouts fade out over 3000 ms; only the itemLayout animator gets the listener,
			// and both end together.
			fadeItemLayoutAnim = ObjectAnimator.ofFloat(
					itemLayout, "alpha", 1, 0);
			fadeItemLayoutAnim.setDuration(3000);
			fadeItemLayoutAnim.addListener(new ZoomAnimationListener(this));
			fadeItemLayoutAnim.start();

			fadeItemBgLayoutAnim = ObjectAnimator.ofFloat(
					itemBgLayout, "alpha", 1, 0);
			fadeItemBgLayoutAnim.setDuration(3000);
			fadeItemBgLayoutAnim.start();
		} else {
			// 1秒ずつずらしてパーツを順にフェードアウト
			for (int i = 0; i < 6; i++) {
				// Step i starts after 1000 * i ms and runs 1000 ms: layer 7 at 0, 4 at 1000, 6 and
				// 6Back at 2000, 5 and 5Back at 3000, 2 at 4000, and 3 at 5000, ending at 6000.
				// Layers 1, 1Back and 8 are not faded in this mode.
				switch (i) {
				case 0: {
					addImage7Anim = ObjectAnimator.ofFloat(addImageView7,
							"alpha", 1, 0);
					addImage7Anim.setDuration(1000);
					addImage7Anim.start();

					break;
				}
				case 1: {
					addImage4Anim = ObjectAnimator.ofFloat(addImageView4,
							"alpha", 1, 0);
					addImage4Anim.setStartDelay(1000 * i);
					addImage4Anim.setDuration(1000);
					addImage4Anim.start();

					break;
				}
				case 2: {
					addImage6Anim = ObjectAnimator.ofFloat(addImageView6,
							"alpha", 1, 0);
					addImage6Anim.setStartDelay(1000 * i);
					addImage6Anim.setDuration(1000);
					addImage6Anim.start();

					addImage6BackAnim = ObjectAnimator.ofFloat(
							addImageView6Back, "alpha", 1, 0);
					addImage6BackAnim.setStartDelay(1000 * i);
					addImage6BackAnim.setDuration(1000);
					addImage6BackAnim.start();

					break;
				}
				case 3: {
					addImage5Anim = ObjectAnimator.ofFloat(addImageView5,
							"alpha", 1, 0);
					addImage5Anim.setStartDelay(1000 * i);
					addImage5Anim.setDuration(1000);
					addImage5Anim.start();

					addImage5BackAnim = ObjectAnimator.ofFloat(
							addImageView5Back, "alpha", 1, 0);
					addImage5BackAnim.setStartDelay(1000 * i);
					addImage5BackAnim.setDuration(1000);
					addImage5BackAnim.start();

					break;
				}
				case 4: {
					addImage2Anim = ObjectAnimator.ofFloat(addImageView2,
							"alpha", 1, 0);
					addImage2Anim.setStartDelay(1000 * i);
					addImage2Anim.setDuration(1000);
					addImage2Anim.start();

					break;
				}
				case 5: {
					addImage3Anim = ObjectAnimator.ofFloat(addImageView3,
							"alpha", 1, 0);
					addImage3Anim.setStartDelay(1000 * i);
					addImage3Anim.setDuration(1000);
					// The listener sits on the animator that ends last, so it fires only after
					// every step has finished.
					addImage3Anim.addListener(new ZoomAnimationListener(this));
					addImage3Anim.start();

					break;
				}
				default:
					break;
				}
			}
		}
	}

	/**
	 * Fade In animation
	 *
	 * @param delay
	 * @param duration
	 */
	void fadeIn(long delay, long duration) {
		// The host context must be an Activity; the cast fails otherwise.
		Activity activity = (Activity) getContext();

		ZoomResetListener listener = new ZoomResetListener(this, activity);

		// Both sets end at alpha 1. The listener goes on the same animator that playTakeoff gave
		// its own listener. The end of a takeoff passes 3000 and 3000, a touch or button 0 and 0.
		if (animationMode == 0) {

			// Reassigning the fields points cancelAnimations at these fade-in animators instead of
			// the takeoff ones.
			fadeItemLayoutAnim = ObjectAnimator.ofFloat(
					itemLayout, "alpha", 0, 1);
			fadeItemLayoutAnim.setStartDelay(delay);
			fadeItemLayoutAnim.setDuration(duration);
			fadeItemLayoutAnim.addListener(listener);
			fadeItemLayoutAnim.start();

			fadeItemBgLayoutAnim = ObjectAnimator.ofFloat(
					itemBgLayout, "alpha", 0, 1);
			fadeItemBgLayoutAnim.setStartDelay(delay);
			fadeItemBgLayoutAnim.setDuration(duration);
			fadeItemBgLayoutAnim.start();
		} else {
			// These are the same eight layers that playTakeoff fades out in mode 1, so each
			// returns to alpha 1.
			addImage2Anim = ObjectAnimator
					.ofFloat(addImageView2, "alpha", 0, 1);
			addImage2Anim.setStartDelay(delay);
			addImage2Anim.setDuration(duration);
			addImage2Anim.start();

			addImage3Anim = ObjectAnimator
					.ofFloat(addImageView3, "alpha", 0, 1);
			addImage3Anim.addListener(listener);
			addImage3Anim.setStartDelay(delay);
			addImage3Anim.setDuration(duration);
			addImage3Anim.start();

			addImage4Anim = ObjectAnimator
					.ofFloat(addImageView4, "alpha", 0, 1);
			addImage4Anim.setStartDelay(delay);
			addImage4Anim.setDuration(duration);
			addImage4Anim.start();

			addImage5Anim = ObjectAnimator
					.ofFloat(addImageView5, "alpha", 0, 1);
			addImage5Anim.setStartDelay(delay);
			addImage5Anim.setDuration(duration);
			addImage5Anim.start();

			addImage6Anim = ObjectAnimator
					.ofFloat(addImageView6, "alpha", 0, 1);
			addImage6Anim.setStartDelay(delay);
			addImage6Anim.setDuration(duration);
			addImage6Anim.start();

			addImage5BackAnim = ObjectAnimator.ofFloat(addImageView5Back,
					"alpha", 0, 1);
			addImage5BackAnim.setStartDelay(delay);
			addImage5BackAnim.setDuration(duration);
			addImage5BackAnim.start();

			addImage6BackAnim = ObjectAnimator.ofFloat(addImageView6Back,
					"alpha", 0, 1);
			addImage6BackAnim.setStartDelay(delay);
			addImage6BackAnim.setDuration(duration);
			addImage6BackAnim.start();

			addImage7Anim = ObjectAnimator
					.ofFloat(addImageView7, "alpha", 0, 1);
			addImage7Anim.setStartDelay(delay);
			addImage7Anim.setDuration(duration);
			addImage7Anim.start();
		}
	}

	// Touchキャンセル用
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches this view, so it does not pass through
		// the overlay to views beneath it.
		return true;
	}

	/**
	 * 服ランダムチェンジ用設定
	 * 
	 * A Heart hot points 700～524 B Heart hot points 524～349 C Heart hot
	 * points 349～174 D Heart hot points 174～0
	 * 
	 */
	private int getRandamResId() {
		// A new Random is made per call; nextInt(n) gives 0 to n - 1. Example: nextInt(5) for
		// group A indexes one of its five entries.
		Random rand = new Random();

		// The -1 is returned only if scoreGroup matches no case; decodeImage then returns null for
		// it, since it is not above 0 and no path is given.
		int selectedResId = -1;

		switch (scoreGroup) {
		case A_GROUP:
			int idA = rand.nextInt(groupAImages.length);
			selectedResId = groupAImages[idA];
			break;
		case B_GROUP:
			int idB = rand.nextInt(groupBImages.length);
			selectedResId = groupBImages[idB];
			break;
		case C_GROUP:
			int idC = rand.nextInt(groupCImages.length);
			selectedResId = groupCImages[idC];
			break;
		case D_GROUP:
			int idD = rand.nextInt(groupDImages.length);
			selectedResId = groupDImages[idD];
			break;
		default:
			break;
		}

		return selectedResId;
	}

	/**
	 * The host context must be a BaseActivity; playSoundEffect plays the given effect id there.
	 */
	public void playSound(int soundId) {
		((BaseActivity) getContext()).playSoundEffect(soundId);
	}

}
