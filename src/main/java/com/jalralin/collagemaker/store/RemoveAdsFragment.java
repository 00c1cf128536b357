package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.billing.BillingManager;

/**
 * The store's remove-ads page: buying starts the purchase of the remove-ads product; once ads are
 * removed the button says so and does nothing. Back closes the page.
 */
public class RemoveAdsFragment extends Fragment implements View.OnClickListener {
    private TextView buyButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_remove_ads_fragment, container, false);
        buyButton = (TextView) view.findViewById(R.id.remove_ads_buy);
        buyButton.setOnClickListener(this);
        view.findViewById(R.id.remove_ads_back).setOnClickListener(this);
        // Taps on the page must not reach the store list below it.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean removed = AppPreferences.isAdsRemoved(getContext());
        buyButton.setText(removed ? R.string.settings_ads_removed : R.string.remove_ads);
        buyButton.setEnabled(!removed);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remove_ads_buy) {
            CloudStickerManager.startPurchase(getActivity(), BillingManager.SKU_REMOVE_ADS);
        } else if (v.getId() == R.id.remove_ads_back) {
            close();
        }
    }

    private void close() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.popBackStack();
        }
    }
}
