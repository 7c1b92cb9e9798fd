/*
 * Shows one member's details, taken from the fragment arguments, and lets the user open
 * card-making or report a card lost. newInstance packs the member bean and a caller tag into the
 * Bundle. initEventAndData reads them back, fills the name, phone and group views, and asks the
 * presenter to check identity. The presenter answers through the View callbacks: hideLossBtn,
 * showGrant, jump, and the progress and error methods. The bundle and infoBean fields are set
 * during setup and read later by the click handlers and callbacks.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.presenter.contract.my.MemeberInfoContract;
import com.norrano.elevator.presenter.my.MemeberInfoPresenter;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

public class MemeberInfoFragment extends BaseFragment<MemeberInfoPresenter> implements MemeberInfoContract.View {

  @BindView(R.id.rl_titlebar)
  RelativeLayout mRlTitlebar;
  @BindView(R.id.tv_name_content)
  TextView mTvNameContent;
  @BindView(R.id.tv_phone_num)
  TextView mTvPhoneNum;
  @BindView(R.id.tv_group_type)
  TextView mTvGroupType;
  @BindView(R.id.tv_card_dismiss)
  TextView mTvCardDismiss;

  /**
   * These are Bundle keys: newInstance writes them, and initEventAndData, the loss dialog and
   * hideLossBtn read them, so they must stay in step.
   */
  private static final String MEMEBER_INFO = "memeber_info";

  private static final String COME_FROM = "come_from";

  /**
   * The loss-confirmation dialog is rebuilt on each dismiss click and kept so that back press and
   * view teardown can dismiss it.
   */
  private AlertView alertView=null;

  private EelevatorMemeberBean.ResultBean.InfoBean infoBean;
  private Bundle bundle;
  /**
   * The settings-permission dialog is built on the first showGrant call and reused after that.
   */
  private AlertView lAlertView = null;

  @Override
  protected int getLayoutId() {
    return R.layout.fregment_memeber_info;
  }

  public static MemeberInfoFragment newInstance(EelevatorMemeberBean.ResultBean.InfoBean infoBean,String come_from) {
    Bundle args = new Bundle();
    args.putSerializable(MEMEBER_INFO, infoBean);
    args.putSerializable(COME_FROM,come_from);
    MemeberInfoFragment fragment = new MemeberInfoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void initInject() {
    getFragmentComponent().inject(this);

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
        .setTitleText(getString(R.string.user_detail));

    bundle = getArguments();

    // Without arguments or a member bean, the views keep their layout defaults and no identity
    // check is made.
    if (bundle != null) {
      infoBean = (EelevatorMemeberBean.ResultBean.InfoBean)
          bundle.getSerializable(MEMEBER_INFO);

      if(infoBean==null){
        return;
      }
      if(infoBean.getXiaoqu_info()!=null){
        String user_type = infoBean.getXiaoqu_info().getUser_type();
        // User type codes "1", "2" and "3" each pick one group label; any other value, including
        // null, leaves the group text unchanged.
        if ("1".equals(user_type)) {
          mTvGroupType.setText(R.string.ye_zhu);
        } else if ("2".equals(user_type)) {
          mTvGroupType.setText(R.string.jia_ren);
        } else if ("3".equals(user_type)) {
          mTvGroupType.setText(R.string.zu_ke);
        }

      }

      mTvNameContent.setText(infoBean.getTrue_name());
      mTvPhoneNum.setText(infoBean.getPhone());

      // The presenter reports the outcome back through this class's View methods.
      mPresenter.checkIndenty(infoBean.getId());
    }
  }


  @OnClick({R.id.tv_make_card, R.id.tv_card_dismiss})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_make_card:
        // Pushes the card-making fragment for the same member on top of this one.
        start(MakeBloothCardFragment.newInstance(infoBean));
        break;
      case R.id.tv_card_dismiss:
        if (infoBean == null) {
          showMyToast(getString(R.string.user_no_exist));
          return;
        }
        alertView=new AlertView(getString(R.string.tip_tips), getString(R.string.apply_loss_ensure),
            getString(R.string.cancel), null, new String[]{getString(R.string.ok)},
            getContext(), AlertView.Style.Alert, new OnAlertItemClickListener() {
          @Override
          public void onItemClick(Object o, int position) {
            // Only position 0 counts as confirming the loss report; other positions close the
            // dialog with no request.
            if(position==0){
              if(infoBean.getXiaoqu_info()==null){
                return;
              }
              String comeFrom = bundle.getString(COME_FROM);
              EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_info = infoBean
                  .getXiaoqu_info();

              // Missing ids fall back to an empty card id and a xiaoqu id of "0", so reportLoss
              // never receives null for either. The caller tag from the arguments is passed
              // through unchanged.
              String card_id = xiaoqu_info.getCard_id()!=null?xiaoqu_info.getCard_id():"";
              String xiaoqu_id = xiaoqu_info.getXiaoqu_id()!=null?xiaoqu_info.getXiaoqu_id():"0";
              mPresenter.reportLoss(card_id,xiaoqu_id,"3","",infoBean.getId(),comeFrom);
            }
          }
        }
        );
        alertView.show();

        break;
      default:
        break;
    }
  }

  @Override
  public void showGrant() {
    if(lAlertView==null) {
      lAlertView = new AlertView.Builder().setContext(getContext())
          .setStyle(AlertView.Style.Alert)
          .setTitle(getString(R.string.tip_tips))
          .setMessage(getString(R.string.read_imei_auth_alert))
          .setCancelText(getString(R.string.cancel))
          .setDestructive(getString(R.string.goto_author))
          .setOthers(null)
          .setOnItemClickListener(new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
              if (position == 0) {
                // Opens the system app-details settings page for this package, where the user can
                // grant the permission by hand.
                Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                getActivity().startActivity(intent);
              }
            }
          })
          .build();
    }
    lAlertView.show();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Both dialogs are dismissed immediately, so neither stays on screen after the view it was
    // shown over is gone.
    if(lAlertView!=null && lAlertView.isShowing()){
      lAlertView.dismissImmediately();
    }

    if(alertView!=null && alertView.isShowing()){
      alertView.dismissImmediately();
    }
  }

  @Override
  public boolean onBackPressedSupport() {
    // A showing loss dialog consumes the back press; otherwise normal back handling runs.
    if(alertView!=null && alertView.isShowing()){
      alertView.dismissImmediately();
      return true;
    }
    return super.onBackPressedSupport();
  }

  @Override
  public void showError(String errorMsg) {
    showMyToast(errorMsg);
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
    // Leaves the screen by replaying a back press on the host activity.
    getActivity().onBackPressed();
  }

  @Override
  public void hideLossBtn() {
    String string = bundle.getString(COME_FROM);
    // The dismiss button is hidden only when the come_from argument equals MemeberMangerFragment's
    // class name; any other tag shows it.
    if (string.equals(MemeberMangerFragment.class.getName())) {
      mTvCardDismiss.setVisibility(View.GONE);
    } else {
      mTvCardDismiss.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public Activity getMContext() {
    return getActivity();
  }
}
