/*
 * Generic list adapter backed by dataList. The count, items and ids all come straight from that
 * list, with the id equal to the position. The mutators change the list but do not call
 * notifyDataSetChanged, so callers must do that themselves.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器的基类：持有 Context 与数据；addAll 替换全部数据，addAllO 接在已有数据之后。
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    protected Context mctx;
    /**
     * A list passed to the constructor is used as this same object, not copied; a null argument
     * keeps the empty ArrayList.
     */
    public List<T> dataList = new ArrayList<T>();

    public AbsAdapter(Context ctx) {
        this.mctx = ctx;
    }

    public AbsAdapter(Context ctx, List<T> dataList) {
        this.mctx = ctx;
        if (dataList != null) {
            this.dataList = dataList;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    public void addAll(Collection<? extends T> data) {
        // Clearing first makes this a replace: addAll of three items on a list of five leaves
        // three.
        dataList.clear();
        dataList.addAll(data);
    }

    public void addAllO(Collection<? extends T> data) {
        dataList.addAll(data);
    }

    public void add(T item) {
        dataList.add(item);
    }

    public void clear() {
        dataList.clear();
    }
}
