package com.cyreto.studentupzm.adapter.school;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.Adapter;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.dao.BaseBean;
import com.cyreto.studentupzm.dao.SeniorSchoolBean;
import com.cyreto.studentupzm.dao.SeniorSchoolDao;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.sql.SQLException;
import java.util.List;

/**
 * Row for one saved senior school in the contrast list. Each row shows the school name, a checked
 * or unchecked icon, and a delete button that asks for confirmation before deleting.
 */
public class SeniorContrastAdapter<T extends BaseBean> extends Adapter {
    DataManager dataManager;
    private Context context;
    private List<SeniorSchoolBean> list;
    private ImageView item_contrast_iv;
    private Handler handler;
    private PopupWindowUtil popupWindowUtil;
    private SeniorSchoolDao seniorSchoolDao;
    public SeniorContrastAdapter(Context context,
                                  List<SeniorSchoolBean> dataList,
                                  SeniorSchoolDao seniorSchoolDao,
                                  Handler handler,
                                  PopupWindowUtil mPopupWindowUtil) {
        super(context, dataList);
        this.dataManager = DataManager.getInstance(context);
        this.context = context;
        this.list = dataList;
        this.seniorSchoolDao = seniorSchoolDao;
        this.handler = handler;
        this.popupWindowUtil = mPopupWindowUtil;
    }

    @Override
    public View getAdapterViewAtPosition(final int position, View convertView, ViewGroup parent) {
        final SeniorSchoolBean seniorSchoolBean = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_contrast, null);
        }
        item_contrast_iv = ViewHolder.get(convertView, R.id.item_contrast_iv);
        TextView contrast_school_name = ViewHolder.get(convertView, R.id.contrast_school_name);
        final ImageView contrast_delete = ViewHolder.get(convertView, R.id.contrast_delete);
        contrast_school_name.setText(seniorSchoolBean.getSchoolName());

        contrast_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context is cast to Activity here. The adapter must be built with an
                // Activity, or this click throws ClassCastException.
                popupWindowUtil.createAllDiolog((Activity) context, contrast_delete,
                        "确定要删除该学校吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bean is unchecked first. It stays unchecked even if delete
                                // finds no stored row and leaves the list as it is.
                                seniorSchoolBean.setChecked(false);
                                delete(position);
                                popupWindowUtil.cancalAllDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindowUtil.cancalAllDialog();
                            }
                        });
                popupWindowUtil.setStyle(6);
            }
        });

        // Both branches set the icon, so a recycled row never keeps the previous item's checked
        // state.
        if (seniorSchoolBean.isChecked()) {
            item_contrast_iv.setBackgroundResource(R.drawable.cmp_opt_hit);
        } else {
            item_contrast_iv.setBackgroundResource(R.drawable.cmp_opt_com);
        }
        return convertView;
    }

    /**
     * Deletes the item at position from the database and the list. It then sends the handler
     * message 1 if the list is now empty, or 65284 if not. Nothing changes when no stored row has
     * that schoolId.
     */
    private void delete(int position) {
        try {
            // The schoolId is read before list.remove, because remove shifts every later item down
            // one index.
            if (seniorSchoolDao.isExist("schoolId", list.get(position).getSchoolId())) {
                this.seniorSchoolDao.deleteById("schoolId",
                        list.get(position).getSchoolId());
                list.remove(position);
                if (list.size() <= 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(65284);
                    // After a removal, every remaining item is unchecked, so no earlier selection
                    // carries over.
                    for (SeniorSchoolBean bean : list) {
                        bean.setChecked(false);
                    }
                }
                notifyDataSetChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(context, "删除失败，请重试", Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
