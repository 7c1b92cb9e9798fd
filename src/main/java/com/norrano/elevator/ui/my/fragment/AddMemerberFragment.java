/*
 * Provides the add-member form: a name, a phone number, a home or rent choice, an optional IC card
 * and optional lc options. Typing exactly 11 characters into the phone field asks the presenter
 * for IC cards and lc information. The presenter answers through showIcCardSlt, showLcInfo,
 * setIsNeedPost and hideLcInfo, which fill the shared fields icCardNum, call_method, lcqx,
 * isNeedPost and the two lc maps. Submitting checks the input and calls addMemerber. On success,
 * jump posts a RefreshMemerberEvent and navigates back.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.IcCardListEntity;
import com.norrano.elevator.model.event.RefreshMemerberEvent;
import com.norrano.elevator.presenter.contract.my.AddMemerberContract;
import com.norrano.elevator.presenter.my.AddMemerberPresenter;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

/*********************************************************************************************************
 * Class Name : AddMemerberFragment
 * PackPath For: com.norrano.elevator.ui.my.fragment
 * Description : 添加成员
 **********************************************************************************************************/
public class AddMemerberFragment extends BaseFragment<AddMemerberPresenter> implements AddMemerberContract.View {
    @BindView(R.id.rl_ic_card)
    RelativeLayout mRlIcCard;
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.rb_home)
    RadioButton mRbHome;
    @BindView(R.id.rb_rent)
    RadioButton mRbRent;
    @BindView(R.id.tv_ic_num)
    TextView mTvIcNum;
    @BindView(R.id.rl_lc_info)
    LinearLayout mRlLcInfo;
    @BindView(R.id.rl_lc_group)
    RadioGroup mRlLcGrop;
    @BindView(R.id.rl_lc_out_layout)
    LinearLayout mRlLcOutInfo;
    @BindView(R.id.rl_lc_in_layout)
    LinearLayout mRlLcInInfo;
    @BindView(R.id.rl_lc_out_group)
    RadioGroup mRlLcOutGrop;
    private AlertView mAlertView;
    /**
     * "0" means no card is chosen; it is reset whenever the phone text changes or the card sheet
     * is cancelled.
     */
    private String icCardNum = "0";
    /**
     * Stored by showIcCardSlt; its indexes line up with the items of the card selection sheet.
     */
    List<IcCardListEntity.InfoBean.CardListBean> mCardListBeans;
    /**
     * Starts at 1 and is replaced by the presenter's value; hideLcInfo sets it to 0. A value of 2
     * stops showLcInfo from building any options.
     */
    private int call_method = 1;
    /**
     * A comma-separated option list from the presenter. When it is empty, the five-argument
     * addMemerber is used.
     */
    private String lcqx = "";
    /**
     * Keys are 1-based positions within lcqx, written as strings, and they double as RadioButton
     * ids. The LinkedHashMap keeps buttons in lcqx order.
     */
    private Map<String, String> lcOut = new LinkedHashMap<>();
    private Map<String, String> lcIn = new LinkedHashMap<>();
    /**
     * Gates submission: set through setIsNeedPost and cleared by hideLcInfo, so a new phone lookup
     * must succeed before the member can be added.
     */
    private boolean isNeedPost = false;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }).setTitleText(getString(R.string.add_member));
        // The IC card row stays hidden until showIcCardSlt delivers a card list.
        mRlIcCard.setVisibility(View.GONE);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit drops the previously chosen card, because that card was chosen for the
                // earlier number.
                icCardNum = "0";
                mTvIcNum.setText("");
                // Only a text of exactly 11 characters starts lookups; any other length clears the
                // lc state and blocks submission.
                if (TextUtils.isEmpty(editable) || editable.length() != 11){
                    hideLcInfo();
                }else{
                    // These are two separate requests, and each one reports back through its own
                    // view callback.
                    mPresenter.loadIcCard(editable.toString());
                    mPresenter.loadLcInfo(editable.toString());
                }
            }
        });
    }

    @Override
    public void setIsNeedPost(boolean isNeedPost) {
        this.isNeedPost = isNeedPost;
    }

    @Override
    public void showError(String message) {
        showMyToast(message);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void jump() {
        // Tagged with this fragment's _TAG and "refreshMemerber" so listeners can refresh their
        // member lists before the fragment navigates back.
        RefreshMemerberEvent event = new RefreshMemerberEvent();
        event.setTag(_TAG);
        event.setWhat("refreshMemerber");
        EventBus.getDefault().post(event);
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_memerber;
    }

    @OnClick(R.id.tv_add)
    public void onClick() {
        // Checks run in order: name, then phone format, then isNeedPost. The first one that fails
        // stops the submission.
        String phone = mEtPhone.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            mEtName.setError(getString(R.string.please_enter_user_name));
            return;
        }
        if (!Utils.isMobileExact(phone)) {
            mEtPhone.setError(getString(R.string.phone_error));
            return;
        }

        if (!isNeedPost){
            showError(getString(R.string.get_goto_lc_error));
            return;
        }

        // A checked home button sends guard "2"; anything else, including rent, sends "3".
        String guard = mRbHome.isChecked() ? "2" : "3";

        if (TextUtils.isEmpty(lcqx)) {
            mPresenter.addMemerber(guard, name, "2", phone, icCardNum);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // The selected out label comes first, then a comma and the selected in label. Example:
            // lcqx "-1,1,2,3" gives out {1:"-1", 2:"1"} and in {3:"2", 4:"3"}, so checking ids 2
            // and 4 sends "1,3".
            if (mRlLcOutGrop.getChildCount() > 0) {
                int resId = mRlLcOutGrop.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing in the group is checked, so that
                // group adds nothing.
                if (resId != -1) {
                    stringBuilder.append(lcOut.get(resId + ""));
                }
            }

            if (mRlLcGrop.getChildCount() > 0) {
                if (mRlLcGrop.getCheckedRadioButtonId() != -1) {
                    // A comma is added only when the out part is non-empty, so a selection from
                    // the in group alone produces no leading comma.
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(lcIn.get(mRlLcGrop.getCheckedRadioButtonId() + ""));
                }
            }
            mPresenter.addMemerber(guard, name, "2", phone, icCardNum, call_method, lcqx, stringBuilder.toString());
        }
    }

    @OnClick(R.id.rl_ic_card)
    public void icCard() {
        // Builds a fresh action sheet on each tap, listing card user names in list order; if there
        // are no cards, only an error is shown.
        if (mCardListBeans != null && mCardListBeans.size() != 0){
            int size = mCardListBeans.size();
            String[] stringArray = new String[size];
            for (int i = 0; i < size; i++) {
                stringArray[i] = mCardListBeans.get(i).getUser_name();
            }
            mAlertView = new AlertView(getString(R.string.check_ic_card), null, getString(R.string.cancel), null,
                    stringArray, getActivity(), AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // -1 is the sheet's cancel result; it clears any earlier card choice.
                    if (-1 == position) {
                        mAlertView.dismissImmediately();
                        icCardNum = "0";
                        mTvIcNum.setText("");

                    } else {
                        mTvIcNum.setText(mCardListBeans.get(position).getUser_name());
                        // The card's newid is what gets sent as the IC card number on submit.
                        icCardNum = mCardListBeans.get(position).getNewid();
                        KLog.e(mCardListBeans.get(position).getUser_name() + "=============" + mCardListBeans.get(position).getNewid());
                    }
                }
            });
            if (mAlertView.isShowing()) {
                mAlertView.dismissImmediately();
            }
            mAlertView.show();
        }else{
            showError(getString(R.string.not_select_ic));
        }
    }

    @Override
    public void showIcCardSlt(List<IcCardListEntity.InfoBean.CardListBean> cardListBeans) {
        // Shows the card row and keeps the list so that icCard can show it on a later tap.
        mRlIcCard.setVisibility(View.VISIBLE);
        this.mCardListBeans = cardListBeans;
    }

    @Override
    public void showLcInfo(int call_method, String lcqx, String selectedLCMac) {
        this.call_method = call_method;
        this.lcqx = lcqx;
        lcOut.clear();
        lcIn.clear();
        mRlLcOutGrop.removeAllViews();
        mRlLcGrop.removeAllViews();
        // When call_method is 2 or lcqx is empty, only the clearing above happens and no buttons
        // are added.
        if (call_method != 2 && !TextUtils.isEmpty(lcqx)) {
            String[] ress = lcqx.split(",");
            String selectMac = selectedLCMac;
            // With no preselection, the last lcqx entry is checked by default. selectedLCMac is
            // split on commas, so it can preselect several labels.
            if (TextUtils.isEmpty(selectedLCMac)) {
                selectMac = ress[ress.length - 1];
            }
            String[] slts = selectMac.split(",");
            int size = ress.length;
            String ele;
            // entries containing "-" or equal to "1" go to the out group, the rest to the in group
            for (int i = 0; i < size; i++) {
                ele = ress[i];
                // An entry goes to the out group if it contains "-" or equals "1"; every other
                // entry goes to the in group.
                if (ele.contains("-") || "1".equals(ele)) {
                    lcOut.put(i + 1 + "", ele);
                } else {
                    lcIn.put(i + 1 + "", ele);
                }
            }
            if (!lcOut.isEmpty()) {
                mRlLcOutInfo.setVisibility(View.VISIBLE);
            }
            if (!lcIn.isEmpty()) {
                mRlLcInInfo.setVisibility(View.VISIBLE);
            }
            RadioButton rb;
            for (Map.Entry<String,String> ent : lcOut.entrySet()){
                rb = new RadioButton(getContext());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(25));
                params.setMargins(10, 10, 10, 10);
                params.gravity = Gravity.CENTER_VERTICAL;
                rb.setLayoutParams(params);
                rb.setText(ent.getValue());
                rb.setTextSize(12);
                rb.setGravity(Gravity.CENTER);
                rb.setPadding(10, 10, 10, 10);
                // A button starts checked when its label equals any selected entry.
                for (int j = 0; j < slts.length; j++) {
                    if (ent.getValue().equals(slts[j])){
                        rb.setChecked(true);
                    }
                }
                rb.setButtonDrawable(R.drawable.checkbox_style);
                // Using the 1-based key as the id gives unique ids across both groups, and it lets
                // onClick map a checked id back to its label through lcOut or lcIn.
                rb.setId(Integer.parseInt(ent.getKey()));
                mRlLcOutGrop.addView(rb);
            }

            for (Map.Entry<String,String> ent : lcIn.entrySet()) {
                rb  = new RadioButton(getContext());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(25));
                params.setMargins(10, 10, 10, 10);
                params.gravity = Gravity.CENTER_VERTICAL;
                rb.setLayoutParams(params);
                rb.setText(ent.getValue());
                rb.setTextSize(12);
                rb.setGravity(Gravity.CENTER);
                rb.setPadding(10, 10, 10, 10);
                rb.setButtonDrawable(R.drawable.checkbox_style);
                for (int j = 0; j < slts.length; j++) {
                    if (ent.getValue().equals(slts[j])){
                        rb.setChecked(true);
                    }
                }
                rb.setId(Integer.parseInt(ent.getKey()));
                mRlLcGrop.addView(rb);
            }
            mRlLcInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLcInfo() {
        // Resets the lc state so that a later submit fails the isNeedPost check until the
        // presenter enables it again.
        call_method = 0;
        lcqx = "";
        isNeedPost = false;
        mRlLcOutInfo.setVisibility(View.GONE);
        mRlLcInfo.setVisibility(View.GONE);
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }
}
