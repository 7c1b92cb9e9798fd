/*
 * Lets the user pick a city in the country passed through newInstance. The city list is fetched
 * from the server for the country id, sorted by initial and shown in a list with a side letter
 * index. A search box filters the same list into a second result list. Choosing a city from either
 * list returns its name as a fragment result and pops this fragment. Arguments are read first,
 * then initView builds the shared list and adapters that the network callback fills.
 */
package com.norrano.elevator.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.my.CountryCityAreaEntity;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.citypicker.adapter.CityListAdapter;
import com.norrano.elevator.widget.citypicker.adapter.ResultListAdapter;
import com.norrano.elevator.widget.citypicker.model.City;
import com.norrano.elevator.widget.citypicker.view.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

public class AreaSelectFragment extends SimpleFragment {
    /**
     * Argument keys written by newInstance and read in initEventAndData.
     */
    public static final String COUNTRY_NAME = "country_name";
    public static final String COUNTRY_ID = "country_id";
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @BindView(R.id.listview_all_city)
    ListView mListviewAllCity;
    @BindView(R.id.tv_letter_overlay)
    TextView mTvLetterOverlay;
    @BindView(R.id.side_letter_bar)
    SideLetterBar mSideLetterBar;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.listview_search_result)
    ListView mListviewSearchResult;
    private CityListAdapter mCityAdapter;
    private ResultListAdapter mResultAdapter;
    /**
     * City list shared with mCityAdapter and scanned by searchCity. getCountryCityArea clears and
     * refills this same instance instead of replacing it.
     */
    private List<City> mAllCities;
    private String countryName;
    private String countryId;
    private AlertView tipsView;

    public static AreaSelectFragment newInstance(String countryName, String countryId) {
        Bundle args = new Bundle();
        args.putString(COUNTRY_NAME, countryName);
        args.putString(COUNTRY_ID, countryId);
        AreaSelectFragment fragment = new AreaSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_area_select;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.select_area));
        Bundle bundle = getArguments();
        // countryId has to hold an integer string, because getCountryCityArea parses it right
        // after initView.
        if (bundle != null) {
            countryName = bundle.getString(COUNTRY_NAME, "");
            countryId = bundle.getString(COUNTRY_ID, "");
        }
        // initView must run before the request, since the success callback writes into mAllCities
        // and mCityAdapter.
        initView();
        getCountryCityArea();
    }

    private void getCountryCityArea() {
        // The dialog shown here is hidden in both the success and the error callback.
        showProgressDialog();
        addSubscrebe(new RetrofitHelper().getCountryCity(Integer.parseInt(countryId))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<CountryCityAreaEntity>() {
                    @Override
                    public void call(CountryCityAreaEntity entity) {
                        // Code 0 is the only success. Any other code keeps the current list and
                        // shows a failure toast.
                        if (entity.getCode() == 0) {
                            mAllCities.clear();
                            if (entity.getInfo() != null) {
                                List<City> cityList = entity.getInfo();
                                // Orders cities by initial, ascending, e.g. initials S, B, G
                                // become B, G, S. Equal initials compare as 0, and
                                // Collections.sort is stable, so those cities keep the server's
                                // order.
                                Collections.sort(cityList, new Comparator<City>() {
                                    @Override
                                    public int compare(City o1, City o2) {
                                        String dataHead1=o1.getInitial();
                                        String dataHead2=o2.getInitial();
                                        if (dataHead1.equals(dataHead2)) {
                                            return 0;
                                        } else {
                                            return dataHead1.compareTo(dataHead2);
                                        }
                                    }
                                });
                                mAllCities.addAll(cityList);
                            }
                            // Hands the refilled list to the adapter and redraws; an empty or
                            // missing info leaves the list cleared.
                            mCityAdapter.updateAdapter(mAllCities);
                            mCityAdapter.notifyDataSetChanged();
                        } else {
                            showToast("获取失败");
                        }
                        hideProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged and the user gets a message.
                        throwable.printStackTrace();
                        showToast("获取失败");
                        hideProgressDialog();
                    }
                }));
    }

    @OnClick(R.id.iv_search_clear)
    public void onClick() {
        // Resets the search state to match the empty-keyword branch in afterTextChanged, which
        // this setText also triggers.
        mEtSearch.setText("");
        mIvSearchClear.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mListviewSearchResult.setVisibility(View.GONE);
    }

    private void jump(String cityName) {
        Bundle bundle = new Bundle();
        bundle.putString("cityName", cityName);
        // Returns the picked name under the key "cityName" with result code 291. The result is set
        // before pop() removes this fragment.
        setFragmentResult(291, bundle);
        pop();
    }

    private void initView() {
        mAllCities = new ArrayList<>();
        // The adapter's flag is true only when the country name is exactly "中国" or "China".
        mCityAdapter = new CityListAdapter(getContext(), mAllCities, "中国".equals(countryName) || "China".equals(countryName));
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                jump(name);
            }

            @Override
            public void onLocateClick() {

            }
        });
        // The result adapter starts without data; afterTextChanged fills it through changeData.
        mResultAdapter = new ResultListAdapter(getContext(), null);
        mListviewAllCity.setAdapter(mCityAdapter);
        mSideLetterBar.setOverlay(mTvLetterOverlay);
        mSideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolls the full list to the first city under the letter touched on the side
                // bar.
                int position = mCityAdapter.getLetterPosition(letter);
                mListviewAllCity.setSelection(position);
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvSearchClear.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mListviewSearchResult.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    mListviewSearchResult.setVisibility(View.VISIBLE);
                    List<City> result = searchCity(keyword);
                    // No match hides the result list made visible just above and shows the empty
                    // view instead.
                    if (result == null || result.size() == 0) {
                        mListviewSearchResult.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(result);
                    }
                }
            }
        });

        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard once the search box loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        mListviewSearchResult.setAdapter(mResultAdapter);
        mListviewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the result adapter's current data, so the name comes from the
                // latest search.
                jump(mResultAdapter.getItem(position).getName());
            }
        });
    }

    /**
     * 按规则let，lowlet,name,lowname搜索，有一个满足即可
     *
     * @param keyword 关键字
     * @return list
     */
    private List<City> searchCity(final String keyword) {
        // Skips a city whose initial is empty. Otherwise it matches if its initial or name, as
        // stored or lowercased, contains the keyword as typed. For example, "be" matches "Beijing"
        // through "beijing", and "Be" matches it directly.
        List<City> result = new ArrayList<>();
        if (mAllCities != null) {
            for (City city : mAllCities) {
                if (!TextUtils.isEmpty(city.getInitial()) && (city.getInitial().contains(keyword)
                        || city.getInitial().toLowerCase().contains(keyword)
                        || city.getName().contains(keyword)
                        || city.getName().toLowerCase().contains(keyword))) {
                    result.add(city);
                }
            }
        }
        return result;
    }
}
