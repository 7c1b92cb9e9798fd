/*
 * Adapter for a grid of ApplyTable entries. Each cell shows the entry's icon, loaded by Glide from
 * its URL, and the entry's function name. Cells are inflated once and then reused through a
 * ViewHolder stored in the view's tag.
 */
package com.norrano.elevator.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.community.ApplyTable;

import java.util.List;

public class ApplyGridAdapter extends BaseAdapter {

    private List<ApplyTable> mTables;

    private LayoutInflater mInflater;
    private Context mContext;

    private RequestOptions lRequestOptions;

    public ApplyGridAdapter(List<ApplyTable> tables, Context context) {
        mTables = tables;
        mContext = context;
        this.mInflater = LayoutInflater.from(context);

        lRequestOptions = new RequestOptions();
        // Glide shows this icon whenever the icon URL passed to load is null.
        lRequestOptions.fallback(R.mipmap.icon_wode_jingang_all);

    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return mTables.size();
    }

    @Override
    public Object getItem(int position) {
        return mTables.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View rowView = convertView;

        // A new cell is inflated and its child views are cached in a holder. A recycled cell
        // reuses the holder from its tag and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_grid_list, parent, false);

            holder.mImageView = (ImageView) rowView.findViewById(R.id.iv_channel_logo);
            holder.mTextView = (TextView) rowView.findViewById(R.id.tv_channel_name);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        ApplyTable table = mTables.get(position);
        // The image and the text are set on every call, so a reused cell never keeps the previous
        // entry's content.
        Glide.with(mContext).load(table.getIcon_url()).apply(lRequestOptions).into(holder.mImageView);
        holder.mTextView.setText(table.getFunc_name(mContext));

        return rowView;
    }

    public static class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
    }
}
