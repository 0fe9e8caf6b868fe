/*
 * Binds a list of ranking entries to rows of the ranking_item layout, reusing rows through a
 * ViewHolder stored as the view tag. Rows whose ID matches the player's ID, compared ignoring
 * case, are drawn in red and all others in black. A header label is shown above the first row and
 * above the row at index top.
 */
package com.gallenia.mota;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class LinBanAdapter extends BaseAdapter {

	private Context mContext;
	private List<LinBan_Info> linban;
	/**
	 * Index of the first entry after the top section; the header above that row reads "附近排行".
	 */
	private int topLength;
	private String ID;

	public LinBanAdapter(Context mContext, List<LinBan_Info> linban, int top,String ID) {
		this.mContext = mContext;
		this.linban = linban;
		this.topLength = top;
		// ID must be non-null, since getView calls equalsIgnoreCase on it for every row.
		this.ID = ID;
	}

	public int getCount() {
		return linban.size();
	}

	public Object getItem(int position) {
		return linban.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_item, null);

			holder.layout = convertView.findViewById(R.id.textView1);
			holder.rank = convertView.findViewById(R.id.textView2);
			holder.nickName = convertView.findViewById(R.id.textView3);
			holder.force = convertView.findViewById(R.id.textView4);
			holder.tower = convertView.findViewById(R.id.textView5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LinBan_Info info = linban.get(position);
		// 设置自己的成绩颜色为红色
		if (ID.equalsIgnoreCase(info.getID())) {
			holder.rank.setTextColor(Color.RED);
			holder.nickName.setTextColor(Color.RED);
			holder.force.setTextColor(Color.RED);
			holder.tower.setTextColor(Color.RED);
		} else {
			holder.rank.setTextColor(Color.BLACK);
			holder.nickName.setTextColor(Color.BLACK);
			holder.force.setTextColor(Color.BLACK);
			holder.tower.setTextColor(Color.BLACK);
		}

		holder.rank.setText(info.getRank());
		holder.nickName.setText(info.getNikeName());
		holder.force.setText(info.getForce());
		holder.tower.setText(info.getTower());

		// 控制文字提示
		if(position==0){
			holder.layout.setVisibility(View.VISIBLE);
			holder.layout.setText("排行榜");
		}else if(position ==topLength) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.layout.setText("附近排行");
		}else{
			holder.layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final class ViewHolder {

		TextView layout;
		TextView rank;
		TextView nickName;
		TextView force;
		TextView tower;
	}

}
