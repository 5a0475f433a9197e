/*
 * Hint exchange screen with a list backed by HintExchangeAdapter and a reward movie object. The
 * movie object's events go to HintRewardListener, and its play button uses PlayClickListener. The
 * movie object is created in onCreate and then follows the activity lifecycle, with each callback
 * forwarded to it.
 */
package com.fensafen.halcon.ragazza13;

import android.os.Bundle;
import android.widget.ListView;

import com.database.ShopDatabase;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;

/**
 * ヒント交換画面
 */
public class PurchaseHintActivity extends BaseActivity {

    ShopDatabase dbHelper;

    AdfurikunMovieReward movieReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new ShopDatabase(this.getApplicationContext(), "personal_contacts", null, 3);

        setContentView(R.layout.purchase_hint);

        ((ListView) findViewById(R.id.hintList)).setAdapter(new HintExchangeAdapter(this, this));

        movieReward = new AdfurikunMovieReward("YOUR_ADFURIKUN_APP_ID", this);
        movieReward.setAdfurikunMovieRewardListener(new HintRewardListener(this));

        findViewById(R.id.cmBtn).setOnClickListener(new PlayClickListener(this));
    }

    protected void onResume() {
        super.onResume();
        movieReward.onResume();
    }

    protected void onPause() {
        super.onPause();
        movieReward.onPause();
    }

    /**
     * Stop and destroy are forwarded before super, while resume and pause are forwarded after it.
     */
    protected void onStop() {
        movieReward.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        movieReward.onDestroy();
        super.onDestroy();
    }
}
