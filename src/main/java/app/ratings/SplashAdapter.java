/*
 * Shows a list of AdItem entries as RecyclerView rows, each with a name and an icon image loaded
 * through Glide, and opens the tapped item's link with a VIEW intent. The adapter itself is the
 * click listener for every row: binding stores the AdItem in the row's tag, and onClick reads it
 * back. updateItems swaps the backing list and redraws every row.
 */
package app.ratings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.AdItem;

public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.Holder> implements View.OnClickListener {

    final Activity activity;
    ArrayList<AdItem> items;

    public SplashAdapter(Activity activity, ArrayList<AdItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Keeps the passed list itself rather than a copy, and notifyDataSetChanged then rebinds every
     * visible row.
     */
    public void updateItems(ArrayList<AdItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.row_ad_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AdItem item = items.get(position);
        holder.name.setText(item.getName());
        Glide.with(activity).load(item.getImageUrl()).into(holder.icon);
        // Rows are recycled, so the tag is set again on each bind and always holds the item now
        // shown in that row.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Reads back the AdItem that onBindViewHolder stored in the row's tag, so this works only
        // for views bound by this adapter.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((AdItem) v.getTag()).getLink())));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ad_icon);
            name = itemView.findViewById(R.id.ad_name);
        }
    }
}
