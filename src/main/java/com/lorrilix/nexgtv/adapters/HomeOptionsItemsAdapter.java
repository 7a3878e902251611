/*
 * Binds the HomeModel entries of a HomeContentModel to rows inflated from row_home_content, for
 * use by an Android list or grid widget. getView reuses each row's view lookups through a
 * ViewHolder kept in the view's tag, then takes one of two paths. Entries whose ctype is "youtube"
 * get a fixed free badge and their raw image URL. All other entries get type labels, badges, a
 * thumbnail sized from measured or cached dimensions, and a per-row popup menu. The open menu is
 * tracked in assetPosition and shown on the next rebind, and the context must be a MainActivity
 * because the bindings and clicks call its methods.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.HomeContentModel;
import com.lorrilix.nexgtv.models.HomeModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;

/**
 * Adapter over the result list of one HomeContentModel; the list is read live on every call, so
 * changes to it show after notifyDataSetChanged.
 */
public class HomeOptionsItemsAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Context mContext;
	HomeContentModel homeContentModel;
	/**
	 * Holds the content_type of the most recently bound row; it is shared by all rows and is
	 * overwritten on each bind.
	 */
	String type = "";
	/**
	 * Last measured or cached thumbnail size in pixels, shared by every row; 0 means not yet
	 * known, which makes the URL builders fall back to fixed dp sizes.
	 */
	private int finalHeight = 0;
	private int finalWidth = 0;
	/**
	 * Starts at 1; the first layout callback that sees 1 measures the thumbnail and increments it,
	 * so that callback's work runs at most once per adapter instance.
	 */
	private int count = 1;

	public HomeOptionsItemsAdapter(Context context,
								   HomeContentModel homeContentModel) {
		inflater = LayoutInflater.from(context);
		this.homeContentModel = homeContentModel;
		this.mContext = context;
		imageLoader = NexgTvApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		// Reads the result list size directly, so the adapter expects homeContentModel to carry a
		// result list when the widget first asks for a count.
		return homeContentModel.getResult().size();
	}

	@Override
	public HomeModel getItem(int position) {
		// Returns null when there is no result list; getView then skips binding and returns the
		// row unchanged.
		if (homeContentModel.getResult() != null) {
			return homeContentModel.getResult().get(position);

		}
		return null;

	}

	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable if the list is reordered.
		return position;
	}
	Fragment fragment;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Inflation and view lookups happen only for fresh rows; a recycled row brings its holder
		// back through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.row_home_content, parent, false);
			holder.thumbnailIV = (ImageView) convertView
					.findViewById(R.id.thumbnail);
			holder.channelThumbnail = (ImageView) convertView
					.findViewById(R.id.iv_channel_logo);

			holder.thumbnailProgressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_thumbnail);
			holder.paidIV = (ImageView) convertView
					.findViewById(R.id.iv_play_paid);
			holder.iv_menu = (ImageView) convertView
					.findViewById(R.id.iv_menu);
			holder.tv_share = (TextView) convertView
					.findViewById(R.id.tv_share);
			holder.tv_trailer = (TextView) convertView
					.findViewById(R.id.tv_trailer);
			holder.showTitle = (TextView) convertView
					.findViewById(R.id.tv_show_title);
			holder.availabilityTypeTv = (TextView) convertView
					.findViewById(R.id.tv_premium_free);
			holder.duration = (TextView) convertView
					.findViewById(R.id.duration);
			holder.type = (TextView) convertView
					.findViewById(R.id.type);
			holder.tv_rating = (TextView) convertView
					.findViewById(R.id.tv_rating);
			holder.tvExclusive = (TextView) convertView
					.findViewById(R.id.tv_exclusive);
			holder.lin_dialog = (LinearLayout) convertView
					.findViewById(R.id.lin_dialog);
			holder.lin_rating = (LinearLayout) convertView
					.findViewById(R.id.lin_rating);
			holder.tvAddPlaylist = (TextView) convertView
					.findViewById(R.id.tv_add_playlist);
			holder.tv_save_offline = (TextView) convertView
					.findViewById(R.id.tv_save_offline);
			holder.rel_menu = (RelativeLayout) convertView
					.findViewById(R.id.rel_background);
			holder.timeline =  convertView.findViewById(R.id.line_time);
		
			((GradientDrawable)holder.paidIV.getBackground()).setColor(Color.parseColor("#DD0022"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		/**
		 * Get Home options Model at position
		 */
		final HomeModel homeModel = getItem(position);
		// When the entry is null nothing is rebound, so a recycled row keeps whatever it showed
		// before.
		if (homeModel != null) {
			// YouTube entries are always shown as free, with no rating, menu icon, channel logo or
			// exclusive badge.
			if(homeModel.ctype!=null && homeModel.ctype.equalsIgnoreCase("youtube")){
				holder.timeline.setVisibility(View.VISIBLE);
				holder.lin_rating.setVisibility(View.GONE);
				holder.iv_menu.setVisibility(View.GONE);
				holder.channelThumbnail.setVisibility(View.GONE);
				holder.tv_rating.setVisibility(View.GONE);
				holder.tvExclusive.setVisibility(View.GONE);
				holder.duration.setVisibility(View.VISIBLE);
				holder.availabilityTypeTv.setVisibility(View.VISIBLE);
				holder.availabilityTypeTv.setTextColor((mContext.getResources().getColor(R.color.tab_live_tv)));
				holder.availabilityTypeTv.setText("FREE");
				holder.paidIV.setVisibility(View.VISIBLE);
				holder.paidIV.setImageResource(R.drawable.ic_play_free);
				holder.type.setVisibility(View.VISIBLE);

				// Builds the duration label, and getDuration must not return null because trim is
				// called on it. For example, "" with sec "30" gives "30 secs", "2 hr 5 min" is
				// shown as is, and "5 min" with sec "10" gives "5 min 10 secs".
				if (homeModel.getDuration().trim().equalsIgnoreCase("")) {
					holder.duration.setText(homeModel.sec + " secs");

				} else {
					if (homeModel.getDuration().contains("hr")) {
						holder.duration.setText(homeModel.getDuration());

					} else {
						holder.duration.setText(homeModel.getDuration() + " " + homeModel.sec + " secs");
					}
				}
				holder.type.setText(homeModel.type);


				// Loads the unresized image URL into the thumbnail, showing the placeholder and
				// the progress bar while it loads.
				new MyImageLoader(homeModel.image, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);

				holder.showTitle.setText(homeModel.name);

			}else {

				// One try covers the whole binding, so a failure such as a null type,
				// download_rights, trailor or content_type stops binding partway and leaves later
				// views as they were.
				try {
					// Positions are stored as tags so the menu click handler can recover which
					// entry the reused view belongs to at click time.
					holder.iv_menu.setTag(position);
					holder.iv_menu.setVisibility(View.VISIBLE);
					holder.rel_menu.setTag(position);
					// The menu starts hidden and is re-shown further down only when this row is
					// the one in assetPosition.
					holder.lin_dialog.setVisibility(View.GONE);
					holder.rel_menu.setVisibility(View.GONE);
					holder.channelThumbnail.setVisibility(View.GONE);
					holder.thumbnailProgressBar.setVisibility(View.VISIBLE);
                    holder.timeline.setVisibility(View.VISIBLE);
					holder.showTitle.setText(homeModel.name);

					if (homeModel.getDuration().trim().equalsIgnoreCase("")) {
						holder.duration.setText(homeModel.sec + " secs");

					} else {
						if (homeModel.getDuration().contains("hr")) {
							holder.duration.setText(homeModel.getDuration());

						} else {
							holder.duration.setText(homeModel.getDuration() + " " + homeModel.sec + " secs");
						}
					}

					if (homeModel.type.equalsIgnoreCase("livetv")) {

						try {
							String url_channel_icon = null;
							// Prefers channel_logo and passes 0 and 60 to resizeImageUrl.
							// Otherwise it falls back to channel_logo_epg, sized from 45dp and
							// 60dp converted to pixels, and the logo is shown only when a
							// non-blank URL results.
							if (homeModel.channel_logo != null && homeModel.channel_logo.trim().length() > 0) {
								url_channel_icon = AppUtils.resizeImageUrl(0, 60, homeModel.channel_logo);
							} else {
								url_channel_icon = AppUtils.resizeImageUrl(AppUtils.dpToPx(mContext, 45), AppUtils.dpToPx(mContext, 60), homeModel.channel_logo_epg);
							}

							if (url_channel_icon != null && url_channel_icon.trim().length() > 0) {
								new MyImageLoader(url_channel_icon, holder.channelThumbnail, R.drawable.assets_placeholder, holder.thumbnailProgressBar);
								holder.channelThumbnail.setVisibility(View.VISIBLE);
							} else {
								holder.channelThumbnail.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// The save-offline option is offered only when download_rights is exactly "1",
					// compared without regard to case.
					if(homeModel.download_rights.equalsIgnoreCase("1")){
						holder.tv_save_offline.setVisibility(View.VISIBLE);
					}
					else {
						holder.tv_save_offline.setVisibility(View.GONE);
					}
					// The raw type string is set first, and known types replace it with a readable
					// label and a tab colour; unknown types keep the raw text.
					holder.type.setText(homeModel.type);
					if (homeModel.type.equalsIgnoreCase("vod")) {
						holder.type.setText("Video");
						holder.lin_rating.setVisibility(View.GONE);
						holder.type.setTextColor((mContext.getResources().getColor(R.color.blue)));

					} else if (homeModel.type.equalsIgnoreCase("movie")) {
						holder.type.setText("Movie");
						holder.lin_rating.setVisibility(View.GONE);
						holder.type.setTextColor((mContext.getResources().getColor(R.color.tab_movies)));

					} else if (homeModel.type.equalsIgnoreCase("tvshow") || homeModel.type.equalsIgnoreCase("episode")) {
						holder.type.setText("Tv Show");
						holder.lin_rating.setVisibility(View.GONE);
						holder.type.setTextColor((mContext.getResources().getColor(R.color.tab_tv_show)));

					} else if (homeModel.type.equalsIgnoreCase("livetv")) {
						holder.type.setText("Live Tv");
						holder.lin_rating.setVisibility(View.GONE);
						holder.type.setTextColor((mContext.getResources().getColor(R.color.tab_live_tv)));

						// Live Tv do not have showTitle
						if (homeModel.title != null && homeModel.title.trim().length() != 0) {
							holder.showTitle.setText(homeModel.title);
						} else {
							holder.showTitle.setText(homeModel.name);
						}
						// A live entry with no duration gets an empty label and its timeline
						// hidden.
						if (homeModel.duration != null) {
							// set Show duration
							holder.duration.setText(homeModel.getShowDuration());

						} else {
							holder.duration.setText("");
							holder.timeline.setVisibility(View.GONE);

						}

					} else if (homeModel.type.equalsIgnoreCase("spotlight")) {
						holder.type.setText("Spotlight");
						holder.lin_rating.setVisibility(View.GONE);
						holder.type.setTextColor((mContext.getResources().getColor(R.color.tab_home)));

					} else if (homeModel.type.equalsIgnoreCase("mobisode")) {
						holder.type.setText("Mobisode");
						holder.lin_rating.setVisibility(View.GONE);
						holder.type.setTextColor((mContext.getResources().getColor(R.color.tab_home)));
					}
					// The trailer option appears only when the trailor string is longer than three
					// characters.
					if(homeModel.trailor.length()>3){
						holder.tv_trailer.setVisibility(View.VISIBLE);
					}else{
						holder.tv_trailer.setVisibility(View.GONE);
					}
					// Maps content_type to the badge. "all" hides it, and "exclusive", "original"
					// and "new" get fixed text. Any other non-blank value, including "free" and
					// "paid", shows its first comma-separated part; for example, "Hindi,Drama"
					// shows "Hindi". A blank value hides the badge.
					type = homeModel.content_type;
					if (type.equalsIgnoreCase("all")) {
						holder.tvExclusive.setVisibility(View.GONE);

					} else if (type.equalsIgnoreCase("exclusive")) {
						holder.tvExclusive.setVisibility(View.VISIBLE);
						holder.tvExclusive.setText("EXCLUSIVE");

					} else if (type.equalsIgnoreCase("original")) {
						holder.tvExclusive.setVisibility(View.VISIBLE);
						holder.tvExclusive.setText("ORIGINAL");

					} else if (type.equalsIgnoreCase("free")) {
						String[] tag = homeModel.content_type.split(",");
						holder.tvExclusive.setVisibility(View.VISIBLE);
						if (tag[0].trim().length() > 0) {
							holder.tvExclusive.setText(tag[0]);
						} else {
							holder.tvExclusive.setVisibility(View.GONE);
						}

					} else if (type.equalsIgnoreCase("paid")) {
						String[] tag = homeModel.content_type.split(",");
						holder.tvExclusive.setVisibility(View.VISIBLE);
						if (tag[0].trim().length() > 0) {
							holder.tvExclusive.setText(tag[0]);
						} else {
							holder.tvExclusive.setVisibility(View.GONE);
						}

					}else if (type.equalsIgnoreCase("new")) {
						holder.tvExclusive.setVisibility(View.VISIBLE);
						holder.tvExclusive.setText("NEW");

					} else if (type.trim().length() > 0) {
						String[] tag = homeModel.content_type.split(",");
						holder.tvExclusive.setVisibility(View.VISIBLE);
						if (tag[0].trim().length() > 0) {
							holder.tvExclusive.setText(tag[0]);
						} else {
							holder.tvExclusive.setVisibility(View.GONE);
						}

					}else {
						holder.tvExclusive.setVisibility(View.GONE);

					}

					// Only "free" is treated as free; every other availability value, including an
					// empty one, shows PREMIUM with the paid icon.
					if (homeModel.content_availability.equalsIgnoreCase("free")) {
						holder.availabilityTypeTv.setTextColor((mContext.getResources().getColor(R.color.tab_live_tv)));
						holder.paidIV.setImageResource(R.drawable.ic_play_free);
						holder.availabilityTypeTv.setText("FREE");
					} else {
						holder.availabilityTypeTv.setTextColor((mContext.getResources().getColor(R.color.red)));
						holder.paidIV.setVisibility(View.VISIBLE);
						holder.paidIV.setImageResource(R.drawable.ic_play_paid);
						holder.availabilityTypeTv.setText("PREMIUM");

					}
					// Each listener unregisters itself first so it fires once. Guarded by count,
					// the first one ever to fire records the measured thumbnail size in shared
					// preferences, builds the image URL from it, loads the image and hides the
					// progress bar.
					ViewTreeObserver vto = holder.thumbnailIV.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						public void onGlobalLayout() {
							holder.thumbnailIV.getViewTreeObserver().removeGlobalOnLayoutListener(this);


							if (count == 1) {
								finalHeight = holder.thumbnailIV.getMeasuredHeight();
								finalWidth = holder.thumbnailIV.getMeasuredWidth();
								AppSharedPrefrence.putImageSize(mContext, "width", finalWidth);
								AppSharedPrefrence.putImageSize(mContext, "height", finalHeight);
								count++;
								try {
									String url = null;
									// With an id but zero measured width, the URL falls back to
									// 150dp and 200dp converted to pixels, passed in the same
									// order.
									if (homeModel.image_public_id != null && finalWidth != 0) {
										url = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, homeModel.image_public_id);

									} else {
										url = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(mContext, 150), AppUtils.dpToPx(mContext, 200), homeModel.image_public_id);

									}
									if (url != null && url.length() > 0) {
										new MyImageLoader(url, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);

									}

								} catch (Exception e) {
									e.printStackTrace();
								}

								holder.thumbnailProgressBar.setVisibility(View.GONE);
							}

						}
					});
					// With no width cached yet, another one-shot listener records the measured
					// size. Otherwise the cached size is copied into the shared fields, so this
					// bind can use it at once without waiting for layout.
					if (AppSharedPrefrence.getImageSize(mContext, "width") == 0) {


						vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							public void onGlobalLayout() {
								holder.thumbnailIV.getViewTreeObserver().removeGlobalOnLayoutListener(this);


								finalHeight = holder.thumbnailIV.getMeasuredHeight();
								finalWidth = holder.thumbnailIV.getMeasuredWidth();
								AppSharedPrefrence.putImageSize(mContext, "width", finalWidth);
								AppSharedPrefrence.putImageSize(mContext, "height", finalHeight);

							}
						});
					} else {
						finalWidth = AppSharedPrefrence.getImageSize(mContext, "width");
						finalHeight = AppSharedPrefrence.getImageSize(mContext, "height");

					}
					// Loads the thumbnail now, using the known size or the dp fallback. For
					// example, a cached width of 540 and height of 300 gives
					// makeCloudinaryImageUrl(300, 540, id). Without a public id, only the progress
					// bar is hidden.
					String url = null;
					if (homeModel.image_public_id != null && homeModel.image_public_id.length() > 0) {
						try {
							if (finalWidth != 0) {
								url = AppUtils.makeCloudinaryImageUrl(finalHeight, finalWidth, homeModel.image_public_id);
							} else {
								url = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(mContext, 150), AppUtils.dpToPx(mContext, 200), homeModel.image_public_id);

							}

							new MyImageLoader(url, holder.thumbnailIV, R.drawable.assets_placeholder, holder.thumbnailProgressBar);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
							holder.thumbnailProgressBar.setVisibility(View.GONE);

					}

					// The offline option reads "remove" or "save" depending on whether
					// MainActivity reports this code as already stored.
					if(((MainActivity)mContext).checkExistence(homeModel.code)){
						holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
					}
					else {
						holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));

					}
					// Sets MainActivity's charge_code to the trailer value before asking it for
					// the video URL with argument 0.
					holder.tv_trailer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							((MainActivity)mContext).charge_code = homeModel.trailor;
							((MainActivity) mContext).getVideoUrlFromChargeCode(0);
						}
					});
					// Tapping the overlay closes this row's menu and clears assetPosition without
					// a rebind, since only this row's views need hiding.
					holder.rel_menu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder.lin_dialog.setVisibility(View.GONE);
							holder.rel_menu.setVisibility(View.GONE);

							assetPosition = -1;

						}
					});
					// Any touch on the overlay closes the menu as well; returning false lets the
					// event go on to click handling.
					holder.rel_menu.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							holder.lin_dialog.setVisibility(View.GONE);
							holder.rel_menu.setVisibility(View.GONE);

							assetPosition = -1;

							return false;
						}
					});
					// Refreshes the offline label for the tapped entry and records it as the open
					// menu and as MainActivity's asset_id. It then rebinds all rows so that only
					// that row shows its menu; for example, tapping row 3 while row 1 is open
					// hides row 1's menu.
					holder.iv_menu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int position_tmp = Integer.parseInt(v.getTag().toString());

							if(((MainActivity)mContext).checkExistence(homeContentModel.getResult().get(position_tmp).code)){
								holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_remove_offline));
							}
							else {
								holder.tv_save_offline.setText(mContext.getResources().getString(R.string.tv_save_offline));

							}

							assetPosition = position_tmp;
							((MainActivity)mContext).asset_id = homeContentModel.getResult().get(position_tmp)._id;
							notifyDataSetChanged();

						}
					});
					// Menu visibility is decided on every bind from assetPosition, so recycled
					// rows never keep another row's open menu.
					if (assetPosition == position) {
						holder.lin_dialog.setVisibility(View.VISIBLE);
						holder.rel_menu.setVisibility(View.VISIBLE);

					} else {
						holder.lin_dialog.setVisibility(View.GONE);
						holder.rel_menu.setVisibility(View.GONE);

					}
					// Closes the menu and shares plain text made of the name, or the title if the
					// name is null, followed by the share URL built from that text and the entry's
					// code, through a chooser.
					holder.tv_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							holder.rel_menu.setVisibility(View.GONE);
							holder.lin_dialog.setVisibility(View.GONE);

							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							String string;
							if(homeModel.name != null){
								string = homeModel.name;
							}else{
								string = homeModel.title;
							}
							sendIntent.putExtra(Intent.EXTRA_TEXT, string +" "+ AppUtils.makeShareUrl(string, homeModel.code));
							Intent shareIntent = Intent.createChooser(sendIntent, "Choose to share");
							mContext.startActivity(shareIntent);



						}
					});
					// Uses the position captured when this row was bound, passing the entry's type
					// and the fixed label "Video" to getPlayList.
					holder.tvAddPlaylist.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							holder.lin_dialog.setVisibility(View.GONE);
							holder.rel_menu.setVisibility(View.GONE);

							((MainActivity) mContext).getPlayList(homeContentModel.getResult().get(position).type,
									"Video");
						}
					});
					// Copies the entry's code, type, hours, minutes, seconds, a title (name, or
					// title if the name is null) and its image_public_id rather than the image URL
					// into an OfflineModel, then hands it to MainActivity.
					holder.tv_save_offline.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							holder.lin_dialog.setVisibility(View.GONE);
							holder.rel_menu.setVisibility(View.GONE);
							OfflineModel offlineModel = new OfflineModel();
							offlineModel.code = homeContentModel.getResult().get(position).code;
							offlineModel.type = homeContentModel.getResult().get(position).type;
							offlineModel.hour = homeContentModel.getResult().get(position).hours;
							offlineModel.min = homeContentModel.getResult().get(position).min;
							offlineModel.sec = homeContentModel.getResult().get(position).sec;
							if(homeContentModel.getResult().get(position).name != null){
								offlineModel.title = homeContentModel.getResult().get(position).name;
							}else{
								offlineModel.title = homeContentModel.getResult().get(position).title;
							}
							offlineModel.image = homeContentModel.getResult().get(position).image_public_id;

							((MainActivity) mContext).saveOffline(offlineModel);

						}
					});
				}catch (Exception e){
					e.printStackTrace();
				}
			}


		}

		// The row is returned even when no entry was bound, as the widget requires a view for
		// every position.
		return convertView;
	}


	/**
	 * Caches one row's child views so recycled rows skip repeated findViewById calls; an instance
	 * is stored as the row's tag.
	 */
	public static class ViewHolder {

		public ImageView thumbnailIV;
		public ImageView channelThumbnail;
		public ImageView paidIV;
		public ImageView iv_menu;
		public TextView showTitle;
		public ProgressBar showProgress;
		public TextView availabilityTypeTv;
		public TextView tv_rating;
		public TextView tvExclusive;
		public TextView type;
		public TextView duration;
		public TextView tvAddPlaylist;
		public TextView tv_save_offline;
		public TextView tv_share;
	   public TextView tv_trailer;
		public LinearLayout lin_dialog;
		public LinearLayout lin_rating;
		public ProgressBar thumbnailProgressBar;
		private RelativeLayout rel_menu;
        private View timeline;

	}
	/**
	 * Position of the row whose popup menu is open, or -1 when none is; set by the menu icon,
	 * cleared by the overlay, and read during every bind.
	 */
	public int  assetPosition = -1;

}
