/*
 * Splash screen that plays the logo animation and then routes the user onward. Launched fresh, it
 * resets the base date to 0, clears the restart flag and starts a thread running
 * LogoDelayRunnable. If it is only brought to the front of an existing task, it finishes at once.
 * proceedToNext loads items, waits, then opens the ads screen when the network is up or the title
 * screen otherwise. Menu and back presses are swallowed.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.raldaro.ItemRepository;

public class CompanyLogoActivity extends BaseActivity {
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if ((android.os.Build.VERSION.SDK_INT > 10) && (this.getActionBar() != null)) {
        	this.getActionBar().hide();
        }
	    setBaseDate(0); 
      
	    // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a relaunch of a task that already exists, so the
	    // splash closes instead of playing again.
	    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
	    } else {
            setContentView(R.layout.company_logo);
            preferences.edit().putBoolean(DressUpSetting.restartKey, false).commit();
            Thread thread = new Thread(new LogoDelayRunnable(this));
    	    thread.start();
        }
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasfocus) {
       super.onWindowFocusChanged(hasfocus);
       // This runs on every focus gain and loss, so the animation is set and restarted each time.
       ImageView iv = (ImageView)findViewById(R.id.MainDisp);
       iv.setBackgroundResource(R.drawable.logo_anime);
       AnimationDrawable anim = (AnimationDrawable) iv.getBackground();
       anim.start();
    }	

	final void proceedToNext() {
        try {
        	ItemRepository itemRepo = ItemRepository.getInstance(getApplicationContext());
			itemRepo.loadItems();
			// The 2000 ms wait starts after loadItems returns, so the total delay is the load time
			// plus two seconds. An interrupt only cuts the wait short.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		if (isNetworkAvailable()) {
			Intent intent = new Intent(this.getApplicationContext(), AdsActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
			// context rather than this activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this.getApplicationContext(), TitleViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NewPeopleFlg", true);
			startActivity(intent);
		}
		// Finishes on both branches, so the splash never stays in the back stack.
		finish();

	}
	
    
    @Override
    public void onDestroy() {
       super.onDestroy();
       Thread.interrupted();
    }
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			if ((event.getKeyCode()==KeyEvent.KEYCODE_MENU)||(event.getKeyCode()==KeyEvent.KEYCODE_BACK)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}


}
