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

import java.util.ArrayList;
import java.util.List;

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
        private TextView txt_title, txt_msg, btn_neg, btn_pos;
        private ImageView img_line;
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
            txt_title.setVisibility(View.GONE);
            txt_msg.setVisibility(View.GONE);
            btn_neg.setVisibility(View.GONE);
            btn_pos.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            view.setLayoutParams(new android.widget.FrameLayout.LayoutParams((int) (width * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public UIAlertDialog setTitle(String title) {
            showTitle = true;
            txt_title.setText(title == null ? "" : title);
            return this;
        }

        public UIAlertDialog setMsg(String msg) {
            showMsg = true;
            txt_msg.setText(msg == null ? "" : msg);
            return this;
        }

        public UIAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
            showNeg = true;
            btn_neg.setText(text);
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            return this;
        }

        public UIAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
            showPos = true;
            btn_pos.setText(text);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            return this;
        }

        public void show() {
            txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
            btn_neg.setVisibility(showNeg ? View.VISIBLE : View.GONE);
            btn_pos.setVisibility(showPos ? View.VISIBLE : View.GONE);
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
            Blue, Red, Gray
        }

        public interface OnSheetItemClickListener {
            void onClick(int which);
        }

        private final Context context;
        private Dialog dialog;
        private LinearLayout lLayout_content;
        private final List<String> names = new ArrayList<String>();
        private final List<SheetItemColor> colors = new ArrayList<SheetItemColor>();
        private final List<OnSheetItemClickListener> listeners = new ArrayList<OnSheetItemClickListener>();

        public UIActionSheetDialog(Context context) {
            this.context = context;
        }

        public UIActionSheetDialog builder() {
            View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
            int width = context.getResources().getDisplayMetrics().widthPixels;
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
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
            return this;
        }

        public UIActionSheetDialog setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        public UIActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public UIActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            names.add(name);
            colors.add(color == null ? SheetItemColor.Blue : color);
            listeners.add(listener);
            return this;
        }

        public void show() {
            float density = context.getResources().getDisplayMetrics().density;
            for (int i = 0; i < names.size(); i++) {
                final int index = i + 1;
                final OnSheetItemClickListener listener = listeners.get(i);
                TextView item = new TextView(context);
                item.setText(names.get(i));
                item.setTextSize(18);
                item.setGravity(Gravity.CENTER);
                item.setBackgroundColor(context.getResources().getColor(R.color.white));
                item.setTextColor(context.getResources().getColor(colorOf(colors.get(i))));
                item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (45 * density)));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(index);
                        }
                        dialog.dismiss();
                    }
                });
                if (i > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(context.getResources().getColor(R.color.alertdialog_line));
                    line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    lLayout_content.addView(line);
                }
                lLayout_content.addView(item);
            }
            dialog.show();
        }

        private static int colorOf(SheetItemColor color) {
            switch (color) {
                case Red:
                    return R.color.actionsheet_red;
                case Gray:
                    return R.color.actionsheet_gray;
                default:
                    return R.color.actionsheet_blue;
            }
        }
    }
}
