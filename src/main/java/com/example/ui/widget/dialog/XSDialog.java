/*
 * Builds a logo-style alert dialog. A Builder collects title, description, button, logo and
 * close-icon settings. create() inflates the shared layout, applies those settings in a fixed
 * precedence and returns an XSDialog with that layout as its content. The dialog itself only
 * repositions its window in onCreate and offers text setters that rewrite a view after creation.
 * Button and close-icon clicks are forwarded to the stored listeners with the dialog as the
 * argument.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

/**
 * Dialog，带logo样式
 */
public class XSDialog extends Dialog {
    /**
     * The constructors are package-private or protected, so instances come from the Builder, which
     * passes the Dialog style, or from subclasses.
     */
    XSDialog(@NonNull Context context) {
        super(context);
    }

    XSDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected XSDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Centers the window, then sets a negative y offset of 44dp converted to pixels, which with
     * centered gravity lifts the dialog above the screen center. Nothing is changed when the
     * dialog has no window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = DisplayUtil.dip2px(getContext(), -44);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Also forces the bottom text visible, even when create() hid it because bottomTitleShow was
     * false.
     */
    @SuppressWarnings("unused")
    public void setTextBottomTitle(String text) {
        setTextStr(R.id.id_dialog_bottom_message, text);
    }

    @SuppressWarnings("unused")
    public void setTextTitle(SpannableString text) {
        setTextStr(R.id.id_dialog_txt_message, text);
    }

    /**
     * Replaces the title chosen by the Builder but does not redo the 16sp/17sp size choice made in
     * create().
     */
    public void setTextTitle(String text) {
        setTextStr(R.id.id_dialog_txt_message, text);
    }

    public void setTextDesc(String text) {
        setTextStr(R.id.id_dialog_txt_desc, text);
    }

    /**
     * Looks the id up in the current content view. When nothing matches, or the match is not a
     * TextView, the call is silently ignored. Visibility is forced to VISIBLE before the text is
     * set, so a view hidden by create() reappears.
     */
    private void setTextStr(@IdRes int tvId, SpannableString text) {
        View viewById = findViewById(tvId);
        if (viewById instanceof TextView) {
            if (viewById.getVisibility() != View.VISIBLE) {
                viewById.setVisibility(View.VISIBLE);
            }
            ((TextView) viewById).setText(text);
        }
    }

    /**
     * Same lookup and visibility rule as the SpannableString overload, for plain strings.
     */
    private void setTextStr(@IdRes int tvId, String text) {
        View viewById = findViewById(tvId);
        if (viewById instanceof TextView) {
            if (viewById.getVisibility() != View.VISIBLE) {
                viewById.setVisibility(View.VISIBLE);
            }
            ((TextView) viewById).setText(text);
        }
    }


    /**
     * Holds every setting until create(). Defaults are: not cancelable, logo frame shown with the
     * failed-tips drawable, no buttons, bottom text hidden and no close icon.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        private Context context;
        /**
         * Plain-string texts; create() treats null or empty as not given.
         */
        private String positiveButtonText, negativeButtonText, msgTitle, msgDesc, msgDescHtml,
                bottomTitle;
        /**
         * Resource ids and gravity; create() reads 0 as not given, so a value of 0 is never
         * applied.
         */
        private int msgRes, descRes, positiveResText, negativeResText, descGravity;
        private DialogInterface.OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;
        private DialogInterface.OnDismissListener onDismissListener;
        /**
         * All start false, which gives the non-cancelable, logo-visible, bottom-text-hidden,
         * background-kept defaults.
         */
        private boolean cancelable, noLogo, bottomTitleShow, noLogoBg;
        private SpannableString spannableTitle;
        /**
         * Used when setLogo is not called; XSDialogHelper replaces it for each style.
         */
        @DrawableRes
        private int mLogo = R.drawable.ssound_ic_bg_tips_failed;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 添加关闭按钮的监听
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Only this flag decides whether the bottom text view is shown; setBottomTitle alone
         * leaves it hidden.
         */
        public Builder setBottomTitleShow(boolean bottomTitleShow) {
            this.bottomTitleShow = bottomTitleShow;
            return this;
        }

        /**
         * Applied with setImageResource in create(), even when the logo frame ends up hidden.
         */
        public Builder setLogo(int logo) {
            this.mLogo = logo;
            return this;
        }

