/*
 * Lists the saved dolls stored in the SQLite contacts table, newest first, using DollListAdapter.
 * The edit menu item toggles editMode and redraws the list. The return button and the back key
 * both open the title screen and finish this one. Static per-category item lists are filled from
 * ItemRepository by loadDollLists, and findIndexInList turns an item id into its position in one
 * of those lists. deleteContact removes one row by _id.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.database.ShopDatabase;
import com.raldaro.ContactRecord;
import com.raldaro.ItemModel;
import com.raldaro.ItemRepository;

import java.util.ArrayList;
import java.util.List;

public class DollListActivity extends BaseActivity  implements View.OnClickListener {
    
	ShopDatabase dbHelper;
	/**
	 * Filled once in onCreate by loadContacts, in descending createdate order.
	 */
	List<ContactRecord> dollItems = new ArrayList<ContactRecord>();
    
    ListView listView = null;
    DollListAdapter listAdapter = null;
    
    int selectedDollId = -1;
    int selectedKind = -1;
    
    Button returnButton = null;
    
    /**
     * These lists are static and shared by all instances. They stay null until loadDollLists runs,
     * and findIndexInList reads them.
     */
    static List<ItemModel> headItems;
    static List<ItemModel> shirtItems;
    static List<ItemModel> pantsItems;
    static List<ItemModel> bagItems;
    static List<ItemModel> dressItems;
    static List<ItemModel> jacketItems;
    static List<ItemModel> shoeItems;
    static List<ItemModel> underwearItems;
    
    public int imageWidth = 112;
    public int imageHeight = 200;

    /**
     * Starts true; the edit menu item flips it.
     */
    public boolean editMode = true;

    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.listsetting, menu);
		return true;		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		// R.id.seting: BaseActivity (super below) opens the settings.
		case R.id.edit:
			if (editMode == true) {
				editMode = false;
			} else {
				editMode = true;
			}
			// notifyDataSetChanged makes the adapter redraw its rows in the new mode. After the
			// break, super is still called, so BaseActivity also sees this item.
			listAdapter.notifyDataSetChanged();
			break;
         }
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	// The initial 112 and 200 are replaced by pixel sizes from dimension resources before
    	// super.onCreate runs.
    	imageWidth = getResources().getDimensionPixelSize(R.dimen.IMAGE_WIDTH);
    	imageHeight = getResources().getDimensionPixelSize(R.dimen.IMAGE_HEIGHT);
	
        super.onCreate(savedInstanceState);
	    // Contacts are loaded before the adapter is built, so dollItems is already filled when the
	    // list first draws.
	    dbHelper = new ShopDatabase(this, "personal_contacts", null, 3);
		loadContacts();
        setContentView(R.layout.savelist); 

        setMenuKeyFlag(getWindow(), true);
        
        this.listView = (ListView)this.findViewById(R.id.ListView01);
		
    	this.listAdapter = new DollListAdapter(this, this);
    	this.listView.setAdapter(this.listAdapter);
    	
    	this.returnButton = (Button)this.findViewById(R.id.returnBtn);
    	this.returnButton.setOnClickListener(this);
    	
    	
    }

    
    final void loadDollLists() {
    	ItemRepository itemRepo = ItemRepository.getInstance(getApplicationContext());
    	// Kinds 1 to 8 here match the cases in findIndexInList: head, shirt, pants, bag, dress,
    	// jacket, shoes, underwear.
    	headItems = itemRepo.getItems(1);
    	shirtItems = itemRepo.getItems(2);
    	pantsItems = itemRepo.getItems(3);
    	bagItems = itemRepo.getItems(4);
    	dressItems = itemRepo.getItems(5);
    	jacketItems = itemRepo.getItems(6);
    	shoeItems = itemRepo.getItems(7);
    	underwearItems = itemRepo.getItems(8);
    }
    
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View view) {
    	int id = view.getId();
    	if (id == R.id.returnBtn) {
    		// The sound plays before the title screen is started.
    		int soundID = MusicApplication.SE_BACK_OR_ALERT;
        	playSoundEffect(soundID);
        	
        	Intent intent = new Intent(this, TitleViewActivity.class);
        	startActivity(intent);
        	finish();
    	}
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    if (keyCode ==  KeyEvent.KEYCODE_BACK ) { 
	        //end the activity 
        	Intent intent = new Intent(this, TitleViewActivity.class);
        	// After starting the title screen and finishing, the event is still passed to super.
        	startActivity(intent);
        	finish();

	    } 
	    return super.onKeyDown(keyCode, event); 
	}
	
	public void deleteContact(int contactId) {
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		// The id becomes a string for the ? placeholder. An id with no matching row deletes
		// nothing.
		String whereArgs[] = {contactId + ""};
		db.delete("contacts", "_id=?", whereArgs);
		db.close();
	}
	
	final void loadContacts() {
    	SQLiteDatabase db;
    	Cursor c;
        
    	ContactRecord rec = null;
        
        db = dbHelper.getReadableDatabase();
    	try {
    		String columns[] = {"_id", "backgroundid", "filename", 
    				  "createdate", "peoplename", "headflg", "shirtflg", 
			          "pantsflg", "bagflg", "dressflg",
			          "jacketflg", "shoesflg", "underwear", "character", "webStatus"};
			//ソート順設定
    		String orderBy = "createdate DESC";
			//DBからデータ取得
    		c = db.query("contacts", columns, "_id<>-1", null, null, null, orderBy);
        
        
    		c.moveToFirst();
    		// After the last row, moveToNext leaves the position equal to getCount, which ends the
    		// loop.
    		while (c.getPosition()!= c.getCount()) {
            
    			rec = new ContactRecord();
    			// Fields are filled by column position in columns, e.g. index 4 "peoplename" goes
    			// to setPeopleName. Reordering columns shifts every field.
    			rec.setContactId(c.getInt(0));
            
    			rec.setBackgroundId(c.getString(1));
    			rec.setFileName(c.getString(2));
    			rec.setCreateDate(c.getString(3));
    			rec.setPeopleName(c.getString(4));
    			rec.setHeadId(c.getString(5));
    			rec.setShirtId(c.getString(6)); 
    			rec.setPantsId(c.getString(7)); 
    			rec.setBagId(c.getString(8));
    			rec.setDressId(c.getString(9));
                   
    			rec.setJacketId(c.getString(10)); 
    			rec.setShoesId(c.getString(11)); 
    			rec.setUnderwearId(c.getString(12)); 
    			rec.setCharacter(c.getString(13));
    			rec.setWebStatus(c.getString(14));
                 
    			dollItems.add(rec);
                    
                 
    			c.moveToNext();
    		}
    		c.close();
    	} catch (SQLException ex) {
    		ex.printStackTrace();
    	} finally {
    		// The database closes in finally whether or not the query throws SQLException.
    		db.close();
    	}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
  
    /**
     * Returns the position of itemId in the list for its kind; loadDollLists must have filled
     * those lists first. A negative itemId is returned unchanged, and an unknown kind gives -1. An
     * id that isn't found gives 0, the same as the first position. For example, if shirtItems has
     * ids 10, 12 and 15, then kind 2 with itemId 12 gives 1 and itemId 99 gives 0.
     */
    int findIndexInList(int kind, int itemId) { 
    	int result = 0;
    	List<ItemModel> targetList;
    	if (itemId >= 0) {
    		switch (kind) {
    		case 1:
    			targetList = DollListActivity.headItems;
    			break;
    		case 2:
    			targetList = DollListActivity.shirtItems;
    			break;
    		case 3:
    			targetList = DollListActivity.pantsItems;
    			break;
    		case 4:
    			targetList = DollListActivity.bagItems;
    			break;
    		case 5:
    			targetList = DollListActivity.dressItems;
    			break;
    		case 6:
    			targetList = DollListActivity.jacketItems;
    			break;
    		case 7:
    			targetList = DollListActivity.shoeItems;
    			break;
    		case 8:
    			targetList = DollListActivity.underwearItems;
    			break;
    		default:
    			return -1;
    		}
    		for (int i=0; i<targetList.size(); i++) {
    			if (itemId == targetList.get(i).getItemId()) {
    				result = i;
    				return result;
    			}
    		}
    	} else {
    		return itemId;
    	}
    	return result;
    }
}
