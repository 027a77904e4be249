/*
 * Binds Stds records from a check into rows showing item name, counted number, warehouse, a result
 * label and a result number. Row views are inflated once, and their text views are held in a
 * ViewHolder set as the tag. Recycled rows reuse that holder and are rebound from the item at the
 * given position.
 */
package com.lanbetec.mba.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.mba.R;
import com.lanbetec.mba.business.api.Stds;

/**
 * 盘货内容列表适配
 */
public class CheckContentAdapter extends ArrayListAdapter<Stds> {

    public CheckContentAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Stds item = getList().get(position);
        if (convertView == null) {
            LayoutInflater layoutInflater = mContext.getLayoutInflater();
            convertView = layoutInflater.inflate(
                    R.layout.check_content_adapter, null);
            // 创建一个ViewHolder
            viewHolder = new ViewHolder();
            // 节省资源的开销
            viewHolder.checkingNameTextview = (TextView) convertView
                    .findViewById(R.id.checkingNameTextview);
            viewHolder.checkingNumberTextview = (TextView) convertView
                    .findViewById(R.id.checkingNumberTextview);
            viewHolder.warehouseNameTextview = (TextView) convertView
                    .findViewById(R.id.warehouseNameTextview);
            viewHolder.checkingResultTextview = (TextView) convertView
                    .findViewById(R.id.checkingResultTextview);
            viewHolder.checkingResultNumberTextview = (TextView) convertView
                    .findViewById(R.id.checkingResultNumberTextview);
            // The tag lets the else branch restore all five text views without any findViewById
            // calls.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.checkingNameTextview.setText(item.getStd_name());
        // The count is prefixed with a fixed label, so a check number of 12 shows "本次盘点 :12".
        viewHolder.checkingNumberTextview.setText("本次盘点 :"
                + item.getCheck_number());
        viewHolder.warehouseNameTextview.setText(item.getHouse_name());
        // The check status picks the result label: "0" gives 盘亏, "1" gives 盘盈 and "2" gives 无变动.
        // getCheck_stat() is called for each test, so a null status throws at the first one.
        if (item.getCheck_stat().equals("0")) {
            viewHolder.checkingResultTextview.setText("盘亏");
        }
        if (item.getCheck_stat().equals("1")) {
            viewHolder.checkingResultTextview.setText("盘盈");
        }
        if (item.getCheck_stat().equals("2")) {
            viewHolder.checkingResultTextview.setText("无变动");
        }

        // The result number is written on every bind whatever the status, so this column always
        // reflects the current item.
        viewHolder.checkingResultNumberTextview
                .setText(item.getResult_number());

        return convertView;
    }

    /**
     * 用来装载item中的控件,保持引用防止重复加载
     */
    static class ViewHolder {
        TextView checkingNameTextview;
        TextView checkingNumberTextview;
        TextView warehouseNameTextview;
        TextView checkingResultTextview;
        TextView checkingResultNumberTextview;
    }

}
