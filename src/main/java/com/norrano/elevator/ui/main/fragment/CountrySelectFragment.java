/*
 * Shows a list of countries fetched from the server and returns the one the user picks to the
 * fragment that opened it. initEventAndData sets up the title bar, creates the list and its
 * adapter, then starts the request, and the response refills that shared list in place. A click or
 * long click puts the chosen name and id into a bundle, sets it as this fragment's result and pops
 * back.
 */
package com.norrano.elevator.ui.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.my.Country;
import com.norrano.elevator.model.bean.my.CountryEntity;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.widget.citypicker.adapter.CountryListAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * <p>描述：国家选择</p>
 */
public class CountrySelectFragment extends SimpleFragment {

    RelativeLayout mRlTitlebar;
    ListView mListviewAllCountry;

    /**
     * mAllCities is the same list the adapter was given, so updates must change its contents and
     * not replace the list.
     */
    private CountryListAdapter mCityAdapter;
    private List<Country> mAllCities;
    /**
     * The country request in progress, cancelled in onDestroyView.
     */
    private Subscription mSubscription;


    public static CountrySelectFragment newInstance() {
        Bundle args = new Bundle();
        CountrySelectFragment fragment = new CountrySelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country_select;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                }).setTitleText(getString(R.string.select_country));
        // initView must run before getCountry because the response callback fills mAllCities and
        // notifies mCityAdapter.
        initView();
        getCountry();

    }


    private void getCountry() {
        showProgressDialog();
        final int lan;

        // lan is 1 for any locale language other than "zh", and 0 for "zh" or when no activity is
        // attached; an English device sends 1.
        if (getActivity() != null && !getActivity().getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            lan = 1;
        } else {
            lan = 0;
        }
        mSubscription = new RetrofitHelper().getCountry(lan)
                .compose(RxUtil.<CountryEntity>rxSchedulerHelper())
                .compose(RxUtil.<CountryEntity>handleMyResult())
                .subscribe(new Action1<CountryEntity>() {
                    @Override
                    public void call(CountryEntity countryEntity) {
                        // Code 0 with a non-null info list replaces the list contents; any other
                        // response shows the failure toast and keeps the current list. The dialog
                        // is hidden on every path, including errors.
                        if (countryEntity.getCode() == 0 && countryEntity.getInfo() != null) {
                            mAllCities.clear();
                            mAllCities.addAll(countryEntity.getInfo());
                            mCityAdapter.notifyDataSetChanged();
                        } else {
                            showToast("获取失败");
                        }
                        hideProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        showToast("获取失败");
                        hideProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops a late response from reaching the adapter or the dialog after
        // the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * The result goes out with code 290 under the keys countryName and countryId, and pop then
     * closes this fragment.
     */
    private void jump(String cityName,int countryId) {
        Bundle b = new Bundle();
        b.putString("countryName", cityName);
        b.putInt("countryId", countryId);
        setFragmentResult(290, b);
        pop();
    }

    private void initView() {
        mAllCities = new ArrayList<>();
        mCityAdapter = new CountryListAdapter(getContext(), mAllCities);
        mListviewAllCountry.setAdapter(mCityAdapter);
        // Click and long click both pick the item at position i; long click returns true, which
        // consumes the press so no click follows it.
        mListviewAllCountry.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                jump(mCityAdapter.getItem(i).getName(),mCityAdapter.getItem(i).getId());
                return true;

            }
        });
        mListviewAllCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                jump(mCityAdapter.getItem(i).getName(),mCityAdapter.getItem(i).getId());

            }
        });
    }

}
