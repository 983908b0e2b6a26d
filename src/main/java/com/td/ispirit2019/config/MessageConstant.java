/*
 * Integer codes for chat message view types, in right-side and left-side variants, plus message
 * send states.
 */
package com.td.ispirit2019.config;

public interface MessageConstant {
    int MESSAGE_RIGHT_TEXT = 1;
    int MESSAGE_RIGHT_IMAGE = 2;
    int MESSAGE_RIGHT_VOICE = 3;
    int MESSAGE_RIGHT_FILE = 4;
    int MESSAGE_RIGHT_LOCATION = 5;

    int MESSAGE_LEFT_TEXT = 6;
    int MESSAGE_LEFT_IMAGE = 7;
    int MESSAGE_LEFT_VOICE = 8;
    int MESSAGE_LEFT_FILE = 9;
    int MESSAGE_LEFT_LOCATION = 10;
    int MESSAGE_LEFT_FORWARD = 13;

    int MESSAGE_RECALL = 11;
    int MESSAGE_RIGHT_FORWARD = 12;
    int MESSAGE_RIGHT_AUDIO = 15;
    int MESSAGE_LEFT_AUDIO = 14;

    /**
     * Send states reuse 1 to 3, which overlap view-type codes, so the two sets must never be
     * compared with each other.
     */
    int MSG_SENDING = 1;   // 消息发送中
    int MSG_FAILURE = 2;   // 消息发送失败
    int MSG_SUCCESS = 3;   // 消息发送成功

}
