/*
 * Gson fills it from the red-packet main answer: wallet and prize pool, a deadline, the packet id,
 * a rules page address, payment app ids and the task types. Only the id and the two amounts appear
 * in toString.
 */
package com.q1.sdk.entity.redpacket;

import java.util.List;

/**
 * The red-packet event of a user: amounts in cents, the deadline in epoch ms, and its task types.
 */
public class RedPacketEntity {

    private float virtualWalletAmount;
    private float prizePool;
    private long deadLineTime;
    private int redpacketid;
    private String describeUrl;
    private String alipayAppId;
    private String weixinAppId;
    private List<RedPacketTasksBean> redPacketTasks;

    public float getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public float getPrizePool() {
        return prizePool;
    }

    public long getDeadLineTime() {
        return deadLineTime;
    }

    /**
     * This id, with a task type's typeId, is what getTaskDetails and receiveRewards send to name a
     * packet's tasks.
     */
    public int getRedpacketid() {
        return redpacketid;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }

    public String getAlipayAppId() {
        return alipayAppId;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    /**
     * Null when the answer has no task list, since Gson leaves missing fields unset.
     */
    public List<RedPacketTasksBean> getRedPacketTasks() {
        return redPacketTasks;
    }

    @Override
    public String toString() {
        return "{redpacketid=" + redpacketid + ", wallet=" + virtualWalletAmount + ", pool=" + prizePool + "}";
    }

    /**
     * A task type: mode 1 goes to withdrawal, mode 2 claims.
     */
    public static class RedPacketTasksBean {

        private String typeName;
        private int mode;
        private int typeId;

        public String getTypeName() {
            return typeName;
        }

        public int getMode() {
            return mode;
        }

        /**
         * Sent as typeId by both getTaskDetails and receiveRewards.
         */
        public int getTypeId() {
            return typeId;
        }
    }
}
