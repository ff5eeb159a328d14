/*
 * Relays a card's task records to a single listener; setting a new listener replaces the old one.
 */
package com.q1.sdk.task;

import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;

import java.util.List;

/**
 * Shared by the red-packet page and its cards: a card's loaded records reach the one listener set.
 */
public class TaskManager {

    private TaskDetailListener listener;

    public void setListener(TaskDetailListener listener) {
        this.listener = listener;
    }

    public void notifyTaskDetails(List<RedPacketTaskDetailEntity> taskDetails) {
        // With no listener set, the records are simply dropped.
        if (listener != null) {
            listener.onTaskDetailsChanged(taskDetails);
        }
    }
}
