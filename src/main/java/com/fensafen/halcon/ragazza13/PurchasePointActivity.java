/*
 * Sells point packs through in-app billing. onCreate works out each pack's points from a stored
 * rate, then builds the buttons and labels. If the network is up, it creates the billing helper
 * and starts its setup behind a non-cancelable spinner. A buy click checks the point cap, makes a
 * fresh random payload and launches the purchase flow with purchaseListener, and onActivityResult
 * hands the result back to the helper. The listener objects get this activity, so they can reach
 * its package-visible state: the point maps, the payload and the buttons; grantPoints records a
 * pack's points with its order id.
 */
package com.fensafen.halcon.ragazza13;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import billing.BillingHelper;
import billing.OnConsumeFinishedListener;
import com.fensafen.halcon.ragazza13.InventoryQueryListener;
import billing.Purchase;
import billing.OnPurchaseFinishedListener;
import com.database.ShopDatabase;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.HashMap;

/**
 * Screen for buying points through in-app billing.
 */
public class PurchasePointActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Passed to enableDebugLogging, and it gates the Log.d calls in onActivityResult.
	 */
	static boolean DEBUG = false;
	
	/**
	 * Passed to launchPurchaseFlow, so the result comes back to onActivityResult with this request
	 * code.
	 */
	private static int PURCHASE_REQUEST_CODE = 1001;
	BillingHelper	billingHelper;

	/**
	 * Holds only the payload made on the most recent buy click, and matchesDeveloperPayload
	 * compares against it.
	 */
	String			developerPayload;
	
	private Button returnButton = null;
	Button buyButton1 = null;
	Button buyButton2 = null;
	Button buyButton3 = null;
	Button buyButton4 = null;
	Button buyButton5 = null;
	Button buyButton6 = null;
	Button buyButton7 = null;
	Button buyButton8 = null;
	private Button signageButton = null;
	TextView nowPointText = null;
	private TextView nowRateText = null;

	/**
	 * Maps each SKU to the points a purchase grants, bonus included. It is filled in onCreate
	 * before setupViews reads it.
	 */
	HashMap<String, Integer> totalPoints = null;
	/**
	 * Maps each SKU to the bonus part alone, which is shown on the labels.
	 */
	private HashMap<String, Integer> bonusPoints = null;
		
	ShopDatabase pointsDatabase;
	
	private SignageDialog signageDialog;
	
	ProgressDialog progressDialog = null;
	
    @Override
    protected void onStop() {
        super.onStop();
    }

    // Dispose of the billing helper
    @Override
    public void onDestroy() {
        // The helper is null when the network was unavailable at creation, hence the check.
        super.onDestroy();
        
        if (billingHelper != null) 
        {
            billingHelper.dispose();
            billingHelper = null;
        }
        // The signage dialog is always created in setupViews, which onCreate calls before any
        // network branch.
        signageDialog.unregisterCloseReceiver();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

		SharedPreferences pref = getSharedPreferences("RagazzA3", 
				Activity.MODE_PRIVATE);
		// The stored rate defaults to 1.0, so with no saved value point100 is 13700.
		float numForget = pref.getFloat("RATE", 1.0f);

		final float RATE = 13700.0f;
		// The product is truncated to int. For example, a rate of 1.5 gives (int)20550.0 = 20550.
		int point100 = (int)(numForget * RATE);
		
		totalPoints = new HashMap<String, Integer>();
		bonusPoints = new HashMap<String, Integer>();
		//　ポイント加算
		bonusPoints.put("ragazza13_item0001", 0);
		// Pack n grants n times point100 plus a truncated percentage bonus. At rate 1.0, item0002
		// gives 41100 + (int)(41100*0.05) = 41100 + 2055 = 43155, and item0008 gives 685000 +
		// 205500 = 890500.
		totalPoints.put("ragazza13_item0001", point100 * 1);
		bonusPoints.put("ragazza13_item0002", (int)(point100*3*0.05));
		totalPoints.put("ragazza13_item0002", point100 * 3 + bonusPoints.get("ragazza13_item0002"));
		bonusPoints.put("ragazza13_item0003", (int)(point100*5*0.07));
		totalPoints.put("ragazza13_item0003", point100 * 5 + bonusPoints.get("ragazza13_item0003"));
		bonusPoints.put("ragazza13_item0004", (int)(point100*7*0.10));
		totalPoints.put("ragazza13_item0004", point100 * 7 + bonusPoints.get("ragazza13_item0004"));
		bonusPoints.put("ragazza13_item0005", (int)(point100*10*0.15));
		totalPoints.put("ragazza13_item0005", point100 * 10 + bonusPoints.get("ragazza13_item0005"));
		bonusPoints.put("ragazza13_item0006", (int)(point100*20*0.2));
		totalPoints.put("ragazza13_item0006", point100 * 20 + bonusPoints.get("ragazza13_item0006"));
		bonusPoints.put("ragazza13_item0007", (int)(point100*30*0.25));
		totalPoints.put("ragazza13_item0007", point100 * 30 + bonusPoints.get("ragazza13_item0007"));
		bonusPoints.put("ragazza13_item0008", (int)(point100*50*0.3));
		totalPoints.put("ragazza13_item0008", point100 * 50 + bonusPoints.get("ragazza13_item0008"));
		
        
        // setupViews must run after the maps above are filled, since it formats their values into
        // the labels.
        setContentView(R.layout.purchase_point);
        setMenuKeyFlag(getWindow(), true);
        setupViews();

		// Without network no billing helper is made. billingHelper stays null and the buy buttons
		// stay disabled from setupViews.
		if(!this.isNetworkAvailable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.networkwarningInfo);
			builder.setPositiveButton(android.R.string.ok, new PurchasePointFinishListener(this));
			builder.show();
		} else {
	        billingHelper = new BillingHelper(this, 
	        		"YOUR_BASE64_ENCODED_PUBLIC_KEY");
	        billingHelper.enableDebugLogging(DEBUG);

	        //******処理中ダイアログ
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setMessage("Please Wait...");
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable(false);
	        progressDialog.show();
	        // The argument means "processing", so true disables every buy button while setup runs.
	        setButtonsEnabled(true);
	        billingHelper.startSetup(new BillingSetupListener(this));
    	}
    }
    
    public void setupViews() 
	{
    	// The database name and version here match the ones grantPoints opens.
    	pointsDatabase = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
    	NumberFormat nfNum = NumberFormat.getNumberInstance();

		returnButton = (Button)findViewById(R.id.returnExplainBtn);
		returnButton.setOnClickListener(this);

		nowRateText = (TextView)findViewById(R.id.nowRate);
		SharedPreferences pref = getSharedPreferences("RagazzA3", 
				Activity.MODE_PRIVATE);
		// This repeats onCreate's rate computation, so the label shows the same per-100 value the
		// packs were built from.
		float numForget = pref.getFloat("RATE", 1.0f);
		final float RATE = 13700.0f;
		int point100 = (int)(numForget * RATE);
		String text = getString(R.string.label_point3, nfNum.format(100), nfNum.format(point100));
		nowRateText.setText(text);

		buyButton1 = (Button)findViewById(R.id.buyButton1);
		buyButton1.setOnClickListener(this);
		buyButton1.setEnabled(false);
		// The tag is the SKU. onClick uses it both to look up totalPoints and as the product
		// passed to launchPurchaseFlow. Every buy button starts disabled, and setButtonsEnabled is
		// the shown way to turn them on.
		buyButton1.setTag("ragazza13_item0001");
		TextView textView = (TextView)findViewById(R.id.buyLabel1);
		text = getString(R.string.label_point, nfNum.format(totalPoints.get("ragazza13_item0001")), nfNum.format(bonusPoints.get("ragazza13_item0001")));
		textView.setText(text);

		buyButton2 = (Button)findViewById(R.id.buyButton2);
		buyButton2.setOnClickListener(this);
		buyButton2.setEnabled(false);
		buyButton2.setTag("ragazza13_item0002");
		textView = (TextView)findViewById(R.id.buyLabel2);
		text = getString(R.string.label_point, nfNum.format(totalPoints.get("ragazza13_item0002")), nfNum.format(bonusPoints.get("ragazza13_item0002")));
		textView.setText(text);

		buyButton3 = (Button)findViewById(R.id.buyButton3);
		buyButton3.setOnClickListener(this);
		buyButton3.setEnabled(false);
		buyButton3.setTag("ragazza13_item0003");
		textView = (TextView)findViewById(R.id.buyLabel3);
		text = getString(R.string.label_point, nfNum.format(totalPoints.get("ragazza13_item0003")), nfNum.format(bonusPoints.get("ragazza13_item0003")));
		textView.setText(text);

		buyButton4 = (Button)findViewById(R.id.buyButton4);
		buyButton4.setOnClickListener(this);
		buyButton4.setEnabled(false);
		buyButton4.setTag("ragazza13_item0004");
		textView = (TextView)findViewById(R.id.buyLabel4);
		text = getString(R.string.label_point, nfNum.format(totalPoints.get("ragazza13_item0004")), nfNum.format(bonusPoints.get("ragazza13_item0004")));
		textView.setText(text);

		buyButton5 = (Button)findViewById(R.id.buyButton5);
		buyButton5.setOnClickListener(this);
		buyButton5.setEnabled(false);
		buyButton5.setTag("ragazza13_item0005");
		textView = (TextView)findViewById(R.id.buyLabel5);
		text = getString(R.string.label_point, nfNum.format(totalPoints.get("ragazza13_item0005")), nfNum.format(bonusPoints.get("ragazza13_item0005")));
		textView.setText(text);

		buyButton6 = (Button)findViewById(R.id.buyButton6);
		buyButton6.setOnClickListener(this);
		buyButton6.setEnabled(false);
		buyButton6.setTag("ragazza13_item0006");
		textView = (TextView)findViewById(R.id.buyLabel6);
		text = getString(R.string.label_point, nfNum.format(totalPoints.get("ragazza13_item0006")), nfNum.format(bonusPoints.get("ragazza13_item0006")));
		textView.setText(text);

		buyButton7 = (Button)findViewById(R.id.buyButton7);
		buyButton7.setOnClickListener(this);
		buyButton7.setEnabled(false);
		buyButton7.setTag("ragazza13_item0007");
		textView = (TextView)findViewById(R.id.buyLabel7);
		text = getString(R.string.label_point, nfNum.format(totalPoints.get("ragazza13_item0007")), nfNum.format(bonusPoints.get("ragazza13_item0007")));
		textView.setText(text);

		buyButton8 = (Button)findViewById(R.id.buyButton8);
		buyButton8.setOnClickListener(this);
		buyButton8.setEnabled(false);
		buyButton8.setTag("ragazza13_item0008");
		textView = (TextView)findViewById(R.id.buyLabel8);
		text = getString(R.string.label_point, nfNum.format(totalPoints.get("ragazza13_item0008")), nfNum.format(bonusPoints.get("ragazza13_item0008")));
		textView.setText(text);
		
		signageButton = (Button)findViewById(R.id.signageButton);
		signageButton.setOnClickListener(this);

		nowPointText = (TextView)findViewById(R.id.now_point);
		nowPointText.setText(nfNum.format(pointsDatabase.getShopPoint()));
		
		signageDialog = new SignageDialog(this);
		// Routes the dialog's close button into this activity's onClick, where the closeButton
		// case dismisses it.
		signageDialog.findViewById(R.id.closeButton).setOnClickListener(this);
	}
    
	@Override
	public void onClick(final View v) 
	{
		switch(v.getId()) {
		case R.id.buyButton1:
		case R.id.buyButton2:
		case R.id.buyButton3:
		case R.id.buyButton4:
		case R.id.buyButton5:
		case R.id.buyButton6:
		case R.id.buyButton7:
		case R.id.buyButton8:
			// A purchase is refused if it would push the balance past 9,999,999. For example, a
			// balance of 9,990,000 plus 13,700 gives 10,003,700, so it shows the limit alert
			// instead.
			if(totalPoints.get(v.getTag()) + pointsDatabase.getShopPoint() > 9999999) {
				playSoundEffect(MusicApplication.SE_POINT_PURCHASE_FAILED);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.limit_points);
				builder.setPositiveButton(android.R.string.ok, null);
				builder.show();    	
			} else {
				this.playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
				// A new payload is made before each launch, so a result carrying an older payload
				// no longer matches.
				generateDeveloperPayload();
				// Disables all buy buttons while the purchase flow is running.
				setButtonsEnabled(true);
				billingHelper.launchPurchaseFlow(this, (String)v.getTag(), 
						PURCHASE_REQUEST_CODE, purchaseListener, developerPayload);
			}
			break;
		case R.id.closeButton:
			signageDialog.dismiss();
			break;
		case R.id.signageButton:
			this.playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
			signageDialog.show();
			break;
		case R.id.returnExplainBtn:
			this.playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
			finish();
			break;
		default:
			break;
		}
	}
	
	void generateDeveloperPayload()
	{
		SecureRandom rand = new SecureRandom();
		// The payload is a 130-bit random number in base 32 (up to 26 digits) behind a fixed
		// prefix.
		developerPayload ="flower"+new BigInteger(130, rand).toString(32);
	}
	
	boolean matchesDeveloperPayload(Purchase p){
		// Exact string match against the field. Before any buy click the field is null, so equals
		// returns false.
		return p.getDeveloperPayload().equals(developerPayload);
		}
		
	void setButtonsEnabled(boolean processing) 
	{
		// Each button's enabled state is the inverse of the flag.
		buyButton1.setEnabled(!processing);
		buyButton2.setEnabled(!processing);
		buyButton3.setEnabled(!processing);
		buyButton4.setEnabled(!processing);
		buyButton5.setEnabled(!processing);
		buyButton6.setEnabled(!processing);
		buyButton7.setEnabled(!processing);
		buyButton8.setEnabled(!processing);
		
	}

	/**
	 * Synchronized on the activity, so two grants cannot overlap. It opens its own database handle
	 * with the same name and version as setupViews. It records the pack's full total, bonus
	 * included, looked up by the purchase's SKU, together with its order id.
	 */
	synchronized void grantPoints(Purchase p) 
	{
		ShopDatabase pointsDatabase = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		pointsDatabase.recordPurchase(totalPoints.get(p.getSku()), p.getOrderId());
	}
	
	// Callback for when a purchase is finished
	OnPurchaseFinishedListener purchaseListener = new PurchaseResultListener(this);

	OnConsumeFinishedListener consumeListener = new ConsumeFinishedListener(this);

	InventoryQueryListener inventoryListener = new InventoryQueryListener(this);

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (DEBUG) Log.d("RagazzA3", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

	        // With no helper, from no network or after onDestroy, the result is dropped, not
	        // passed to super.
	        if (billingHelper == null) return;
	        
	        // Pass on the activity result to the helper for handling
	        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
	            // not handled by the helper
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	        else {
	        	if (DEBUG) Log.d("RagazzA3", "onActivityResult handled by IABUtil.");
	        }
	    }
	
}
