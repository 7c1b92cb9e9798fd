/*
 * Binds community member rows. Each bind wires the delete button and a long press on the row to
 * callbacks set through setOnDelListener and setOnLongListener. Rows with is_kakou 1 show only the
 * card creator. Rows with is_kakou 0 show the phone, the user type and the layout_keypwd,
 * layout_blue, layout_face and layout_vein entries, each shown only when its Utils.isSupport check
 * on locally stored data passes. Afterwards the entries in layout_device_list are put back in
 * their default order, and hidden ones are moved behind the visible ones.
 */
package com.norrano.elevator.ui.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

public class MemerberMangerAdapter extends BaseQuickAdapter<EelevatorMemeberBean.ResultBean.InfoBean, BaseViewHolder> {

    /**
     * Glide options for face photos: the default photo shows while loading and when loading fails.
     */
    private RequestOptions lRequestOptions;

    /**
     * Hides the base class's mContext, so the Glide calls and the LiteOrmHelper here use the
     * context passed to the constructor.
     */
    private Context mContext;

    private onSwipeListener mOnSwipeListener;

    private onLongListener onLongListener;

    public void setOnDelListener(onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }
    public void setOnLongListener(onLongListener l) {
        this.onLongListener = l;
    }

    public MemerberMangerAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.mContext = context;
        lRequestOptions = new RequestOptions();
        lRequestOptions.error(R.mipmap.icon_chat_default_photo)
                .placeholder(R.mipmap.icon_chat_default_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, EelevatorMemeberBean.ResultBean.InfoBean data) {
        // Listeners are set anew on each bind. getAdapterPosition is read when the tap happens, so
        // the callback gets the row's current position rather than its position at bind time.
        helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(helper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.cell_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongListener != null) {
                    onLongListener.onLongClick(helper.getAdapterPosition());
                    // The long press is consumed only when a listener is set; returning false
                    // otherwise lets the view handle it normally.
                    return true;
                }
                return false;
            }
        });
        if ("5".equals(data.getXiaoqu_info().getCard_state())){
            helper.setTag(R.id.btnDelete,"需同步");
        }

        helper.setVisible(R.id.cv_click, true)
                .setText(R.id.tv_member_name, data.getTrue_name());
        int is_kakou = data.getIs_kakou();
        // is_kakou values other than 0 and 1 change nothing beyond the name and cv_click
        // visibility.
        if (is_kakou == 1) {//卡口
            if (!TextUtils.isEmpty(data.getCreator())){
                helper.setText(R.id.tv_phone, App.getInstance().getString(R.string.create_card_people) + data.getCreator());
            } else {
                helper.setText(R.id.tv_phone, "");
            }
            helper.setVisible(R.id.layout_dev_dir, false)
                    .setVisible(R.id.layout_device_list, false)
                    .setVisible(R.id.user_type_layout, false);
        } else if (is_kakou == 0) {
            helper.setText(R.id.tv_phone, data.getPhone())
                    .addOnClickListener(R.id.layout_face)
                    .addOnClickListener(R.id.layout_vein)
                    .addOnClickListener(R.id.layout_blue)
                    .addOnClickListener(R.id.layout_keypwd)
                    .setVisible(R.id.layout_dev_dir, true)
                    .setVisible(R.id.layout_device_list, true)
                    .setVisible(R.id.user_type_layout, true);
            // Types "1", "2" and "3" each pick a string; any other value leaves user_type with its
            // earlier text.
            String type = data.getXiaoqu_info().getUser_type();
            switch (type) {
                case "1"://业主
                    helper.setText(R.id.user_type, R.string.ye_zhu);
                    break;
                case "2"://家人
                    helper.setText(R.id.user_type, R.string.jia_ren);
                    break;
                case "3"://租客
                    helper.setText(R.id.user_type, R.string.zu_ke);
                    break;
                default:
                    break;
            }
            // A new helper is created on every bind and shared by all the capability checks below.
            LiteOrmHelper mLiteOrmHelper = new LiteOrmHelper(mContext);
            if (Utils.isSupportBluetooth(mLiteOrmHelper)) {
                helper.setVisible(R.id.layout_blue, true);
            } else {
                helper.setVisible(R.id.layout_blue, false);
            }
            if (Utils.isSupportFace(mLiteOrmHelper) || Utils.isSupportUFace(mLiteOrmHelper)) {
                String faceUrl = data.getFace_url();
                if (TextUtils.isEmpty(faceUrl)) {
                    helper.setImageResource(R.id.user_face, R.mipmap.icon_chengyuan_renlian);
                } else {
                    Glide.with(mContext).load(faceUrl).apply(lRequestOptions).into((ImageView) helper.getView(R.id.user_face));
                }
                helper.setVisible(R.id.layout_face, true);
            } else {
                helper.getView(R.id.layout_face).setVisibility(View.GONE);
            }
            // When both finger kinds are supported, the entry is shown without changing
            // user_vein_tv; with only one, the label names that kind.
            if (Utils.isSupportFinger(mLiteOrmHelper) && Utils.isSupportFingerF1(mLiteOrmHelper)) {
                helper.setVisible(R.id.layout_vein, true);
            } else if (Utils.isSupportFinger(mLiteOrmHelper)) {
                helper.setText(R.id.user_vein_tv, R.string.vein_gather);
                helper.setVisible(R.id.layout_vein, true);
            } else if (Utils.isSupportFingerF1(mLiteOrmHelper)) {
                helper.setText(R.id.user_vein_tv, R.string.finger_gather);
                helper.setVisible(R.id.layout_vein, true);
            } else {
                helper.getView(R.id.layout_vein).setVisibility(View.GONE);
            }
            if (Utils.isSupportKeyboard(mLiteOrmHelper)) {
                helper.setVisible(R.id.layout_keypwd, true);
            } else {
                helper.setVisible(R.id.layout_keypwd, false);
            }

            // restore the default child order if a visible child is out of place
            LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.layout_device_list);
            int count = linearLayout.getChildCount();
            // left stays true only if every visible child already sits in its default slot: keypwd
            // at 0, blue at 1, face at 2, vein at 3. Hidden children are ignored wherever they
            // sit.
            boolean left = true;
            for (int i = 0; i < count; i++) {
                View child = linearLayout.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    if (i == 0 && child.getId() != R.id.layout_keypwd){
                        left = false;
                    }
                    if (i == 1 && child.getId() != R.id.layout_blue){
                        left = false;
                    }
                    if (i == 2 && child.getId() != R.id.layout_face){
                        left = false;
                    }
                    if (i == 3 && child.getId() != R.id.layout_vein){
                        left = false;
                    }
                }
            }
            if (!left) {
                View layout_keypwd = linearLayout.findViewById(R.id.layout_keypwd);
                View layout_blue = linearLayout.findViewById(R.id.layout_blue);
                View layout_face = linearLayout.findViewById(R.id.layout_face);
                View layout_vein = linearLayout.findViewById(R.id.layout_vein);
                // Rebuilds the layout from the four views found by id, in the default order.
                linearLayout.removeAllViews();
                linearLayout.addView(layout_keypwd);
                linearLayout.addView(layout_blue);
                linearLayout.addView(layout_face);
                linearLayout.addView(layout_vein);
            }

            // move hidden children behind the visible ones
            boolean flag = false;
            // Each pass turns every non-visible child INVISIBLE, so it keeps its space instead of
            // collapsing. It records the last hidden child that still has a visible one after it,
            // and that child is moved to the end. Example: keypwd hidden, blue shown, face hidden,
            // vein shown becomes keypwd, blue, vein, face, then blue, vein, face, keypwd, and the
            // third pass finds nothing to move.
            while (!flag) {
                boolean sortFlag = true;
                int sortIndex = 0;
                for (int i = 0; i < count; i++) {
                    if (linearLayout.getChildAt(i).getVisibility() != View.VISIBLE) {
                        linearLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                        for (int j = i + 1; j < count; j++) {
                            if (linearLayout.getChildAt(j).getVisibility() == View.VISIBLE) {
                                sortFlag = false;
                                sortIndex = i;
                                break;
                            }
                        }
                    }
                }
                if (!sortFlag) {
                    swap(linearLayout, sortIndex);
                } else {
                    flag = true;
                }
            }
        }
    }

    /**
     * Moves the child at index to the last position; the loop above relies on this to push hidden
     * entries to the end.
     */
    private void swap (LinearLayout linearLayout, int index){
        View child = linearLayout.getChildAt(index);
        linearLayout.removeViewAt(index);
        linearLayout.addView(child);
    }

    /**
     * Receives btnDelete taps with the row's adapter position at tap time.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }

    /**
     * Receives long presses on cell_layout with the row's adapter position at tap time.
     */
    public interface onLongListener {
        void onLongClick(int pos);
    }
}
