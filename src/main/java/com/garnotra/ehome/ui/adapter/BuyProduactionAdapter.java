/*
 * Product list rows showing image, name, title and price. Each row reuses a recycled view and its
 * cached ViewHolder, then fills the fields from the Production at that position. The image is
 * loaded through Glide.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Production;

/**
 * 产品列表：图片、名称、标题、价格。只作展示，点击由 BuyFragment 打开商品网页。
 */
public class BuyProduactionAdapter extends AbsAdapter<Production> {

    public BuyProduactionAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated only when there is no recycled row; attachToRoot is false because the list view
        // adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mctx).inflate(R.layout.buy_production_item, parent, false);
            holder = new ViewHolder();
            holder.production_img = (ImageView) convertView.findViewById(R.id.production_img);
            holder.production_name = (TextView) convertView.findViewById(R.id.production_name);
            holder.production_title = (TextView) convertView.findViewById(R.id.production_title);
            holder.production_price = (TextView) convertView.findViewById(R.id.production_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Production production = dataList.get(position);
        // Glide shows jiadian_default while loading; loading into a recycled ImageView replaces
        // that view's earlier request.
        Glide.with(mctx).load(production.getPro_img()).placeholder(R.drawable.jiadian_default)
                .into(holder.production_img);
        holder.production_name.setText(production.getPro_name());
        holder.production_title.setText(production.getPro_title());
        // Always two decimals, for example a price of 12.5 shows as ¥12.50.
        holder.production_price.setText(String.format("¥%.2f", production.getPro_price()));
        return convertView;
    }

    /**
     * Caches the four view lookups so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView production_img;
        TextView production_name;
        TextView production_title;
        TextView production_price;
    }
}
