/*
 * Binds a list of offline models to rows of a list view, inflating one row layout for each new
 * view and reusing recycled rows through a holder stored as the view's tag. Each row shows the
 * title, an optional duration with a divider, a colored label chosen from the item's type string,
 * and a thumbnail decoded from a JPEG in the app-private "imageDir" directory named after the
 * item's code.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.OfflineModel;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class RecommendDownloadAdapter extends BaseAdapter {
    Context mContext;
    List<OfflineModel> showList;
    LayoutInflater inflater;
    private int pos;
    ImageLoader imageLoader;


    public RecommendDownloadAdapter(Context context, List<OfflineModel> showList) {
        this.mContext = context;
        this.showList = showList;
        inflater = LayoutInflater.from(context);
        imageLoader = NexgTvApplication.getInstance().getImageLoader();

    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public OfflineModel getItem(int i) {
        return showList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final RecommendDownloadAdapter.ViewHolder holder;
        // A null convertView means no recycled row is available, so the view lookups run only here
        // and the holder is cached in the tag for later calls.
        if (convertView == null) {
            holder = new RecommendDownloadAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.row_recommend_downloads, viewGroup, false);

            holder.reminderIV = (ImageView) convertView
                    .findViewById(R.id.iv_item);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.line = (View) convertView.findViewById(R.id.line);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Any exception during binding, such as a missing thumbnail file, is printed, and the row
        // is still returned with whatever was set before the failure.
        try {
            final OfflineModel item = getItem(i);
            holder.title.setText(item.title);
            // The duration and divider show only when hour and min are both non-null. If the
            // trimmed duration is empty and sec is "45", the text is "45 sec". If the duration is
            // non-empty and sec is "45", the text is the duration followed by " 45 secs". A null
            // sec, or the literal text "null", leaves the duration plus a trailing space.
            if (item.hour != null && item.min != null) {
                holder.line.setVisibility(View.VISIBLE);
                holder.duration.setVisibility(View.VISIBLE);
                if (item.getDuration().trim().equalsIgnoreCase("")) {
                    holder.duration.setText(item.sec+" sec");
                } else if (item.sec != null && !item.sec.equalsIgnoreCase("null") ) {
                    holder.duration.setText(item.getDuration() + " " + item.sec + " secs");
                } else {
                    holder.duration.setText(item.getDuration() + " ");

                }

            } else {
                holder.line.setVisibility(View.GONE);
                holder.duration.setVisibility(View.GONE);

            }
            String type = item.type;
            // Matching ignores case, "tvshow" and "episode" share the Tv Show label, and mobisode
            // and spotlight share the home tab color.
            if (type.equalsIgnoreCase("movie")) {
                holder.type.setText("Movie");
                holder.type.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            } else if (type.equalsIgnoreCase("vod")) {
                holder.type.setText("Video");
                holder.type.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else if (type.equalsIgnoreCase("tvshow") || type.equalsIgnoreCase("episode")) {
                holder.type.setText("Tv Show");
                holder.type.setTextColor(mContext.getResources().getColor(R.color.tab_tv_show));
            } else if (type.equalsIgnoreCase("livetv")) {
                holder.type.setText("Live Tv");
                holder.type.setTextColor(mContext.getResources().getColor(R.color.tab_live_tv));
            } else if (type.equalsIgnoreCase("mobisode")) {
                holder.type.setText("Mobisode");
                holder.type.setTextColor(mContext.getResources().getColor(R.color.tab_home));
            } else if (type.equalsIgnoreCase("spotlight")) {
                holder.type.setText("Spotlight");
                holder.type.setTextColor(mContext.getResources().getColor(R.color.tab_home));
            }
            // Thumbnail saved locally under the item's code
            ContextWrapper cw = new ContextWrapper(mContext);
            // getDir returns the app-private directory, creating it if absent. If code + ".jpg"
            // does not exist there, the FileInputStream constructor throws and the catch leaves
            // the image view unchanged.
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File mypath=new File(directory,item.code+".jpg");
                Bitmap b = BitmapFactory.decodeStream(new FileInputStream(mypath));
                holder.reminderIV.setImageBitmap(b);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row can be rebound without searching the layout
     * again.
     */
    public static class ViewHolder {
        ImageView reminderIV;
        TextView title, type, duration;
        private View line;
    }
}
