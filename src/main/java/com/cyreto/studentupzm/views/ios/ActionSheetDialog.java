/*
 * Two builders for iOS-style dialogs that work the same way: builder() inflates the layout and
 * creates the Dialog, the chained setters fill it in, and show() displays it. builder() must be
 * called first, because every other method uses the views or the Dialog it creates. UIAlertDialog
 * records which parts were set and makes only those visible in show(). UIActionSheetDialog adds
 * one TextView row per item to its content layout, with a divider between rows. Both run a clicked
 * button's or item's listener and then close their Dialog.
 */
package com.cyreto.studentupzm.views.ios;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;

/**
 * iOS-style dialogs: a centred alert with up to two buttons and a bottom action sheet.
 */
public class ActionSheetDialog {

    /**
     * Centred alert: new UIAlertDialog(context).builder().setTitle(..).setMsg(..)
     * .setNegativeButton(..).setPositiveButton(..).show(). A button runs its listener, then
     * closes the dialog.
     */
    public static class UIAlertDialog {
        private final Context context;
        private Dialog dialog;
        /**
         * Filled in by builder(); every setter and show() dereferences them, so they are null
         * until builder() runs.
         */
        private TextView txt_title, txt_msg, btn_neg, btn_pos;
        private ImageView img_line;
        /**
         * Set by the matching setter and read only in show(), so a setter called after show()
         * changes the text but not whether that part is visible.
         */
        private boolean showTitle, showMsg, showNeg, showPos;

        public UIAlertDialog(Context context) {
            this.context = context;
        }

        public UIAlertDialog builder() {
            View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            btn_neg = (TextView) view.findViewById(R.id.btn_neg);
            btn_pos = (TextView) view.findViewById(R.id.btn_pos);
            img_line = (ImageView) view.findViewById(R.id.img_line);
            // Every part starts hidden; show() reveals only those whose setter ran.
            txt_title.setVisibility(View.GONE);
            txt_msg.setVisibility(View.GONE);
            btn_neg.setVisibility(View.GONE);
            btn_pos.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The content is 85% of the screen width, truncated to int, e.g. 1080 px gives 918 px;
            // the height follows the content.
            view.setLayoutParams(new android.widget.FrameLayout.LayoutParams((int) (width * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public UIAlertDialog setTitle(String title) {
            showTitle = true;
            txt_title.setText(title);
            return this;
        }

        public UIAlertDialog setMsg(String msg) {
            showMsg = true;
            txt_msg.setText(msg);
            return this;
        }

        /**
         * The listener must not be null; it is called on every click of this button.
         */
        public UIAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
            showNeg = true;
            setButton(btn_neg, text, listener);
            return this;
        }

        public UIAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
            showPos = true;
            setButton(btn_pos, text, listener);
            return this;
        }

        /**
         * Shared by both buttons, so each one calls its listener and then closes the dialog.
         */
        private void setButton(TextView button, String text, final View.OnClickListener listener) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, while the dialog is still showing, and dismiss
                    // follows it.
                    listener.onClick(v);
                    dialog.dismiss();
                }
            });
        }

        public void show() {
            txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
            btn_neg.setVisibility(showNeg ? View.VISIBLE : View.GONE);
            btn_pos.setVisibility(showPos ? View.VISIBLE : View.GONE);
            // The divider between the buttons is shown only when both buttons are.
            img_line.setVisibility(showNeg && showPos ? View.VISIBLE : View.GONE);
            dialog.show();
        }
    }

    /**
     * Bottom sheet of items plus a cancel row: new UIActionSheetDialog(context).builder()
     * .addSheetItem(..)....show(). An item closes the sheet and reports its 1-based index.
     */
    public static class UIActionSheetDialog {

        public enum SheetItemColor {
            Blue, Red
        }

        public interface OnSheetItemClickListener {
            void onClick(int which);
        }

        private final Context context;
        private Dialog dialog;
        private LinearLayout lLayout_content;
        /** Items added so far. */
        private int itemCount;

        public UIActionSheetDialog(Context context) {
            this.context = context;
        }

        public UIActionSheetDialog builder() {
            View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // A minimum width of the full screen width makes the sheet span the screen.
            view.setMinimumWidth(width);
            lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
            TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // Anchored bottom-left with zero x and y offsets, so the sheet sits flush against the
            // bottom edge of the screen.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
            return this;
        }

        /**
         * With false, the back key no longer closes the sheet either, leaving only the cancel row
         * or an item.
         */
        public UIActionSheetDialog setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        /**
         * Controls only taps outside the sheet; the back key is governed by setCancelable.
         */
        public UIActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public UIActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
            // Indexes are 1-based, so the first item reports 1 and the third reports 3. The value
            // is final, so each row's listener keeps its own index as more items are added.
            final int index = ++itemCount;
            // A 1 px divider goes before every item except the first, so n items get n-1 dividers.
            if (index > 1) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.alertdialog_line));
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                lLayout_content.addView(line);
            }
            TextView item = new TextView(context);
            item.setText(name);
            item.setTextSize(18);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Red gives the red color; any other value, including null, gives blue.
            item.setTextColor(context.getResources().getColor(
                    color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue));
            float density = context.getResources().getDisplayMetrics().density;
            // Each row is 45 dp tall, converted to pixels, e.g. 45 × density 3.0 = 135 px.
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (45 * density)));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must not be null; it gets the index before the sheet closes.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(item);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
