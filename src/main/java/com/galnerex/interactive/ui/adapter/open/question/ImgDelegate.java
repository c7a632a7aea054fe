/*
 * Binds one picture row of an open-question list. It shows the entity's image and opens a
 * full-screen preview when the image is tapped. It also lets the user replace the image through
 * the photo picker. Replacement is refused while the entity's presenter reports recording or
 * playback. After a pick, the entity's URL is rewritten before the presenter is asked to change
 * the picture and upload it.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class ImgDelegate implements ItemDataDelegates<ImgEntity> {

	/**
	 * Activity that launches the picker and supplies the avatar directory used to name the
	 * replacement file.
	 */
	private Activity context;

	public ImgDelegate(Activity context) {
		this.context = context;
	}

	@Override
	public int getItemType(List list, int position) {
		return R.layout.ssound_item_img;
	}

	@Override
	public void handlerWayForItem(ImgEntity data, BaseRecyclerAdapter.BaseViewHolder holder,
			int position) {
		TextView changePicTv = holder.getView(R.id.changePicTv);
		SimpleDraweeView picSdv = holder.getView(R.id.picSdv);
		String imgUrl = data.imgUrl;
		picSdv.setImageURI(imgUrl);
		// The change button appears only once the row has an image; an empty or null URL hides it.
		changePicTv.setVisibility(TextUtils.isEmpty(imgUrl)?View.GONE:View.VISIBLE);
		changePicTv.setOnClickListener(v -> {
			// Each guard shows a toast and returns, so the picker never opens while the presenter
			// is recording or playing.
			if (data.presenter.isReording()) {
				ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.ssound_txt_recording));
				return;
			}

			if (data.presenter.isPlaying()) {
				ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.ssound_txt_playing));
				return;
			}
			ViewUtils.selectPhoto(context, (bitmap, file) -> {
				// The callback ignores the bitmap and file it receives and points the entity at a
				// fixed path under the avatar directory, so every pick reuses the same file name;
				// changePic runs before uploadImg.
				data.imgUrl = "file://" + CutActivity.getAvatarPath(context) + CutActivity.AVATAR_PATH;
				data.presenter.changePic(position);
				data.presenter.uploadImg();
			}, new PictureSelectUtils.Options());
		});
		picSdv.setOnClickListener(v -> {
			// This uses the URL captured at this bind, so a newly picked image is previewed only
			// after the row is bound again.
			if (TextUtils.isEmpty(imgUrl))
				return;
			ArrayList<String> urls = new ArrayList<>();
			urls.add(imgUrl);
			CoreRouter.getInstance().jumpToPreview(urls);
		});
	}


}
