package com.td.ispirit2019.event;

/**
 * A new OA notice arrived over the IM link; nums carries the notice code (11111 for a new remind).
 */
public class PushEvent {

    private int nums;

    public PushEvent(int nums) {
        this.nums = nums;
    }

    public int getNums() {
        return nums;
    }
}
