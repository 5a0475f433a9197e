/*
 * Feeds the gallery one view per position and keeps it in a holders array indexed by position,
 * instead of reusing the view Gallery hands back. getView inflates a position's view once. On
 * every call it decodes the thumbnail again and adds sold-out, members, new and sale images by
 * comparing ItemModel fields with currentTime. setItems and release clear the images in existing
 * holders through recycleHolders, and setItems resizes the array to the new list.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fensafen.halcon.ragazza13.MusicApplication;
import com.fensafen.halcon.ragazza13.R;
import com.raldaro.ItemModel;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<Object> {

    /**
     * Read by getCount, getView and getItemAt. It is null after release.
     */
    private List<ItemModel> items;

    private LayoutInflater inflater;
    private FrameLayout.LayoutParams imageParams;
    private FrameLayout.LayoutParams backParams;
    private int currentTime;

    /**
     * One slot per position, sized to the list here and in setItems. Its length must match items,
     * because getView indexes it by position.
     */
    private GalleryItemHolder[] holders;

    public GalleryAdapter(Context context, int imageSizeX, int imageSizeY,
                          int backImageSizeX, int backImageSizeY, List<ItemModel> items, int currentTime) {
        // getCount and getItemAt read this.items, which setItems replaces later.
        super(context, 0,(List)items);
        this.items = items;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageParams = new FrameLayout.LayoutParams(imageSizeX, imageSizeY);
        imageParams.gravity = Gravity.CENTER;
        backParams = new FrameLayout.LayoutParams(backImageSizeX, backImageSizeY);
        backParams.gravity = Gravity.CENTER;
        this.currentTime = currentTime;

        holders = new GalleryItemHolder[items.size()];
    }

    public int getCount() {
        return ((this.items!=null)? this.items.size() : 0);
    }

    public Object getItem(int location) {
        return getItemAt(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        BitmapFactory.Options opts;
        Bitmap bmp;
        GalleryItemHolder holder;
        if(holders[position ]== null) {
            // create a new view
            view = inflater.inflate(R.layout.gallery_item,null);
            holders[position] = new GalleryItemHolder(this);
            holder = holders[position];
            holder.rootView = view;
            holder.backImage = (ImageView)view.findViewById(R.id.back);
            holder.image = (ImageView)view.findViewById(R.id.img);
            holder.memberIcon = (ImageView)view.findViewById(R.id.icon_member);
            holder.newIcon = (ImageView)view.findViewById(R.id.icon_new);
            holder.saleIcon = (ImageView)view.findViewById(R.id.icon_sale);
            holder.image.setLayoutParams(imageParams);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.backImage.setLayoutParams(backParams);
            holder.backImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // use a view
            holder = holders[position];
            view = holder.rootView;
        }

        // decode image
        opts = new BitmapFactory.Options();
        // This options object is reused for every decode in this call.
        opts.inPurgeable = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A positive thumbnail id is decoded as a drawable resource. Otherwise the image is read
        // from the app's files directory as thumbnailName plus ".png".
        if (items.get(position).getThumbnailId() > 0) {
            bmp = BitmapFactory.decodeResource(parent.getResources(),items.get(position).getThumbnailId(), opts);
            holder.image.setImageBitmap(bmp);
        } else {
            float density = parent.getContext().getResources().getDisplayMetrics().density;
            boolean isTablet = ((MusicApplication)parent.getContext().getApplicationContext()).isTablet();
            if (isTablet) {
                // On tablets the device density is replaced by a fixed 2.25.
                density = 2.25f;
            }
            bmp = BitmapFactory.decodeFile(getContext().getFilesDir() + "/" +
                            items.get(position).getThumbnailName() + ".png",
                    opts);
            // Scale factor is density/1.5. A 100x80 file becomes 200x160 at density 3.0 and
            // 150x120 on a tablet. If the file can't be decoded, the image is set to null.
            bmp = bmp == null ? null : Bitmap.createScaledBitmap(bmp, Math.round(opts.outWidth * (density /1.5f)),
                    Math.round(opts.outHeight * (density /1.5f)), true);
            holder.image.setImageBitmap(bmp);
        }

        // A colorId of 1 puts the sold-out image on the back image view.
        if (items.get(position).getColorId() == 1) {
            bmp = BitmapFactory.decodeResource(parent.getResources(), R.drawable.soldout, opts);
            holder.backImage.setImageBitmap(bmp);
        }

        // members-only icon
        if (items.get(position).getHeadId() != 0) {
            bmp = BitmapFactory.decodeResource(parent.getResources(), R.drawable.icon_members, opts);
            holder.memberIcon.setImageBitmap(bmp);
        }

        // Shows the new icon when shirtId + 100 >= currentTime. With currentTime 500, shirtId 400
        // qualifies and 399 does not.
        if (items.get(position).getShirtId()+100 >= currentTime) {
            bmp = BitmapFactory.decodeResource(parent.getResources(), R.drawable.icon_new, opts);
            holder.newIcon.setImageBitmap(bmp);
        }

        // Shows the sale icon while sizeId <= currentTime <= styleId, with both ends included.
        if (items.get(position).getSizeId() <= currentTime &&
                items.get(position).getStyleId() >= currentTime) {
            bmp = BitmapFactory.decodeResource(parent.getResources(), R.drawable.icon_sale, opts);
            holder.saleIcon.setImageBitmap(bmp);
        }

        return view;
    }

    public ItemModel getItemAt(int position) {
        // Returns null after release. An index outside the list still throws.
        return ((this.items!=null)? this.items.get(position) : null);
    }

    public void setItems(List<ItemModel> items) {
        // The old holders are cleared before the array is replaced, because the array is the
        // adapter's only reference to them.
        recycleHolders();
        holders = new GalleryItemHolder[items.size()];
        this.items = items;
    }

    /**
     * Afterwards getCount reports 0 and getItemAt returns null. The holders stay in the array with
     * their images cleared.
     */
    public void release() {
        inflater = null;
        imageParams = null;
        backParams = null;
        items = null;
        recycleHolders();
    }

    /**
     * Clears every image view of each holder and drops its root view. The holder objects
     * themselves stay in their slots.
     */
    public void recycleHolders() {

        if (holders != null) {
            int i;
            for (i = 0; i < holders.length; i++) {
                if (holders[i] != null) {

                    if (holders[i].image != null) {
                        holders[i].image.setImageDrawable(null);
                    }

                    if (holders[i].backImage != null) {
                        holders[i].backImage.setImageDrawable(null);
                    }

                    if (holders[i].memberIcon != null) {
                        holders[i].memberIcon.setImageDrawable(null);
                    }

                    if (holders[i].newIcon != null) {
                        holders[i].newIcon.setImageDrawable(null);
                    }

                    if (holders[i].saleIcon != null) {
                        holders[i].saleIcon.setImageDrawable(null);
                    }

                    holders[i].rootView = null;
                }
            }
        }
    }



}
