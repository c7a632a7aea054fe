/*
 * Binds each string, used as an image address, to a file-browsing row and shows the image at 100
 * by 128 dp. Before each bind it empties Fresco's memory and disk caches. Because of that, every
 * bind loads the image again instead of reading it from a cache.
 */
package com.galnerex.my.ui.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

import java.util.List;

public class BrowseImageDelegate implements ItemDataDelegates<String> {
    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_browse_image;
    }

    @Override
    public void handlerWayForItem(String s, BaseRecyclerAdapter.BaseViewHolder holder, int i) {
        SimpleDraweeView picSdv = holder.getView(R.id.picSdv);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Runs on every row bind, so scrolling clears the caches repeatedly. clearCaches itself
        // covers both memory and disk.
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        SimpleDraweeViewUtil.getinstance()
                            .showSDPic(picSdv, s, DensityUtil.dp2px(BuildConfigs.getInstance().getApplication(), 100),
                                    DensityUtil.dp2px(BuildConfigs.getInstance().getApplication(), 128));
    }

}
