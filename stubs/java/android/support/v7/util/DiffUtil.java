package android.support.v7.util;

import com.android.internal.widget.RecyclerView;

/**
 * Stand-in for the support library's DiffUtil: finds the longest run of items kept in order
 * between the old and new list (by areItemsTheSame) and tells the adapter which items were
 * removed, inserted and changed.
 */
public class DiffUtil {

    /**
     * detectMoves is ignored, so a moved item is reported as removed and inserted; the support
     * library can report a move.
     */
    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        int n = cb.getOldListSize();
        int m = cb.getNewListSize();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = cb.areItemsTheSame(i, j) ? lcs[i + 1][j + 1] + 1
                        : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        return new DiffResult(cb, lcs, n, m);
    }

    public static class DiffResult {
        private final Callback mCallback;
        private final int[][] mLcs;
        private final int mOldSize;
        private final int mNewSize;

        DiffResult(Callback callback, int[][] lcs, int oldSize, int newSize) {
            mCallback = callback;
            mLcs = lcs;
            mOldSize = oldSize;
            mNewSize = newSize;
        }

        /**
         * Walks both lists from the front; pos is the adapter position the next step acts on.
         */
        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            int i = 0;
            int j = 0;
            int pos = 0;
            while (i < mOldSize || j < mNewSize) {
                if (i < mOldSize && j < mNewSize && mCallback.areItemsTheSame(i, j)
                        && mLcs[i][j] == mLcs[i + 1][j + 1] + 1) {
                    if (!mCallback.areContentsTheSame(i, j)) {
                        adapter.notifyItemChanged(pos);
                    }
                    i++;
                    j++;
                    pos++;
                } else if (j < mNewSize && (i == mOldSize || mLcs[i][j + 1] >= mLcs[i + 1][j])) {
                    adapter.notifyItemInserted(pos);
                    j++;
                    pos++;
                } else {
                    adapter.notifyItemRemoved(pos);
                    i++;
                }
            }
        }
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }
}
