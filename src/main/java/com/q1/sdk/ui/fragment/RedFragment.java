/*
 * Shows the red-packet main screen as a dialog: header amounts, a countdown and a tabbed ViewPager
 * with one RedPacketCardFragment per task returned by the server. initView binds the controls and
 * click handlers. It then calls initData, which either sends the user to login or loads the main
 * data when the stored "q1_show_user_center" flag is set. loadMainData refills taskList and
 * taskCards together, so tab titles and pages at the same index come from the same task. Cards
 * publish their loaded details through the shared TaskManager, and this fragment, as its listener,
 * refreshes the one-key button through onTabSelected, as page changes also do. Login changes and
 * being shown again trigger reloads, and hiding pauses the countdown.
 */
package com.q1.sdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.controller.BindingController;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.helper.AccountApi;
import com.q1.sdk.helper.CountDownHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ParamsBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.task.TaskDetailListener;
import com.q1.sdk.task.TaskManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.slidingtab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RedFragment extends BaseDialogFragment implements LoginStateCallback, TaskDetailListener {

    public final static String TAG = "RedFragment";
    /**
     * Created on the first load for a view and dropped in onDestroyView; null means no countdown
     * exists for the current view.
     */
    private CountDownHelper countDownHelper;
    private TextView countDownText,  myMoneyText, poolAmountText, ruleText, withdrawalText,receiveText;
    private BindingController router;
    private Activity activity;
    /**
     * taskList and taskCards stay index-aligned: entry i of each comes from the same server task,
     * and MyPagerAdapter takes titles from one and pages from the other.
     */
    private List<RedPacketEntity.RedPacketTasksBean> taskList = new ArrayList<>();
    private ArrayList<RedPacketCardFragment> taskCards = new ArrayList<>();

    private float walletAmount = 0;
    private String describeUrl, userId;
    /**
     * Shared with every card: cards publish details through it, and this fragment is registered as
     * its listener at the end of initView.
     */
    TaskManager taskManager = new TaskManager();
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * Index of the selected pager page, updated only in onPageSelected. The one-key button and
     * onTaskDetailsChanged act on the card at this index.
     */
    int currentPage = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered only between attach and detach, so loginStateChanged can reload for a newly
        // signed-in user while the fragment is attached.
        SdkCore.getLoginObservers().addLoginStateCallback(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SdkCore.getLoginObservers().removeLoginStateCallback(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The activity comes from CacheStorage rather than getActivity. loadMainData posts the
        // adapter setup through it and skips that setup when it is null.
        activity = CacheStorage.getInstance().getActivity();
        router = SdkCore.getController();
        ruleText = findView(R.id.tv_rule);
        poolAmountText = findView(R.id.tv_pool_amount);
        countDownText = findView(R.id.tv_count_down);
        myMoneyText = findView(R.id.tv_my_money);
        receiveText = findView(R.id.tv_onekey_receive);
        withdrawalText = findView(R.id.tv_withdrawal);
        // Looked up by resource name through ResUtils rather than by a generated id.
        tabLayout = findView(ResUtils.getId("tl_sliding"));
        TextView title = findView(R.id.tv_tile);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        poolAmountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewPager = findView(R.id.viewpager);

        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ReportHelper.reportEvent(ReportConstants.SHOW_REDPACKET_MAIN_UI);
        // initData may show login and return without loading; the rest of initView still runs to
        // wire the controls.
        initData();

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the current cached screen, steps the controller back, hides the
                // red-packet view and then runs the SDK back handler, in that order.
                CacheStorage.getInstance().closeCurrent();
                SdkCore.getController().goBack();
                leaveRedPacket();
                SdkCore.getBackHandler().onBack();
            }
        });

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.REDPACKET_MAIN_CLICK_RULE);
                router.showRulePage(describeUrl);
            }
        });

        myMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT);
                router.showWalletDetail();
            }
        });

        withdrawalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL);
                leaveRedPacket();
                router.showWithdrawal();
            }
        });

        // The empty listener makes the root clickable, so taps on blank areas are consumed here
        // instead of passing to views behind the dialog.
        rootView.findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        receiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskCards == null) {
                    Q1LogUtils.e("mFragments is null");
                    return;
                }
                // The bounds check protects against a currentPage left over after a reload
                // produced fewer cards; with no cards the tap does nothing.
                if (currentPage < taskCards.size() && currentPage > -1) {
                    taskCards.get(currentPage).onOneKeyReceive();
                }
            }
        });

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // currentPage is stored before onTabSelected so the button state follows the
                    // card now visible.
                    currentPage = position;
                    onTabSelected(currentPage);
                    Q1LogUtils.e("onPageSelected" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // From here on, details that cards pass to taskManager.notifyTaskDetails reach
        // onTaskDetailsChanged.
        taskManager.setListener(this);

    }

    private void initData() {
        // An empty stored id means no signed-in user, so login is shown and nothing loads.
        // Otherwise the id is kept in userId, and the main data loads only if
        // "q1_show_user_center" is true; if the key was never written, the default false means no
        // load.
        String id = ReportSpUtils.id();
        if (TextUtils.isEmpty(id)) {
            router.showLogin();
            return;
        }
        userId = id;
        boolean showUserWallet = SpUtils.getBoolean("q1_show_user_center", false);
        if (showUserWallet)
            loadMainData(userId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red;
    }

    /**
     * 加载红包主界面数据
     */
    protected void loadMainData(String userId) {
        //网络不佳监听
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // The third argument is true here and false in the card's wallet refresh after a claim.
        AccountApi.getRedPacketMain(userId, ReportSpUtils.serverId(), true, new InnerCallback<RedPacketEntity>() {
            @Override
            public void onSuccess(RedPacketEntity response, String msg) {
                Q1LogUtils.d("getRedPacketMain Success" + response);
                // Both lists are cleared before the null check, so a null response leaves them
                // empty. The pager's adapter still reads them and is told.
                taskList.clear();
                taskCards.clear();
                if (pagerAdapter != null) { pagerAdapter.notifyDataSetChanged(); }
                if (response == null) { return; }
                try {
                    walletAmount = response.getVirtualWalletAmount();
                    updateMainUi(response, msg);
                    // A null task list leaves both lists empty, and any existing adapter has
                    // already been notified of that.
                    if (response.getRedPacketTasks() != null) {
                        taskList.addAll(response.getRedPacketTasks());
                        for (RedPacketEntity.RedPacketTasksBean bean : response.getRedPacketTasks()) {
                            // After a claim, the card sets clickability on withdrawalText and
                            // amount text on myMoneyText.
                            taskCards.add(RedPacketCardFragment.newInstance(bean, withdrawalText, myMoneyText, taskManager));
                        }

                        if (activity != null) {
                            // The adapter is built on the UI thread. The new MyPagerAdapter wraps
                            // the live taskCards list, and setViewPager binds the tab strip to it
                            // so tab titles come from getPageTitle.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pagerAdapter = new MyPagerAdapter(getFragmentManager(), taskCards);
                                    viewPager.setAdapter(pagerAdapter);
                                    tabLayout.setViewPager(viewPager);
                                    Log.e("slidingTabLayout:", "add mViewPager");
                                    // Each rebuild starts on the first card.
                                    viewPager.setCurrentItem(0);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while applying the response is logged and swallowed, so the
                    // parts of the UI already updated stay as they are.
                    Q1LogUtils.d("getRedPacketMain Exception:" + e.getMessage());
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure leaves taskList and taskCards untouched, because they are cleared only
                // in onSuccess. The message is reported with its code and shown as a tip.
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.buildParams(msg, code));
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * Pages are the card fragments in list order. Titles read taskList at the same position, which
     * depends on both lists staying aligned.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        List<RedPacketCardFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<RedPacketCardFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return taskList.get(position).getTypeName();
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    private void updateMainUi(RedPacketEntity redPacketEntity, String msg) {
        // Server amounts are divided by 100 for display and reporting, and non-positive values
        // stay at 0, so a prize pool of -5 shows as "0.0".
        float withdrawalAmount = 0.00f;
        if (redPacketEntity.getVirtualWalletAmount() > 0) {
            withdrawalAmount = redPacketEntity.getVirtualWalletAmount() / 100;
        }
        float poolAmount = 0.00f;
        if (redPacketEntity.getPrizePool() > 0) {
            poolAmount = redPacketEntity.getPrizePool() / 100;
        }
        ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_SUC, ParamsBuilder.create().put(ReportConstants.PRIZE_POOL, "" + poolAmount).put(ReportConstants.WITHDRAWAL_AMOUNT, "" + withdrawalAmount).put(ReportConstants.MSG, msg).put(ReportConstants.RESULT_CODE, 0).build());
        // These values are saved before loadMainData creates the cards. Each card then reads
        // "q1_redpacket_id" in onCreateView and "q1_deadLine_time" in loadTaskDetails.
        SpUtils.putString("q1_alipayapp_id", redPacketEntity.getAlipayAppId());
        SpUtils.putString("q1_weixinapp_id", redPacketEntity.getWeixinAppId());
        SpUtils.putLong("q1_deadLine_time", redPacketEntity.getDeadLineTime());
        startCountDown(redPacketEntity.getDeadLineTime());
        SpUtils.putInt("q1_redpacket_id", redPacketEntity.getRedpacketid());
        poolAmountText.setText("" + poolAmount);
        myMoneyText.setText(withdrawalAmount + ResUtils.getString(R.string.q1_element) + " >");

        // Withdrawal is disabled with the expired background when nothing can be withdrawn. A
        // card's wallet refresh after a claim applies the same rule.
        if (withdrawalAmount <= 0) {
            withdrawalText.setClickable(false);
            withdrawalText.setBackgroundResource(R.drawable.drawable_expire_bg);
        } else {
            withdrawalText.setClickable(true);
            withdrawalText.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        }
        // The rule link uses this value; before the first successful load it is null, and the rule
        // page receives null.
        describeUrl = redPacketEntity.getDescribeUrl();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(long deadLineTime) {
        // The first call for a view creates and starts the helper; later calls resume it. Either
        // way the deadline is then set to the new value.
        if (countDownHelper == null) {
            countDownHelper = new CountDownHelper(countDownText, deadLineTime);
            countDownHelper.start();
        } else {
            countDownHelper.resume();
        }
        countDownHelper.setDeadline(deadLineTime);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Q1LogUtils.d("redFragment onHiddenChanged hidden:" + hidden);
        // Being shown again reloads through initData, which may show login instead. Hiding pauses
        // the countdown and showing resumes it, if one exists.
        if (!hidden) {
            initData();
        }
        pauseOrResumeCountDown(hidden);
    }

    /**
     * 暂停或恢复倒计时
     */
    private void pauseOrResumeCountDown(boolean hidden) {
        if (countDownHelper != null) {
            if (hidden) {
                countDownHelper.pause();
            } else {
                countDownHelper.resume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is cancelled and dropped with the view so it stops updating a TextView
        // that is no longer shown; a new view gets its own.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }

    /*
    离开微红包
     */
    private void leaveRedPacket() {
        // Shared by the back button and the withdrawal link.
        router.hideRedPacket();
    }

    @Override
    public void loginStateChanged(int state) {
        // Only state 0 reloads, for the user signed in now; other states are ignored.
        if (state == 0) {
            userId = ReportSpUtils.id();
            boolean showUserWallet = SpUtils.getBoolean("q1_show_user_center", false);
            if (showUserWallet)
                loadMainData(userId);
        }
    }

    @Override
    public void onTaskDetailsChanged(List<RedPacketTaskDetailEntity> taskDetails) {
        // Fired whenever any card finishes loading; the button is refreshed for the current page,
        // not for the card that reported.
        onTabSelected(currentPage);
    }

    /**
     * The one-key button is enabled only if the card at index has at least one status 1 entry. An
     * empty detail list leaves the button as it was. Mode 1 labels it for withdrawal, anything
     * else for receiving. The card's type id is stored as "q1_wallet_typeid". An index with no
     * card, as after a reload with fewer or no cards, changes nothing.
     */
    public void onTabSelected(int index) {
        if (taskCards != null && index < taskCards.size()) {
            List<RedPacketTaskDetailEntity> taskDetails = taskCards.get(index).getTaskDetails();
            if (taskDetails.size() > 0) {
                // Record ids are only counted here; the button is enabled when at least one entry
                // has status 1.
                List<Integer> integers = new ArrayList<>();
                for (RedPacketTaskDetailEntity entity : taskDetails) {
                    if (entity.getStatus() == 1) {
                        integers.add(entity.getRecordId());
                    }
                }
                if (integers.size() > 0) {
                    receiveText.setClickable(true);
                    receiveText.setBackgroundResource(R.drawable.drawable_receive_bg);
                } else {
                    receiveText.setClickable(false);
                    receiveText.setBackgroundResource(R.drawable.drawable_expire_bg);
                }
            }
            Q1LogUtils.d("onTabSelect" + taskDetails);
            // Mode and type id are updated even when the detail list is empty.
            if (index < taskCards.size()) {
                int mode = taskCards.get(index).getMode();
                Q1LogUtils.e("mode is：" + mode);
                if (mode == 1) {
                    receiveText.setText(R.string.q1_one_click_withdrawal);
                } else {
                    receiveText.setText(R.string.q1_one_click_receive);
                }
                int typeId = taskCards.get(index).getTypeId();
                Q1LogUtils.e("getWithdraw typeId is：" + typeId);
                SpUtils.putInt("q1_wallet_typeid", typeId);
            }
        }
    }
}
