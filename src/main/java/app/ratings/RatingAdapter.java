/*
 * Supplies the rows of an Android list, turning each AdItem into a row with its name, a remote
 * image, a star rating bar and badge and accent images. getView reuses recycled row views through
 * a ViewHolder stored in the view's tag, so child lookups happen only when a row is inflated.
 * Colours, text, image and rating are reapplied on every call. Row styling depends only on
 * position, and the star value is drawn at random on each bind rather than taken from the item.
 */
package app.ratings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import model.AdItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.Random;

public class RatingAdapter extends BaseAdapter {

	Context context;
	ArrayList<AdItem> items = new ArrayList<AdItem>();
	/**
	 * Holds the star value for the row being bound; getView sets it before each use, so no value
	 * carries over from another row.
	 */
	private float rating;
	LayoutInflater inflater;

	public RatingAdapter(Context context, ArrayList<AdItem> items) {
		super();
		this.context = context;
		// Keeps a reference to the caller's list rather than a copy, so the empty list from the
		// field initializer is discarded.
		this.items = items;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id matches its item only while the list order stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder = null;

		// Only a new row is inflated and searched for its child views; recycled rows get their
		// holder back from the tag instead.
		if (v == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = li.inflate(R.layout.row_app_rating, null);

			holder = new ViewHolder();
			holder.title = v.findViewById(R.id.rate_row_title);
			holder.ratingBar = v.findViewById(R.id.rate_row_rate);
			holder.photo = v.findViewById(R.id.rate_row_photo);
			holder.badge = v.findViewById(R.id.rate_row_badge);
			holder.accent = v.findViewById(R.id.rate_row_accent);
			// The fade-in animation is attached once, when the row is inflated, not on each
			// rebind.
			holder.accent.setAnimation(AnimationUtils.loadAnimation(
					context.getApplicationContext(), R.anim.fade_in));

			v.setTag(holder);

		} else {

			holder = (ViewHolder) v.getTag();
		}

		// Colour scheme cycles through six variants by row position
		switch (position % 6) {
			// Every branch sets the badge, accent, title colour and both rating-bar colours, so a
			// recycled row never keeps its previous row's styling. For example, position 7 gives 7
			// % 6 = 1, which selects #19d3d3 with icon_rating_02.
			case 0:
				holder.badge.setImageResource(R.drawable.icon_rating_01);
				holder.accent.setImageResource(R.drawable.ic_l_01);
				holder.title.setTextColor(Color.parseColor("#ff652e"));
				holder.ratingBar.setBorderColor(Color.parseColor("#ff652e"));
				holder.ratingBar.setFillColor(Color.parseColor("#ff652e"));

				break;
			case 1:
				holder.badge.setImageResource(R.drawable.icon_rating_02);
				holder.accent.setImageResource(R.drawable.ic_l_02);
				holder.title.setTextColor(Color.parseColor("#19d3d3"));
				holder.ratingBar.setBorderColor(Color.parseColor("#19d3d3"));
				holder.ratingBar.setFillColor(Color.parseColor("#19d3d3"));
				break;
			case 2:
				holder.badge.setImageResource(R.drawable.icon_rating_03);
				holder.accent.setImageResource(R.drawable.ic_l_03);
				holder.title.setTextColor(Color.parseColor("#895dd1"));
				holder.ratingBar.setBorderColor(Color.parseColor("#895dd1"));
				holder.ratingBar.setFillColor(Color.parseColor("#895dd1"));
				break;
			case 3:
				holder.badge.setImageResource(R.drawable.icon_rating_04);
				holder.accent.setImageResource(R.drawable.ic_l_04);
				holder.title.setTextColor(Color.parseColor("#ff4569"));
				holder.ratingBar.setBorderColor(Color.parseColor("#ff4569"));
				holder.ratingBar.setFillColor(Color.parseColor("#ff4569"));
				break;
			case 4:
				holder.badge.setImageResource(R.drawable.icon_rating_05);
				holder.accent.setImageResource(R.drawable.ic_l_05);
				holder.title.setTextColor(Color.parseColor("#3844c6"));
				holder.ratingBar.setBorderColor(Color.parseColor("#3844c6"));
				holder.ratingBar.setFillColor(Color.parseColor("#3844c6"));
				break;
			case 5:
				holder.badge.setImageResource(R.drawable.icon_rating_06);
				holder.accent.setImageResource(R.drawable.ic_l_06);
				holder.title.setTextColor(Color.parseColor("#00c468"));
				holder.ratingBar.setBorderColor(Color.parseColor("#00c468"));
				holder.ratingBar.setFillColor(Color.parseColor("#00c468"));
				break;
		}

		holder.title.setText(items.get(position).getName());

		// Glide loads the URL as a bitmap, centre-crops it into the photo view and shows the
		// placeholder until loading finishes.
		RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
		request.load(items.get(position).getImageUrl());
		request.apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_placeholder_app))
				.into(holder.photo);

		// Random display rating of 4, 4.5 or 5 stars
		switch (new Random().nextInt(3) + 1) {
			// nextInt(3) gives 0 to 2, so adding 1 always lands on one of these cases. The draw
			// repeats on every bind, so a row's stars can change when it scrolls back into view.
			case 1:
				rating = 4;
				break;
			case 2:
				rating = 4.5f;
				break;
			case 3:
				rating = 5;
				break;
		}

		holder.ratingBar.setRating(rating);
		return v;
	}

	/**
	 * Caches the child views of one inflated row so that each rebind can reuse them.
	 */
	static class ViewHolder {

		private ImageView photo, badge, accent;
		private TextView title;
		private SimpleRatingBar ratingBar;
	}

}
