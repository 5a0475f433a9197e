/*
 * Runs a paid random-item draw screen, with the balance held in currentLira and reloaded from
 * ShopDatabase in onStart. onCreate looks up the views, attaches the listener classes that receive
 * this activity, builds a reusable yes/no dialog and preloads the animation frames. confirmDraw
 * checks the cached balance and shows the dialog. playAnimation disables the controls, plays the
 * frames once and posts a FashinShrineRunnable timed to fire as the last frame ends. showResult
 * picks a category and item, shows them, re-enables the controls, clears the animating flag and
 * reloads the balance, so it must follow playAnimation. resetOmikujiScreen puts the pre-draw
 * layout back.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensafen.halcon.ragazza13.widget.PointView;
import com.database.ShopDatabase;
import com.raldaro.ItemModel;
import com.raldaro.ItemRepository;

import java.text.NumberFormat;

public class FashinShrineActivity extends BaseActivity {

    
    /**
     * All view fields are assigned in onCreate, before any listener can use them.
     */
    private Button outOfShopButton=null;
    private Button buyLiraButton=null;
    private Button omikujiButton=null;
    private Button returnButton=null;
    
    private LinearLayout omikujiLayout;
    private ImageView backgroundView=null;
    private ImageView animationView=null;
    private FrameLayout itemLayout;
    private ImageView gachaItemView;
    TextView omikujiText=null;
    
    private AnimationDrawable animationFrames;
    
    /**
     * Computed once in onCreate for getBaseDate(), then reapplied to the draw button on every
     * reset.
     */
    private boolean gachaEnabled;
    /**
     * True from playAnimation until showResult; onKeyDown reads it to block Back mid-animation.
     */
    private boolean animating;
    
    
    /**
     * Built once in onCreate and reused on every draw; confirmDraw shows it only if it is not
     * already showing.
     */
    private Dialog confirmDialog;
    /**
     * A new Handler is created on each playAnimation. onDestroy removes anything still pending on
     * it so the result runnable cannot run after the activity is gone.
     */
    private Handler handler;
    
    PointView pointView;
    
    
    private ShopDatabase contactsDbHelper;
    //ポイントの管理
    int currentLira=0;
    


    @Override
    public void onCreate(Bundle savedInstanceState) 
    {    
        super.onCreate(savedInstanceState);
        // Created before the layout is set because onStart, which runs after onCreate, reads the
        // balance through it.
        contactsDbHelper=new ShopDatabase(getApplicationContext(),"personal_contacts",null,3);

        setContentView(R.layout.fashin_shrine);
        setMenuKeyFlag(getWindow(),true);

        outOfShopButton=(Button)findViewById(R.id.outOfShop);
        outOfShopButton.setOnClickListener(new ShrineExitClickListener(this));

        buyLiraButton=(Button)findViewById(R.id.buyliraBtn);
        buyLiraButton.setOnClickListener(new ShrineBuyLiraClickListener(this));

        gachaEnabled=ItemRepository.getInstance(getApplicationContext()).isGachaAvailable(getBaseDate());
        
        backgroundView=(ImageView)findViewById(R.id.imageBack);
        animationView=(ImageView)findViewById(R.id.imageAnimation);
        itemLayout=(FrameLayout)findViewById(R.id.itemLayout);
        gachaItemView=(ImageView)findViewById(R.id.gachaItem);

        NumberFormat nf=NumberFormat.getNumberInstance();
        
        omikujiText=(TextView)findViewById(R.id.omikujiText);
        // The price is formatted with the locale's grouping; for example, 1000 becomes "1,000" in
        // an English locale.
        omikujiText.setText(nf.format(Prices.OMIKUJI_PRICE));
        
        omikujiLayout=(LinearLayout)findViewById(R.id.omikujiLayout);
        omikujiButton=(Button)findViewById(R.id.omikuji);
        omikujiButton.setOnClickListener(new ShrineDrawClickListener(this));
        omikujiButton.setOnTouchListener(new ShrineTouchListener(this));
        omikujiButton.setEnabled(gachaEnabled);
        
        returnButton=(Button)findViewById(R.id.returnBtn);
        returnButton.setOnClickListener(new ShrineReturnClickListener(this));
        
        pointView=(PointView)findViewById(R.id.pointLayout);
        // Runs after every view above has been looked up, since it touches most of them.
        resetOmikujiScreen();

        playBgm(MusicApplication.BGM_JINJYA);

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(R.string.try_gacha);
        builder.setPositiveButton(android.R.string.yes, new ShrineDrawConfirmListener(this));
        builder.setNegativeButton(android.R.string.no, new ShrineDrawCancelListener(this));
        confirmDialog=builder.create();

        try{
            // Decodes at full size first. On OutOfMemoryError, drops the partly built frames and
            // decodes again with inSampleSize 2, which halves each dimension and keeps a quarter
            // of the pixels.
            loadFrames(1);
        } catch(OutOfMemoryError e){
            //メモリ不足の場合は縮小率を上げて読み込み直す
        	animationFrames=null;
        	System.gc();
            loadFrames(2);
        }
    }
    
    
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }
    
    
    /**
     * Detaches listeners, drops the frames and cancels the pending result post before the base
     * class tears down.
     */
    @Override
    public void onDestroy()
    {

        outOfShopButton.setOnClickListener(null);
        buyLiraButton.setOnClickListener(null);
        omikujiButton.setOnTouchListener(null);
        animationFrames=null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // The buy button is off when isAdFree() is true. The balance is reloaded on every start,
        // so changes made while the screen was stopped are picked up.
        buyLiraButton.setEnabled(!isAdFree());
        currentLira=contactsDbHelper.getShopPoint();
    }

    /**
     * Restores the pre-draw state: normal background, first animation image shown still, draw
     * button and price visible, result views and return button hidden.
     */
    final void resetOmikujiScreen()
    {
        backgroundView.setBackgroundResource(R.drawable.fashion_shrine_background);
        returnButton.setVisibility(View.INVISIBLE);
        omikujiLayout.setVisibility(View.VISIBLE);
        omikujiButton.setVisibility(View.VISIBLE);
        omikujiButton.setEnabled(gachaEnabled);
        omikujiText.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.VISIBLE);
        animationView.setImageResource(R.drawable.gacha_anim1);
        itemLayout.setVisibility(View.INVISIBLE);
        gachaItemView.setVisibility(View.INVISIBLE);
    }
	
    final void confirmDraw()
    {
        // Uses the cached balance; for example, with a price of 300 and a balance of 250, only the
        // not-enough-points message appears.
        if(currentLira<Prices.OMIKUJI_PRICE)
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage(R.string.no_lira);
            builder.setPositiveButton(android.R.string.ok,null);
            builder.show();
        }
        else 
        {
            if(!confirmDialog.isShowing())
                confirmDialog.show();
            
            // Looked up after show(), because the dialog's buttons exist only once it has been
            // shown; the Yes button is made bold.
            Button positiveButton=(Button)confirmDialog.findViewById(android.R.id.button1);  // YES
            positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }
    
    
    /**
     * Disables every button so no second draw or exit can start mid-animation.
     */
    final void playAnimation()
    {
        outOfShopButton.setEnabled(false);
        buyLiraButton.setEnabled(false);
        omikujiButton.setEnabled(false);
        omikujiButton.setVisibility(View.INVISIBLE);
        
        omikujiText.setVisibility(View.INVISIBLE);
        omikujiText.setAnimation(null);
        
        omikujiLayout.setVisibility(View.INVISIBLE);

        animationView.setImageDrawable(null);
        animationView.setImageDrawable(animationFrames);
        animationFrames.setOneShot(true);
        handler = new Handler();
        // The delay equals the sum of all frame durations, so the result runnable fires when the
        // one-shot animation ends.
        handler.postDelayed(new FashinShrineRunnable(this), totalFrameDuration());
        // stop() before start() makes the animation begin again from the first frame; a one-shot
        // animation otherwise stays on its last frame.
        animationFrames.stop();
        animationFrames.start();
        animating=true;
    }
    
    /**
     * Sums the per-frame durations. With the frames from loadFrames this is 12 × 100 + 2 × 500 =
     * 2200 ms.
     */
    public int totalFrameDuration()
    {
        int total=0;
        for(int i=0; i < animationFrames.getNumberOfFrames(); i++)
        {
            total+=animationFrames.getDuration(i);
        }
        
        return total;
    }
    
    final void showResult()
    {
        // The category drives both the sound and the background. Categories 1–2, 3–5 and 6–7 each
        // get their own effect, and any other value plays no sound.
        int category = ItemRepository.getInstance(getApplicationContext()).drawCategory();
        Log.d("RagazzA3", "gacha_category=" + category);

        ItemModel item = ItemRepository.getInstance(getApplicationContext()).getItem(category, getApplicationContext());
        animationView.setVisibility(View.INVISIBLE);
        //カテゴリに応じたSEを鳴らす
        switch(category)
        {
            case 1:
            case 2:
                playSoundEffect(MusicApplication.SE_GACHA_A);
                break;
            case 3:
            case 4:
            case 5:
            	 playSoundEffect(MusicApplication.SE_GACHA_B);
            	 break;
            case 6:
            case 7:
            	 playSoundEffect(MusicApplication.SE_GACHA_C);
            	 break;            
        }
        
        //7番のアイテムの場合はレア用の背景を使用する
        if (item.getItemNumber()==7){
        	 backgroundView.setBackgroundResource(R.drawable.omikuji_result_rare);
        }else {
    	// Builds the background from the resource name; for example, category 3 gives
    	// "omikuji_result3".
    	backgroundView.setBackgroundResource(getDrawableResId("omikuji_result" + category));
        }
        loadItemImage(gachaItemView, item);   
        itemLayout.setVisibility(View.VISIBLE);
        gachaItemView.setVisibility(View.VISIBLE);

        outOfShopButton.setEnabled(true);
        buyLiraButton.setEnabled(!isAdFree());
        omikujiLayout.setVisibility(View.VISIBLE);
        returnButton.setVisibility(View.VISIBLE);
        omikujiText.setVisibility(View.INVISIBLE);
        animating=false;
        // The displayed points and the cached balance are both refreshed from storage after the
        // draw.
        pointView.updatePoints();
        currentLira=contactsDbHelper.getShopPoint();
    }
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    { // ガチャ中でない時のみ反応する
        // While animating, returns without calling super, so Back cannot close the screen
        // mid-draw.
        if(keyCode == KeyEvent.KEYCODE_BACK && animating)
            return false;
        return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Builds 14 frames, each held 100 ms except the fifth and the last, which are held 500 ms.
	 * Above API 18, frames use ARGB_8888; older devices use ARGB_4444, which takes half the memory
	 * per pixel. Below API 16, inSampleSize is forced to 2 whatever scale was passed.
	 */
	private void loadFrames(int scale)
	{
		animationFrames = new AnimationDrawable();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = scale;

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		} else {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				options.inSampleSize=2;
			}
		}

		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim1,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim2,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim3,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim4,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim5,options)), 500);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim8,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim9,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim10,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim11,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim12,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim13,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim14,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim15,options)), 100);
		animationFrames.addFrame(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),R.drawable.gacha_anim16,options)), 500);
	}

}
