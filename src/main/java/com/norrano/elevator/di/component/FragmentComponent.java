/*
 * Dagger component that injects fields into fragments. It carries FragmentScope and depends on
 * AppComponent, so injected objects may come from FragmentModule or from AppComponent's exposed
 * helpers. Callers build it, then pass each fragment to the inject overload for its own class.
 * They can also read the Activity binding through getActivity.
 */
package com.norrano.elevator.di.component;

import android.app.Activity;

import com.norrano.elevator.di.FragmentScope;
import com.norrano.elevator.di.module.FragmentModule;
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

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

    /**
     * Provision method that returns the Activity bound in FragmentModule. It needs no fragment and
     * injects nothing.
     */
    Activity getActivity();
    void inject(ForgetPswFragment instance);
    void inject(LoginFragment instance);
    void inject(RegisterFragment instance);
    /**
     * Only the types AppComponent exposes are reachable from its side. Something AppModule binds
     * but AppComponent does not list cannot be injected here.
     */
    void inject(CellRadioFragment instance);
    void inject(OnlineRepaireFragment instance);
    void inject(RoomCallFragment instance);
    /**
     * The order of these overloads has no effect, because resolution depends only on the parameter
     * type.
     */
    void inject(AllGroupChatFragment instance);
    void inject(AudioFragment instance);
    void inject(CellSelectFragment instance);
    void inject(ChatFragment instance);
    void inject(CommunityFragment instance);
    void inject(DoorNumFragment instance);
    void inject(IdAuthNewFragment instance);
    /**
     * Java resolves the overload from the argument's compile-time type, and Dagger injects only
     * the members of that declared type. A subclass passed as its parent type therefore leaves the
     * subclass's own fields unset.
     */
    void inject(MFragment instance);
    void inject(MyFragment instance);
    void inject(MyGroupChatFragment instance);
    void inject(PublishChatFragment instance);
    void inject(RoomNumFragment instance);
    void inject(VideoFragment instance);
    void inject(VisitorPwdFragment instance);
    void inject(YzxFragment instance);
    void inject(AddMemerberFragment instance);
    void inject(BackAndBackFragment instance);
    void inject(BluetoothElevatorRecordFragment instance);
    void inject(BluetoothElevetorFrament instance);
    void inject(CellIdentyFragment instance);
    void inject(ChangePhoneFragment instance);
    void inject(ChangePswFragment instance);
    void inject(CloudySpeakRecordFragment instance);
    void inject(Face9SyncFragment instance);
    void inject(FaceCollectionFragment instance);
    void inject(FeedbackFragment instance);
    void inject(MCloudySpeakFrament instance);
    void inject(MakeBloothCardFragment instance);
    void inject(MemeberInfoFragment instance);
    void inject(MemeberMangerFragment instance);
    void inject(MyElevatorFragment instance);
    void inject(MyInformationFragment instance);
    void inject(MyMessageFragment instance);
    void inject(MymessageDetailFragment instance);
    void inject(NewControlSyncFragment instance);
    /**
     * Objects bound with FragmentScope are shared by all fragments injected through one component
     * instance, while unscoped bindings are created anew on each inject call.
     */
    void inject(TongBuElevatorFragment instance);

}
