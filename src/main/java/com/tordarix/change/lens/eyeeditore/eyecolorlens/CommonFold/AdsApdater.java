/*
 * A RecyclerView adapter that shows a list of AppList entries as rows with a name and a logo. Each
 * row starts a shake animation on its image container whenever it is bound. The adapter keeps the
 * list it is given by reference, so the caller owns the list and must notify the adapter after
 * changing it.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

import java.util.List;

public class AdsApdater extends RecyclerView.Adapter<AdsApdater.MyViewHolder> {

    private final Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img_logo;
        public RelativeLayout image_rl;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_name);
            img_logo = (ImageView) view.findViewById(R.id.img_logo);
            image_rl = (RelativeLayout) view.findViewById(R.id.image_rl);
        }
    }

    private List<AppList> appList;
    Animation shake;

    public AdsApdater(Context context , List<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_row, parent, false);
        // Makes each row at least one third as tall as the parent is wide. For example, a parent
        // measured at 900 px gives rows at least 300 px tall.
        inflate.setMinimumHeight(parent.getMeasuredWidth() / 3);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.title.setText(appList.get(position).getName());
        holder.title.setSelected(true);

        // Glide loads the logo into the view asynchronously. When a holder is recycled, the new
        // request replaces the one for its earlier row.
        Glide.with(context).load(appList.get(position).getLogo()).into(holder.img_logo);

        shake = AnimationUtils.loadAnimation(context, R.anim.shake_view);
        // Clearing first stops any animation still running on a recycled holder, so the row shakes
        // again from the start. The shake field is shared and is replaced on every bind.
        holder.image_rl.clearAnimation();
        holder.image_rl.startAnimation(shake);

    }

    @Override
    public int getItemCount() {
        return appList.size();
    }



}