        /**
         * 标题文字
         */
        public Builder setMsgTitle(String titleMsg) {
            this.msgTitle = titleMsg;
            return this;
        }

        /**
         * The flag is stored inverted as noLogo, and create() hides the logo frame when noLogo is true.
         */
        public Builder setHasLogo(boolean hasLogo) {
            this.noLogo = !hasLogo;
            return this;
        }

        /**
         * 描述文字
         */
        public Builder setMsgDesc(String titleDesc) {
            this.msgDesc = titleDesc;
            return this;
        }

        /**
         * Applied to the description view only when nonzero, so 0 keeps the layout's own gravity.
         */
        public Builder setDescGravity(int gravity) {
            this.descGravity = gravity;
            return this;
        }

        /**
         * 支持html样式
         */
        public Builder setMsgDescHtml(String titleDescHtml) {
            // Wins over setMsgDesc and setDescRes because create() writes the HTML text into the
            // view last.
            this.msgDescHtml = titleDescHtml;
            return this;
        }

        public Builder setBottomTitle(String bottomTitle) {
            this.bottomTitle = bottomTitle;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Resource text takes priority over a string given with setNegativeButton, but the button
         * still needs a listener to appear.
         */
        public Builder setNegativeButtonText(@StringRes int negativeResText) {
            this.negativeResText = negativeResText;
            return this;
        }

        /**
         * Resource text takes priority over a string given with setPositiveButton; a listener is
         * still required for the button to show.
         */
        public Builder setPositiveButtonText(@StringRes int positiveResText) {
            this.positiveResText = positiveResText;
            return this;
        }

        /**
         * 标题文字资源
         */
        public Builder setMsgRes(@StringRes int msgRes) {
            // Overwrites a string title set with setMsgTitle(String), and is itself overwritten by
            // a SpannableString title.
            this.msgRes = msgRes;
            return this;
        }

        public Builder setDescRes(@StringRes int descRes) {
            this.descRes = descRes;
            return this;
        }

        /**
         * When true, create() hides the icon background, clears the logo's own background and pads
         * the layout root by 20dp at start and end.
         */
        public Builder setNoLogoBg(boolean noLogoBg) {
            this.noLogoBg = noLogoBg;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the cancel button OnClickListener
         */
        public Builder setNegativeButtonClickListener(
                DialogInterface.OnClickListener negativeButtonClickListener) {
            this.negativeButtonClickListener = negativeButtonClickListener;
            return this;
        }

        /**
         * Set the positive button OnClickListener
         */
        public Builder setPositiveButtonClickListener(
                DialogInterface.OnClickListener positiveButtonClickListener) {
            this.positiveButtonClickListener = positiveButtonClickListener;
            return this;
        }

        /**
         * Applied last in create() and forces the title visible, so it beats both the string title
         * and the resource title.
         */
        public Builder setMsgTitle(SpannableString spannableString) {
            this.spannableTitle = spannableString;
            return this;
        }

        /**
         * Each call inflates a fresh layout and makes a new dialog, so one Builder can produce
         * several independent dialogs with the same settings.
         */
        public XSDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.ssound_dialog_new_common, null);
            // instantiate the dialog with the custom Theme
            final XSDialog dialog = new XSDialog(context, R.style.Dialog);
            dialog.setCancelable(cancelable);
            // Title precedence is string, then resource, then spannable, each later one
            // overwriting the text. The view is hidden only when neither a string nor a resource
            // title is given; a spannable title shows it again.
            boolean isMsgEmpty = TextUtils.isEmpty(msgTitle);
            boolean isMsgRes = msgRes != 0;
            TextView tvMsg = layout.findViewById(R.id.id_dialog_txt_message);
            // 标题
            tvMsg.setVisibility(isMsgEmpty && !isMsgRes ? View.GONE : View.VISIBLE);
            if (!isMsgEmpty) {
                tvMsg.setText(msgTitle);
            }
            if (isMsgRes) {
                tvMsg.setText(msgRes);
            }

            if (spannableTitle != null) {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(spannableTitle);
            }

            boolean isDescEmpty = TextUtils.isEmpty(msgDesc);
            TextView tvDesc = layout.findViewById(R.id.id_dialog_txt_desc);
            if (descGravity != 0) {
                tvDesc.setGravity(descGravity);
            }
            boolean isDescRes = descRes != 0;
            // 描述
            tvDesc.setVisibility(isDescEmpty && !isDescRes && TextUtils.isEmpty(msgDescHtml) ?
                    View.GONE : View.VISIBLE);
            // Description precedence mirrors the title: msgDesc, then descRes, then HTML through
            // Html.fromHtml. The view is hidden only when all three are unset.
            if (!isDescEmpty) {
                tvDesc.setText(msgDesc);
            }
            if (isDescRes) {
                tvDesc.setText(descRes);
            }
            if (!TextUtils.isEmpty(msgDescHtml)) {
                tvDesc.setText(Html.fromHtml(msgDescHtml));
            }

            // The size depends only on the string title and the string description. For example,
            // msgTitle plus only a descRes description still gets ssound_sp_17, while a title
            // given only as a resource gets ssound_sp_16. getDimension returns pixels, hence the
            // px unit.
            if (!isMsgEmpty && isDescEmpty) {
                // 只有标题没有描述时使用较大字号
                tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension
                        (R.dimen.ssound_sp_17));
            } else {
                tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension
                        (R.dimen.ssound_sp_16));
            }
            // 关闭按钮
            final TextView btnCancel = layout.findViewById(R.id.id_dialog_input_cancel);
            // 确定按钮
            final TextView btnOk = layout.findViewById(R.id.id_dialog_input_ok);
            // The OK button is shown only with both a text (resource or string) and a listener.
            // Its click just calls the listener with the dialog and BUTTON_POSITIVE and does not
            // dismiss anything itself.
            boolean isPositive = positiveResText != 0;
            boolean isOkListener = (!TextUtils.isEmpty(positiveButtonText) || isPositive) &&
                    positiveButtonClickListener != null;
            if (isOkListener) {
                if (isPositive) {
                    btnOk.setText(positiveResText);
                } else {
                    btnOk.setText(positiveButtonText);
                }
                btnOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // Same rule for the cancel button, which reports BUTTON_NEGATIVE to its listener.
            boolean isNegative = negativeResText != 0;
            boolean isCancelListener = (!TextUtils.isEmpty(negativeButtonText) || isNegative) &&
                    negativeButtonClickListener != null;
            if (isCancelListener) {
                if (isNegative) {
                    btnCancel.setText(negativeResText);
                } else {
                    btnCancel.setText(negativeButtonText);
                }
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // 底部大字
            TextView tvBottomTitle = layout.findViewById(R.id.id_dialog_bottom_message);
            // The text is set only when the flag is on, so a bottomTitle without
            // setBottomTitleShow(true) never appears.
            tvBottomTitle.setVisibility(bottomTitleShow ? View.VISIBLE : View.GONE);
            if (bottomTitleShow) {
                tvBottomTitle.setText(bottomTitle);
            }

            // logo
            ImageView logo = layout.findViewById(R.id.id_dialog_logo);
            logo.setImageResource(mLogo);

            // setPaddingRelative also sets the top and bottom padding to 0, replacing whatever
            // padding the layout root had.
            if (noLogoBg) {
                layout.findViewById(R.id.id_dialog_icon_bg).setVisibility(View.GONE);
                ViewCompat.setBackground(logo, null);
                ViewCompat.setPaddingRelative(layout, DisplayUtil.dip2px(layout.getContext(), 20), 0,
                        DisplayUtil.dip2px(layout.getContext(), 20), 0);
            }

            int cancelVisible = isCancelListener ? View.VISIBLE : View.GONE;
            int okVisible = isOkListener ? View.VISIBLE : View.GONE;

            // With only the OK button visible, the spacer beside it is removed as well.
            if (isOkListener && !isCancelListener) {
                layout.findViewById(R.id.id_empty_space).setVisibility(View.GONE);
            }

            View logoFL = layout.findViewById(R.id.id_dialog_logo_fl);
            logoFL.setVisibility(noLogo ? View.GONE : View.VISIBLE);
            btnCancel.setVisibility(cancelVisible);
            btnOk.setVisibility(okVisible);
            // The content is set after every view is configured; from here on, the dialog's text
            // setters can find their views.
            dialog.setContentView(layout);

            // The close icon is visible only when a dismiss listener was given. A click calls that
            // listener with the dialog and does not dismiss by itself.
            ImageView closeIv = layout.findViewById(R.id.closeIv);
            closeIv.setVisibility(onDismissListener != null ? View.VISIBLE : View.GONE);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDismissListener.onDismiss(dialog);
                }
            });

            return dialog;
        }
    }

}
