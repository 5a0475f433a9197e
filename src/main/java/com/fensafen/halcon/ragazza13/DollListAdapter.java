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
import com.raldaro.ItemModel;

/**
 * Builds one row per entry of activity.dollItems. Each row layers the doll's character, background
 * and each worn item, read from DollListActivity's static item lists.
 */
public class DollListAdapter extends BaseAdapter {
    final DollListActivity activity;
    private LayoutInflater inflater;

    public DollListAdapter(DollListActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.dollItems.size();
    }

    /**
     * Always null, and getItemId always 0. The doll id travels on the select button's tag instead.
     */
    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    // 1行ごとのViewを作成するメソッド
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Runs on every getView call, before any bitmap for the row is loaded.
        activity.loadDollLists();

        DollViewHolder viewHolder = new DollViewHolder(activity);
        // Every call inflates a fresh row and ignores convertView. Every image below is therefore
        // loaded again for each row shown.
        final View view = inflater.inflate(R.layout.save_list_item, null);
        viewHolder.dressBackImage = (ImageView) view.findViewById(R.id.img2_back);
        viewHolder.listBackgroundImage = (ImageView) view.findViewById(R.id.img);
        viewHolder.characterImage = (ImageView) view.findViewById(R.id.img1);
        viewHolder.dressImage = (ImageView) view.findViewById(R.id.img2);
        viewHolder.earringImage = (ImageView) view.findViewById(R.id.img3);
        viewHolder.bustImage = (ImageView) view.findViewById(R.id.img4);
        viewHolder.handItemImage = (ImageView) view.findViewById(R.id.img5);
        viewHolder.shoesImage = (ImageView) view.findViewById(R.id.img6);
        viewHolder.shoesBackImage = (ImageView) view.findViewById(R.id.img6_back);
        viewHolder.secondShoesImage = (ImageView) view.findViewById(R.id.img7);
        viewHolder.secondShoesBackImage = (ImageView) view.findViewById(R.id.img7_back);
        viewHolder.backImage = (ImageView) view.findViewById(R.id.img8);
        viewHolder.headImage = (ImageView) view.findViewById(R.id.img9);
        viewHolder.dateText = (TextView) view.findViewById(R.id.date);
        viewHolder.nameText = (TextView) view.findViewById(R.id.name);
        viewHolder.webStatusText = (TextView) view.findViewById(R.id.webStatus);
        viewHolder.selectButton = (Button) view.findViewById(R.id.view_btn);
        view.setTag(viewHolder);

        // Holds the doll id. The click and touch listeners read it back by parsing its string
        // form.
        viewHolder.selectButton.setTag(activity.dollItems.get(pos).getCategory());

