/*
 * Callback a red-packet page implements to receive the task records a card has loaded.
 */
package com.q1.sdk.task;

import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;

import java.util.List;

/**
 * Told when a red-packet card has loaded its task records.
 */
public interface TaskDetailListener {

    void onTaskDetailsChanged(List<RedPacketTaskDetailEntity> taskDetails);
}
