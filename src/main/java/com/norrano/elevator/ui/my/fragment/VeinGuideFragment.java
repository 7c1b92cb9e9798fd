/*
 * Lets a property-side operator find nearby finger-vein readers over Bluetooth LE and then
 * register, import, delete or update one resident's vein record on a chosen reader. A 3-second
 * scan fills the device list by matching advertised MACs against the resident's community data.
 * Tapping a device opens an action sheet that sets exeType and calls exSearchAgain, which connects
 * under a short watchdog and a 60-second overall timeout. The local broadcast receiver then drives
 * the exchange: on connect it sends the first command for exeType, and on each data reply it sends
 * the next chunk, collects received chunks, or reports the result to the server, or to a local
 * database when offline. Shared state such as connectingMac, mCurrentIndex, fingerData and
 * isReceiverData is reset by initBluetooth after each finish or failure.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.di.component.AppComponent;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.main.FingerBean;
import com.norrano.elevator.model.bean.my.MakeBloothBean;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.ui.my.adapter.BluetoothFingerListAdapter;
import com.norrano.elevator.util.DateUtil;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.entity.VeinEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description:蓝牙采集物业端注册指静脉信息概述
 */
public class VeinGuideFragment extends SimpleFragment {
  /**
   * Size, in characters, of each chunk of vein data sent to the reader. A chunk's length field is
   * half its character count, so a full chunk of 512 characters is reported as 256.
   */
  private static final int PACKAGELENGHT = 512;

  /**
   * Puts the resident id and the resident info bean into the arguments. initEventAndData reads
   * them back under the same "userId" and "info" keys, so renaming a key here needs the same
   * change there.
   */
  public static VeinGuideFragment newInstance(String userId, EelevatorMemeberBean.ResultBean.InfoBean infoBean) {
    VeinGuideFragment fragment = new VeinGuideFragment();
    Bundle args = new Bundle();
    args.putString("userId", userId);
    args.putSerializable("info", infoBean);
    fragment.setArguments(args);
    return fragment;
  }

  RecyclerView veinRecyclerView;

  /**
   * Progress bar inside progressAlertView, looked up once when showProgressLoading first builds
   * that dialog.
   */
  private ProgressBar indexPB;
  private AlertView delAlertView;
  private AlertView tipAlertView;
  private AlertView loactionAlert;

  /**
   * MAC of the reader being worked on; the empty string means none. With it empty, exSearchAgain
   * falls back to a scan and the receiver ignores every broadcast. initBluetooth resets it.
   */
  private String connectingMac = "";
  private String connectingMacName = "";

  /**
   * Vein payload being imported in chunks. It is set after loadFileAndPost writes the start
   * command and cleared by initBluetooth; while it is empty, the transfer reply branches stop with
   * a toast.
   */
  private String fingerData;
  /**
   * Collects the chunks the reader sends while a new vein is captured. It is recreated when the
   * reader reports that registration has started.
   */
  private StringBuffer strSB;
  /**
   * Character length of fingerData. It bounds the chunk slicing and is the denominator of the
   * progress percentage.
   */
  private int fingerLenght;
  /**
   * Shared counter: the index of the chunk being sent during import, and the number of chunks
   * received during capture. Both flows set it to 0 before they start, and initBluetooth zeroes
   * it.
   */
  private int mCurrentIndex = 0;
  /**
   * Id under which the vein is written, cached and uploaded. The command builders take it from
   * newid, or from card_no when newid is empty; postFingerState and the upload methods reuse
   * whatever value was set last.
   */
  private String veinId = "";

  private String userId;
  /**
   * Operation to run once the reader connects: 1 register, 2 import from file, 3 delete, 4 update.
   * The action sheets set it, and the receiver's connect case reads it; 0 runs nothing.
   */
  private int exeType = 0;
  private LeProxy mLeProxy;
  /**
   * True from the reader's registration-start reply until the 14th received chunk. Data chunks
   * that arrive while it is false are not appended.
   */
  private boolean isStartTrans;
  /**
   * Watchdog flag. It is cleared just before each connect or write and set by any broadcast from
   * the connected MAC; each rxSubRetry callback checks it when its delay ends.
   */
  private boolean isReceiverData;
  /**
   * The 60-second session timer started by exSearchAgain; initBluetooth unsubscribes it.
   */
  private Subscription rxSub;
  /**
   * Holds one pending watchdog at a time. Each new one unsubscribes the previous one, so a stale
   * timeout cannot fire after a newer write.
   */
  private Subscription rxSubRetry;
  /**
   * Seconds left in the session timeout; rxSub counts it down once a second.
   */
  private int takeTime = 60;
  /**
   * Dialog with a progress bar for chunked import. showProgressLoading builds it lazily, and
   * hideProgressLoading closes it.
   */
  private AlertView progressAlertView;
  private BluetoothAdapter mBluetoothAdapter;
  private BluetoothFingerListAdapter mAdapter;
  /**
   * Readers found by scanning that belong to the resident's community. It backs the adapter and is
   * never cleared, so entries from earlier scans stay, and the scan callback skips any MAC already
   * in it.
   */
  private List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean> mFingerDevList;
  private EelevatorMemeberBean.ResultBean.InfoBean infoBean;

  private LiteOrmHelper mLiteOrmHelper;
  private RetrofitHelper mRetrofitHelper;
  /**
   * Resident's community info, never null after initEventAndData. The scan callback matches MACs
   * against its lists and loadFileAndPost builds the import command from it, while the other
   * command builders read infoBean.getXiaoqu_info() directly.
   */
  private EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean userXiaoQuInfo;
  /**
   * Entry last tapped in the list. Command builders and reply handlers read its type, card id, dId
   * and reg_state, and the reply handlers change it in place so the list shows the new state after
   * a refresh.
   */
  private EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean mCurrentFinger;
  RelativeLayout mRlTitlebar;

