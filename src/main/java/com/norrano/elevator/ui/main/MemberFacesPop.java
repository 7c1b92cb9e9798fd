/*
 * Shows a popup grid of member faces, with one cell per entry of the list passed to the
 * constructor, each cell showing that entry's name. The inner adapter reads the outer list
 * directly instead of keeping its own copy. Tapping a face image hands that entry to the listener
 * set through setOnFaceListListener, and tapping the popup's root view dismisses it.
 */
package com.norrano.elevator.ui.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.community.MemeberFaceBean;
import com.norrano.elevator.widget.basepopup.BasePopupWindow;

import java.util.List;

public class MemberFacesPop extends BasePopupWindow implements View.OnClickListener {

    private View popupView;

    private GridView mViewPager;
    /**
     * 适配器
     **/
    private MyFaceAdapter adapter;

    /**
     * Shared with the adapter for count, item lookup and click lookup; getCount calls size() on
     * it, so it must be non-null once the grid has an adapter.
     */
    private List<MemeberFaceBean.ResultBean.InfoBean> myFaces;

    private OnFaceListListener onFaceListListener = null;

    public MemberFacesPop(Activity context,List<MemeberFaceBean.ResultBean.InfoBean> myFaces) {
        super(context);

        this.myFaces = myFaces;

        // bindEvent attaches the grid adapter only if onCreatePopupView has already set popupView;
        // otherwise the grid is left without an adapter.
        bindEvent(context);
    }

    public void setOnFaceListListener(OnFaceListListener onFaceListListener) {
        this.onFaceListListener = onFaceListListener;
    }

    /**
     * 初始化动画
     *
     * @return
     */
    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_member_faces, null);

        // The root view is its own click target, and onClick treats a click on it as a request to
        // close.
        popupView.setOnClickListener(this);

        return popupView;
    }

    /**
     * 事件绑定
     *
     * @param context
     */
    private void bindEvent(Context context) {
        if (popupView != null) {
            mViewPager = (GridView) popupView.findViewById(R.id.gv_faces);
            adapter = new MyFaceAdapter(context);
            mViewPager.setAdapter(adapter);
        }
    }

    /**
     * 快速点击关闭
     *
     * @return
     */
    @Override
    public View getClickToDismissView() {
        // With no click-to-dismiss view, closing comes from the root view's click handler instead.
        return null;
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public class MyFaceAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyFaceAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return myFaces.size();
        }

        @Override
        public Object getItem(int position) {
            return myFaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            MemeberFaceBean.ResultBean.InfoBean info = myFaces.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.mInflater.inflate(R.layout.member_face_list_adapter, null);
                holder.face_img = (ImageView) convertView.findViewById(R.id.face_img);
                holder.face_name = (TextView) convertView.findViewById(R.id.face_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new listener is set on every bind and reads the position back from the image tag,
            // so a recycled cell reports the position it is bound to now. Example: a cell first
            // bound at 0 and later rebound at 7 carries tag 7, so a tap passes myFaces.get(7).
            holder.face_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onFaceListListener != null) {
                        // The tag is the Integer stored below; toString and parseInt turn it back
                        // into an index.
                        int index = Integer.parseInt(v.getTag().toString());
                        onFaceListListener.onClick(myFaces.get(index));
                    }
                }
            });
            holder.face_img.setTag(position);
            holder.face_name.setText(info.getName());
            return convertView;
        }

        /**
         * 优化，提升Gridview加载效果
         */
        private class ViewHolder {
            ImageView face_img;
            TextView face_name;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the root view closes the popup; grid cells handle their own clicks.
        if (v == popupView) {
            dismiss();
        }
    }


    /**
     * Callback for a tapped face; it receives the list entry itself, not its position.
     */
    public interface OnFaceListListener {

        public void onClick(MemeberFaceBean.ResultBean.InfoBean info);
    }
}