        // 背景
        switch (Integer.parseInt(activity.dollItems.get(pos).url.substring(4, 6))) {
            case 1:
                viewHolder.characterImage.setImageBitmap(activity.loadScaledBitmap(R.drawable.char01_01, null, activity.imageWidth, activity.imageHeight));
                viewHolder.listBackgroundImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.list_background01));
                break;
        }

        // A slot holding "-1" means nothing is worn. Any other value must parse as an int.
        // findIndexInList turns it into an index into that slot's list: 8 head, 1 dress, 7 back, 3
        // bust, 2 earring, 5 shoes, 6 second shoes, 4 hand item.
        if (!"-1".equals(activity.dollItems.get(pos).getBirthday())) {
            int headId = activity.findIndexInList(8, Integer.parseInt(activity.dollItems.get(pos).getBirthday()));
            viewHolder.headImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.underwearItems.get(headId)).getBagId(), ((ItemModel) DollListActivity.underwearItems.get(headId)).getName(), activity.imageWidth, activity.imageHeight));
        }

        if (!"-1".equals(activity.dollItems.get(pos).getLastName())) {
            int dressId = activity.findIndexInList(1, Integer.parseInt(activity.dollItems.get(pos).getLastName()));
            // Dress and both shoe slots draw two layers. The back layer comes from
            // getJacketId/getImageName, the front from getBagId/getName.
            viewHolder.dressBackImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.headItems.get(dressId)).getJacketId(), ((ItemModel) DollListActivity.headItems.get(dressId)).getImageName(), activity.imageWidth, activity.imageHeight));
            viewHolder.dressImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.headItems.get(dressId)).getBagId(), ((ItemModel) DollListActivity.headItems.get(dressId)).getName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getMemo())) {
            int backId = activity.findIndexInList(7, Integer.parseInt(activity.dollItems.get(pos).getMemo()));
            viewHolder.backImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.shoeItems.get(backId)).getBagId(), ((ItemModel) DollListActivity.shoeItems.get(backId)).getName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getPhone())) {
            int bustId = activity.findIndexInList(3, Integer.parseInt(activity.dollItems.get(pos).getPhone()));
            viewHolder.bustImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.pantsItems.get(bustId)).getBagId(), ((ItemModel) DollListActivity.pantsItems.get(bustId)).getName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getEmail())) {
            int earringId = activity.findIndexInList(2, Integer.parseInt(activity.dollItems.get(pos).getEmail()));
            viewHolder.earringImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.shirtItems.get(earringId)).getBagId(), ((ItemModel) DollListActivity.shirtItems.get(earringId)).getName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getCompany())) {
            int shoesId = activity.findIndexInList(5, Integer.parseInt(activity.dollItems.get(pos).getCompany()));
            viewHolder.shoesImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.dressItems.get(shoesId)).getBagId(), ((ItemModel) DollListActivity.dressItems.get(shoesId)).getName(), activity.imageWidth, activity.imageHeight));
            viewHolder.shoesBackImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.dressItems.get(shoesId)).getJacketId(), ((ItemModel) DollListActivity.dressItems.get(shoesId)).getImageName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getTitle())) {
            int shoesId2 = activity.findIndexInList(6, Integer.parseInt(activity.dollItems.get(pos).getTitle()));
            viewHolder.secondShoesImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.jacketItems.get(shoesId2)).getBagId(), ((ItemModel) DollListActivity.jacketItems.get(shoesId2)).getName(), activity.imageWidth, activity.imageHeight));
            viewHolder.secondShoesBackImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.jacketItems.get(shoesId2)).getJacketId(), ((ItemModel) DollListActivity.jacketItems.get(shoesId2)).getImageName(), activity.imageWidth, activity.imageHeight));
        }
        if (!"-1".equals(activity.dollItems.get(pos).getAddress())) {
            int handItemId = activity.findIndexInList(4, Integer.parseInt(activity.dollItems.get(pos).getAddress()));
            viewHolder.handItemImage.setImageBitmap(activity.loadScaledBitmap(((ItemModel) DollListActivity.bagItems.get(handItemId)).getBagId(), ((ItemModel) DollListActivity.bagItems.get(handItemId)).getName(), activity.imageWidth, activity.imageHeight));
        }

        viewHolder.dateText.setText(activity.dollItems.get(pos).getNote());
        // R.string.chan is appended straight after the name, with no separator.
        viewHolder.nameText.setText(activity.dollItems.get(pos).getFirstName() + activity.getString(R.string.chan));

        viewHolder.dateText.setPadding(15, 25, 5, 5);
        viewHolder.nameText.setPadding(15, 0, 5, 5);
        view.setBackgroundColor(Color.WHITE);

        // INVISIBLE keeps the button's space, so the row layout stays the same when it is hidden.
        if (activity.editMode) {
            viewHolder.selectButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.selectButton.setVisibility(View.VISIBLE);
        }
        // A row tap or a touch-up on middlePanel opens dress-up for this doll. The select button
        // deletes it and reloads the list.
        viewHolder.selectButton.setOnClickListener(new DollSelectClickListener(this));
        view.setOnClickListener(new DollRowClickListener(this));
        LinearLayout midPanel = (LinearLayout) view.findViewById(R.id.middlePanel);
        // The touch listener always returns true. Touches on middlePanel are consumed there and
        // never trigger the row's click listener.
        midPanel.setOnTouchListener(new DollRowTouchListener(this));
        return view;
    }
}
