/*
 * Shows one door-open record in a dialog: place name, device, door plate, how the door was opened,
 * whether it succeeded, and a photo loaded from the record's user URL. Every field is filled in
 * onCreate from the bean passed to the constructor; a null bean leaves the layout's default
 * contents. Tapping outside does not close it; the cancel button does.
 */
package com.norrano.elevator.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.CloudyOpneRecordEntity;

public class RecordDetailDialog extends Dialog {

	private TextView txtvi_name;
	private TextView txtvi_shebei;
	private TextView txtvi_menpai;
	private TextView txtvi_kaimentype;
	private TextView txtvi_kaimenstate;
	private ImageView imgvi_renlian;
	private ImageButton imgbtn_cancel;

	/**
	 * The record to display; may be null, in which case no field is filled.
	 */
	private CloudyOpneRecordEntity.DataBean datebean;
	/**
	 * Kept so onCreate can read color resources for the state text.
	 */
	private Context context;
	public ImageLoader imageLoader;

	public RecordDetailDialog(Context context, CloudyOpneRecordEntity.DataBean datebean) {
		super(context, R.style.MyDialog);
		this.datebean = datebean;
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_record_detail);
		setCanceledOnTouchOutside(false);
		imageLoader = ImageLoader.getInstance();
		txtvi_name = (TextView) findViewById(R.id.txtvi_name);
		txtvi_shebei = (TextView) findViewById(R.id.txtvi_shebei);
		txtvi_menpai = (TextView) findViewById(R.id.txtvi_menpai);
		txtvi_kaimentype = (TextView) findViewById(R.id.txtvi_kaimentype);
		txtvi_kaimenstate = (TextView) findViewById(R.id.txtvi_kaimenstate);
		imgvi_renlian = (ImageView) findViewById(R.id.imgvi_renlian);
		imgbtn_cancel = (ImageButton) findViewById(R.id.imgbtn_cancel);
		if (datebean != null) {
			// Set again further down, where an empty value is replaced by a placeholder.
			txtvi_menpai.setText(datebean.getMenpai());
			String openType = "";
			String open_type = datebean.getOpen_type();

			// Codes "0" to "5" each map to a string resource. Any other code, or null, leaves
			// openType empty, so the type text is blank.
			if ("0".equals(open_type)) {

					openType = App.getInstance().getString(R.string.video_);

			}
			if ("1".equals(open_type)) {
				openType = App.getInstance().getString(R.string.voice_);

			}
			if ("2".equals(open_type)) {
				openType = App.getInstance().getString(R.string.tv_tel);

			}
			if ("3".equals(open_type)) {
				openType = App.getInstance().getString(R.string.pwd);

			}
			if ("4".equals(open_type)) {
				openType = App.getInstance().getString(R.string.face);

			}
			if ("5".equals(open_type)) {
				openType = App.getInstance().getString(R.string.shua_card);

			}
			txtvi_kaimentype.setText(openType);
			// Only the string "1" counts as success. Any other value, including null, shows the
			// failure text in red.
			if ("1".equals(datebean.getOpen_state())) {
				txtvi_kaimenstate.setText(R.string.succ);
				txtvi_kaimenstate.setTextColor(context.getResources().getColor(R.color.text_color_green));

			} else {
				txtvi_kaimenstate.setText(R.string.fail);
				txtvi_kaimenstate.setTextColor(context.getResources().getColor(R.color.text_color_red));
			}
			txtvi_name.setText(datebean.getXq_name());
			txtvi_shebei.setText(datebean.getShebei_name());
			// An empty or null door plate shows the unknown placeholder instead, overriding the
			// earlier setText.
			if (TextUtils.isEmpty(this.datebean.getMenpai())){
				txtvi_menpai.setText(R.string.unknown_menpai);
			}else {
				txtvi_menpai.setText(datebean.getMenpai());
			}

			// Loads asynchronously through the shared ImageLoader. Only onLoadingComplete updates
			// the view, so a failed or cancelled load leaves the image as the layout defines it.
			imageLoader.loadImage(datebean.getUser_url(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					imgvi_renlian.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

		imgbtn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}
}
