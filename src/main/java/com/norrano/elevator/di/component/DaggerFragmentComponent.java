/*
 * Hands presenters to the app's fragments for the fragment-level dependency graph. A caller gets
 * an instance through Builder, giving it a FragmentModule and an AppComponent. Each public
 * inject(fragment) override forwards to a private injectX method. That method asks a getX factory
 * for a new presenter built from helpers the AppComponent returns, then stores it through
 * BaseFragment_MembersInjector. Each helper lookup is null-checked, so a null from the
 * AppComponent fails before a presenter exists. The only state kept between calls is the
 * AppComponent reference and a memoizing Activity provider, both set once in initialize.
 */
package com.norrano.elevator.di.component;

import android.app.Activity;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.di.module.FragmentModule;
import com.norrano.elevator.di.module.FragmentModule_ProvideActivityFactory;
import com.norrano.elevator.presenter.auth.AllGroupChatPresenter;
import com.norrano.elevator.presenter.auth.ChatPresenter;
import com.norrano.elevator.presenter.auth.CommunityPresenter;
import com.norrano.elevator.presenter.auth.ForgetPswPresenter;
import com.norrano.elevator.presenter.auth.LoginPresenter;
import com.norrano.elevator.presenter.auth.MyGroupChatPresenter;
import com.norrano.elevator.presenter.auth.MyPresenter;
import com.norrano.elevator.presenter.auth.PublishChatPresenter;
import com.norrano.elevator.presenter.auth.RegisterPrsenter;
import com.norrano.elevator.presenter.auth.VisitorPwdPresenter;
import com.norrano.elevator.presenter.community.CellRadioPresenter;
import com.norrano.elevator.presenter.community.OnlineRepairePrsenter;
import com.norrano.elevator.presenter.community.RoomCallPresenter;
import com.norrano.elevator.presenter.main.AudioPresenter;
import com.norrano.elevator.presenter.main.CellSelectPresenter;
import com.norrano.elevator.presenter.main.DoorNumPresenter;
import com.norrano.elevator.presenter.main.IdAuthNewPresenter;
import com.norrano.elevator.presenter.main.MainPresenter;
import com.norrano.elevator.presenter.main.RoomNumPresenter;
import com.norrano.elevator.presenter.main.VideoPresenter;
import com.norrano.elevator.presenter.main.YzxPresenter;
import com.norrano.elevator.presenter.my.AddMemerberPresenter;
import com.norrano.elevator.presenter.my.BluetoothElevatorRecordPresenter;
import com.norrano.elevator.presenter.my.BluetoothElevetorPresenter;
import com.norrano.elevator.presenter.my.CellIdentyPresenter;
import com.norrano.elevator.presenter.my.ChangPhonePresenter;
import com.norrano.elevator.presenter.my.ChangPswPresenter;
import com.norrano.elevator.presenter.my.CloudySpeakRecordPresenter;
import com.norrano.elevator.presenter.my.Face9SyncPresenter;
import com.norrano.elevator.presenter.my.FaceCollectionPresenter;
import com.norrano.elevator.presenter.my.FeedBackPresenter;
import com.norrano.elevator.presenter.my.HelperAndBackPresenter;
import com.norrano.elevator.presenter.my.MCloudySpeakPresenter;
import com.norrano.elevator.presenter.my.MakeBloothCardPresenter;
import com.norrano.elevator.presenter.my.MemeberInfoPresenter;
import com.norrano.elevator.presenter.my.MemerberMangerPresenter;
import com.norrano.elevator.presenter.my.MyInformationPresenter;
import com.norrano.elevator.presenter.my.MyMessagePresenter;
import com.norrano.elevator.presenter.my.MymessageDetailPresenter;
import com.norrano.elevator.presenter.my.NewControlSyncPresenter;
import com.norrano.elevator.presenter.my.TongBuElevatorPresenter;
import com.norrano.elevator.ui.auth.fragment.ForgetPswFragment;
import com.norrano.elevator.ui.auth.fragment.LoginFragment;
import com.norrano.elevator.ui.auth.fragment.RegisterFragment;
import com.norrano.elevator.ui.community.fragment.CellRadioFragment;
import com.norrano.elevator.ui.community.fragment.OnlineRepaireFragment;
import com.norrano.elevator.ui.community.fragment.RoomCallFragment;
import com.norrano.elevator.ui.main.fragment.AllGroupChatFragment;
import com.norrano.elevator.ui.main.fragment.AudioFragment;
import com.norrano.elevator.ui.main.fragment.CellSelectFragment;
import com.norrano.elevator.ui.main.fragment.ChatFragment;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.DoorNumFragment;
import com.norrano.elevator.ui.main.fragment.IdAuthNewFragment;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.main.fragment.MyGroupChatFragment;
import com.norrano.elevator.ui.main.fragment.PublishChatFragment;
import com.norrano.elevator.ui.main.fragment.RoomNumFragment;
import com.norrano.elevator.ui.main.fragment.VideoFragment;
import com.norrano.elevator.ui.main.fragment.VisitorPwdFragment;
import com.norrano.elevator.ui.main.fragment.YzxFragment;
import com.norrano.elevator.ui.my.fragment.AddMemerberFragment;
import com.norrano.elevator.ui.my.fragment.BackAndBackFragment;
import com.norrano.elevator.ui.my.fragment.BluetoothElevatorRecordFragment;
import com.norrano.elevator.ui.my.fragment.BluetoothElevetorFrament;
import com.norrano.elevator.ui.my.fragment.CellIdentyFragment;
import com.norrano.elevator.ui.my.fragment.ChangePhoneFragment;
import com.norrano.elevator.ui.my.fragment.ChangePswFragment;
import com.norrano.elevator.ui.my.fragment.CloudySpeakRecordFragment;
import com.norrano.elevator.ui.my.fragment.Face9SyncFragment;
import com.norrano.elevator.ui.my.fragment.FaceCollectionFragment;
import com.norrano.elevator.ui.my.fragment.FeedbackFragment;
import com.norrano.elevator.ui.my.fragment.MCloudySpeakFrament;
import com.norrano.elevator.ui.my.fragment.MakeBloothCardFragment;
import com.norrano.elevator.ui.my.fragment.MemeberInfoFragment;
import com.norrano.elevator.ui.my.fragment.MemeberMangerFragment;
import com.norrano.elevator.ui.my.fragment.MyElevatorFragment;
import com.norrano.elevator.ui.my.fragment.MyInformationFragment;
import com.norrano.elevator.ui.my.fragment.MyMessageFragment;
import com.norrano.elevator.ui.my.fragment.MymessageDetailFragment;
import com.norrano.elevator.ui.my.fragment.NewControlSyncFragment;
import com.norrano.elevator.ui.my.fragment.TongBuElevatorFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements FragmentComponent with explicit construction code and no reflection: each presenter
 * type has one getX factory, and each fragment type has one injectX method that pairs it with a
 * presenter. Presenters are never cached here. Injecting the same fragment twice, or two fragments
 * of one type, therefore gives each call its own presenter object.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Source of every helper passed to presenters. It is set once in initialize from the Builder,
   * and build refuses to run without it, so the getX factories dereference it with no null check
   * of their own.
   */
  private AppComponent appComponent;

  /**
   * Backs getActivity. Wrapping in DoubleCheck means the FragmentModule factory runs at most once
   * per component, and every later get() returns that first result.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Private, so the only way in is builder().build(), which has already checked that both
   * dependencies are non-null before this constructor calls initialize.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Start of the only construction path; fragmentModule and appComponent may be set in either
   * order, but both must be set before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every public inject override does nothing but forward to its private injectX method. That
   * method returns the instance, but the interface method is void, so the returned reference is
   * dropped here.
   */
  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  /**
   * Overloads are chosen by the static type of the argument at compile time, so a caller holding a
   * RegisterFragment as a plain fragment supertype will not reach this method.
   */
  @Override
  public void inject(RegisterFragment registerFragment) {
    injectRegisterFragment(registerFragment);
  }

  @Override
  public void inject(ForgetPswFragment forgetPswFragment) {
    injectForgetPswFragment(forgetPswFragment);
  }

  /**
   * The community fragment is the only one whose presenter needs five helpers, including
   * shakeUtilsHelper, which no other factory in this class asks for.
   */
  @Override
  public void inject(CommunityFragment communityFragment) {
    injectCommunityFragment(communityFragment);
  }

  @Override
  public void inject(MyFragment myFragment) {
    injectMyFragment(myFragment);
  }

  @Override
  public void inject(CellRadioFragment cellRadioFragment) {
    injectCellRadioFragment(cellRadioFragment);
  }

  @Override
  public void inject(OnlineRepaireFragment onlineRepaireFragment) {
    injectOnlineRepaireFragment(onlineRepaireFragment);
  }

  @Override
  public void inject(CellIdentyFragment cellIdentyFragment) {
    injectCellIdentyFragment(cellIdentyFragment);
  }

  @Override
  public void inject(MemeberMangerFragment memeberMangerFragment) {
    injectMemeberMangerFragment(memeberMangerFragment);
  }

  /**
   * BackAndBackFragment is paired with HelperAndBackPresenter, whose name does not match, so
   * renaming either class means updating injectBackAndBackFragment to keep the pairing.
   */
  @Override
  public void inject(BackAndBackFragment backAndBackFragment) {
    injectBackAndBackFragment(backAndBackFragment);
  }

  @Override
  public void inject(FeedbackFragment feedbackFragment) {
    injectFeedbackFragment(feedbackFragment);
  }

  @Override
  public void inject(MyMessageFragment myMessageFragment) {
    injectMyMessageFragment(myMessageFragment);
  }

  @Override
  public void inject(CellSelectFragment cellSelectFragment) {
    injectCellSelectFragment(cellSelectFragment);
  }

  @Override
  public void inject(RoomNumFragment roomNumFragment) {
    injectRoomNumFragment(roomNumFragment);
  }

  @Override
  public void inject(DoorNumFragment doorNumFragment) {
    injectDoorNumFragment(doorNumFragment);
  }

  @Override
  public void inject(MemeberInfoFragment memeberInfoFragment) {
    injectMemeberInfoFragment(memeberInfoFragment);
  }

  @Override
  public void inject(TongBuElevatorFragment tongBuElevatorFragment) {
    injectTongBuElevatorFragment(tongBuElevatorFragment);
  }

  @Override
  public void inject(MymessageDetailFragment mymessageDetailFragment) {
    injectMymessageDetailFragment(mymessageDetailFragment);
  }

  @Override
  public void inject(MyInformationFragment myInformationFragment) {
    injectMyInformationFragment(myInformationFragment);
  }

  @Override
  public void inject(ChangePswFragment changePswFragment) {
    injectChangePswFragment(changePswFragment);
  }

  @Override
  public void inject(MakeBloothCardFragment makeBloothCardFragment) {
    injectMakeBloothCardFragment(makeBloothCardFragment);
  }

  @Override
  public void inject(AddMemerberFragment addMemerberFragment) {
    injectAddMemerberFragment(addMemerberFragment);
  }

  /**
   * MFragment is the fragment that receives the MainPresenter built by getMainPresenter.
   */
  @Override
  public void inject(MFragment mFragment) {
    injectMFragment(mFragment);
  }

  @Override
  public void inject(MyElevatorFragment myElevatorFragment) {
  }

  /**
   * The class name BluetoothElevetorFrament is spelled the same way in the private
   * injectBluetoothElevetorFrament and its factory, so a rename must touch all three.
   */
  @Override
  public void inject(BluetoothElevetorFrament bluetoothElevetorFrament) {
    injectBluetoothElevetorFrament(bluetoothElevetorFrament);
  }

  @Override
  public void inject(BluetoothElevatorRecordFragment bluetoothElevatorRecordFragment) {
    injectBluetoothElevatorRecordFragment(bluetoothElevatorRecordFragment);
  }

  @Override
  public void inject(CloudySpeakRecordFragment cloudySpeakRecordFragment) {
    injectCloudySpeakRecordFragment(cloudySpeakRecordFragment);
  }

  @Override
  public void inject(MCloudySpeakFrament mCloudySpeakFrament) {
    injectMCloudySpeakFrament(mCloudySpeakFrament);
  }

  @Override
  public void inject(FaceCollectionFragment faceCollectionFragment) {
    injectFaceCollectionFragment(faceCollectionFragment);
  }

  /**
   * Wired through getNewControlSyncPresenter, one of the five factories that pass gsonHelper.
   */
  @Override
  public void inject(NewControlSyncFragment newControlSyncFragment) {
    injectNewControlSyncFragment(newControlSyncFragment);
  }

  @Override
  public void inject(VideoFragment videoFragment) {
    injectVideoFragment(videoFragment);
  }

  @Override
  public void inject(AudioFragment audioFragment) {
    injectAudioFragment(audioFragment);
  }

  @Override
  public void inject(YzxFragment yzxFragment) {
    injectYzxFragment(yzxFragment);
  }

  @Override
  public void inject(AllGroupChatFragment allGroupChatFragment) {
    injectAllGroupChatFragment(allGroupChatFragment);
  }

  @Override
  public void inject(MyGroupChatFragment myGroupChatFragment) {
    injectMyGroupChatFragment(myGroupChatFragment);
  }

  @Override
  public void inject(PublishChatFragment publishChatFragment) {
    injectPublishChatFragment(publishChatFragment);
  }

  @Override
  public void inject(ChatFragment chatFragment) {
    injectChatFragment(chatFragment);
  }

  @Override
  public void inject(VisitorPwdFragment visitorPwdFragment) {
    injectVisitorPwdFragment(visitorPwdFragment);
  }

  /**
   * Wired through getIdAuthNewPresenter, whose helper order (retrofit, spUtils, liteOrm) appears
   * only in that factory.
   */
  @Override
  public void inject(IdAuthNewFragment idAuthNewFragment) {
    injectIdAuthNewFragment(idAuthNewFragment);
  }

  @Override
  public void inject(RoomCallFragment roomCallFragment) {
    injectRoomCallFragment(roomCallFragment);
  }

  @Override
  public void inject(ChangePhoneFragment changePhoneFragment) {
    injectChangePhoneFragment(changePhoneFragment);
  }

  /**
   * Java evaluates arguments left to right, so spUtilsHelper() is asked first, then
   * retrofitHelper(), then liteOrmHelper(). If, say, retrofitHelper() returns null, checkNotNull
   * throws a NullPointerException with the given message. liteOrmHelper() is then never called and
   * no LoginPresenter is created.
   */
  private LoginPresenter getLoginPresenter() {
    return new LoginPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same three helpers as getLoginPresenter but in liteOrm, spUtils, retrofit order. Arguments are
   * positional, so the order must follow the RegisterPrsenter constructor, not the order used by
   * other factories.
   */
  private RegisterPrsenter getRegisterPrsenter() {
    return new RegisterPrsenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Order here is retrofit, liteOrm, spUtils; it must stay aligned with the ForgetPswPresenter
   * constructor's parameter list.
   */
  private ForgetPswPresenter getForgetPswPresenter() {
    return new ForgetPswPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The widest factory: five helpers, with gsonHelper asked first and retrofitHelper last. A null
   * from any earlier getter stops the rest from being called.
   */
  private CommunityPresenter getCommunityPresenter() {
    return new CommunityPresenter(
        Preconditions.checkNotNull(
            appComponent.gsonHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.shakeUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same helper order as getLoginPresenter; a new MyPresenter is made on every injectMyFragment
   * call.
   */
  private MyPresenter getMyPresenter() {
    return new MyPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * liteOrm, retrofit, spUtils order, which getCellIdentyPresenter, getRoomCallPresenter and the
   * Bluetooth and cloud-speak factories also use.
   */
  private CellRadioPresenter getCellRadioPresenter() {
    return new CellRadioPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The returned type is spelled OnlineRepairePrsenter, and injectOnlineRepaireFragment relies on
   * this exact method name.
   */
  private OnlineRepairePrsenter getOnlineRepairePrsenter() {
    return new OnlineRepairePrsenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Built fresh for each CellIdentyFragment injection, so two such fragments never share presenter
   * state through this component.
   */
  private CellIdentyPresenter getCellIdentyPresenter() {
    return new CellIdentyPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The presenter is spelled MemerberMangerPresenter while its fragment is MemeberMangerFragment;
   * the two are linked only through injectMemeberMangerFragment.
   */
  private MemerberMangerPresenter getMemerberMangerPresenter() {
    return new MemerberMangerPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * One of six factories that pass only retrofitHelper; the others are the cell-select,
   * room-number, door-number, message-detail and card factories.
   */
  private HelperAndBackPresenter getHelperAndBackPresenter() {
    return new HelperAndBackPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Two helpers, retrofit then liteOrm, so a null from retrofitHelper() means liteOrmHelper() is
   * never asked.
   */
  private FeedBackPresenter getFeedBackPresenter() {
    return new FeedBackPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Two helpers in liteOrm, retrofit order, the reverse of getFeedBackPresenter, matching the
   * MyMessagePresenter constructor.
   */
  private MyMessagePresenter getMyMessagePresenter() {
    return new MyMessagePresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Single-helper factory: the only failure point is a null from retrofitHelper().
   */
  private CellSelectPresenter getCellSelectPresenter() {
    return new CellSelectPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same single retrofitHelper shape as getCellSelectPresenter; each RoomNumFragment injection
   * builds its own instance.
   */
  private RoomNumPresenter getRoomNumPresenter() {
    return new RoomNumPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Again only retrofitHelper. With the two factories above it, it forms the cell, room and door
   * group that needs nothing beyond that helper.
   */
  private DoorNumPresenter getDoorNumPresenter() {
    return new DoorNumPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * spUtils, liteOrm, retrofit order, shared with getMyInformationPresenter.
   */
  private MemeberInfoPresenter getMemeberInfoPresenter() {
    return new MemeberInfoPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Four helpers in retrofit, liteOrm, gson, spUtils order; getNewControlSyncPresenter uses the
   * identical sequence.
   */
  private TongBuElevatorPresenter getTongBuElevatorPresenter() {
    return new TongBuElevatorPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.gsonHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Only retrofitHelper is passed; a null there is the sole way this factory can fail.
   */
  private MymessageDetailPresenter getMymessageDetailPresenter() {
    return new MymessageDetailPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same helper order as getMemeberInfoPresenter; a new instance is made per MyInformationFragment
   * injection.
   */
  private MyInformationPresenter getMyInformationPresenter() {
    return new MyInformationPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Two helpers, spUtils then retrofit; getChangPhonePresenter passes the same pair in the same
   * order.
   */
  private ChangPswPresenter getChangPswPresenter() {
    return new ChangPswPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Only retrofitHelper, so this presenter gets none of the liteOrm, spUtils or gson helpers.
   */
  private MakeBloothCardPresenter getMakeBloothCardPresenter() {
    return new MakeBloothCardPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * liteOrm, spUtils, retrofit order, the same as getRegisterPrsenter and the chat-related
   * factories below.
   */
  private AddMemerberPresenter getAddMemerberPresenter() {
    return new AddMemerberPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Four helpers in spUtils, retrofit, gson, liteOrm order, the sequence getYzxPresenter repeats.
   */
  private MainPresenter getMainPresenter() {
    return new MainPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.gsonHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Three helpers in liteOrm, retrofit, spUtils order; the record factory right after uses a
   * different order.
   */
  private BluetoothElevetorPresenter getBluetoothElevetorPresenter() {
    return new BluetoothElevetorPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * retrofit, liteOrm, spUtils order, unlike getBluetoothElevetorPresenter, so the two cannot be
   * swapped without changing argument positions.
   */
  private BluetoothElevatorRecordPresenter getBluetoothElevatorRecordPresenter() {
    return new BluetoothElevatorRecordPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same order as getMCloudySpeakPresenter (liteOrm, retrofit, spUtils); each call creates a
   * separate presenter.
   */
  private CloudySpeakRecordPresenter getCloudySpeakRecordPresenter() {
    return new CloudySpeakRecordPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the presenter handed to MCloudySpeakFrament through injectMCloudySpeakFrament.
   */
  private MCloudySpeakPresenter getMCloudySpeakPresenter() {
    return new MCloudySpeakPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Two helpers, retrofit then liteOrm, the same pair and order as getFeedBackPresenter.
   */
  private FaceCollectionPresenter getFaceCollectionPresenter() {
    return new FaceCollectionPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Four helpers, including gsonHelper, in the same order as getTongBuElevatorPresenter.
   */
  private NewControlSyncPresenter getNewControlSyncPresenter() {
    return new NewControlSyncPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.gsonHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * spUtils, retrofit, liteOrm order, shared with getAudioPresenter and getLoginPresenter.
   */
  private VideoPresenter getVideoPresenter() {
    return new VideoPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same helpers and order as getVideoPresenter, yet the two fragments never share an instance,
   * because each call constructs anew.
   */
  private AudioPresenter getAudioPresenter() {
    return new AudioPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Four helpers with gsonHelper third, the same sequence as getMainPresenter.
   */
  private YzxPresenter getYzxPresenter() {
    return new YzxPresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.gsonHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The group-chat, publish, chat and visitor-password factories all pass liteOrm, spUtils,
   * retrofit in that order.
   */
  private AllGroupChatPresenter getAllGroupChatPresenter() {
    return new AllGroupChatPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same order as getAllGroupChatPresenter; a separate presenter per MyGroupChatFragment.
   */
  private MyGroupChatPresenter getMyGroupChatPresenter() {
    return new MyGroupChatPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Constructed anew for every PublishChatFragment injection.
   */
  private PublishChatPresenter getPublishChatPresenter() {
    return new PublishChatPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same three helpers as the other chat factories; a null from liteOrmHelper() stops before
   * spUtilsHelper() is asked.
   */
  private ChatPresenter getChatPresenter() {
    return new ChatPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * liteOrm, spUtils, retrofit order, matching the chat factories above.
   */
  private VisitorPwdPresenter getVisitorPwdPresenter() {
    return new VisitorPwdPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * retrofit first, then spUtils, then liteOrm; no other factory here uses this order.
   */
  private IdAuthNewPresenter getIdAuthNewPresenter() {
    return new IdAuthNewPresenter(
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * liteOrm, retrofit, spUtils order, matching getCellRadioPresenter.
   */
  private RoomCallPresenter getRoomCallPresenter() {
    return new RoomCallPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Two helpers, spUtils then retrofit, like getChangPswPresenter.
   */
  private ChangPhonePresenter getChangPhonePresenter() {
    return new ChangPhonePresenter(
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.retrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The only factory that passes no retrofitHelper: just liteOrm then spUtils, so a null
   * retrofitHelper() never affects Face9SyncFragment injection.
   */
  private Face9SyncPresenter getFace9SyncPresenter() {
    return new Face9SyncPresenter(
        Preconditions.checkNotNull(
            appComponent.liteOrmHelper(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.spUtilsHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Stores the presenter through BaseFragment_MembersInjector.injectMPresenter. That injector
   * targets BaseFragment, so this works for any fragment that inherits that member. The presenter
   * is built before the call, so a helper null check that fails leaves the fragment untouched.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getLoginPresenter());
    return instance;
  }

  /**
   * Same pattern as injectLoginFragment; the returned reference is the argument itself, not a
   * copy.
   */
  private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getRegisterPrsenter());
    return instance;
  }

  private ForgetPswFragment injectForgetPswFragment(ForgetPswFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getForgetPswPresenter());
    return instance;
  }

  private CommunityFragment injectCommunityFragment(CommunityFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getCommunityPresenter());
    return instance;
  }

  private MyFragment injectMyFragment(MyFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMyPresenter());
    return instance;
  }

  private CellRadioFragment injectCellRadioFragment(CellRadioFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getCellRadioPresenter());
    return instance;
  }

  private OnlineRepaireFragment injectOnlineRepaireFragment(OnlineRepaireFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getOnlineRepairePrsenter());
    return instance;
  }

  private CellIdentyFragment injectCellIdentyFragment(CellIdentyFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getCellIdentyPresenter());
    return instance;
  }

  /**
   * Links MemeberMangerFragment to getMemerberMangerPresenter despite the differing spellings;
   * keep both names in step when renaming.
   */
  private MemeberMangerFragment injectMemeberMangerFragment(MemeberMangerFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMemerberMangerPresenter());
    return instance;
  }

  /**
   * The one fragment whose presenter name differs from its own.
   */
  private BackAndBackFragment injectBackAndBackFragment(BackAndBackFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getHelperAndBackPresenter());
    return instance;
  }

  private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getFeedBackPresenter());
    return instance;
  }

  private MyMessageFragment injectMyMessageFragment(MyMessageFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMyMessagePresenter());
    return instance;
  }

  private CellSelectFragment injectCellSelectFragment(CellSelectFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getCellSelectPresenter());
    return instance;
  }

  private RoomNumFragment injectRoomNumFragment(RoomNumFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getRoomNumPresenter());
    return instance;
  }

  private DoorNumFragment injectDoorNumFragment(DoorNumFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getDoorNumPresenter());
    return instance;
  }

  private MemeberInfoFragment injectMemeberInfoFragment(MemeberInfoFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMemeberInfoPresenter());
    return instance;
  }

  private TongBuElevatorFragment injectTongBuElevatorFragment(TongBuElevatorFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getTongBuElevatorPresenter());
    return instance;
  }

  private MymessageDetailFragment injectMymessageDetailFragment(MymessageDetailFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMymessageDetailPresenter());
    return instance;
  }

  private MyInformationFragment injectMyInformationFragment(MyInformationFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMyInformationPresenter());
    return instance;
  }

  private ChangePswFragment injectChangePswFragment(ChangePswFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getChangPswPresenter());
    return instance;
  }

  private MakeBloothCardFragment injectMakeBloothCardFragment(MakeBloothCardFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMakeBloothCardPresenter());
    return instance;
  }

  private AddMemerberFragment injectAddMemerberFragment(AddMemerberFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getAddMemerberPresenter());
    return instance;
  }

  /**
   * MFragment is given the four-helper MainPresenter.
   */
  private MFragment injectMFragment(MFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMainPresenter());
    return instance;
  }

  private BluetoothElevetorFrament injectBluetoothElevetorFrament(BluetoothElevetorFrament instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getBluetoothElevetorPresenter());
    return instance;
  }

  private BluetoothElevatorRecordFragment injectBluetoothElevatorRecordFragment(BluetoothElevatorRecordFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getBluetoothElevatorRecordPresenter());
    return instance;
  }

  private CloudySpeakRecordFragment injectCloudySpeakRecordFragment(CloudySpeakRecordFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getCloudySpeakRecordPresenter());
    return instance;
  }

  private MCloudySpeakFrament injectMCloudySpeakFrament(MCloudySpeakFrament instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMCloudySpeakPresenter());
    return instance;
  }

  private FaceCollectionFragment injectFaceCollectionFragment(FaceCollectionFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getFaceCollectionPresenter());
    return instance;
  }

  private NewControlSyncFragment injectNewControlSyncFragment(NewControlSyncFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getNewControlSyncPresenter());
    return instance;
  }

  private VideoFragment injectVideoFragment(VideoFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getVideoPresenter());
    return instance;
  }

  private AudioFragment injectAudioFragment(AudioFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getAudioPresenter());
    return instance;
  }

  private YzxFragment injectYzxFragment(YzxFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getYzxPresenter());
    return instance;
  }

  private AllGroupChatFragment injectAllGroupChatFragment(AllGroupChatFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getAllGroupChatPresenter());
    return instance;
  }

  private MyGroupChatFragment injectMyGroupChatFragment(MyGroupChatFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getMyGroupChatPresenter());
    return instance;
  }

  private PublishChatFragment injectPublishChatFragment(PublishChatFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getPublishChatPresenter());
    return instance;
  }

  private ChatFragment injectChatFragment(ChatFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getChatPresenter());
    return instance;
  }

  private VisitorPwdFragment injectVisitorPwdFragment(VisitorPwdFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getVisitorPwdPresenter());
    return instance;
  }

  private IdAuthNewFragment injectIdAuthNewFragment(IdAuthNewFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getIdAuthNewPresenter());
    return instance;
  }

  private RoomCallFragment injectRoomCallFragment(RoomCallFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getRoomCallPresenter());
    return instance;
  }

  private ChangePhoneFragment injectChangePhoneFragment(ChangePhoneFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getChangPhonePresenter());
    return instance;
  }

  /**
   * Reached only from the inject(Face9SyncFragment) override declared near the end of the class;
   * method position has no effect on behaviour.
   */
  private Face9SyncFragment injectFace9SyncFragment(Face9SyncFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, getFace9SyncPresenter());
    return instance;
  }

  /**
   * The first call runs FragmentModule's activity factory through DoubleCheck, and later calls
   * return that same object. Two getActivity() calls on one component therefore yield the same
   * Activity.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Called once from the constructor; the Builder has already rejected null for both fields, so
   * nothing here needs a null check.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes the factory with a lock, so concurrent first calls still see
    // one result; the factory itself is not invoked until getActivity() runs.
    this.provideActivityProvider =
        DoubleCheck.provider(
            FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    // Keeps the builder's AppComponent so every getX factory can reach the shared helpers for the
    // life of this component.
    this.appComponent = builder.appComponent;
  }

  /**
   * Forwards to injectFace9SyncFragment, whose factory is the only one that does not touch
   * retrofitHelper.
   */
  @Override
  public void inject(Face9SyncFragment face9SyncFragment) {
    injectFace9SyncFragment(face9SyncFragment);
  }

  /**
   * Collects the two required dependencies before construction. Setters reject null immediately,
   * and build rejects a missing value, so a half-configured component cannot be created.
   */
  public static final class Builder {
    /**
     * Read only in initialize, where it feeds the activity factory.
     */
    private FragmentModule fragmentModule;

    /**
     * Copied into the component's appComponent field during initialize.
     */
    private AppComponent appComponent;

    /**
     * Private, so a Builder can only come from DaggerFragmentComponent.builder().
     */
    private Builder() {
    }

    /**
     * Checks fragmentModule first, so when both are missing the error names FragmentModule. For
     * example, builder().appComponent(a).build() throws IllegalStateException with the message
     * "com.norrano.elevator.di.module.FragmentModule must be set".
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(
            FragmentModule.class.getCanonicalName() + " must be set");
      }
      // Reached only when fragmentModule is present; a missing AppComponent yields
      // "com.norrano.elevator.di.component.AppComponent must be set".
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Passes this builder, not copies of its fields, so the component reads the values at
      // construction time.
      return new DaggerFragmentComponent(this);
    }

    /**
     * Calling this twice replaces the earlier module; only the last value set before build is
     * used.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      // Passing null throws NullPointerException here rather than at build time.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Same rules as fragmentModule: the last non-null value wins and null is rejected at once.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
