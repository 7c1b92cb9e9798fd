/*
 * Two five-column grids share one FuncAdapter class: the top one shows mMine and the bottom one
 * shows mMore, and both are filled from the LiteOrm store for the current community when the
 * screen starts. The mEditing flag, toggled by the title bar's right text, drives everything else.
 * It decides whether a tap posts a MainEvent and closes the screen or instead edits mMine, which
 * marks the items show, and whether long-press dragging through ItemDragHelperCallback reaches
 * onItemMove. Leaving edit mode runs saveMine, which writes order flags into the mMore items
 * before sending the key list.
 */
package com.norrano.elevator.ui.community.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleActivity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.ApplyTable;
import com.norrano.elevator.model.bean.community.ApplyTableListBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.ui.community.intefaces.ApplyView;
import com.norrano.elevator.ui.community.intefaces.ItemDragHelperCallback;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The full function list of the current community, with the user's own functions on top. A tap
 * opens the function on the community page; "edit" lets the user add, remove and (long press)
 * reorder his functions, and "done" stores them and sends them to the server.
 */
public class MoreActivity extends SimpleActivity implements ApplyView, ItemDragHelperCallback.OnItemMoveListener {

    /**
     * Column count of both grids.
     */
    private static final int SPAN = 5;

    RelativeLayout mRlTitlebar;
    RecyclerView mRvMine;
    RecyclerView mRvMore;

