/*
 * Gson fills it from the task-list answer. RedPacketAdapter shows amount divided by 100 and uses
 * status to pick each row's label and background.
 */
package com.q1.sdk.entity.redpacket;

/**
 * One task record of a red packet: its amount in cents and its status, 1 when it can be claimed.
 */
public class RedPacketTaskDetailEntity {

    private int recordId;
    private int amount;
    private int status;

    public int getRecordId() {
        return recordId;
    }

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "{recordId=" + recordId + ", amount=" + amount + ", status=" + status + "}";
    }
}
