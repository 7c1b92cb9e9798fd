/*
 * Shows a list of rooms as radio-button rows and leaves only the last tapped room marked through
 * each bean's check flag. getView binds the room nickname and check state. A tap on the row and a
 * change on the radio button both run the same steps: clear every bean's flag, set the tapped one,
 * report it to the optional RoomClickListener, then redraw the list so the other rows show
 * unchecked. The adapter keeps the caller's list by reference, so the adapter and the caller share
 * those flags.
 */
package com.norrano.elevator.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.my.MessageRoomBean;

import java.util.List;

public class MessageRoomAdapter extends BaseAdapter {

    private List<MessageRoomBean> roomBeans;
    private Context mContext;

    /**
     * Callback that receives the bean just selected; it runs after the flags are updated, so that
     * bean's isCheck() is already true.
     */
    public interface RoomClickListener {
        void onClick(MessageRoomBean bean);
    }

    private RoomClickListener roomClickListener;

    public MessageRoomAdapter(Context mContext, List<MessageRoomBean> roomBeans) {
        this.roomBeans = roomBeans;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getView never touches the null
        // list.
        return null == roomBeans ? 0 : roomBeans.size();
    }

    @Override
    public MessageRoomBean getItem(int position) {
        return null == roomBeans ? null : roomBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // A row is inflated only when there is no view to recycle, and its two views are cached in
        // a holder tag; recycled rows reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_room_listview, parent,
                    false);
            holder = new ResultViewHolder();
            holder.nameRb = convertView.findViewById(R.id.room_rb);
            holder.linearLayout = convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        holder.nameRb.setText(roomBeans.get(position).getRoomNick());
        // A new listener is set on every bind so that the captured position matches the row now
        // shown, not the row the recycled view held before.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MessageRoomBean bean : roomBeans) {
                    bean.setCheck(false);
                }
                roomBeans.get(position).setCheck(true);
                if (null != roomClickListener) {
                    roomClickListener.onClick(roomBeans.get(position));
                }
                notifyDataSetChanged();
            }
        });

        // The listener is removed first so that setChecked cannot fire the previous binding's
        // callback, which would mark a room selected and notify the caller just from scrolling.
        holder.nameRb.setOnCheckedChangeListener(null);
        holder.nameRb.setChecked(roomBeans.get(position).isCheck());
        holder.nameRb.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (MessageRoomBean bean : roomBeans) {
                    bean.setCheck(false);
                }
                roomBeans.get(position).setCheck(true);
                if (null != roomClickListener) {
                    roomClickListener.onClick(roomBeans.get(position));
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ResultViewHolder {
        RadioButton nameRb;
        LinearLayout linearLayout;
    }

    public RoomClickListener getRoomClickListener() {
        return roomClickListener;
    }

    public void setRoomClickListener(RoomClickListener roomClickListener) {
        this.roomClickListener = roomClickListener;
    }
}