    /**
     * The user's functions in their shown order, edited in place; the adapters hold this same list
     * object, so it is only cleared and refilled, never replaced.
     */
    private final List<ApplyTable> mMine = new ArrayList<>();
    /**
     * Every function of the community; saveMine writes the fun and num flags into these items, and
     * only these are stored.
     */
    private final List<ApplyTable> mMore = new ArrayList<>();
    private FuncAdapter mMineAdapter;
    private FuncAdapter mMoreAdapter;
    private ItemDragHelperCallback mDragCallback;
    /**
     * Decides what a tap does, which marks show, and whether dragging is possible.
     */
    private boolean mEditing = false;
    private LiteOrmHelper mLiteOrmHelper;
    private RetrofitHelper mRetrofitHelper;
    /**
     * Empty when no current community is found; the store lookups and the server call use it as it
     * stands.
     */
    private String mXiaoquId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initEventAndData() {
        mRlTitlebar = findViewById(R.id.rl_titlebar);
        mRvMine = findViewById(R.id.rv_mine);
        mRvMore = findViewById(R.id.rv_more);
        mLiteOrmHelper = App.getAppComponent().liteOrmHelper();
        mRetrofitHelper = App.getAppComponent().retrofitHelper();

        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitleText(getString(R.string.all))
                .setRightText(getString(R.string.edit))
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pressing the button while editing saves. The mode flips back either way,
                        // even if the server refuses the save later.
                        if (mEditing) {
                            saveMine();
                        }
                        setEditing(!mEditing);
                    }
                });

        mMineAdapter = new FuncAdapter(mMine, true);
        mMoreAdapter = new FuncAdapter(mMore, false);
        mRvMine.setLayoutManager(new GridLayoutManager(this, SPAN));
        mRvMore.setLayoutManager(new GridLayoutManager(this, SPAN));
        mRvMine.setAdapter(mMineAdapter);
        mRvMore.setAdapter(mMoreAdapter);
        mDragCallback = new ItemDragHelperCallback(this);
        new ItemTouchHelper(mDragCallback).attachToRecyclerView(mRvMine);

        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, new SpUtilsHelper());
        mXiaoquId = cell == null ? "" : cell.getXiaoqu_id();
        returnMineApply(mLiteOrmHelper.getMyFuncList(mXiaoquId));
        returnMoreNewsApply(mLiteOrmHelper.getApplyTableList(mXiaoquId));
    }

    @Override
    public void returnMineApply(List<ApplyTable> list) {
        mMine.clear();
        if (list != null) {
            mMine.addAll(list);
        }
        mMineAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnMoreNewsApply(List<ApplyTable> list) {
        mMore.clear();
        if (list != null) {
            mMore.addAll(list);
        }
        mMoreAdapter.notifyDataSetChanged();
    }

    private void setEditing(boolean editing) {
        mEditing = editing;
        // Dragging is switched on and off together with the editing mode.
        mDragCallback.setLongPressEnabled(editing);
        initTitleBar(mRlTitlebar).setRightText(getString(editing ? R.string.complete : R.string.edit));
        // Both grids are rebound so that the add and remove marks appear or disappear.
        mMineAdapter.notifyDataSetChanged();
        mMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The drag helper may report positions outside the list; those moves are refused. For
        // example, with A,B,C, a move from 0 to 1 gives B,A,C.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mMine.size() || toPosition >= mMine.size()) {
            return false;
        }
        Collections.swap(mMine, fromPosition, toPosition);
        mMineAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Matches by func_key, so an item of mMore counts as the user's function even when it is a
     * different object from the one held in mMine.
     */
    private boolean isMine(ApplyTable table) {
        for (ApplyTable mine : mMine) {
            if (TextUtils.equals(mine.getFunc_key(), table.getFunc_key())) {
                return true;
            }
        }
        return false;
    }

    private void onFuncClick(ApplyTable table, boolean inMine) {
        if (!mEditing) {
            // The community page opens the function (MainEvent "clickTable").
            MainEvent event = new MainEvent();
            event.setTag("clickTable");
            event.setWhat(table.getFunc_key());
            EventBus.getDefault().post(event);
            finish();
            return;
        }
        // A tap in the top grid removes that very item. A tap in the bottom grid adds the mMore
        // object itself, unless a function with the same key is already in the list, so keys never
        // repeat.
        if (inMine) {
            mMine.remove(table);
        } else if (!isMine(table)) {
            mMine.add(table);
        }
        // Both grids are rebound because the bottom grid's add marks depend on mMine.
        mMineAdapter.notifyDataSetChanged();
        mMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Numbers the user's functions in their order and sends their keys (comma separated, in order)
     * to the server; once it accepts them they are marked in the store and the community page
     * reloads its grid. Refused, the shown list goes back to the stored one.
     */
    private void saveMine() {
        StringBuilder keys = new StringBuilder();
        // Each mMore item gets its flags: fun is true when the item is in mMine, and num is its
        // 1-based position there, or 0. For example, with mMine = [B, A], B gets 1, A gets 2, and
        // every other item gets false and 0.
        for (ApplyTable table : mMore) {
            int index = indexInMine(table);
            table.setFun(index >= 0);
            table.setNum(index >= 0 ? index + 1 : 0);
        }
        // With mMine = [B, A] the keys are "B,A"; an empty list sends an empty string.
        for (ApplyTable table : mMine) {
            if (keys.length() > 0) {
                keys.append(',');
            }
            keys.append(table.getFunc_key());
        }
        List<UserInfoBean> users = mLiteOrmHelper.getUserInfo();
        // Without a stored user nothing is sent. The edits then stay on screen and the new flags
        // stay in memory only.
        if (users == null || users.isEmpty() || users.get(0).getInfo() == null) {
            return;
        }
        mRetrofitHelper.editMyFuncList(users.get(0).getInfo().getId(), mXiaoquId, keys.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ApplyTableListBean>>() {
                    @Override
                    public void call(HttpResponse<ApplyTableListBean> response) {
                        // Success needs both ret 200 and a result code of 0.
                        if (response.getRet() != 200 || response.getResult() == null || response.getResult().getCode() != 0) {
                            showMyToast(getString(R.string.save_fail));
                        } else {
                            // Stores the flags written above, which are the ones the top grid is
                            // reloaded from.
                            mLiteOrmHelper.updateApplyTableList(mMore);
                            MainEvent event = new MainEvent();
                            // Unlike the tap event, only what is set here, with no tag.
                            event.setWhat("updateTable");
                            EventBus.getDefault().post(event);
                        }
                        // This runs after either branch. After a success it shows the saved order
                        // read back from the store.
                        returnMineApply(mLiteOrmHelper.getMyFuncList(mXiaoquId));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request, such as a network error, is treated like a refusal.
                        showMyToast(getString(R.string.save_fail));
                        returnMineApply(mLiteOrmHelper.getMyFuncList(mXiaoquId));
                    }
                });
    }

    /**
     * Returns the position of the function with the same func_key in mMine, or -1 when there is
     * none.
     */
    private int indexInMine(ApplyTable table) {
        for (int i = 0; i < mMine.size(); i++) {
            if (TextUtils.equals(mMine.get(i).getFunc_key(), table.getFunc_key())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Utils.switchLanguage(this);
    }

    private class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.Holder> {
        private final List<ApplyTable> mTables;
        private final boolean mIsMine;
        /**
         * Glide shows this icon when the function's icon URL is null.
         */
        private final RequestOptions mOptions = new RequestOptions().fallback(R.mipmap.icon_wode_jingang_all);

        FuncAdapter(List<ApplyTable> tables, boolean isMine) {
            mTables = tables;
            mIsMine = isMine;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_edit, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Final because the click listener below captures it.
            final ApplyTable table = mTables.get(position);
            Glide.with(MoreActivity.this).load(table.getIcon_url()).apply(mOptions).into(holder.mIvLogo);
            holder.mTvName.setText(table.getFunc_name(MoreActivity.this));
            // While editing, the user's functions carry a remove mark and the others an add mark.
            if (!mEditing) {
                holder.mIvState.setVisibility(View.GONE);
            } else if (mIsMine) {
                holder.mIvState.setVisibility(View.VISIBLE);
                holder.mIvState.setImageResource(android.R.drawable.ic_delete);
            } else {
                // Functions that are already the user's hide the add mark, so they cannot be added
                // twice.
                holder.mIvState.setVisibility(isMine(table) ? View.GONE : View.VISIBLE);
                holder.mIvState.setImageResource(android.R.drawable.ic_input_add);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mIsMine tells onFuncClick whether a tap while editing removes the function
                    // or adds it.
                    onFuncClick(table, mIsMine);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTables.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView mIvLogo;
            TextView mTvName;
            ImageView mIvState;

            Holder(View itemView) {
                super(itemView);
                mIvLogo = itemView.findViewById(R.id.iv_channel_logo);
                mTvName = itemView.findViewById(R.id.tv_channel_name);
                mIvState = itemView.findViewById(R.id.iv_edit_state);
            }
        }
    }
}
