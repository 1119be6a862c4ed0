package com.alromex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuGrid extends BaseAdapter {
    private Context homeContext;
    private final String[] menuTitles;
    private final int[] menuImages;
    private final int notificationBadgeCount;

    public MenuGrid(Context ctx, String[] menuTitles, int[] menuImages ,int notificationBadgeCount) {
        homeContext = ctx;
        this.menuImages = menuImages;
        this.menuTitles = menuTitles;
        this.notificationBadgeCount = notificationBadgeCount;
    }

    @Override
    public int getCount() {
        return menuTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder{
        TextView menuTitle;
        TextView notificationBadgeCount;
        ImageView menuIcon;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView==null) {
            viewHolder=new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) homeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menugrid_item, null);
        }
        else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Only the notifications entry shows a badge, and only when there is something unread
        if(position ==9) {
            viewHolder.notificationBadgeCount = convertView.findViewById(R.id.badge_notification_1);
            viewHolder.notificationBadgeCount.setVisibility(View.VISIBLE);

            if(notificationBadgeCount == 0){
                viewHolder.notificationBadgeCount.setVisibility(View.INVISIBLE);
            }
            viewHolder.notificationBadgeCount.setText(String.valueOf(notificationBadgeCount));
        }else {
            viewHolder.notificationBadgeCount = convertView.findViewById(R.id.badge_notification_1);
            viewHolder.notificationBadgeCount.setVisibility(View.INVISIBLE);
        }

        viewHolder.menuTitle = convertView.findViewById(R.id.tvMenuTitle);
        viewHolder.menuIcon = convertView.findViewById(R.id.menuImage);

        viewHolder.menuIcon.setImageResource(menuImages[position]);
        viewHolder.menuTitle.setText(menuTitles[position]);
        convertView.setTag(viewHolder);
        return convertView;
    }
}
