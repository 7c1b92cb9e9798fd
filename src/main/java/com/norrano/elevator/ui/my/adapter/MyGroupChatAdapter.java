/*
 * Binds group-chat posts into rows: URL-decoded title and content, post time, like icon,
 * review-state label, up to three photos and a strip of avatars of users who liked the post. The
 * like, comment and photo views are registered with addOnClickListener for the caller to handle.
 * Each bind first resets views a recycled row may have left showing, such as the like icon, the
 * photos and the avatar strip, and then applies the current item. Images load through Glide using
 * the adapter's context.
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

public class MyGroupChatAdapter extends BaseQuickAdapter<ChatListEntity.Chat, BaseViewHolder> {

    public MyGroupChatAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatListEntity.Chat item) {
        // Both strings start empty so that a failed decode still leaves a string to display.
        String title = "";
        String content = "";

        try {
            title = item.getTitle();
            // URLDecoder rejects a trailing "%" as an incomplete escape, so it is dropped before
            // decoding; for example "a%20b%" becomes "a%20b" and then decodes to "a b".
            if (!TextUtils.isEmpty(title) && title.substring(title.length() - 1).equals("%")) {
                title = title.substring(0, title.length() - 1);
                title = URLDecoder.decode(title, "UTF-8");
            } else if (!TextUtils.isEmpty(title) && title.length() >= 2 && title.substring(title.length() - 2, title.length() - 1).equals("%")) {
                title = title.substring(0, title.length() - 2);
                title = URLDecoder.decode(title, "UTF-8");
            } else if (!TextUtils.isEmpty(title)) {
                title = URLDecoder.decode(title, "UTF-8");
            }
            // Content gets the same trimming and decoding as the title.
            content = item.getContent();
            if (!TextUtils.isEmpty(content) && content.substring(content.length() - 1).equals("%")) {
                content = content.substring(0, content.length() - 1);
                content = URLDecoder.decode(content, "UTF-8");
            }else if (!TextUtils.isEmpty(content) && content.length() >= 2 && content.substring(content.length() - 2, content.length() - 1).equals("%")) {
                content = content.substring(0, content.length() - 2);
                content = URLDecoder.decode(content, "UTF-8");
            } else if (!TextUtils.isEmpty(content)) {
                content = URLDecoder.decode(content, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The like icon is reset to the default before the liked check below, because a recycled
        // row may still show the liked icon.
        helper.setText(R.id.user_time, item.getAddtime())
                .setText(R.id.char_title, title)
                .setText(R.id.char_content, content)
                .setImageResource(R.id.chat_zan, R.mipmap.icon_chat_zan)
                .addOnClickListener(R.id.chat_zan)
                .addOnClickListener(R.id.chat_comment);
        if (item.getIsZan() == 1) {
            helper.setImageResource(R.id.chat_zan, R.mipmap.icon_chat_on_zan);
        }

        // Avatar options: circle-cropped, with the default photo shown when loading fails or the
        // URL is null.
        RequestOptions options1 = new RequestOptions().circleCrop().error(R.mipmap.icon_chat_default_photo).fallback(R.mipmap.icon_chat_default_photo);

        // These options carry no settings, so photos load with Glide defaults.
        RequestOptions options = new RequestOptions();

        if (TextUtils.isEmpty(item.getState())) {
            helper.setVisible(R.id.user_chat_state, false);
        } else {
            // State "0" shows the under-review label, "2" shows the failed label, and "1" or any
            // other value hides the label.
            switch (item.getState()) {
                case "0":
                    helper.setText(R.id.user_chat_state, R.string.check_ing);
                    helper.setTextColor(R.id.user_chat_state, R.color.color_C416FF);
                    helper.setVisible(R.id.user_chat_state, true);
                    break;
                case "1":
                    helper.setText(R.id.user_chat_state, R.string.checked);
                    helper.setVisible(R.id.user_chat_state, false);
                    break;
                case "2":
                    helper.setText(R.id.user_chat_state, R.string.check_fail);
                    helper.setTextColor(R.id.user_chat_state, R.color.red);
                    helper.setVisible(R.id.user_chat_state, true);
                    break;
                default:
                    helper.setVisible(R.id.user_chat_state, false);
                    break;
            }
        }
        ImageView photoImage01 = helper.getView(R.id.chat_photo_one);
        ImageView photoImage02 = helper.getView(R.id.chat_photo_two);
        ImageView photoImage03 = helper.getView(R.id.chat_photo_three);
        // All three photos are hidden first so that a recycled row does not keep photos from an
        // earlier post.
        photoImage01.setVisibility(View.GONE);
        photoImage02.setVisibility(View.GONE);
        photoImage03.setVisibility(View.GONE);
        if (TextUtils.isEmpty(item.getImgs())) {
            helper.setVisible(R.id.chat_photo_layout, false);
        } else {
            // split drops trailing empty strings, so a value made only of commas, such as ",,",
            // yields zero entries and falls to the else branch.
            String[] palmImg = item.getImgs().split(",");
            if (palmImg.length > 0) {
                // All three photo views are registered for clicks whatever the count; hidden ones
                // simply receive no taps.
                helper.addOnClickListener(R.id.chat_photo_one).addOnClickListener(R.id.chat_photo_two).addOnClickListener(R.id.chat_photo_three);
                helper.setVisible(R.id.chat_photo_layout, true);
                // One to three URLs fill that many views in order, and four or more hide the whole
                // photo area. thumbnail(0.2f) first shows a copy at one fifth of the size while
                // the full image loads.
                switch (palmImg.length) {
                    case 1:
                        photoImage01.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(palmImg[0]).thumbnail(0.2f).apply(options).into(photoImage01);
                        break;
                    case 2:
                        photoImage01.setVisibility(View.VISIBLE);
                        photoImage02.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(palmImg[0]).thumbnail(0.2f).apply(options).into(photoImage01);
                        Glide.with(mContext).load(palmImg[1]).thumbnail(0.2f).apply(options).into(photoImage02);
                        break;
                    case 3:
                        photoImage01.setVisibility(View.VISIBLE);
                        photoImage02.setVisibility(View.VISIBLE);
                        photoImage03.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(palmImg[0]).thumbnail(0.2f).apply(options).into(photoImage01);
                        Glide.with(mContext).load(palmImg[1]).thumbnail(0.2f).apply(options).into(photoImage02);
                        Glide.with(mContext).load(palmImg[2]).thumbnail(0.2f).apply(options).into(photoImage03);
                        break;
                    default:
                        helper.setVisible(R.id.chat_photo_layout, false);
                }
            } else {
                helper.setVisible(R.id.chat_photo_layout, false);
            }
        }
        if (item.getFavorList() == null || item.getFavorList().isEmpty()) {
            helper.setVisible(R.id.chat_zan_layout, false);
        } else {
            LinearLayout imageLayout = helper.getView(R.id.chat_zan_layout);
            // Old avatars are removed first; otherwise each rebind of a recycled row would append
            // another set.
            imageLayout.removeAllViews();
            for (ChatListEntity.Favor favor : item.getFavorList()) {
                ImageView imageView = new ImageView(mContext);
                // This image stays in place until Glide's result replaces it.
                imageView.setImageResource(R.mipmap.cloudy);
                // Each avatar is a 25dp square with a 5dp left margin, converted to pixels through
                // DensityUtil.dip2px.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 25), DensityUtil.dip2px(mContext, 25));
                imageView.setLayoutParams(layoutParams1); // 控制view的排列方式
                layoutParams1.setMargins(DensityUtil.dip2px(mContext, 5), 0, 0, 0);
                Glide.with(mContext).load(favor.getZanUhead()).apply(options1).into(imageView);
                imageLayout.addView(imageView);
            }
            helper.setVisible(R.id.chat_zan_layout, true);
        }
    }
}
