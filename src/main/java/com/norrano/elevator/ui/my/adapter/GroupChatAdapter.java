/*
 * Binds one chat post per row: author, time, URL-decoded title and content, a like button, a state
 * label from getState, up to three photo thumbnails and a strip of liker avatars. Images load
 * through Glide into views taken from the holder. Because holders are recycled, each optional view
 * is reset, shown or hidden on every bind. Like, comment and photo taps are registered as child
 * clicks for the adapter's listener to handle.
 */
package com.norrano.elevator.ui.my.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.main.ChatListEntity;
import com.norrano.elevator.util.DensityUtil;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.BaseViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class GroupChatAdapter extends BaseQuickAdapter<ChatListEntity.Chat, BaseViewHolder> {


    public GroupChatAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatListEntity.Chat data) {
        // Both start empty; if decoding the title throws, the content step is never reached and
        // content stays empty.
        String title = "";
        String content = "";
        try {
            title = data.getTitle();
            // a trailing '%' (or '%' followed by one char) is cut off before decoding
            if (!TextUtils.isEmpty(title) && title.substring(title.length()-1,title.length()).equals("%")){
                title = URLDecoder.decode(title.substring(0,title.length()-1), "UTF-8");
            }else if (!TextUtils.isEmpty(title)&&title.length()>=2&&title.substring(title.length()-2,title.length()-1).equals("%")){
                title = URLDecoder.decode(title.substring(0,title.length()-2), "UTF-8");
            }else if (!TextUtils.isEmpty(title)){
                title = URLDecoder.decode(title, "UTF-8");
            }

            content = data.getContent();
            // Content follows the same trimming rules as the title.
            if (!TextUtils.isEmpty(content) && content.substring(content.length()-1,content.length()).equals("%")){
                content = URLDecoder.decode(content.substring(0,content.length()-1), "UTF-8");
            }else if (!TextUtils.isEmpty(content) && content.length()>=2 && content.substring(content.length()-2,content.length()-1).equals("%")){
                content = URLDecoder.decode(content.substring(0,content.length()-2), "UTF-8");
            }else if (!TextUtils.isEmpty(content)){
                content = URLDecoder.decode(content, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // If decoding throws, title and content keep whatever was
            // assigned before it.
            e.printStackTrace();
        }
        holder.setText(R.id.user_name, data.getAuthorName())
                .setText(R.id.user_time, data.getAddtime())
                .setText(R.id.char_title, title)
                .setText(R.id.char_content, content)
                .setImageResource(R.id.chat_zan, R.mipmap.icon_chat_zan)
                .addOnClickListener(R.id.chat_zan)
                .addOnClickListener(R.id.chat_comment);
        if (data.getIsZan() == 1) {
            holder.setImageResource(R.id.chat_zan, R.mipmap.icon_chat_on_zan);
        }
        // Shared by the author avatar and every liker avatar: circle crop, with the default photo
        // shown when loading fails or the URL is null.
        RequestOptions headOptions = new RequestOptions()
                .circleCrop()
                .error(R.mipmap.icon_chat_default_photo)
                .fallback(R.mipmap.icon_chat_default_photo);

        // Empty options, so photo thumbnails load with Glide's defaults.
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(mContext).load(data.getAuthorHead()).apply(headOptions).into((ImageView) holder.getView(R.id.user_image));
        if (TextUtils.isEmpty(data.getState())) {
            holder.setVisible(R.id.user_chat_state, false);
        } else {
            // States "0" and "2" show the label in their own text colour; "1" sets the checked
            // text but keeps the label hidden, as does any other value.
            switch (data.getState()) {
                case "0":
                    holder.setText(R.id.user_chat_state, R.string.check_ing);
                    holder.setTextColor(R.id.user_chat_state, R.color.color_C416FF);
                    holder.setVisible(R.id.user_chat_state, true);
                    break;
                case "1":
                    holder.setText(R.id.user_chat_state, R.string.checked);
                    holder.setVisible(R.id.user_chat_state, false);
                    break;
                case "2":
                    holder.setText(R.id.user_chat_state, R.string.check_fail);
                    holder.setTextColor(R.id.user_chat_state, R.color.red);
                    holder.setVisible(R.id.user_chat_state, true);
                    break;
                default:
                    holder.setVisible(R.id.user_chat_state, false);
            }
        }
        ImageView one = holder.getView(R.id.chat_photo_one);
        ImageView two = holder.getView(R.id.chat_photo_two);
        ImageView three = holder.getView(R.id.chat_photo_three);
        // All three photo views start GONE on each bind, so a row with fewer images never shows a
        // recycled row's extra photos.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        if (TextUtils.isEmpty(data.getImgs())) {
            holder.setVisible(R.id.chat_photo_layout, false);
        } else {
            // split drops trailing empty strings, so a value made only of commas, such as ",",
            // yields zero entries and reaches the else branch that hides the layout.
            String[] imgs = data.getImgs().split(",");
            if (imgs.length > 0) {
                // Clicks are registered on all three photo views even when fewer of them are
                // visible.
                holder.addOnClickListener(R.id.chat_photo_one)
                        .addOnClickListener(R.id.chat_photo_two)
                        .addOnClickListener(R.id.chat_photo_three);
                holder.setVisible(R.id.chat_photo_layout, true);
                // One to three images fill the views in order; four or more hide the whole photo
                // layout instead of showing the first three.
                switch (imgs.length) {
                    case 1:
                        one.setVisibility(View.VISIBLE);
                        // thumbnail(.2f) shows a copy at 20% of full size while the full image
                        // loads.
                        Glide.with(mContext).load(imgs[0])
                                .thumbnail(.2f)
                                .apply(requestOptions)
                                .into(one);
                        break;
                    case 2:
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(imgs[0])
                                .thumbnail(.2f)
                                .apply(requestOptions)
                                .into(one);
                        Glide.with(mContext).load(imgs[1])
                                .thumbnail(.2f)
                                .apply(requestOptions)
                                .into(two);
                        break;
                    case 3:
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        three.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(imgs[0])
                                .thumbnail(.2f)
                                .apply(requestOptions)
                                .into(one);
                        Glide.with(mContext).load(imgs[1])
                                .thumbnail(.2f)
                                .apply(requestOptions)
                                .into(two);
                        Glide.with(mContext).load(imgs[2])
                                .thumbnail(.2f)
                                .apply(requestOptions)
                                .into(three);
                        break;
                    default:
                        holder.setVisible(R.id.chat_photo_layout, false);
                }
            } else {
                holder.setVisible(R.id.chat_photo_layout, false);
            }
        }
        List<ChatListEntity.Favor> favors = data.getFavorList();
        if (favors == null || favors.isEmpty()) {
            holder.setVisible(R.id.chat_zan_layout, false);
        } else {
            // Walks backwards so that removing an entry does not shift indexes still to be
            // visited; favours without an avatar URL are dropped from the list in place.
            for (int index = favors.size() - 1; index >= 0; index--) {
                if (TextUtils.isEmpty(favors.get(index).getZanUhead())) {
                    favors.remove(index);
                }
            }
            // If every favour lacked an avatar, the strip is hidden just as for an empty list.
            if (favors.isEmpty()) {
                holder.setVisible(R.id.chat_zan_layout, false);
            } else {
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.chat_zan_layout);
                // Clears avatars added by an earlier bind of this recycled row before adding new
                // ones.
                linearLayout.removeAllViews();
                for (ChatListEntity.Favor favor : data.getFavorList()) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(R.mipmap.cloudy);
                    // Each avatar is a 25dp square with a 5dp left margin. The margin is set on
                    // the params object already attached, so it still applies. The cloudy image
                    // shows until Glide replaces it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 25)
                            , DensityUtil.dip2px(mContext, 25));
                    imageView.setLayoutParams(params);
                    params.setMargins(DensityUtil.dip2px(mContext, 5), 0, 0, 0);
                    Glide.with(mContext).load(favor.getZanUhead()).apply(headOptions).into(imageView);
                    linearLayout.addView(imageView);
                }
                holder.setVisible(R.id.chat_zan_layout, true);
            }
        }
    }
}
