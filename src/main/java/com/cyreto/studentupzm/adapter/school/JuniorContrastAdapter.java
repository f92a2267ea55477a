/*
 * Lists the junior schools picked for comparison, each row with its name, a checked-state icon and
 * a delete button. Tapping delete opens a confirm dialog through PopupWindowUtil. Confirming
 * unchecks the bean and calls delete, which removes the school from the database through
 * JuniorSchoolDao and drops it from the list. It then unchecks every remaining school and tells
 * the Handler whether the list is now empty. The caller supplies the list, the dao and the
 * handler, and the context must be an Activity for the dialog.
 */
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
import com.cyreto.studentupzm.dao.JuniorSchoolBean;
import com.cyreto.studentupzm.dao.JuniorSchoolDao;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.sql.SQLException;
import java.util.List;

public class JuniorContrastAdapter <T extends BaseBean> extends Adapter{
	private PopupWindowUtil popupWindowUtil;
	/**
	 * Overwritten on each bind, so it only points to the icon of the row bound most recently.
	 */
	private ImageView item_contrast_iv;
	DataManager dataManager;
	private Context context;
	private List<JuniorSchoolBean> list;
	private JuniorSchoolDao juniorSchoolDao;
	private Handler handler;
	/**
	 * The list reference is stored as given, so removals made in delete are seen by any other
	 * holder of the same list.
	 */
	public JuniorContrastAdapter(Context context, List<JuniorSchoolBean> list,JuniorSchoolDao juniorSchoolDao,Handler handler,PopupWindowUtil popupWindowUtil) {
		super(context, list);
		dataManager = DataManager.getInstance(context);
		this.context = context;
		this.list=list;
		this.juniorSchoolDao=juniorSchoolDao;
		this.handler=handler;
		this.popupWindowUtil=popupWindowUtil;
	}
	@Override
	public View getAdapterViewAtPosition(final int position, View view,
			ViewGroup parent) {
		final JuniorSchoolBean juniorSchoolBean=list.get(position);
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.item_contrast, null);
		}
		item_contrast_iv = ViewHolder.get(view, R.id.item_contrast_iv);
		final TextView contrast_school_name = ViewHolder.get(view, R.id.contrast_school_name);
		final ImageView contrast_delete = ViewHolder.get(view, R.id.contrast_delete);
		contrast_school_name.setText(juniorSchoolBean.getSchoolName());
		// A new listener is set on every bind and captures this row's position and bean, replacing
		// the one set earlier on the reused view.
		contrast_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context is cast to Activity here, so an adapter built with any other Context
				// throws ClassCastException on the first delete tap.
				popupWindowUtil.createAllDiolog((Activity) context, contrast_delete, "确定要删除该学校吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On confirm, the bean is unchecked before removal and the dialog is
						// closed afterwards; the second listener only closes the dialog.
						juniorSchoolBean.setChecked(false);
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
		
		
		// The icon follows the bean's checked flag on every bind, so reused rows show the current
		// state.
		if(juniorSchoolBean.isChecked()){
			item_contrast_iv.setBackgroundResource(R.drawable.cmp_opt_hit);
		}else{
			item_contrast_iv.setBackgroundResource(R.drawable.cmp_opt_com);
		}
		return view;
	}
	/**
	 * Deletes only when the dao reports a row whose schoolId column matches; otherwise nothing
	 * changes and no message is sent. The database delete runs before the list removal, so a
	 * delete that throws leaves the list intact.
	 */
	private void delete(int position){
		try {
			if(juniorSchoolDao.isExist("schoolId", list.get(position).getSchoolId())){
				juniorSchoolDao.deleteById("schoolId", list.get(position).getSchoolId());
				list.remove(position);
				// An empty list sends message 1; otherwise message 65283 goes out and every
				// remaining school is unchecked, so after a deletion no school stays selected.
				if(list.size()<=0){
					// 列表已空
					handler.sendEmptyMessage(1);
				}else{
					// 已删除对比学校
					handler.sendEmptyMessage(65283);
					for(JuniorSchoolBean juniorSchoolBean:list){
						juniorSchoolBean.setChecked(false);
					}
				}
				// Redraws so the removed row disappears and the cleared check icons show.
				notifyDataSetChanged();
			}
		} catch (SQLException e) {
			// On SQLException the user sees a retry toast and the list is redrawn unchanged; any
			// other exception is only printed.
			e.printStackTrace();
			Toast.makeText(context, "删除失败，请重试", Toast.LENGTH_SHORT).show();
			notifyDataSetChanged();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
