/*
 * Callbacks that a role-play screen implements so its presenter can push data, evaluation results,
 * playback progress, per-item state and dialogs to the view, on top of the base IUIOption
 * contract.
 */
package com.galnerex.interactive.ui.view;

import android.os.Parcelable;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface XSRolePlayUIOption extends IUIOption {

    void showRolePlayData(List<RolePlayItem> items);

    /**
     * A success passes the item's position, the item itself and the raw JSONObject result. The
     * error variant instead passes a position, an int type and a title.
     */
    void showEvalResultOk(int position, RolePlayItem item, JSONObject jsonObject);

    void showEvalResultError(int postion, int type, String title);

    void makeItemCanVisible(int position, RolePlayItem item);

    boolean isBtnPause();

    void showCenterTitle(String title);

    void showPlayComplete();

    void showReEvalNumDialog(int evalCount, int titleId);

    void showContinueRoleDialog(String title);

    /**
     * Progress arrives as a preformatted time string plus total and current counts.
     */
    void showRolePlayProcess(String time, int all, int current);

    void showRefreshItem(int position, RolePlayItem item);

    void reEvalComplete(String workId);

    void showPlayItemComplete(int position, RolePlayItem item);

    void showItemPlaying(int position, RolePlayItem item);

    void setMeItemBackGround(int lastSlectPostion);

    /**
     * The preview receives the cache entity, the user roles as a list of any Parcelable type, a
     * finished-role flag, a name, a role and a long start time.
     */
    void showRolePlayPreview(PreviewCacheEntity cacheEntity, ArrayList<? extends Parcelable> userRoles, boolean hasFinishRole, String name, String role, long startTime);
}
