/*
 * Shows one tab page of the red-packet screen: a task's detail records in a pull-to-refresh
 * RecyclerView that the user can claim. newInstance stores the task bean, the parent's two header
 * TextViews and the shared TaskManager directly in fields. onCreateView builds the list and posts
 * a first automatic load. Each load refills the shared detail list, recomputes the claimable
 * record ids and their total, and publishes the details through TaskManager so the parent can
 * update its one-key button. A claim either hands off to withdrawal (mode 1) or calls
 * receiveRewards, which on success refreshes the parent's wallet header and reloads the details.
 */
package com.q1.sdk.ui.fragment;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.RedPacketAdapter;
import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.helper.AccountApi;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamsBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.task.TaskManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketCardFragment extends Fragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Record ids of every status 1 detail from the last load; onOneKeyReceive claims all of them
     * together.
     */
    private List<Integer> selectedTaskIds = new ArrayList<>();
    /**
     * Holds only the single record tapped in the list; cleared before each tap.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * This one list object is given to the adapter, returned by getTaskDetails and passed to
     * TaskManager. Each load clears and refills it in place, so all of them see the new data.
     */
    private List<RedPacketTaskDetailEntity> taskDetails = new ArrayList<>();
    private RedPacketAdapter taskAdapter;
    private RedPacketEntity.RedPacketTasksBean taskBean;
    private String userId;
    /**
     * Sum of status 1 amounts divided by 100, reset at each load; amounts 150 and 250 give 1.5 +
     * 2.5 = 4.0.
     */
    private double selectedMoney = 0;
    /**
     * 进入微红包活动的panid
     */
    private int redPacketId;
    private TextView myMoneyText;
    private TextView withdrawalText;

    private TaskManager taskManager;

    /**
     * Values are stored in fields rather than an arguments Bundle. getMode and getTypeId fall back
     * to 0 when taskBean is null.
     */
    public static RedPacketCardFragment newInstance(RedPacketEntity.RedPacketTasksBean bean, TextView withdrawalText, TextView myMoneyText, TaskManager taskManager) {
        RedPacketCardFragment fragment = new RedPacketCardFragment();
        fragment.taskBean = bean;
        fragment.myMoneyText = myMoneyText;
        fragment.withdrawalText = withdrawalText;
        fragment.taskManager = taskManager;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, so no container supplies layout params for the root.
        View view = inflater.inflate(R.layout.fr_simple_card, null);
        recyclerView = view.findViewById(R.id.recycler);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ItemLineDecoration itemLineDecoration = new ItemLineDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // Orientation is read from the cached activity to choose the portrait or landscape
        // divider.
        int orientation = CacheStorage.getInstance().getActivity().getResources().getConfiguration().orientation;
        //获取屏幕方向
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemLineDecoration.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_item_line));
        } else {
            itemLineDecoration.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.land_wallet_item_line));
        }
        recyclerView.addItemDecoration(itemLineDecoration);
        // Read once per view, with -1 when absent. The parent writes it in updateMainUi before it
        // creates the cards.
        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        // The adapter wraps the same taskDetails list that every load refills.
        taskAdapter = new RedPacketAdapter(taskDetails, taskBean.getMode());

        recyclerView.setAdapter(taskAdapter);

        //设置条目点击监听
        taskAdapter.setOnRecyclerViewListener(new RedPacketAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position, RedPacketTaskDetailEntity entity) {
                // Only status 1 rows react to a tap; other rows do nothing.
                if (entity != null && entity.getStatus() == 1) {
                    ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_RECEIVE, ParamsBuilder.of(ReportConstants.REWARD_ID, entity.getRecordId()));
                    selectedIds.clear();
                    selectedIds.add(entity.getRecordId());
                    Q1LogUtils.d("click onAdapter taskId:" + selectedIds.size());
                    Integer[] ids = selectedIds.toArray(new Integer[selectedIds.size()]);
                    if (taskBean != null && taskBean.getMode() == 1) {
                        // In mode 1 the record's amount divided by 100 (150 becomes 1.5) is saved
                        // as "q1_wallet_money". The red-packet view is then hidden and withdrawal
                        // opens with the record id as the last argument. Other modes claim the
                        // record directly, with 2 as the reporting mode.
                        double amount = entity.getAmount() / 100.0;
                        SpUtils.putString("q1_wallet_money", amount + "");
                        SdkCore.getController().hideRedPacket();
                        SdkCore.getController().openWithdrawal(0, ids, entity.getRecordId());
                    } else {
                        receiveTasks(entity.getRecordId(), ids, 2);
                    }
                    return;
                }
            }
        });

        //设置刷新控件颜色
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_ed4));
        //设置刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull reloads using the userId captured in initRefresh.
                loadTaskDetails(userId);
            }
        });
        initRefresh();

        return view;


    }

    /*
    一键领取
     */
    public void onOneKeyReceive() {
        // Does nothing if the last load found no status 1 records. Mode 1 passes all claimable ids
        // and their summed money to withdrawal, with the type id as the last argument. Other modes
        // claim all of them under the type id, with 1 as the reporting mode.
        if (selectedTaskIds.size() > 0) {
            Integer[] ids = selectedTaskIds.toArray(new Integer[selectedTaskIds.size()]);
            if (taskBean != null && taskBean.getMode() == 1) {
                Q1LogUtils.d("click one key" + " bean:" + taskBean.getMode() + "money," + selectedMoney);
                SpUtils.putString("q1_wallet_money", selectedMoney + "");
                SdkCore.getController().hideRedPacket();
                SdkCore.getController().openWithdrawal(0, ids, taskBean.getTypeId());
            } else {
                ReportHelper.reportEvent(ReportConstants.REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE);
                Q1LogUtils.e("integers:" + ids.toString());
                receiveTasks(taskBean.getTypeId(), ids, 1);
            }
        }
    }

    /**
     * 初始化刷新列表
     */
    private void initRefresh() {
        // userId is fixed here when the view is built; later loads and claims reuse it.
        userId = ReportSpUtils.id();
        if (refreshLayout != null) {
            // Posted so the spinner and the first load start from the view's message queue, after
            // the current layout pass is set up.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 第一次进入触发自动刷新
                    refreshLayout.setRefreshing(true);
                    loadTaskDetails(userId);
                }
            });
        }
    }

    public int getMode() {
        return taskBean == null ? 0 : taskBean.getMode();
    }

    public int getTypeId() {
        return taskBean == null ? 0 : taskBean.getTypeId();
    }

    /**
     * 加载任务明细
     *
     * @param userId 用户id
     */
    protected void loadTaskDetails(String userId) {
        //网络不佳监听
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // The request depends on the red-packet id and deadline that the parent stored in
        // updateMainUi.
        AccountApi.getTaskDetails(userId, ReportSpUtils.serverId(), redPacketId, taskBean.getTypeId(), SpUtils.getLong("q1_deadLine_time"), new InnerCallback<List<RedPacketTaskDetailEntity>>() {
            @Override
            public void onSuccess(List<RedPacketTaskDetailEntity> taskDetailEntities, String msg) {
                Q1LogUtils.d("onSuccess" + taskDetailEntities);
                // State is reset and the spinner stopped before the null check. A null result
                // therefore leaves an empty list and a zero total, and returns before the adapter
                // and TaskManager are updated.
                selectedMoney = 0;
                selectedTaskIds.clear();
                taskDetails.clear();
                refreshLayout.setRefreshing(false);

                if (taskDetailEntities == null) {
                    return;
                }
                taskDetails.addAll(taskDetailEntities);

                for (RedPacketTaskDetailEntity entity : taskDetails) {
                    if (entity.getStatus() == 1) {
                        selectedTaskIds.add(entity.getRecordId());
                        Q1LogUtils.d("all money:" + entity.getAmount() / 100.0);
                        selectedMoney += (double) entity.getAmount() / 100;
                    }
                }
                Q1LogUtils.d("all taskId size:" + selectedTaskIds.size() + "," + "money:" + selectedMoney);

                if (taskAdapter != null) {
                    taskAdapter.setData(taskDetails);
                }

                // Publishing lets the parent, registered as the manager's listener, refresh its
                // one-key button.
                taskManager.notifyTaskDetails(taskDetails);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure stops the spinner and reports the same failure event as the main-page
                // load.
                refreshLayout.setRefreshing(false);
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.buildParams(msg, code));
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * 领取任务
     *
     * @param taskIds
     */
    public void receiveTasks(int typeId, Integer[] taskIds, int mode) {
        //网络不佳监听
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // mode only chooses which report events are sent; the request is the same for single and
        // one-key claims.
        AccountApi.receiveRewards(redPacketId, typeId, taskIds, new InnerCallback<String>() {
            @Override
            public void onSuccess(String s, String msg) {
                if (mode == 1) {
                    ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportHelper.buildParams(msg, 0));
                } else {
                    ReportHelper.report(ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.buildParams(msg, 0));
                }
                Q1ToastUtils.showTips(msg);
                if (myMoneyText != null) {
                    // After a successful claim the wallet is re-read to update the parent's header
                    // text and withdrawal button. It uses updateMainUi's rule: a non-positive
                    // amount shows 0 and disables withdrawal. A failure of this request is
                    // ignored.
                    AccountApi.getRedPacketMain(userId, ReportSpUtils.serverId(), false, new InnerCallback<RedPacketEntity>() {
                        @Override
                        public void onSuccess(RedPacketEntity bean, String msg) {
                            Q1LogUtils.d("getRedPacketMain Success" + bean);
                            if (bean == null) { return; }
                            float walletAmount = 0;
                            if (bean.getVirtualWalletAmount() > 0) {
                                walletAmount = bean.getVirtualWalletAmount() / 100;
                            }
                            if (myMoneyText != null) {
                                myMoneyText.setText(walletAmount + ResUtils.getString(R.string.q1_element) + " >");
                            }
                            if (withdrawalText != null) {
                                if (walletAmount <= 0) {
                                    withdrawalText.setClickable(false);
                                    withdrawalText.setBackgroundResource(R.drawable.drawable_expire_bg);
                                } else {
                                    withdrawalText.setClickable(true);
                                    withdrawalText.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }
                // The details reload right away, without waiting for the wallet request, so
                // statuses and the one-key totals reflect the claim.
                loadTaskDetails(userId);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mode == 1) {
                    ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportHelper.buildParams(msg, code));
                } else {
                    ReportHelper.report(ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.buildParams(msg, code));
                }
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * 当前卡片所包含的任务列表
     */
    public List<RedPacketTaskDetailEntity> getTaskDetails() {
        // Returns the live list that each load refills, not a copy; the parent reads it in
        // onTabSelected.
        return taskDetails;
    }
}
