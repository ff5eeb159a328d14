package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.viewpager.widget.ViewPager;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.helper.AccountApi;
import com.q1.sdk.ui.fragment.RedFragment;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.slidingtab.SlidingTabLayout;
import com.q1.stub.MoneyService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RedPacketTest extends SdkTestBase {

    private RedFragment open() throws Exception {
        signIn("10001");
        SdkCore.getController().showRedPacket();
        RedFragment page = (RedFragment) activity.getFragmentManager().findFragmentByTag(RedFragment.TAG);
        await(() -> list(page, 0) != null && list(page, 0).getAdapter().getItemCount() == 3);
        return page;
    }

    private static TextView text(RedFragment page, int id) {
        return page.rootView.findViewById(id);
    }

    private static RecyclerView list(RedFragment page, int position) {
        ViewPager pager = page.rootView.findViewById(R.id.viewpager);
        View card = pager.getChildCount() > position ? pager.getChildAt(position) : null;
        return card == null ? null : card.findViewById(R.id.recycler);
    }

    @Test
    public void pageShowsAmountsTabsAndOneKeyClaims() throws Exception {
        RedFragment page = open();
        assertEquals("10000.0", text(page, R.id.tv_pool_amount).getText().toString());
        assertEquals("20.5元 >", text(page, R.id.tv_my_money).getText().toString());
        assertTrue(text(page, R.id.tv_count_down).getText().toString().matches("\\d+天 \\d\\d:\\d\\d:\\d\\d"));
        SlidingTabLayout tabs = page.rootView.findViewById(R.id.tl_sliding);
        assertEquals("每日任务", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("提现任务", ((TextView) tabs.getChildAt(1)).getText().toString());

        TextView oneKey = text(page, R.id.tv_onekey_receive);
        assertTrue(oneKey.isClickable());
        oneKey.performClick();
        awaitToast("领取成功，获得1.55元");
        await(() -> "22.05元 >".equals(text(page, R.id.tv_my_money).getText().toString()) && !oneKey.isClickable());

        tabs.getChildAt(1).performClick();
        await(() -> "一键提现".equals(oneKey.getText().toString()));
        oneKey.performClick();
        assertEquals("3.0", SpUtils.getString("q1_wallet_money", ""));
        assertEquals(MoneyService.UNAVAILABLE, ShadowToast.getTextOfLatestToast());
        assertTrue(page.isHidden());

        text(page, R.id.tv_rule).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/help?title=rule"));
        page.rootView.findViewById(R.id.iv_back).performClick();
        assertEquals(null, activity.getFragmentManager().findFragmentByTag(RedFragment.TAG));
    }

    @Test
    public void cardClaimsOneRecordAndRefreshes() throws Exception {
        RedFragment page = open();
        RecyclerView list = list(page, 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitToast("领取成功，获得1.2元");
        await(() -> "21.7元 >".equals(text(page, R.id.tv_my_money).getText().toString()));
        await(() -> "已领取".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_state)).getText().toString()));

        claimOnServer(102);
        SwipeRefreshLayout refresh = page.rootView.findViewById(R.id.swipeRefreshLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        await(() -> "已领取".equals(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_state)).getText().toString()));
    }

    @Test
    public void reloadsWhenShownAgainOrOnLoginAndSignsInWithoutUser() throws Exception {
        RedFragment page = open();
        TextView money = text(page, R.id.tv_my_money);
        SdkCore.getController().hideRedPacket();
        claimOnServer(101);
        SdkCore.getController().showRedPacket();
        await(() -> "21.7元 >".equals(money.getText().toString()) && list(page, 0).getAdapter().getItemCount() == 3);
        text(page, R.id.tv_onekey_receive).performClick();
        awaitToast("领取成功，获得0.35元");
        claimOnServer(201);
        SdkCore.getUserManager().loginStateChanged(0);
        await(() -> "25.05元 >".equals(money.getText().toString()));

        SdkCore.getController().goBack();
        SdkCore.getUserManager().setUserInfo(null);
        SdkCore.getController().showRedPacket();
        await(() -> "10001".equals(ReportSpUtils.id()));
    }

    /** Answers of success that carry no data. */
    @Test
    public void answersWithoutDataLeaveThePageUp() throws Exception {
        RedFragment page = open();
        RecyclerView list = list(page, 0);
        String url = SdkCore.getServerUrl();
        HttpServer noData = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noData.createContext("/", exchange -> {
            byte[] body = "{\"code\":1,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noData.start();
        String noDataUrl = "http://127.0.0.1:" + noData.getAddress().getPort();
        SwipeRefreshLayout refresh = page.rootView.findViewById(R.id.swipeRefreshLayout);
        OnRefreshListener card = ReflectionHelpers.getField(refresh, "mListener");

        // The page reloads from a server without data while a card still loads its details.
        SdkCore.init(activity, noDataUrl);
        SdkCore.getController().hideRedPacket();
        SdkCore.getController().showRedPacket();
        SdkCore.init(activity, url);
        refresh.setRefreshing(true);
        card.onRefresh();
        await(() -> !refresh.isRefreshing());

        // A claim whose wallet and detail refresh come back without data.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SdkCore.init(activity, noDataUrl);
        refresh.setRefreshing(true);
        awaitToast("领取成功，获得1.2元");
        await(() -> !refresh.isRefreshing());
        assertEquals("20.5元 >", text(page, R.id.tv_my_money).getText().toString());
        noData.stop(0);
    }

    /** Another device of the same user claims a record. */
    private void claimOnServer(int recordId) throws Exception {
        List<String> done = new ArrayList<>();
        AccountApi.receiveRewards(7, 1, new Integer[]{recordId}, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                done.add(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                done.add(msg);
            }
        });
        await(() -> !done.isEmpty());
    }
}
