/*
 * Supplies the rows of the doll list. getCount follows activity.dollItems. getView inflates
 * save_list_item, fills a DollViewHolder, and for each worn slot maps the saved id to a list index
 * with findIndexInList, then loads scaled bitmaps from DollListActivity's static lists. Each row
 * stores its doll's contact id as the select button's tag. The three listeners attached at the end
 * read that tag back and act through the adapter's activity field. dollItems must be filled before
 * rows are built, because every row reads it by position.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one row per entry of activity.dollItems. Each row layers the doll's character, background
 * and each worn item, read from DollListActivity's static item lists.
 */
public class DollListAdapter extends BaseAdapter {
    /**
     * Package-private. The row listeners reach dollItems, selectedDollId and startActivity through
     * adapter.activity.
     */
    final DollListActivity activity;
    private LayoutInflater inflater;

    public DollListAdapter(DollListActivity activity, Context context) {
        this.activity = activity;
        // Built from the context argument, which need not be the activity, and every row is
        // inflated through it.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows dollItems. Clearing and reloading that list and then calling
        // notifyDataSetChanged changes the rows shown.
        return activity.dollItems.size();
    }

    @Override
    public Object getItem(int pos) {
        // No item object is exposed. A row identifies its doll only through the select button's
        // tag.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    // 1行ごとのViewを作成するメソッド
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Runs at the start of every getView call, before the slot lookups below index
        // DollListActivity's static item lists.
        activity.loadDollLists();

        DollViewHolder viewHolder = new DollViewHolder(activity);
        // A fresh row and holder are made on each call and convertView is not used. The holder is
        // then stored as the row's tag.
        final View view = inflater.inflate(R.layout.save_list_item, null);
        viewHolder.headBackImage = (ImageView) view.findViewById(R.id.img2_back);
        viewHolder.listBackgroundImage = (ImageView) view.findViewById(R.id.img);
        viewHolder.characterImage = (ImageView) view.findViewById(R.id.img1);
        viewHolder.headImage = (ImageView) view.findViewById(R.id.img2);
        viewHolder.shirtImage = (ImageView) view.findViewById(R.id.img3);
        viewHolder.pantsImage = (ImageView) view.findViewById(R.id.img4);
        viewHolder.bagImage = (ImageView) view.findViewById(R.id.img5);
        viewHolder.dressImage = (ImageView) view.findViewById(R.id.img6);
        viewHolder.dressBackImage = (ImageView) view.findViewById(R.id.img6_back);
        viewHolder.jacketImage = (ImageView) view.findViewById(R.id.img7);
        viewHolder.jacketBackImage = (ImageView) view.findViewById(R.id.img7_back);
        viewHolder.shoesImage = (ImageView) view.findViewById(R.id.img8);
        viewHolder.underwearImage = (ImageView) view.findViewById(R.id.img9);
        viewHolder.dateText = (TextView) view.findViewById(R.id.date);
        viewHolder.nameText = (TextView) view.findViewById(R.id.name);
        viewHolder.webStatusText = (TextView) view.findViewById(R.id.webStatus);
        viewHolder.selectButton = (Button) view.findViewById(R.id.view_btn);
        view.setTag(viewHolder);

        // The listeners read this back with Integer.parseInt("" + tag). For example, a contact id
        // of 12 becomes "12" and then 12 again, so the id's string form must be a plain integer.
        viewHolder.selectButton.setTag(activity.dollItems.get(pos).getContactId());

        // 背景
        switch (Integer.parseInt(activity.dollItems.get(pos).character.substring(4, 6))) {
            // Characters 4 and 5 of the character string are parsed as an int. The string
            // therefore needs at least six characters, with digits at those two positions;
            // characters 0 and 1 there give 1. Only case 1 sets images: char01_01 at imageWidth by
            // imageHeight with no image name, and list_background01. Any other value leaves both
            // views as inflated.
            case 1:
                viewHolder.characterImage.setImageBitmap(activity.loadScaledBitmap(R.drawable.char01_01, null, activity.imageWidth, activity.imageHeight));
                viewHolder.listBackgroundImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.list_background01));
                break;
        }

        // A slot holding "-1" means nothing is worn. Any other value must parse as an int.
        // findIndexInList turns it into an index into that slot's list: 8 underwear, 1 head, 7 shoes, 3
        // pants, 2 shirt, 5 dress, 6 jacket, 4 bag.
        if (!"-1".equals(activity.dollItems.get(pos).getUnderwearId())) {
            // The returned index goes straight to underwearItems.get, so it must lie within that
            // list's range. Each slot below repeats this with its own list.
            int underwearPos = activity.findIndexInList(8, Integer.parseInt(activity.dollItems.get(pos).getUnderwearId()));
            viewHolder.underwearImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.underwearItems.get(underwearPos).getImageId(), DollListActivity.underwearItems.get(underwearPos).getImageName(), activity.imageWidth, activity.imageHeight));
        }

        if (!"-1".equals(activity.dollItems.get(pos).getHeadId())) {
            int headPos = activity.findIndexInList(1, Integer.parseInt(activity.dollItems.get(pos).getHeadId()));
            // Head, dress and jacket slots draw two layers. The back layer comes from
            // getBackImageId/getBackImageName, the front from getImageId/getImageName.
            viewHolder.headBackImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.headItems.get(headPos).getBackImageId(), DollListActivity.headItems.get(headPos).getBackImageName(), activity.imageWidth, activity.imageHeight));
            viewHolder.headImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.headItems.get(headPos).getImageId(), DollListActivity.headItems.get(headPos).getImageName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getShoesId())) {
            int shoesPos = activity.findIndexInList(7, Integer.parseInt(activity.dollItems.get(pos).getShoesId()));
            viewHolder.shoesImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.shoeItems.get(shoesPos).getImageId(), DollListActivity.shoeItems.get(shoesPos).getImageName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getPantsId())) {
            int pantsPos = activity.findIndexInList(3, Integer.parseInt(activity.dollItems.get(pos).getPantsId()));
            viewHolder.pantsImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.pantsItems.get(pantsPos).getImageId(), DollListActivity.pantsItems.get(pantsPos).getImageName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getShirtId())) {
            int shirtPos = activity.findIndexInList(2, Integer.parseInt(activity.dollItems.get(pos).getShirtId()));
            viewHolder.shirtImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.shirtItems.get(shirtPos).getImageId(), DollListActivity.shirtItems.get(shirtPos).getImageName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getDressId())) {
            int dressPos = activity.findIndexInList(5, Integer.parseInt(activity.dollItems.get(pos).getDressId()));
            viewHolder.dressImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.dressItems.get(dressPos).getImageId(), DollListActivity.dressItems.get(dressPos).getImageName(), activity.imageWidth, activity.imageHeight));
            // Front and back go to separate ImageViews, so setting the front first has no effect
            // on stacking; the layout decides which view is drawn above.
            viewHolder.dressBackImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.dressItems.get(dressPos).getBackImageId(), DollListActivity.dressItems.get(dressPos).getBackImageName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getJacketId())) {
            int jacketPos = activity.findIndexInList(6, Integer.parseInt(activity.dollItems.get(pos).getJacketId()));
            viewHolder.jacketImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.jacketItems.get(jacketPos).getImageId(), DollListActivity.jacketItems.get(jacketPos).getImageName(), activity.imageWidth, activity.imageHeight));
            viewHolder.jacketBackImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.jacketItems.get(jacketPos).getBackImageId(), DollListActivity.jacketItems.get(jacketPos).getBackImageName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getBagId())) {
            int bagPos = activity.findIndexInList(4, Integer.parseInt(activity.dollItems.get(pos).getBagId()));
            viewHolder.bagImage.setImageBitmap(activity.loadScaledBitmap(DollListActivity.bagItems.get(bagPos).getImageId(), DollListActivity.bagItems.get(bagPos).getImageName(), activity.imageWidth, activity.imageHeight));
        }

        viewHolder.dateText.setText(activity.dollItems.get(pos).getCreateDate());
        // The R.string.chan text is appended directly to the name, with no separator.
        viewHolder.nameText.setText(activity.dollItems.get(pos).getPeopleName() + activity.getString(R.string.chan));

        // setPadding takes pixels, so a top padding of 25 is 25 pixels whatever the screen
        // density.
        viewHolder.dateText.setPadding(15, 25, 5, 5);
        viewHolder.nameText.setPadding(15, 0, 5, 5);
        view.setBackgroundColor(Color.WHITE);

        // INVISIBLE rather than GONE keeps the button's space, so rows keep the same layout in
        // edit mode and normal mode.
        if (activity.editMode) {
            viewHolder.selectButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.selectButton.setVisibility(View.VISIBLE);
        }
        // A row tap or a touch-up on middlePanel opens dress-up for this doll. The select button
        // deletes it and reloads the list.
        viewHolder.selectButton.setOnClickListener(new DollSelectClickListener(this));
        // DollRowClickListener casts the clicked view to LinearLayout, so the root of
        // save_list_item must be a LinearLayout.
        view.setOnClickListener(new DollRowClickListener(this));
        LinearLayout midPanel = (LinearLayout) view.findViewById(R.id.middlePanel);
        // DollRowTouchListener returns true for every event. middlePanel therefore consumes its
        // own touches, and taps there act on ACTION_UP instead of through the row click listener.
        midPanel.setOnTouchListener(new DollRowTouchListener(this));
        return view;
    }
}
