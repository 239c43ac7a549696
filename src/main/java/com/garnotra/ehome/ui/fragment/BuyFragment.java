/*
 * Lists products for sale and opens the chosen product's web link. When the view is created, the
 * fragment sets the title and menu icon, builds the adapter, clears any saved "loadUrl", asks
 * ServerClient for the product list and shows a loading dialog. The answer comes back as a
 * NoticeEvent in onEventMainThread, which either fills the adapter or shows the error text.
 * Tapping an item saves its link under "loadUrl" and starts WebViewActivity.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Production;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.adapter.BuyProduactionAdapter;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.ToastUtil;

import java.util.List;

/**
 * 产品购买界面
 * **/
public class BuyFragment extends AbsActionbarFragment<MainActivity> implements AdapterView.OnItemClickListener {

    /**
     * Single instance kept by newInstance, so every caller gets the same fragment object.
     */
    static BuyFragment buyFragment;

    public static BuyFragment newInstance() {
        if (buyFragment == null) {
            buyFragment = new BuyFragment();
        }
        return buyFragment;
    }

    private ListView listBuy;
    private LinearLayout layout;
    private BuyProduactionAdapter buyAdapter;

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_buy, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.menu_buy);
        hasBackText();
        InitView(view);
        InitData();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    ZDialong loadingDialog;

    private void InitView(View view) {
        loadingDialog = ZDialong.getInstance(mContext);
        listBuy = (ListView) view.findViewById(R.id.production_list);
        layout = (LinearLayout) view.findViewById(R.id.device_production);
        buyAdapter = new BuyProduactionAdapter(mContext);
        listBuy.setAdapter(buyAdapter);
        listBuy.setOnItemClickListener(this);
    }

    private void InitData() {
        layout.setVisibility(View.VISIBLE);
        // Removes a link left over from an earlier item tap before a new list is fetched.
        if (SharedPreUtil.contains(mContext, "loadUrl")) {
            SharedPreUtil.remove(mContext, "loadUrl");
        }
        ServerClient.newInstance().GetProductionList();
        loadingDialog.show();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    public void onEventMainThread(NoticeEvent event) {
        // On failure the event's data is turned into the toast message.
        if (event.equals(Constants.MSG_GETPRODUCTIONLIST_FALSE)) {
            loadingDialog.dismiss();
            ToastUtil.getInstance(mContext).show(event.getData().toString());
        } else if (event.equals(Constants.MSG_GETPRODUCTIONLIST_TRUE)) {
            try {
                // If the data is not a product list, the cast or addAll throws, the dialog is not
                // dismissed here, and it stays up until onPause.
                List<Production> productionList = (List<Production>) event.getData();
                buyAdapter.addAll(productionList);
                buyAdapter.notifyDataSetChanged();
                loadingDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The link is handed over by saving it in shared preferences under "loadUrl"; the intent
        // carries no extra.
        SharedPreUtil.put(mContext, "loadUrl", buyAdapter.dataList.get(position).getTaobaourl());
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void home() {
        // Opens MainActivity's sliding menu instead of going back, to match the menu icon set by
        // hasBackText.
        mActivity.openSildeingMenu();
    }

    @Override
    public void onPause() {
        // Dismisses the loading dialog so it does not stay open over a paused screen while the
        // request is still pending.
        loadingDialog.dismiss();
        super.onPause();
    }
}