  /**
   * Reads the arguments and sets up the title bar, the list and its click handling. It then
   * schedules the first search and registers for reader broadcasts, in that order.
   */
  @Override
  protected void initEventAndData() {
    if (getArguments() != null) {
      userId = getArguments().getString("userId");
      infoBean = (EelevatorMemeberBean.ResultBean.InfoBean) getArguments().getSerializable("info");
      if (infoBean != null) {
        userXiaoQuInfo = infoBean.getXiaoqu_info();
      } else {
        userXiaoQuInfo = new EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean();
      }
    }
    // Still null only when there were no arguments at all. Empty beans are used instead, so later
    // getters on infoBean and userXiaoQuInfo need no null checks of their own.
    if (infoBean == null) {
      infoBean = new EelevatorMemeberBean.ResultBean.InfoBean();
    }
    if (userXiaoQuInfo == null) {
      userXiaoQuInfo = new EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean();
    }
    initTitleBar(mRlTitlebar)
        .setLeftImage(R.mipmap.icon_dingbu_back)
        .setLeftOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                getActivity().onBackPressed();
              }
            })
        .setRightText(getString(R.string.search_device))
        .setRightOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The search button repeats the permission check and scan; entries from earlier
                // scans are kept and duplicates are skipped by MAC.
                checkLocationPermission();
              }
            })
        .setTitleText(getString(R.string.vein_gather));
    AppComponent appComponent = App.getAppComponent();
    mLiteOrmHelper = appComponent.liteOrmHelper();
    mRetrofitHelper = appComponent.retrofitHelper();
    veinRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mAdapter = new BluetoothFingerListAdapter(R.layout.item_bluetooth_door);
    mFingerDevList = new ArrayList<>();
    // The adapter shares this list object, so entries the scan callback adds show up on the next
    // notifyDataSetChanged without any copying.
    mAdapter.setNewData(mFingerDevList);
    veinRecyclerView.setAdapter(mAdapter);
    veinRecyclerView.addOnItemTouchListener(
        new OnItemChildClickListener() {
          @Override
          public void SimpleOnItemChildClick(
              BaseQuickAdapter adapter, View view, final int position) {
            final int id = view.getId();
            switch (id) {
              case R.id.cv_click:
                {
                  mCurrentFinger = mFingerDevList.get(position);
                  connectingMac = mCurrentFinger.getFinger_mac();
                  connectingMacName = mCurrentFinger.getDevName();
                  // Picks the sheet from the entry's type and reg_state. Type 2 entries, built
                  // from door_list, count reg_state 4 or 5 as registered, while other types count
                  // 1 or 2; reg_state 7 only shows the pingbi_user toast. Example: a type 1 entry
                  // with reg_state 2 opens the enter/delete/update sheet, and with reg_state 0 it
                  // opens the enter/import sheet.
                  if (mCurrentFinger.getType() == 2) {
                    if (mCurrentFinger.getReg_state() == 7) {
                      showToast(getString(R.string.pingbi_user));
                    } else if (mCurrentFinger.getReg_state() == 4
                        || mCurrentFinger.getReg_state() == 5) {
                      showDelAlertView();
                    } else {
                      showTipAlertView();
                    }
                  } else {
                    if (mCurrentFinger.getReg_state() == 7) {
                      showToast(getString(R.string.pingbi_user));
                    } else if (mCurrentFinger.getReg_state() == 1
                        || mCurrentFinger.getReg_state() == 2) {
                      showDelAlertView();
                    } else {
                      showTipAlertView();
                    }
                  }
                  break;
                }
              default:
                break;
            }
          }
        });
    // The first search starts one second after setup. initBle runs at the end of this method, so
    // mBluetoothAdapter, which searchBluetoothStart reads, is assigned by then.
    addSubscrebe(
        Observable.just("")
            .delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<String>() {
                  @Override
                  public void call(String s) {
                    checkLocationPermission();
                  }
                },
                new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    throwable.printStackTrace();
                  }
                }));
    initBle(getActivity());
  }

  /**
   * Gets the LeProxy singleton and the adapter, tries to switch Bluetooth on, and registers
   * mReceiver for proxy broadcasts. onDestroyView unregisters the same receiver with the same
   * LocalBroadcastManager, so the two must stay paired.
   */
  public void initBle(Activity activity) {
    mLeProxy = LeProxy.getInstance();
    BluetoothManager mBluetoothManager =
        (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
    mBluetoothAdapter = mBluetoothManager.getAdapter();
    if (!mBluetoothAdapter.isEnabled()) {
      // On API 31 and above, enabling the adapter needs BLUETOOTH_CONNECT. Without it the adapter
      // is left off, but the receiver below is still registered.
      if (Build.VERSION.SDK_INT < 31
          || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT)
              == PackageManager.PERMISSION_GRANTED) {
        mBluetoothAdapter.enable();
      }
    }
    // Only these three actions reach onReceive. The completion action has no case there and falls
    // through to the default branch.
    IntentFilter intent = new IntentFilter();
    intent.addAction(".LeProxy.ACTION_COMPLETE");
    intent.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
    intent.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
    LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, intent);
  }

  /**
   * Offers the enter/import sheet. A check on the io thread looks first for the capture file named
   * userId plus "VeinId.txt", which postFingerData writes, and then for the file downloaded from
   * finger_url. The import item is added only when one of them exists.
   */
  private void showTipAlertView() {
    final String fingerUrl = infoBean.getFinger_url();
    addSubscrebe(
        Observable.just(userId)
            .map(
                new Func1<String, Boolean>() {
                  @Override
                  public Boolean call(String s) {
                    // 检测是否缓存
                    File cacheVeinFile =
                        new File(FileUtils.getCacheDirectory(getContext(), ""), userId + "VeinId.txt");
                    if (com.blankj.utilcode.util.FileUtils.isFileExists(cacheVeinFile)) {
                      return true;
                    } else {
                      if (!TextUtils.isEmpty(fingerUrl)) {
                        // 取地址Base64编码的末尾10位作为文件名
                        String veinId = EncodeUtils.base64Encode2String(fingerUrl.getBytes());
                        if (veinId.length() > 10) {
                          veinId = veinId.substring(veinId.length() - 10, veinId.length());
                        }
                        File cacheFingerFile =
                            new File(FileUtils.getCacheDirectory(App.getInstance(), ""), "VeinDir" + veinId);
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(cacheFingerFile)) {
                          return true;
                        }
                      }
                    }
                    return false;
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<Boolean>() {
                  @Override
                  public void call(Boolean flag) {
                    // The sheet is rebuilt on every call, so its items always match the latest
                    // cache check.
                    tipAlertView = null;
                    AlertView.Builder builder =
                        new AlertView.Builder()
                            .setContext(getContext())
                            .setStyle(AlertView.Style.ActionSheet)
                            .setTitle(getString(R.string.tip_tips))
                            .setMessage(getString(R.string.please_near_device))
                            .setCancelText(getString(R.string.cancel));
                    // With two destructive items, position 0 is enter (exeType 1, capture a new
                    // vein) and position 1 is import (exeType 2). With no cache, only position 0
                    // exists.
                    if (flag) {
                      builder.setDestructive(
                          getString(R.string.enter_ing), getString(R.string.import_ing));
                    } else {
                      builder.setDestructive(getString(R.string.enter_ing));
                    }
                    builder.setOnItemClickListener(
                        new OnAlertItemClickListener() {
                          @Override
                          public void onItemClick(Object o, int position) {
                            switch (position) {
                              case 0:
                                {
                                  // exeType is read only when the connect broadcast arrives, so it
                                  // has to be set before exSearchAgain starts the connection.
                                  exeType = 1;
                                  mCurrentIndex = 0;
                                  exSearchAgain();
                                  break;
                                }
                              case 1:
                                {
                                  exeType = 2;
                                  mCurrentIndex = 0;
                                  exSearchAgain();
                                  break;
                                }
                              default:
                                break;
                            }
                          }
                        });
                    tipAlertView = builder.build();
                    tipAlertView.show();
                  }
                },
                new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    throwable.printStackTrace();
                  }
                }));
  }

  /**
   * Sheet for an entry that is already registered: position 0 captures again, 1 deletes (exeType
   * 3) and 2 updates (exeType 4).
   */
  private void showDelAlertView() {
    delAlertView = null;
    AlertView.Builder builder =
        new AlertView.Builder()
            .setContext(getContext())
            .setStyle(AlertView.Style.ActionSheet)
            .setTitle(getString(R.string.tip_tips))
            .setMessage(getString(R.string.please_near_device))
            .setCancelText(getString(R.string.cancel));
    builder.setDestructive(
        getString(R.string.enter_ing), getString(R.string.del), getString(R.string.update));
    builder.setOnItemClickListener(
        new OnAlertItemClickListener() {
          @Override
          public void onItemClick(Object o, int position) {
            switch (position) {
              case 0:
                {
                  exeType = 1;
                  mCurrentIndex = 0;
                  exSearchAgain();
                  break;
                }
              case 1:
                {
                  exeType = 3;
                  mCurrentIndex = 0;
                  exSearchAgain();
                  break;
                }
              case 2:
                {
                  // This case leaves mCurrentIndex as it is, but exSearchAgain zeroes it anyway
                  // through initBluetooth.
                  exeType = 4;
                  exSearchAgain();
                  break;
                }
              default:
                break;
            }
          }
        });
    delAlertView = builder.build();
    delAlertView.show();
  }

  /**
   * Requests location permissions, and on Android 12 (API 31) and above also Bluetooth scan,
   * advertise and connect. RxPermissions emits true only when every requested permission is
   * granted; then a scan starts, and otherwise setGPS points the user to app settings. An error
   * only hides the progress dialog.
   */
  public void checkLocationPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      RxPermissions rxPermissions = new RxPermissions(getActivity());
      rxPermissions
          .request(
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.ACCESS_COARSE_LOCATION,
              Manifest.permission.BLUETOOTH_SCAN,
              Manifest.permission.BLUETOOTH_ADVERTISE,
              Manifest.permission.BLUETOOTH_CONNECT)
          .subscribe(
              new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                  if (aBoolean) {
                    searchBluetoothStart();
                  } else {
                    setGPS();
                  }
                }
              },
              new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  hideProgressDialog();
                }
              });
    } else {
      RxPermissions rxPermissions = new RxPermissions(getActivity());
      rxPermissions
          .request(
              Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
          .subscribe(
              new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                  if (aBoolean) {
                    searchBluetoothStart();
                  } else {
                    setGPS();
                  }
                }
              },
              new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  hideProgressDialog();
                }
              });
    }
  }

  public void searchBluetoothStart() {
    if (mBluetoothAdapter.isEnabled()) {
      showProgressDialog(getString(R.string.start_scan_device));
      // startLeScan sends each hit to mLeScanCallback until stopLeScan is called with the same
      // callback object.
      mBluetoothAdapter.startLeScan(mLeScanCallback);
    } else {
      ToastUtils.showShort(getString(R.string.blue_close_open_blue));
    }
    // Scheduled whether or not the scan started, so after three seconds stopScanBluetooth always
    // runs and either refreshes the list or shows the no-device toast.
    addSubscrebe(
        Observable.just(true)
            .delay(3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Observer<Boolean>() {
                  @Override
                  public void onCompleted() {}

                  @Override
                  public void onError(Throwable throwable) {}

                  @Override
                  public void onNext(Boolean aBoolean) {
                    stopScanBluetooth();
                  }
                }));
  }

  /**
   * Ends the scan window: stops scanning, hides the progress dialog and shows the results.
   * onDestroyView also calls it.
   */
  public void stopScanBluetooth() {
    mBluetoothAdapter.stopLeScan(mLeScanCallback);
    hideProgressDialog();
    showElevator();
  }

  /** 跳转到当前应用的设置界面 */
  private void getAppDetailSettingIntent() {
    // Opens the system details page of this app so the user can grant the denied permissions. The
    // intent data becomes package:<package name> with the fragment name as its fragment part;
    // NEW_TASK lets it start outside this task.
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), "TongBuElevatorFragment"));
    startActivity(intent);
  }

  public void setGPS() {
    // The permission dialog is built once and reused. Its destructive item at position 0 opens app
    // settings, and cancel just closes it.
    if (loactionAlert == null) {
      loactionAlert =
          new AlertView.Builder()
              .setContext(getActivity())
              .setStyle(AlertView.Style.Alert)
              .setTitle(getString(R.string.tip_tips))
              .setMessage(getString(R.string.need_location_premission))
              .setCancelText(getString(R.string.cancel))
              .setDestructive(getString(R.string.goto_author))
              .setOthers(null)
              .setOnItemClickListener(
                  new com.norrano.elevator.widget.alertview.OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                      if (position == 0) {
                        getAppDetailSettingIntent();
                      }
                    }
                  })
              .build();
    }
    loactionAlert.show();
  }

  public void showElevator() {
    // Refreshes only when at least one reader matched; otherwise the list is left untouched and a
    // toast shows.
    if (mFingerDevList == null || mFingerDevList.size() == 0) {
      showToast(getString(R.string.no_device));
    } else {
      mAdapter.notifyDataSetChanged();
    }
  }

  /** 重新搜索方法 */
  private void exSearchAgain() {
    // Connects to the selected reader under two timers. initBluetooth runs first, which
    // disconnects and clears connectingMac, so the MAC is read again from mCurrentFinger; an entry
    // without a MAC falls back to a scan. The connect runs one second after the reset, and an
    // 8-second watchdog then gives up unless some broadcast from that MAC has arrived.
    initBluetooth();
    if (mCurrentFinger != null) {
      connectingMac = mCurrentFinger.getFinger_mac();
    }
    if ("".equals(connectingMac)) {
      searchBluetoothStart();
      return;
    }
    showProgressDialog(getString(R.string.connecting_));
    addSubscrebe(
        Observable.just("")
            .delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<String>() {
                  @Override
                  public void call(String s) {
                    if (connectingMacName.contains("ID") && connectingMacName.contains("B")) {
                      mLeProxy.setmCurrentType("B");
                    } else {
                      mLeProxy.setmCurrentType("ID");
                    }
                    mLeProxy.connect(connectingMac, false);
                    // Cleared after the connect request. The receiver's connect case sets it, so
                    // the 8-second check below fails only when nothing came back from this MAC.
                    isReceiverData = false;
                    // Any earlier watchdog is cancelled, so only this connect attempt can time
                    // out.
                    if (rxSubRetry != null) {
                      rxSubRetry.unsubscribe();
                    }
                    rxSubRetry =
                        Observable.just(true)
                            .delay(8, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                new Action1<Boolean>() {
                                  @Override
                                  public void call(Boolean f) {
                                    if (!isReceiverData) {
                                      showToast(getString(R.string.connect_fail));
                                      initBluetooth();
                                    }
                                  }
                                });
                    addSubscrebe(rxSubRetry);
                  }
                }));
    // The old countdown is cancelled before takeTime is reset; otherwise two timers would
    // decrement the same counter and end the session early.
    if (rxSub != null) {
      rxSub.unsubscribe();
    }
    // Worked example: interval emits at once and then every second, and doOnNext decrements before
    // the check, so ticks 0, 1, 2 leave 59, 58, 57. The counter reaches 0 on tick 59, about 59
    // seconds in, and initBluetooth ends the session and unsubscribes this timer.
    takeTime = 60;
    addSubscrebe(
        rxSub =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .doOnNext(
                    new Action1<Long>() {
                      @Override
                      public void call(Long aLong) {
                        takeTime--;
                      }
                    })
                .map(
                    new Func1<Long, Boolean>() {
                      @Override
                      public Boolean call(Long aLong) {
                        return takeTime == 0;
                      }
                    })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new Action1<Boolean>() {
                      @Override
                      public void call(Boolean flag) {
                        KLog.w("Observable.interval = " + takeTime);
                        if (flag) {
                          initBluetooth();
                        }
                      }
                    },
                    new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                        throwable.printStackTrace();
                      }
                    }));
  }

  /**
   * Ends any session. It disconnects the current MAC, stops the 60-second timer, hides the
   * progress dialog and clears the connection and transfer fields. It does not touch exeType,
   * mCurrentFinger, veinId, strSB or isStartTrans, and it does not cancel rxSubRetry.
   */
  public void initBluetooth() {
    // Must run before connectingMac is cleared below, because the disconnect names the device by
    // that field.
    mLeProxy.disconnect(connectingMac);
    if (rxSub != null) {
      rxSub.unsubscribe();
    }
    hideProgressDialog();
    connectingMac = "";
    connectingMacName = "";
    fingerData = "";
    fingerLenght = 0;
    mCurrentIndex = 0;
  }

  /**
   * Scan callback. It ignores devices with no name or MAC and MACs already in the list, then adds
   * an entry for each place the MAC appears in the community data. If finger_data already holds a
   * registration with that MAC, that bean is reused and given the display name; otherwise a new
   * entry is built.
   */
  private BluetoothAdapter.LeScanCallback mLeScanCallback =
      new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
          String devName = device.getName();
          String devMacAddress = device.getAddress();
          if (TextUtils.isEmpty(devName) || TextUtils.isEmpty(devMacAddress)) {
            return;
          }
          KLog.e("  mLeScanCallback = " + devName);
          KLog.e("  mLeScanCallback = " + devMacAddress);
          boolean isNew = true;
          for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean fingerBean :
              mFingerDevList) {
            if (devMacAddress.equals(fingerBean.getFinger_mac())) {
              isNew = false;
            }
          }
          if (!isNew) {
            return;
          }

          // deviceList entries may carry a reader on finger_mac or on finger_mac2. A match creates
          // a type 1 entry unless finger_data already holds one for the MAC.
          if (userXiaoQuInfo.getDeviceList() != null) {
            for (NewControlDevEntity version2 : userXiaoQuInfo.getDeviceList()) {
              if (!TextUtils.isEmpty(version2.getFinger_mac())
                  && devMacAddress.equals(version2.getFinger_mac())) {
                boolean same = false;
                if (userXiaoQuInfo.getFinger_data() != null) {
                  for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean bean :
                      userXiaoQuInfo.getFinger_data()) {
                    if (!TextUtils.isEmpty(bean.getFinger_mac())
                        && devMacAddress.equals(bean.getFinger_mac())) {
                      bean.setName(version2.getDevice_name());
                      bean.setDevName(devName);
                      mFingerDevList.add(bean);
                      same = true;
                      break;
                    }
                  }
                }
                if (same) {
                  // This continue moves to the next deviceList entry. When finger_mac matched an
                  // existing registration, the finger_mac2 check for the same entry is skipped.
                  continue;
                }
                EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean sameDoor =
                    new EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean();
                sameDoor.setName(version2.getDevice_name());
                sameDoor.setFinger_mac(version2.getFinger_mac());
                sameDoor.setType(1);
                sameDoor.setDevName(devName);
                mFingerDevList.add(sameDoor);
              }
              if (!TextUtils.isEmpty(version2.getFinger_mac2())
                  && devMacAddress.equals(version2.getFinger_mac2())) {
                boolean same = false;
                if (userXiaoQuInfo.getFinger_data() != null) {
                  for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean bean :
                      userXiaoQuInfo.getFinger_data()) {
                    if (!TextUtils.isEmpty(bean.getFinger_mac())
                        && devMacAddress.equals(bean.getFinger_mac())) {
                      bean.setName(version2.getDevice_name());
                      bean.setDevName(devName);
                      mFingerDevList.add(bean);
                      same = true;
                      break;
                    }
                  }
                }
                if (same) {
                  continue;
                }
                EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean sameDoor =
                    new EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean();
                sameDoor.setName(version2.getDevice_name());
                sameDoor.setFinger_mac(version2.getFinger_mac2());
                sameDoor.setType(1);
                sameDoor.setDevName(devName);
                mFingerDevList.add(sameDoor);
              }
            }
          }
          // finger_macs entries are tried in this order. A registration from finger_data takes the
          // entry's name and type; otherwise a door_list entry with the same MAC gives a type 2
          // entry carrying its dId, with finger_state as reg_state. Failing both, a plain entry
          // with the finger_macs type is added.
          if (userXiaoQuInfo.getFinger_macs() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerDev dev :
                userXiaoQuInfo.getFinger_macs()) {
              String mac = dev.getFinger_mac();
              if (TextUtils.isEmpty(mac) || !devMacAddress.equals(mac)) {
                continue;
              }
              boolean same = false;
              if (userXiaoQuInfo.getFinger_data() != null) {
                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean bean :
                    userXiaoQuInfo.getFinger_data()) {
                  if (TextUtils.isEmpty(bean.getFinger_mac())
                      || !devMacAddress.equals(bean.getFinger_mac())) {
                    continue;
                  }
                  bean.setName(dev.getName());
                  bean.setType(dev.getType());
                  bean.setDevName(devName);
                  mFingerDevList.add(bean);
                  same = true;
                  break;
                }
              }
              if (same) {
                continue;
              }
              if (userXiaoQuInfo.getDoor_list() != null) {
                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean dev2 :
                    userXiaoQuInfo.getDoor_list()) {
                  if (TextUtils.isEmpty(dev2.getFinger_mac())
                      || !devMacAddress.equals(dev2.getFinger_mac())) {
                    continue;
                  }
                  EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean sameDoor =
                      new EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean();
                  sameDoor.setFinger_mac(dev2.getFinger_mac());
                  sameDoor.setType(2);
                  sameDoor.setdId(dev2.getdId());
                  sameDoor.setReg_state(dev2.getFinger_state());
                  sameDoor.setName(dev.getName());
                  sameDoor.setDevName(devName);
                  mFingerDevList.add(sameDoor);
                  same = true;
                  break;
                }
              }
              if (same) {
                continue;
              }
              EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean exceptBean =
                  new EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean();
              exceptBean.setFinger_mac(mac);
              exceptBean.setType(dev.getType());
              exceptBean.setName(dev.getName());
              exceptBean.setDevName(devName);
              mFingerDevList.add(exceptBean);
            }
          }
        }
      };

  /**
   * Receiver for proxy broadcasts. Both handled actions first require the address extra to equal
   * connectingMac, so replies from other readers, or replies that come after initBluetooth, are
   * dropped.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (TextUtils.isEmpty(intent.getAction())) {
        KLog.e(" -----------------   getAction = null ");
        return;
      }
      String action = intent.getAction();
      switch (action) {
        case ".LeProxy.ACTION_GATT_CONNECTED1":
          {
            final String mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
            if (TextUtils.isEmpty(mac) || !mac.equals(connectingMac)) {
              return;
            }
            KLog.e(" ACTION_GATT_CONNECTED  mac = " + mac);
            // A connection counts as a reply for the 8-second watchdog armed in exSearchAgain.
            isReceiverData = true;
            // Sends the first command for the chosen operation. Each of those methods arms its own
            // watchdog after writing.
            switch (exeType) {
              case 1:
                {
                  showProgressDialog(getString(R.string.register_ing));
                  sendRegFinger();
                  break;
                }
              case 2:
                {
                  showProgressDialog(getString(R.string.send_data_ing));
                  loadFileAndPost();
                  break;
                }
              case 3:
                {
                  showProgressDialog(getString(R.string.del_ing));
                  deleteFinger();
                  break;
                }
              case 4:
                {
                  showProgressDialog(getString(R.string.update_ing));
                  updateFinger();
                  break;
                }
              default:
                break;
            }
            break;
          }
        case ".LeProxy.ACTION_DATA_AVAILABLE":
          {
            // Each reply carries a code, a type string naming the step, and a message. Code "0" is
            // success and selects the branch below keyed by type; any other code goes to the
            // failure branch.
            final String code = intent.getStringExtra(".LeProxy.EXTRA_CODE");
            final String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
            final String msg = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
            String mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
            if (TextUtils.isEmpty(mac) || !mac.equals(connectingMac)) {
              return;
            }
            // intent接收是否成功
            KLog.e(" ACTION_DATA_AVAILABLE  msg = " + msg);
            KLog.e(" ACTION_DATA_AVAILABLE  code = " + code);
            KLog.e(" ACTION_DATA_AVAILABLE  type = " + type);
            isReceiverData = true;
            if ("0".equals(code)) {
              switch (type) {
                case "\u9759\u8109\u4fe1\u606f\u63a5\u53d7":
                  {
                    showProgressDialog(getString(R.string.collect_finger_ing));
                    // Data chunk from the reader during capture. It is appended only after the
                    // registration-start reply has set isStartTrans and created strSB. The 14th
                    // chunk completes capture: postFingerData uploads the data and initBluetooth
                    // ends the session.
                    if (isStartTrans) {
                      if (strSB != null) {
                        KLog.w("lEntity.mCurrentIndex = " + mCurrentIndex);
                        strSB.append(msg);
                        mCurrentIndex++;
                      }

                      if (mCurrentIndex >= 14) {
                        isStartTrans = false;
                        postFingerData();
                        initBluetooth();
                      }
                    }
                    break;
                  }
                // The reader has begun registration. The chunk count and buffer are reset so
                // capture starts fresh, and the reader's own message is shown.
                case "\u6307\u9759\u8109\u7528\u6237\u6ce8\u518c":
                  {
                    showProgressDialog(getString(R.string.please_enter_finger));
                    isStartTrans = true;
                    mCurrentIndex = 0;
                    strSB = new StringBuffer();
                    showToast(msg);
                    break;
                  }
                case "\u7269\u4e1a\u7aef\u6ce8\u518c\u9759\u8109\u4fe1\u606f":
                  {
                    // The reader accepted the import start command from loadFileAndPost and is
                    // ready for data, so the first chunk goes out with mCurrentIndex 0. Example:
                    // with 1200 characters the call is sendFingerData(256, 512), sending
                    // characters 0 to 511; with 300 characters it is sendFingerData(150, 300), the
                    // whole payload.
                    if (TextUtils.isEmpty(fingerData)) {
                      showToast(getString(R.string.data_null_not_import));
                      hideProgressDialog();
                      return;
                    }
                    showProgressDialog(getString(R.string.connect_succ_start_import));
                    mCurrentIndex = 0;
                    if (fingerLenght > PACKAGELENGHT) {
                      sendFingerData(PACKAGELENGHT / 2, PACKAGELENGHT);
                    } else {
                      sendFingerData(fingerLenght / 2, fingerLenght);
                    }
                    break;
                  }
                case "\u9759\u8109\u4fe1\u606f\u4f20\u8f93":
                  {
                    if (TextUtils.isEmpty(fingerData)) {
                      showToast(getString(R.string.data_null_not_import));
                      hideProgressDialog();
                      return;
                    }
                    // Acknowledgement of one chunk: advance, update progress, then send the next
                    // chunk or finish. With 1200 characters: ack 1 gives index 1, 42 percent and
                    // sendFingerData(256, 1024). Ack 2 gives index 2 and 85 percent, and since
                    // 1536 exceeds 1200 it sends the tail with sendFingerData(88, 1200). Ack 3
                    // gives index 3, the percent is clamped to 100, both bounds fail, and the
                    // import finishes.
                    mCurrentIndex++;
                    int veinCurrent = mCurrentIndex * PACKAGELENGHT;
                    int percent = (int) (veinCurrent * 100.0f / fingerLenght);
                    if (percent > 100) {
                      percent = 100;
                    }

                    KLog.w("SettingVeinPresenter mCurrentIndex = " + mCurrentIndex);
                    showProgressLoading(percent);
                    if ((mCurrentIndex + 1) * PACKAGELENGHT <= fingerLenght) {
                      sendFingerData(PACKAGELENGHT / 2, (mCurrentIndex + 1) * PACKAGELENGHT);
                    } else if (mCurrentIndex * PACKAGELENGHT <= fingerLenght) {
                      sendFingerData((fingerLenght - mCurrentIndex * PACKAGELENGHT) / 2, fingerLenght);
                    } else {
                      hideProgressLoading();
                      // A finger without card_id has no server record yet, so the data itself is
                      // uploaded. Otherwise only state 4 is reported and the list entry is marked
                      // registered.
                      if (TextUtils.isEmpty(mCurrentFinger.getCard_id())) {
                        postFingerByData();
                      } else {
                        postFingerState(4);
                        upFingerDevState();
                      }
                      hideProgressDialog();
                      showToast(getString(R.string.import_succ));
                      // postFingerByData already copied fingerData and connectingMac, which this
                      // reset clears.
                      initBluetooth();
                    }
                    break;
                  }
                case "\u5220\u9664\u9759\u8109":
                  {
                    // Delete confirmed: state 6 is reported for type 2 entries and 5 for others.
                    // reg_state 0 makes the next tap open the enter/import sheet instead of the
                    // delete sheet.
                    if (mCurrentFinger.getType() == 2) {
                      postFingerState(6);
                    } else {
                      postFingerState(5);
                    }
                    mCurrentFinger.setCard_state(1);
                    mCurrentFinger.setReg_state(0);
                    mAdapter.notifyDataSetChanged();
                    showToast(getString(R.string.del_succ));
                    hideProgressDialog();
                    initBluetooth();
                    break;
                  }
                case "\u9759\u8109\u66f4\u65b0":
                  {
                    // Update confirmed: reg_state becomes 4 for type 2 and 1 for others, which are
                    // the values the item click treats as registered. initBluetooth also closes
                    // the progress dialog.
                    postFingerState(4);
                    mCurrentFinger.setCard_state(4);
                    mCurrentFinger.setReg_state(mCurrentFinger.getType() == 2 ? 4 : 1);
                    mAdapter.notifyDataSetChanged();
                    showToast(getString(R.string.update_succ));
                    initBluetooth();
                    break;
                  }
                default:
                  {
                    hideProgressDialog();
                    break;
                  }
              }
            } else {
              // Failure path. The toast depends on the step and code: "2" during capture gives
              // verify_fail, and "8" during update shows the reader's own message.
              switch (type) {
                case "\u9759\u8109\u4fe1\u606f\u4f20\u8f93":
                  {
                    showToast(getString(R.string.import_fail));
                    break;
                  }
                case "\u9759\u8109\u4fe1\u606f\u63a5\u53d7":
                  {
                    if ("2".equals(code)) {
                      showToast(getString(R.string.verify_fail));
                    } else {
                      showToast(getString(R.string.enter_fail));
                    }
                    break;
                  }
                case "\u6307\u9759\u8109\u7528\u6237\u6ce8\u518c":
                case "\u7269\u4e1a\u7aef\u6ce8\u518c\u9759\u8109\u4fe1\u606f":
                  {
                    showToast(getString(R.string.connect_fail));
                    break;
                  }
                case "\u5220\u9664\u9759\u8109":
                  {
                    showToast(getString(R.string.del_fail));
                    hideProgressDialog();
                    initBluetooth();
                    break;
                  }
                case "\u9759\u8109\u66f4\u65b0":
                  {
                    if ("8".equals(code)) {
                      showToast(msg);
                    } else {
                      showToast(getString(R.string.update_fail));
                    }
                    break;
                  }
                default:
                  break;
              }
              // Runs for every failed reply, including types with no case above, so a failed
              // capture stops appending chunks and the session always ends.
              hideProgressDialog();
              isStartTrans = false;
              mCurrentIndex = 0;
              initBluetooth();
            }
            break;
          }
        default:
          {
            break;
          }
      }
    }
  };

  /**
   * Reports a state for the current finger. Online it goes to the server through editFingerState;
   * offline it is kept through saveFingerStateList in the local database. Callers run this before
   * initBluetooth because editFingerState drops beans whose MAC is empty.
   */
  private void postFingerState(int stateCard) {
    FingerBean fingerBean = new FingerBean();
    fingerBean.setCard_id(mCurrentFinger.getCard_id());
    fingerBean.setXiaoqu_id(userXiaoQuInfo.getXiaoqu_id());
    fingerBean.setFinger_mac(connectingMac);
    fingerBean.setFinger_id(veinId);
    fingerBean.setUserId(userId);
    fingerBean.setdId(mCurrentFinger.getdId());
    fingerBean.setType(mCurrentFinger.getType());
    fingerBean.setCard_state(stateCard);
    if (NetworkUtils.isConnected()) {
      editFingerState(fingerBean);
    } else {
      mLiteOrmHelper.saveFingerStateList(fingerBean);
    }
  }

  /**
   * Marks the current entry as registered, using the same values as the update case. It also sets
   * a fragment result with code 17767 and an empty bundle.
   */
  private void upFingerDevState() {
    mCurrentFinger.setCard_state(4);
    mCurrentFinger.setReg_state(mCurrentFinger.getType() == 2 ? 4 : 1);
    mAdapter.notifyDataSetChanged();
    setFragmentResult(17767, new Bundle());
  }

  /**
   * Builds the register command from the resident's community info and writes it as JSON, passing
   * 105000 to writeVein. The reader then answers with the registration-start reply and the
   * captured chunks.
   */
  private void sendRegFinger() {
    try {
      EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfo = infoBean.getXiaoqu_info();
      if (xiaoquInfo == null) {
        showToast(getString(R.string.user_no_exist));
        return;
      }
      VeinEntity veinEntity = new VeinEntity();
      // newid falls back to card_no. With newid empty, the entity gets newId "" and veinId becomes
      // card_no; with newid set, both use newid. updateFinger, deleteFinger and loadFileAndPost
      // repeat this rule, and the resulting veinId is what postFingerState and the cache use.
      if (TextUtils.isEmpty(xiaoquInfo.getNewid())) {
        veinEntity.setNewId("");
      } else {
        veinEntity.setNewId(xiaoquInfo.getNewid());
      }
      String veinIds = "";
      if (TextUtils.isEmpty(xiaoquInfo.getNewid())) {
        veinIds = xiaoquInfo.getCard_no();
      } else {
        veinIds = xiaoquInfo.getNewid();
      }
      veinEntity.setVeinId(veinIds);
      veinId = veinIds;
      veinEntity.setFloors(xiaoquInfo.getLcqx());
      String call_method = xiaoquInfo.getCall_method();
      // call_method "1" sets direct to true; any other value, null included, sets it to false.
      if ("1".equals(call_method)) {
        veinEntity.setDirect(true);
      } else {
        veinEntity.setDirect(false);
      }
      veinEntity.setCall_method(call_method);
      veinEntity.setSjxz(true);
      veinEntity.setManager(false);
      // Validity bounds are parsed as "yyyy-MM-dd HH:mm" and re-emitted as "yyyyMMddHHmm", which
      // drops the separators.
      veinEntity.setYxqStart(
          DateUtil.getDateTime(
              DateUtil.getDateLng(xiaoquInfo.getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
      veinEntity.setYxqEnd(
          DateUtil.getDateTime(
              DateUtil.getDateLng(xiaoquInfo.getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
      // Daily times lose their colon, so "08:30" becomes "0830"; a null time throws and is caught
      // below.
      veinEntity.setTimeStart(xiaoquInfo.getYx_time_start().replace(":", ""));
      veinEntity.setTimeEnd(xiaoquInfo.getYx_time_end().replace(":", ""));
      veinEntity.setWeeks(xiaoquInfo.getYx_week());
      veinEntity.setIsDisabled(xiaoquInfo.getIsDisabled());
      mLeProxy.writeVein(connectingMac, new Gson().toJson(veinEntity), 105000);
      // Cleared after the write, so only a reply to this command satisfies the 3-second watchdog.
      isReceiverData = false;
      if (rxSubRetry != null) {
        rxSubRetry.unsubscribe();
      }
      rxSubRetry =
          Observable.just(true)
              .delay(3, TimeUnit.SECONDS)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new Action1<Boolean>() {
                    @Override
                    public void call(Boolean f) {
                      if (!isReceiverData) {
                        showToast(getString(R.string.connect_fail));
                        initBluetooth();
                      }
                    }
                  });
      addSubscrebe(rxSubRetry);
    } catch (Exception e) {
      e.printStackTrace();
      showToast(getString(R.string.transfer_fail));
      initBluetooth();
    }
  }

  /**
   * Same command as sendRegFinger, written with 105200. Its watchdog and its error path both
   * report update_fail; success arrives as the update reply in the receiver.
   */
  private void updateFinger() {
    try {
      EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfo = infoBean.getXiaoqu_info();
      if (xiaoquInfo == null) {
        showToast(getString(R.string.user_no_exist));
        return;
      }
      VeinEntity veinEntity = new VeinEntity();
      if (TextUtils.isEmpty(xiaoquInfo.getNewid())) {
        veinEntity.setNewId("");
      } else {
        veinEntity.setNewId(xiaoquInfo.getNewid());
      }
      String veinIds = "";
      if (TextUtils.isEmpty(xiaoquInfo.getNewid())) {
        veinIds = xiaoquInfo.getCard_no();
      } else {
        veinIds = xiaoquInfo.getNewid();
      }
      veinEntity.setVeinId(veinIds);
      veinId = veinIds;
      veinEntity.setFloors(xiaoquInfo.getLcqx());
      String wlModel = xiaoquInfo.getCall_method();
      if ("1".equals(wlModel)) {
        veinEntity.setDirect(true);
      } else {
        veinEntity.setDirect(false);
      }
      veinEntity.setCall_method(wlModel);
      veinEntity.setSjxz(true);
      veinEntity.setManager(false);
      veinEntity.setYxqStart(
          DateUtil.getDateTime(
              DateUtil.getDateLng(xiaoquInfo.getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
      veinEntity.setYxqEnd(
          DateUtil.getDateTime(
              DateUtil.getDateLng(xiaoquInfo.getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
      veinEntity.setTimeStart(xiaoquInfo.getYx_time_start().replace(":", ""));
      veinEntity.setTimeEnd(xiaoquInfo.getYx_time_end().replace(":", ""));
      veinEntity.setWeeks(xiaoquInfo.getYx_week());
      veinEntity.setIsDisabled(xiaoquInfo.getIsDisabled());
      mLeProxy.writeVein(connectingMac, new Gson().toJson(veinEntity), 105200);
      isReceiverData = false;
      if (rxSubRetry != null) {
        rxSubRetry.unsubscribe();
      }
      rxSubRetry =
          Observable.just(true)
              .delay(3, TimeUnit.SECONDS)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new Action1<Boolean>() {
                    @Override
                    public void call(Boolean f) {
                      if (!isReceiverData) {
                        showToast(getString(R.string.update_fail));
                        initBluetooth();
                      }
                    }
                  });
      addSubscrebe(rxSubRetry);
    } catch (Exception e) {
      e.printStackTrace();
      showToast(getString(R.string.update_fail));
      initBluetooth();
    }
  }

  /**
   * Delete needs only the vein id, written with 105100. Unlike the other builders, it has no try
   * block around the write.
   */
  private void deleteFinger() {
    EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfo = infoBean.getXiaoqu_info();
    if (xiaoquInfo == null) {
      showToast(getString(R.string.user_no_exist));
      return;
    }
    VeinEntity veinEntity = new VeinEntity();
    String veinIds = "";
    if (TextUtils.isEmpty(xiaoquInfo.getNewid())) {
      veinIds = xiaoquInfo.getCard_no();
    } else {
      veinIds = xiaoquInfo.getNewid();
    }
    veinEntity.setVeinId(veinIds);
    veinId = veinIds;
    mLeProxy.writeVein(connectingMac, new Gson().toJson(veinEntity), 105100);
    isReceiverData = false;
    if (rxSubRetry != null) {
      rxSubRetry.unsubscribe();
    }
    rxSubRetry =
        Observable.just(true)
            .delay(3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<Boolean>() {
                  @Override
                  public void call(Boolean f) {
                    if (!isReceiverData) {
                      showToast(getString(R.string.del_fail));
                      initBluetooth();
                    }
                  }
                });
    addSubscrebe(rxSubRetry);
  }

  /**
   * Import path. On the io thread it chooses the data: the userId capture file, else the file
   * downloaded for finger_url, else the URL itself as a cache-miss marker. The marker starts a
   * background download and yields an empty result, so that attempt ends with no_vein_info and the
   * user must import again once the file exists. Any other data is wrapped in a full VeinEntity
   * and written with 107000.
   */
  private void loadFileAndPost() {
    final String fingerUrl = infoBean.getFinger_url();
    if (TextUtils.isEmpty(fingerUrl)) {
      showToast(getString(R.string.no_vein_info));
      return;
    }
    addSubscrebe(
        Observable.just(userId)
            .map(
                new Func1<String, String>() {
                  @Override
                  public String call(String s) {
                    File cacheVeinFile =
                        new File(FileUtils.getCacheDirectory(getContext(), ""), userId + "VeinId.txt");
                    if (com.blankj.utilcode.util.FileUtils.isFileExists(cacheVeinFile)) {
                      return FileIOUtils.readFile2String(cacheVeinFile);
                    } else {
                      if (!TextUtils.isEmpty(fingerUrl)) {
                        String veinId = EncodeUtils.base64Encode2String(fingerUrl.getBytes());
                        if (veinId.length() > 10) {
                          veinId = veinId.substring(veinId.length() - 10, veinId.length());
                        }
                        File cacheFingerFile =
                            new File(FileUtils.getCacheDirectory(App.getInstance(), ""), "VeinDir" + veinId);
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(cacheFingerFile)) {
                          return FileIOUtils.readFile2String(cacheFingerFile);
                        } else {
                          // Returning the URL itself tells the next step that nothing is cached
                          // yet.
                          return fingerUrl;
                        }
                      }
                    }
                    return "";
                  }
                })
            .map(
                new Func1<String, String>() {
                  @Override
                  public String call(String info) {
                    // Cache miss: nothing is sent on this attempt, and the download only prepares
                    // the next one.
                    if (fingerUrl.equals(info)) {
                      // 将信息缓存起来
                      saveFingerDatas(fingerUrl);
                      return "";
                    }
                    if (TextUtils.isEmpty(info)) {
                      return "";
                    }
                    KLog.w("loadFileAndPost = s = " + info.length());
                    VeinEntity veinEntity = new VeinEntity();
                    if (TextUtils.isEmpty(userXiaoQuInfo.getNewid())) {
                      veinEntity.setNewId("");
                    } else {
                      veinEntity.setNewId(userXiaoQuInfo.getNewid());
                    }
                    String veinIds = "";
                    if (TextUtils.isEmpty(userXiaoQuInfo.getNewid())) {
                      veinIds = userXiaoQuInfo.getCard_no();
                    } else {
                      veinIds = userXiaoQuInfo.getNewid();
                    }
                    veinEntity.setVeinId(veinIds);
                    veinId = veinIds;
                    veinEntity.setFloors(userXiaoQuInfo.getLcqx());
                    String call_method = userXiaoQuInfo.getCall_method();
                    if ("1".equals(call_method)) {
                      veinEntity.setDirect(true);
                    } else {
                      veinEntity.setDirect(false);
                    }
                    veinEntity.setCall_method(call_method);
                    veinEntity.setSjxz(true);
                    veinEntity.setManager(false);
                    veinEntity.setYxqStart(
                        DateUtil.getDateTime(
                            DateUtil.getDateLng(userXiaoQuInfo.getYxq_start(), "yyyy-MM-dd HH:mm"),
                            "yyyyMMddHHmm"));
                    veinEntity.setYxqEnd(
                        DateUtil.getDateTime(
                            DateUtil.getDateLng(userXiaoQuInfo.getYxq_end(), "yyyy-MM-dd HH:mm"),
                            "yyyyMMddHHmm"));
                    veinEntity.setTimeStart(userXiaoQuInfo.getYx_time_start().replace(":", ""));
                    veinEntity.setTimeEnd(userXiaoQuInfo.getYx_time_end().replace(":", ""));
                    veinEntity.setWeeks(userXiaoQuInfo.getYx_week());
                    veinEntity.setIsDisabled(userXiaoQuInfo.getIsDisabled());
                    // The whole payload goes in info here. After the write, fingerData and
                    // fingerLenght are read back from this entity so the chunk replies can slice
                    // it.
                    veinEntity.setInfo(info);
                    return new Gson().toJson(veinEntity);
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<String>() {
                  @Override
                  public void call(String veinMsg) {
                    if (!TextUtils.isEmpty(veinMsg)) {
                      mLeProxy.writeVein(connectingMac, veinMsg, 107000);
                      // Parsing the JSON that was just built is how info is recovered on the main
                      // thread.
                      VeinEntity veinEntity = new Gson().fromJson(veinMsg, VeinEntity.class);
                      fingerData = veinEntity.getInfo();
                      fingerLenght = veinEntity.getInfo().length();
                      mCurrentIndex = 0;
                      isReceiverData = false;
                      if (rxSubRetry != null) {
                        rxSubRetry.unsubscribe();
                      }
                      rxSubRetry =
                          Observable.just(true)
                              .delay(3, TimeUnit.SECONDS)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(
                                  new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean f) {
                                      if (!isReceiverData) {
                                        showToast(getString(R.string.send_fail));
                                        initBluetooth();
                                      }
                                    }
                                  });
                      addSubscrebe(rxSubRetry);
                    } else {
                      showToast(getString(R.string.no_vein_info));
                      initBluetooth();
                      hideProgressDialog();
                    }
                  }
                },
                new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    // On an error in either step the counter is reset and the session ended, so a
                    // later import starts from chunk 0.
                    mCurrentIndex = 0;
                    hideProgressDialog();
                    throwable.printStackTrace();
                    showToast(getString(R.string.import_fail));
                    initBluetooth();
                  }
                }));
  }

  /** 将静脉文件下载到缓存目录(已存在则跳过) */
  public void saveFingerDatas(final String fingerUrl) {
    // The file name must match the one derived in showTipAlertView and loadFileAndPost, or the
    // downloaded file would never be found there. Results are ignored and errors only printed, so
    // after a failed download the next import simply meets a cache miss again.
    addSubscrebe(
        Observable.just(fingerUrl)
            .flatMap(
                new Func1<String, Observable<String>>() {
                  @Override
                  public Observable<String> call(String fingerUrl) {
                    File cacheFingerDir =
                        FileUtils.getCacheDirectory(App.getInstance(), "");
                    String veinId = EncodeUtils.base64Encode2String(fingerUrl.getBytes());
                    if (veinId.length() > 10) {
                      veinId = veinId.substring(veinId.length() - 10, veinId.length());
                    }
                    File cacheFingerFile =
                        new File(cacheFingerDir, "VeinDir" + veinId);
                    if (com.blankj.utilcode.util.FileUtils.isFileExists(cacheFingerFile)) {
                      return Observable.just("");
                    }
                    return mRetrofitHelper.downloadFingerFileToFile(fingerUrl, cacheFingerFile);
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<String>() {
                  @Override
                  public void call(String s) {}
                },
                new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    throwable.printStackTrace();
                  }
                }));
  }

  @Override
  public boolean onBackPressedSupport() {
    // Back closes whichever of the three dialogs is showing, one per press, checking location,
    // then tip, then delete. Only when none is showing does the default handling run.
    if (loactionAlert != null && loactionAlert.isShowing()) {
      loactionAlert.dismiss();
      return true;
    } else if (tipAlertView != null && tipAlertView.isShowing()) {
      tipAlertView.dismiss();
      return true;
    } else if (delAlertView != null && delAlertView.isShowing()) {
      delAlertView.dismiss();
      return true;
    } else {
      return super.onBackPressedSupport();
    }
  }

  /** 发送静脉信息 */
  private void sendFingerData(final int nums, final int allLen) {
    // Sends chunk mCurrentIndex: the characters from mCurrentIndex*512 up to allLen, with nums as
    // the length field. Unless a reply arrives within two seconds, the same chunk is resent with
    // the same arguments. This repeats until a reply comes or fingerData is cleared. Example:
    // index 2 with allLen 1200 sends characters 1024 to 1199 with length 88.
    if (!TextUtils.isEmpty(fingerData) && fingerData.length() >= mCurrentIndex * PACKAGELENGHT) {
      VeinEntity veinEntity = new VeinEntity();
      veinEntity.setVeinId(veinId);
      veinEntity.setIndex(mCurrentIndex);
      veinEntity.setLenght(nums);
      veinEntity.setInfo(fingerData.substring(mCurrentIndex * PACKAGELENGHT, allLen));
      mLeProxy.writeVein(connectingMac, new Gson().toJson(veinEntity), 107100);
      // Cleared after each send, so a reply to an earlier chunk cannot stop this chunk's resend
      // timer.
      isReceiverData = false;
      if (rxSubRetry != null) {
        rxSubRetry.unsubscribe();
      }
      rxSubRetry =
          Observable.just(true)
              .delay(2, TimeUnit.SECONDS)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new Action1<Boolean>() {
                    @Override
                    public void call(Boolean f) {
                      if (!isReceiverData) {
                        sendFingerData(nums, allLen);
                      }
                    }
                  });
      addSubscrebe(rxSubRetry);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.vein_guide_fragment;
  }

  @Override
  protected void initEventAndData(Bundle bundle) {}

  /**
   * Sends a state to the server. Type 2 entries go to updateDoorState with the door dId, and
   * others to postFingerState with the card id and reader MAC. Responses and errors are only
   * logged, so a failed call is neither retried nor stored locally.
   */
  private void editFingerState(FingerBean fingerBean) {
    if (fingerBean == null || TextUtils.isEmpty(fingerBean.getFinger_mac())) {
      return;
    }
    if (fingerBean.getType() == 2) {
      mRetrofitHelper
          .updateDoorState(
              userId,
              fingerBean.getXiaoqu_id(),
              fingerBean.getdId(),
              fingerBean.getCard_state() + "",
              "0",
              2)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new Action1<HttpResponse<MakeBloothBean>>() {
                @Override
                public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                  KLog.w(
                      "makeBloothBeanHttpResponse  makeBloothBeanHttpResponse = "
                          + makeBloothBeanHttpResponse);
                }
              },
              new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  throwable.printStackTrace();
                }
              });
    } else {
      mRetrofitHelper
          .postFingerState(
              fingerBean.getXiaoqu_id(),
              fingerBean.getCard_id(),
              fingerBean.getFinger_mac(),
              fingerBean.getCard_state() + "")
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new Action1<HttpResponse<MakeBloothBean>>() {
                @Override
                public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                  KLog.w(
                      "makeBloothBeanHttpResponse  makeBloothBeanHttpResponse = "
                          + makeBloothBeanHttpResponse);
                }
              },
              new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  throwable.printStackTrace();
                }
              });
    }
  }

  /**
   * 显示加载进度
   *
   * @param percent 百分比(0--100)
   */
  private void showProgressLoading(int percent) {
    // Builds the dialog once around the inflated bar and reuses it. The first time it is shown it
    // also hides the generic progress dialog, so only one indicator is on screen.
    if (progressAlertView == null) {
      ViewGroup view =
          (ViewGroup) LayoutInflater.from(getActivity())
              .inflate(R.layout.alert_vein_progress_item, null);
      indexPB = (ProgressBar) view.findViewById(R.id.vein_index_pb);
      progressAlertView =
          new AlertView.Builder().setContext(getActivity()).setStyle(AlertView.Style.Alert).build();
      progressAlertView.addExtView(view);
    }
    if (!progressAlertView.isShowing()) {
      progressAlertView.show();
      hideProgressDialog();
    }
    if (indexPB != null) {
      indexPB.setProgress(percent);
    }
  }

  /**
   * Uploads captured vein data. strSB is written to the userId capture file, which later lets the
   * tip sheet offer import and lets loadFileAndPost send it. Before the request, veinId is
   * appended to the comma list under "veins" in the disk cache and the record is stored under
   * veinId. On server code 0 that record is removed and the last id is dropped from the list.
   */
  private void postFingerData() {
    if (strSB == null || TextUtils.isEmpty(strSB.toString())) {
      return;
    }
    // Copied because the receiver calls initBluetooth right after this method, which clears
    // connectingMac before the io work runs.
    final String fingerMac = connectingMac;
    addSubscrebe(
        Observable.just(strSB)
            .flatMap(
                new Func1<StringBuffer, Observable<HttpResponse<MakeBloothBean>>>() {
                  @Override
                  public Observable<HttpResponse<MakeBloothBean>> call(StringBuffer strSB) {
                    EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfo =
                        infoBean.getXiaoqu_info();
                    FileIOUtils.writeFileFromString(
                        new File(FileUtils.getCacheDirectory(getContext(), ""), userId + "VeinId.txt"),
                        strSB.toString());
                    CacheDiskUtils cacheDiskUtils = CacheDiskUtils.getInstance();
                    String veins = cacheDiskUtils.getString("veins");
                    if (TextUtils.isEmpty(veins)) {
                      cacheDiskUtils.put("veins", veinId);
                    } else {
                      cacheDiskUtils.put("veins", veins + "," + veinId);
                    }
                    // The cached record joins the community id, user id, data, MAC and entry type
                    // with commas.
                    String veinJson =
                        xiaoquInfo.getXiaoqu_id()
                            + ","
                            + xiaoquInfo.getUser_id()
                            + ","
                            + strSB.toString()
                            + ","
                            + fingerMac
                            + ","
                            + mCurrentFinger.getType();
                    cacheDiskUtils.put(veinId, veinJson);
                    return mRetrofitHelper.upFingerData(
                        xiaoquInfo.getXiaoqu_id(),
                        xiaoquInfo.getUser_id(),
                        strSB.toString(),
                        fingerMac,
                        veinId,
                        mCurrentFinger.getType() + "");
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<HttpResponse<MakeBloothBean>>() {
                  @Override
                  public void call(HttpResponse<MakeBloothBean> httpResponse) {
                    // Code 0 marks the entry registered and cleans the cache. Code 4 asks for the
                    // vein to be entered again. Anything else, a null result included, asks for
                    // another upload.
                    if (httpResponse.getResult() != null && httpResponse.getResult().getCode() == 0) {
                      showToast(getString(R.string.post_succ));
                      upFingerDevState();
                      CacheDiskUtils cacheDiskUtils = CacheDiskUtils.getInstance();
                      String veins = cacheDiskUtils.getString("veins");
                      cacheDiskUtils.remove(veinId);
                      String[] sp = veins.split(",");
                      if (sp.length == 1 || sp.length == 0) {
                        cacheDiskUtils.remove("veins");
                      } else {
                        String str = "";
                        for (int i = 0; i < sp.length - 1; i++) {
                          str += sp[i] + ",";
                        }
                        // The loop leaves a trailing comma, which is cut off here. For "a,b,c" the
                        // loop builds "a,b," and "a,b" is stored; a list holding one id removes
                        // the key instead.
                        cacheDiskUtils.put("veins", str.substring(0, str.length() - 1));
                      }
                    } else if (httpResponse.getResult() != null
                        && httpResponse.getResult().getCode() == 4) {
                      showToast(getString(R.string.vein_null_re_luru));
                    } else {
                      showToast(getString(R.string.post_fail_re_post));
                    }
                    hideProgressDialog();
                  }
                },
                new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    hideProgressDialog();
                    initBluetooth();
                    showToast(getString(R.string.post_fail_re_post));
                  }
                }));
  }

  /** 将静脉信息上传到服务器 */
  private void postFingerByData() {
    // Upload after an import from file. It uses the same cache list and record as postFingerData,
    // but writes no capture file because the data came from a cached file already. Unlike
    // postFingerData, it ends with initBluetooth on every outcome.
    if (TextUtils.isEmpty(fingerData)) {
      return;
    }
    // Copied because the receiver calls initBluetooth right after this method, clearing fingerData
    // and connectingMac before the io work runs.
    final String fingerDatas = fingerData;
    final String fingerMac = connectingMac;
    addSubscrebe(
        Observable.just(fingerDatas)
            .flatMap(
                new Func1<String, Observable<HttpResponse<MakeBloothBean>>>() {
                  @Override
                  public Observable<HttpResponse<MakeBloothBean>> call(String fingerData) {
                    EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfo =
                        infoBean.getXiaoqu_info();
                    CacheDiskUtils cacheDiskUtils = CacheDiskUtils.getInstance();
                    String veins = cacheDiskUtils.getString("veins");
                    if (TextUtils.isEmpty(veins)) {
                      cacheDiskUtils.put("veins", veinId);
                    } else {
                      cacheDiskUtils.put("veins", veins + "," + veinId);
                    }
                    String veinJson =
                        xiaoquInfo.getXiaoqu_id()
                            + ","
                            + xiaoquInfo.getUser_id()
                            + ","
                            + fingerData
                            + ","
                            + fingerMac
                            + ","
                            + mCurrentFinger.getType();
                    cacheDiskUtils.put(veinId, veinJson);
                    return mRetrofitHelper.upFingerData(
                        xiaoquInfo.getXiaoqu_id(),
                        xiaoquInfo.getUser_id(),
                        fingerData,
                        fingerMac,
                        veinId,
                        mCurrentFinger.getType() + "");
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<HttpResponse<MakeBloothBean>>() {
                  @Override
                  public void call(HttpResponse<MakeBloothBean> httpResponse) {
                    // Same outcome handling as in postFingerData, including dropping the last id
                    // from the "veins" list on code 0.
                    if (httpResponse.getResult() != null && httpResponse.getResult().getCode() == 0) {
                      showToast(getString(R.string.post_succ));
                      upFingerDevState();
                      CacheDiskUtils cacheDiskUtils = CacheDiskUtils.getInstance();
                      String veins = cacheDiskUtils.getString("veins");
                      cacheDiskUtils.remove(veinId);
                      String[] sp = veins.split(",");
                      if (sp.length == 1 || sp.length == 0) {
                        cacheDiskUtils.remove("veins");
                      } else {
                        String str = "";
                        for (int i = 0; i < sp.length - 1; i++) {
                          str += sp[i] + ",";
                        }
                        cacheDiskUtils.put("veins", str.substring(0, str.length() - 1));
                      }
                    } else if (httpResponse.getResult() != null
                        && httpResponse.getResult().getCode() == 4) {
                      showToast(getString(R.string.vein_null_re_luru));
                    } else {
                      showToast(getString(R.string.post_fail_re_post));
                    }
                    hideProgressDialog();
                    initBluetooth();
                  }
                },
                new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    hideProgressDialog();
                    initBluetooth();
                    showToast(getString(R.string.post_fail_re_post));
                  }
                }));
  }

  /** 隐藏加载进度 */
  private void hideProgressLoading() {
    // Does nothing when the dialog was never built or is already hidden, so onDestroyView can call
    // it unconditionally.
    if (progressAlertView != null && progressAlertView.isShowing()) {
      progressAlertView.dismiss();
    }
  }

  /**
   * On teardown the session is ended, the scan stopped and the progress dialog closed before
   * mReceiver is unregistered; the unregister pairs with the registration in initBle.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    initBluetooth();
    stopScanBluetooth();
    hideProgressLoading();
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
  }
}
