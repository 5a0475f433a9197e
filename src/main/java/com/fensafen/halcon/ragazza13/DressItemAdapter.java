/*
 * Grid adapter for the dress-up item pickers. The category number given at construction picks
 * which static list in DressUpActivity supplies the count, the thumbnails and the selected index.
 * Categories 1 to 8 map to the head, bag, dress, jacket, pants, shirt, shoe and underwear lists.
 * For each, getView reuses a recycled cell through ViewHolder, loads its thumbnail with
 * setItemImage, and hides the cell whose position equals that list's selected index. A thumbnail
 * comes either from a packaged drawable or from a PNG in app storage that is scaled to the screen
 * density.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldaro.ItemModel;

class DressItemAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Fixed for the adapter's lifetime. getCount and getView both branch on it, so for categories
     * 1 to 8 they read the same list.
     */
    private final int category;

    public DressItemAdapter(Context context, int category) {
        inflater = LayoutInflater.from(context);
        this.category = category;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Category 9 counts characterIds instead of an item list, and any number outside 1 to 9
        // gives zero cells.
        if (category == 1) {
            count = DressUpActivity.headItems.size();
        } else if (category == 2) {
            count = DressUpActivity.bagItems.size();
        } else if (category == 3) {
            count = DressUpActivity.dressItems.size();
        } else if (category == 4) {
            count = DressUpActivity.jacketItems.size();
        } else if (category == 5) {
            count = DressUpActivity.pantsItems.size();
        } else if (category == 6) {
            count = DressUpActivity.shirtItems.size();
        } else if (category == 7) {
            count = DressUpActivity.shoeItems.size();
        } else if (category == 8) {
            count = DressUpActivity.underwearItems.size();
        } else if (category == 9) {
            count = DressUpActivity.characterIds.length;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned and every id is 0, so callers can identify a cell only by its
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Each branch repeats the same recycle-or-inflate step, and only the layout, the image
        // view id, the list and the selected index differ. The bag category alone uses bag_item
        // with the bagimg view, and the others share dress_item with img.
        if (category == 1) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dress_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setItemImage(holder.image, DressUpActivity.headItems.get(position));

            // The selected item is hidden rather than removed, so positions keep matching list
            // indexes. Both visibility branches are needed because recycled cells keep their old
            // state.
            if (DressUpActivity.headIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (category == 2) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.bag_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.bagimg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setItemImage(holder.image, DressUpActivity.bagItems.get(position));

            if (DressUpActivity.bagIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (category == 3) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dress_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setItemImage(holder.image, DressUpActivity.dressItems.get(position));

            if (DressUpActivity.dressIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (category == 4) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dress_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setItemImage(holder.image, DressUpActivity.jacketItems.get(position));

            if (DressUpActivity.jacketIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (category == 5) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dress_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setItemImage(holder.image, DressUpActivity.pantsItems.get(position));

            if (DressUpActivity.pantsIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (category == 6) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dress_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setItemImage(holder.image, DressUpActivity.shirtItems.get(position));

            if (DressUpActivity.shirtIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (category == 7) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dress_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setItemImage(holder.image, DressUpActivity.shoeItems.get(position));

            if (DressUpActivity.shoeIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        } else if (category == 8) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dress_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setItemImage(holder.image, DressUpActivity.underwearItems.get(position));

            if (DressUpActivity.underwearIndex == position) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private void setItemImage(ImageView view, ItemModel item) {
        // Packaged thumbnail ids are positive. Zero or less means the image is a file named by
        // getThumbnailName.
        if (item.getThumbnailId() > 0) {
            view.setImageResource(item.getThumbnailId());
        } else {
            // 内部ストレージの画像を読み込み、hdpi基準から端末の密度に合わせて拡縮
            float density = view.getContext().getResources().getDisplayMetrics().density;
            // Tablets ignore the real density and use 2.25, so on a tablet every stored thumbnail
            // is enlarged by a factor of 1.5.
            if (((MusicApplication) view.getContext().getApplicationContext()).isTablet()) {
                density = 2.25f;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            // Asks for 32-bit ARGB pixels so the PNG's transparency is kept.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The path is the app files directory plus the thumbnail name plus .png. This decode
            // also fills outWidth and outHeight with the source size used below.
            Bitmap bitmap = BitmapFactory.decodeFile(view.getContext().getFilesDir()+"/"+item.getThumbnailName() + ".png", options);
            // The scale factor is density divided by 1.5. At density 3.0, a 100 by 80 file becomes
            // 200 by 160. At density 1.0, it becomes 67 by 53 after rounding. The last argument
            // turns on filtering.
            bitmap = Bitmap.createScaledBitmap(bitmap
                    , Math.round(options.outWidth * (density / 1.5f))
                    , Math.round(options.outHeight * (density / 1.5f)), true);
            view.setImageBitmap(bitmap);
        }
    }
}
