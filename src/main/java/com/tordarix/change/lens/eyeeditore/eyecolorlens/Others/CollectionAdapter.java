/*
 * A RecyclerView adapter that shows image files from a list of paths, with the last path in the
 * list shown first. Each bind decodes the file straight from disk into the holder's ImageView.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {
    private Context mContext;
    private Bitmap showbitmap;
    private ArrayList<String> imagearray;
    private int lastIndex;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView collectionImage;

        public MyViewHolder(View view) {
            super(view);
            collectionImage = (ImageView) view.findViewById(R.id.collection_img);
        }
    }

    public CollectionAdapter(Context context, ArrayList<String> imagearray) {
        this.imagearray = imagearray;
        mContext = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customlist_collection, parent, false);
        return new MyViewHolder(inflate);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reverses the order of the list. With 5 paths, position 0 maps to index 4 and position 4
        // maps to index 0.
        lastIndex = imagearray.size()-1;
        // BitmapFactory.decodeFile returns null for a file it cannot decode, and passing null to
        // setImageBitmap leaves the row empty.
        showbitmap = BitmapFactory.decodeFile(imagearray.get(lastIndex-position));
        holder.collectionImage.setImageBitmap(showbitmap);
    }

    public int getItemCount() {
        return this.imagearray.size();
    }


}
