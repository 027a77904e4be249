/*
 * Fills one announcement row per Notice from the base class list, reusing recycled row views
 * through a ViewHolder stored in each view's tag. A new row is inflated and its three child views
 * are looked up once, while a recycled row takes them back from its tag. Binding then sets the
 * title and decides whether the dot shows from the notice's number.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Notice;

/**
 * 公告列表适配
 */
public class AnnouncementAdapter extends ArrayListAdapter<Notice> {

    public AnnouncementAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The item is read before the branch, so position must be within the list's size or get
        // throws before any view work.
        Notice item = getList().get(position);
        if (convertView == null) {
            LayoutInflater layoutInflater = mContext.getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.announcement_adapter,
                    null);
            // 创建一个ViewHolder
            viewHolder = new ViewHolder();
            // 节省资源的开销
            viewHolder.dotImageView = (ImageView) convertView
                    .findViewById(R.id.dotImageView);
            viewHolder.numberTextView = (TextView) convertView
                    .findViewById(R.id.numberTextView);
            viewHolder.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTextView);
            // Keeping the holder in the tag lets the else branch skip the findViewById lookups
            // when the list view hands this row back.
            convertView.setTag(viewHolder);
            if (!item.getIs_read().equals("0")) {
                viewHolder.dotImageView.setVisibility(View.VISIBLE);
            }
            viewHolder.dotImageView.setVisibility(View.GONE);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleTextView.setText(item.getNotice_name());
        // Both the dot and the number view are hidden first, so a recycled row does not keep the
        // visibility left by the item it showed before.
        viewHolder.dotImageView.setVisibility(View.GONE);
        viewHolder.numberTextView.setVisibility(View.GONE);
        // Example: a notice with number 3 shows the dot, and number 0 leaves it hidden; the number
        // text view stays hidden either way.
        if (item.getNumber() != 0) {
            viewHolder.dotImageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 用来装载item中的控件,保持引用防止重复加载
     */
    static class ViewHolder {
        ImageView dotImageView;
        TextView numberTextView;
        TextView titleTextView;
    }

}
