/*
 * Shows the communities chosen for comparison, each row with its name, a checked or unchecked
 * marker image, and a delete button. Tapping delete opens a confirmation dialog through the shared
 * PopupWindowUtil. Confirming unchecks that bean and calls delete, and both dialog buttons close
 * the dialog. delete removes the record through CommunityDao and then from the in-memory list,
 * posts a message to the caller's Handler, and refreshes the view.
 */
package com.cyreto.studentupzm.adapter.community;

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
import com.cyreto.studentupzm.dao.CommunityBean;
import com.cyreto.studentupzm.dao.CommunityDao;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.sql.SQLException;
import java.util.List;

public class CommunityContrastAdapter<T extends BaseBean> extends Adapter {
    DataManager dataManager;
    private Context context;
    private List<CommunityBean> list;
    /**
     * Reassigned on every bind, so it holds only the marker image of the row bound most recently.
     */
    private ImageView item_contrast_iv;
    private CommunityDao communityDao;
    private Handler handler;
    private PopupWindowUtil popupWindowUtil;

    public CommunityContrastAdapter(Context context, List<CommunityBean> list, CommunityDao communityDao, Handler handler, PopupWindowUtil popupWindowUtil) {
        super(context, list);
        dataManager = DataManager.getInstance(context);
        this.context = context;
        this.list = list;
        this.communityDao = communityDao;
        this.handler = handler;
        this.popupWindowUtil = popupWindowUtil;
    }


    @Override
    public View getAdapterViewAtPosition(final int position, View convertView,
                                         ViewGroup parent) {
        final CommunityBean communityBean = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contrast, null);
        }
        item_contrast_iv = ViewHolder.get(convertView, R.id.item_contrast_iv);
        TextView contrast_school_name = ViewHolder.get(convertView, R.id.contrast_school_name);
        final ImageView contrast_delete = ViewHolder.get(convertView, R.id.contrast_delete);
        contrast_school_name.setText(communityBean.getCommunityName());

        // A new listener is attached on each bind and captures this call's position and bean, so
        // confirming acts on the row as it was bound.
        contrast_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity.
                popupWindowUtil.createAllDiolog((Activity) context, contrast_delete, "确定要删除该社区吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        communityBean.setChecked(false);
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
        // The marker drawable follows the bean's checked flag. It is set on every bind so a
        // recycled row doesn't keep stale state.
        if (communityBean.isChecked()) {
            item_contrast_iv.setBackgroundResource(R.drawable.cmp_opt_hit);
        } else {
            item_contrast_iv.setBackgroundResource(R.drawable.cmp_opt_com);
        }
        return convertView;
    }

    /**
     * Acts only if CommunityDao reports a record with this communityId; otherwise the list and UI
     * are left unchanged. The database delete runs before the list removal, so a SQLException
     * leaves the list intact, shows a retry toast and refreshes the view. Other exceptions are
     * only printed.
     */
    private void delete(int position) {
        try {
            if (communityDao.isExist("communityId", list.get(position).getCommunityId())) {
                communityDao.deleteById("communityId", list.get(position).getCommunityId());
                list.remove(position);
                // The caller's Handler receives what 0 when no communities remain and 65281
                // otherwise.
                if (list.size() <= 0) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(65281);
                    // After any deletion every remaining bean is unchecked, so no row stays
                    // marked.
                    for (CommunityBean bean : list) {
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
