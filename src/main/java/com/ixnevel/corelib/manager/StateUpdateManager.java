package com.ixnevel.corelib.manager;

/**
 * Passes a web page's wish to show or hide the home screen's bottom bar on to the home screen.
 */
public class StateUpdateManager {

    private static final StateUpdateManager INSTANCE = new StateUpdateManager();
    /**
     * There is only one listener: setting another replaces it, and null clears it.
     */
    private OnStateUpdateListener mListener;

    public static StateUpdateManager getInstance() {
        return INSTANCE;
    }

    public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        mListener = listener;
    }

    public void notifyStateUpdate(boolean isShow) {
        // With no listener set, the wish is dropped, not kept for later.
        if (mListener != null) {
            mListener.onStateUpdate(isShow);
        }
    }

    public interface OnStateUpdateListener {

        void onStateUpdate(boolean isShow);
    }
}
