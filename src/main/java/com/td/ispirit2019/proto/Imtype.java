/*
 * Holds the integer codes that the messaging protocol uses for command IDs, message kinds, session
 * kinds, client kinds and several status or operation kinds, each as an enum implementing the
 * protobuf lite runtime's EnumLite interface. Every enum follows one pattern: each constant
 * carries a fixed wire number that getNumber reads back, and forNumber maps a number back to a
 * constant through a switch, returning null when no entry matches. The value map and the verifier
 * both delegate to forNumber, so that switch alone decides which numbers are accepted. Each enum
 * also has an UNRECOGNIZED constant numbered -1, which forNumber never returns and whose getNumber
 * throws. The holder class has no state, and every member is static and final, so the lookups can
 * be shared freely once the classes are initialized.
 */
package com.td.ispirit2019.proto;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * 此文件定义所有的数据类型，用enum来表示
 */
public final class Imtype {
  /**
   * Private so that Imtype acts only as a namespace for the nested enums; no instance of it is
   * ever created.
   */
  private Imtype() {}
  /**
   * Adds nothing to the registry because no extensions are declared with these enums, so calling
   * it has no effect; the parameter is never read, so even a null registry does not fail here.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * <pre>
   *消息
   * &#64;CID_PBLOGIN_NONE, 最基础的命令码，默认值为0时，命令码无效
   * &#64;CID_PBLOGIN_SECRET_REQ, 秘钥请求
   * &#64;CID_PBLOGIN_SECRET_RSP, 秘钥回应
   * &#64;CID_PBLOGIN_REQ，用户登录请求
   * &#64;CID_PBLOGIN_RSP，用户登录回应
   * &#64;CID_PBLOGIN_EXIT, 用户退出
   * &#64;CID_PBLOGIN_SERVER，内部服务器消息上报(BUSE --> BIMCore)
   * 用户登录登出使用的命令码
   * </pre>
   *
   * Protobuf enum {@code PbLoginCmdID}
   */
  public enum PbLoginCmdID
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>CID_PBLOGIN_NONE = 0;</code>
     */
    CID_PBLOGIN_NONE(0),
    /**
     * <code>CID_PBLOGIN_SECRET_REQ = 2000;</code>
     */
    CID_PBLOGIN_SECRET_REQ(2000),
    /**
     * <code>CID_PBLOGIN_SECRET_RSP = 2001;</code>
     */
    CID_PBLOGIN_SECRET_RSP(2001),
    /**
     * <code>CID_PBLOGIN_REQ = 2002;</code>
     */
    CID_PBLOGIN_REQ(2002),
    /**
     * <code>CID_PBLOGIN_RSP = 2003;</code>
     */
    CID_PBLOGIN_RSP(2003),
    /**
     * <code>CID_PBLOGIN_EXIT = 2004;</code>
     */
    CID_PBLOGIN_EXIT(2004),
    /**
     * <code>CID_PBLOGIN_SERVER = 2005;</code>
     */
    CID_PBLOGIN_SERVER(2005),
    /**
     * Marks a wire number that none of the entries above carries; its -1 is not a real code,
     * because forNumber(-1) falls to the default branch and returns null rather than this
     * constant.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CID_PBLOGIN_NONE = 0;</code>
     */
    public static final int CID_PBLOGIN_NONE_VALUE = 0;
    /**
     * <code>CID_PBLOGIN_SECRET_REQ = 2000;</code>
     */
    public static final int CID_PBLOGIN_SECRET_REQ_VALUE = 2000;
    /**
     * <code>CID_PBLOGIN_SECRET_RSP = 2001;</code>
     */
    public static final int CID_PBLOGIN_SECRET_RSP_VALUE = 2001;
    /**
     * <code>CID_PBLOGIN_REQ = 2002;</code>
     */
    public static final int CID_PBLOGIN_REQ_VALUE = 2002;
    /**
     * <code>CID_PBLOGIN_RSP = 2003;</code>
     */
    public static final int CID_PBLOGIN_RSP_VALUE = 2003;
    /**
     * <code>CID_PBLOGIN_EXIT = 2004;</code>
     */
    public static final int CID_PBLOGIN_EXIT_VALUE = 2004;
    /**
     * <code>CID_PBLOGIN_SERVER = 2005;</code>
     */
    public static final int CID_PBLOGIN_SERVER_VALUE = 2005;


    /**
     * Returns the code stored by the constructor, e.g. CID_PBLOGIN_REQ gives 2002. A code added to
     * the list above must also get a case in forNumber and a matching _VALUE constant, or parsing
     * that number yields null.
     */
    public final int getNumber() {
      // Identity comparison is enough here because enum constants are singletons; UNRECOGNIZED is
      // refused since -1 is only a marker and has no code of its own.
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PbLoginCmdID valueOf(int value) {
      // Behaves exactly like forNumber, including the null result for numbers without an entry, so
      // callers need the same null check.
      return forNumber(value);
    }

    /**
     * Reverse of getNumber by exact match: 0 and 2000 through 2005 resolve, while any other input
     * such as 1999, 2006 or -1 yields null, which callers must check before use.
     */
    public static PbLoginCmdID forNumber(int value) {
      switch (value) {
        case 0: return CID_PBLOGIN_NONE;
        case 2000: return CID_PBLOGIN_SECRET_REQ;
        case 2001: return CID_PBLOGIN_SECRET_RSP;
        case 2002: return CID_PBLOGIN_REQ;
        case 2003: return CID_PBLOGIN_RSP;
        case 2004: return CID_PBLOGIN_EXIT;
        case 2005: return CID_PBLOGIN_SERVER;
        // Null rather than UNRECOGNIZED, so code that needs a non-null constant has to substitute
        // UNRECOGNIZED itself.
        default: return null;
      }
    }

    /**
     * Exposes the shared lookup object through which the protobuf lite runtime turns a parsed
     * number into a constant of this enum.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<PbLoginCmdID>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Built once during enum class initialization and shared by every caller; it keeps no state of
     * its own, only forwarding each lookup.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        PbLoginCmdID> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PbLoginCmdID>() {
            public PbLoginCmdID findValueByNumber(int number) {
              // Delegates to forNumber, so a case added to that switch is picked up here with no
              // further change.
              return PbLoginCmdID.forNumber(number);
            }
          };

    /**
     * Hands out the single verifier instance, letting the runtime test a number for membership
     * without materializing a constant.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return PbLoginCmdIDVerifier.INSTANCE;
    }

    /**
     * Membership test backed by forNumber; only the shared INSTANCE is ever created because the
     * class has no fields.
     */
    private static final class PbLoginCmdIDVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new PbLoginCmdIDVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // True exactly when forNumber finds an entry: 2003 gives true, while 2006 and -1
              // give false, so UNRECOGNIZED never counts as in range.
              return PbLoginCmdID.forNumber(number) != null;
            }
          };

    /**
     * The wire number, final and assigned once per constant, so it cannot change after the enum is
     * initialized.
     */
    private final int value;

    PbLoginCmdID(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.PbLoginCmdID)
  }

  /**
   * <pre>
   *消息服务 SID
   * &#64;CID_PBMSG_NONE, 最基础的命令码，默认值为0时，命令码无效
   * &#64;CID_PBMSG_DATA, 用户收发消息
   * &#64;CID_PBMSG_ACK, 用户发送数据，请求确认回应
   * &#64;CID_PBMSG_RSP_ACK, 用户接收消息，确认回应
   * &#64;CID_PBMSG_READ，消息已读回应
   * &#64;CID_PBMSG_TEST, 消息测试，用于服务器接收和发送消息速度测试
   * &#64;CID_PBMSG_MARK_DELETE, 标记删除
   * &#64;CID_PBMSG_RECALL 消息撤回
   * &#64;CID_PBMSG_SYN_PUSH, 推送所有的离线消息
   * &#64;CID_PBMSG_SYN_REQ, 同步请求离线消息
   * &#64;CID_PBMSG_SYN_RSP, 同步响应离线消息
   * &#64;CID_PBMSG_VOICE_PLAY, 语音播放请求
   * &#64;CID_PBMSG_DEL 删除聊天记录
   * &#64;CID_PBMSG_SHAKE, 窗口抖动
   * &#64;CID_PBMSG_TRANS_SEND, 穿透消息
   * &#64;CID_PBMSG_AUTO_REPLY, 自动回复
   * &#64;CID_PBMSG_SYN_INCR_PUSH, 推送增量离线消息
   * &#64;CID_PBMSG_SYN_NEW_PUSH, 推送离线消息(ios app awake)
   * &#64;CID_PBMSG_FILE_RECV, 文件接收
   * &#64;CID_PBMSG_PING, ping命令
   * &#64;CID_PBMSG_AUDIO, CALL音频命令
   * &#64;CID_PBMSG_VEDIO, CALL视频命令
   * 消息服务的命令码
   * </pre>
   *
   * Protobuf enum {@code PbMsgCmdID}
   */
  public enum PbMsgCmdID
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>CID_PBMSG_NONE = 0;</code>
     */
    CID_PBMSG_NONE(0),
    /**
     * <code>CID_PBMSG_DATA = 2100;</code>
     */
    CID_PBMSG_DATA(2100),
    /**
     * <code>CID_PBMSG_ACK = 2101;</code>
     */
    CID_PBMSG_ACK(2101),
    /**
     * <code>CID_PBMSG_RSP_ACK = 2103;</code>
     */
    CID_PBMSG_RSP_ACK(2103),
    /**
     * <code>CID_PBMSG_READ = 2104;</code>
     */
    CID_PBMSG_READ(2104),
    /**
     * <code>CID_PBMSG_TEST = 2105;</code>
     */
    CID_PBMSG_TEST(2105),
    /**
     * <code>CID_PBMSG_MARK_DELETE = 2106;</code>
     */
    CID_PBMSG_MARK_DELETE(2106),
    /**
     * <code>CID_PBMSG_RECALL = 2107;</code>
     */
    CID_PBMSG_RECALL(2107),
    /**
     * <code>CID_PBMSG_SYN_PUSH = 2108;</code>
     */
    CID_PBMSG_SYN_PUSH(2108),
    /**
     * <code>CID_PBMSG_SYN_REQ = 2109;</code>
     */
    CID_PBMSG_SYN_REQ(2109),
    /**
     * <code>CID_PBMSG_SYN_RSP = 2110;</code>
     */
    CID_PBMSG_SYN_RSP(2110),
    /**
     * <code>CID_PBMSG_VOICE_PLAY = 2111;</code>
     */
    CID_PBMSG_VOICE_PLAY(2111),
    /**
     * <code>CID_PBMSG_DEL = 2112;</code>
     */
    CID_PBMSG_DEL(2112),
    /**
     * <code>CID_PBMSG_SHAKE = 2115;</code>
     */
    CID_PBMSG_SHAKE(2115),
    /**
     * <code>CID_PBMSG_TRANS_SEND = 2116;</code>
     */
    CID_PBMSG_TRANS_SEND(2116),
    /**
     * <code>CID_PBMSG_AUTO_REPLY = 2117;</code>
     */
    CID_PBMSG_AUTO_REPLY(2117),
    /**
     * <code>CID_PBMSG_SYN_INCR_PUSH = 2118;</code>
     */
    CID_PBMSG_SYN_INCR_PUSH(2118),
    /**
     * <code>CID_PBMSG_SYN_NEW_PUSH = 2119;</code>
     */
    CID_PBMSG_SYN_NEW_PUSH(2119),
    /**
     * <code>CID_PBMSG_FILE_RECV = 2120;</code>
     */
    CID_PBMSG_FILE_RECV(2120),
    /**
     * <code>CID_PBMSG_PING = 2121;</code>
     */
    CID_PBMSG_PING(2121),
    /**
     * <code>CID_PBMSG_AUDIO = 2122;</code>
     */
    CID_PBMSG_AUDIO(2122),
    /**
     * <code>CID_PBMSG_VEDIO = 2123;</code>
     */
    CID_PBMSG_VEDIO(2123),
    /**
     * Marks an incoming number outside the list above; forNumber never returns it, so it appears
     * only where a caller chooses it for a null result.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CID_PBMSG_NONE = 0;</code>
     */
    public static final int CID_PBMSG_NONE_VALUE = 0;
    /**
     * <code>CID_PBMSG_DATA = 2100;</code>
     */
    public static final int CID_PBMSG_DATA_VALUE = 2100;
    /**
     * <code>CID_PBMSG_ACK = 2101;</code>
     */
    public static final int CID_PBMSG_ACK_VALUE = 2101;
    /**
     * <code>CID_PBMSG_RSP_ACK = 2103;</code>
     */
    public static final int CID_PBMSG_RSP_ACK_VALUE = 2103;
    /**
     * <code>CID_PBMSG_READ = 2104;</code>
     */
    public static final int CID_PBMSG_READ_VALUE = 2104;
    /**
     * <code>CID_PBMSG_TEST = 2105;</code>
     */
    public static final int CID_PBMSG_TEST_VALUE = 2105;
    /**
     * <code>CID_PBMSG_MARK_DELETE = 2106;</code>
     */
    public static final int CID_PBMSG_MARK_DELETE_VALUE = 2106;
    /**
     * <code>CID_PBMSG_RECALL = 2107;</code>
     */
    public static final int CID_PBMSG_RECALL_VALUE = 2107;
    /**
     * <code>CID_PBMSG_SYN_PUSH = 2108;</code>
     */
    public static final int CID_PBMSG_SYN_PUSH_VALUE = 2108;
    /**
     * <code>CID_PBMSG_SYN_REQ = 2109;</code>
     */
    public static final int CID_PBMSG_SYN_REQ_VALUE = 2109;
    /**
     * <code>CID_PBMSG_SYN_RSP = 2110;</code>
     */
    public static final int CID_PBMSG_SYN_RSP_VALUE = 2110;
    /**
     * <code>CID_PBMSG_VOICE_PLAY = 2111;</code>
     */
    public static final int CID_PBMSG_VOICE_PLAY_VALUE = 2111;
    /**
     * <code>CID_PBMSG_DEL = 2112;</code>
     */
    public static final int CID_PBMSG_DEL_VALUE = 2112;
    /**
     * <code>CID_PBMSG_SHAKE = 2115;</code>
     */
    public static final int CID_PBMSG_SHAKE_VALUE = 2115;
    /**
     * <code>CID_PBMSG_TRANS_SEND = 2116;</code>
     */
    public static final int CID_PBMSG_TRANS_SEND_VALUE = 2116;
    /**
     * <code>CID_PBMSG_AUTO_REPLY = 2117;</code>
     */
    public static final int CID_PBMSG_AUTO_REPLY_VALUE = 2117;
    /**
     * <code>CID_PBMSG_SYN_INCR_PUSH = 2118;</code>
     */
    public static final int CID_PBMSG_SYN_INCR_PUSH_VALUE = 2118;
    /**
     * <code>CID_PBMSG_SYN_NEW_PUSH = 2119;</code>
     */
    public static final int CID_PBMSG_SYN_NEW_PUSH_VALUE = 2119;
    /**
     * <code>CID_PBMSG_FILE_RECV = 2120;</code>
     */
    public static final int CID_PBMSG_FILE_RECV_VALUE = 2120;
    /**
     * <code>CID_PBMSG_PING = 2121;</code>
     */
    public static final int CID_PBMSG_PING_VALUE = 2121;
    /**
     * <code>CID_PBMSG_AUDIO = 2122;</code>
     */
    public static final int CID_PBMSG_AUDIO_VALUE = 2122;
    /**
     * <code>CID_PBMSG_VEDIO = 2123;</code>
     */
    public static final int CID_PBMSG_VEDIO_VALUE = 2123;


    /**
     * Returns the stored message-service code, for instance CID_PBMSG_ACK gives 2101; throws for
     * UNRECOGNIZED since -1 is not a code that can be sent.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PbMsgCmdID valueOf(int value) {
      // Same lookup as forNumber with the same null outcome for numbers that have no entry.
      return forNumber(value);
    }

    /**
     * Maps a message-service code back to its constant; the list has gaps, so 2102, 2113 and 2114
     * return null even though their neighbours resolve, as does anything below 2100 other than 0
     * or above 2123.
     */
    public static PbMsgCmdID forNumber(int value) {
      switch (value) {
        case 0: return CID_PBMSG_NONE;
        case 2100: return CID_PBMSG_DATA;
        case 2101: return CID_PBMSG_ACK;
        // Jumps from 2101 straight to 2103; no entry uses 2102, so that number lands in the
        // default branch.
        case 2103: return CID_PBMSG_RSP_ACK;
        case 2104: return CID_PBMSG_READ;
        case 2105: return CID_PBMSG_TEST;
        case 2106: return CID_PBMSG_MARK_DELETE;
        case 2107: return CID_PBMSG_RECALL;
        case 2108: return CID_PBMSG_SYN_PUSH;
        case 2109: return CID_PBMSG_SYN_REQ;
        case 2110: return CID_PBMSG_SYN_RSP;
        case 2111: return CID_PBMSG_VOICE_PLAY;
        case 2112: return CID_PBMSG_DEL;
        // Resumes at 2115 after 2112, leaving 2113 and 2114 without a constant.
        case 2115: return CID_PBMSG_SHAKE;
        case 2116: return CID_PBMSG_TRANS_SEND;
        case 2117: return CID_PBMSG_AUTO_REPLY;
        case 2118: return CID_PBMSG_SYN_INCR_PUSH;
        case 2119: return CID_PBMSG_SYN_NEW_PUSH;
        case 2120: return CID_PBMSG_FILE_RECV;
        case 2121: return CID_PBMSG_PING;
        case 2122: return CID_PBMSG_AUDIO;
        case 2123: return CID_PBMSG_VEDIO;
        // Every number not listed ends here, so the method never returns UNRECOGNIZED.
        default: return null;
      }
    }

    /**
     * Returns the shared map the protobuf lite runtime uses to turn a parsed message-service
     * number into a constant.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<PbMsgCmdID>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Created once with the enum and holds no state; each lookup simply forwards to forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        PbMsgCmdID> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PbMsgCmdID>() {
            public PbMsgCmdID findValueByNumber(int number) {
              // Uses forNumber so the accepted numbers stay identical to the switch, gaps
              // included.
              return PbMsgCmdID.forNumber(number);
            }
          };

    /**
     * Returns the single verifier for this enum.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return PbMsgCmdIDVerifier.INSTANCE;
    }

    /**
     * Answers in-range checks by calling forNumber; it has no fields, so one shared instance
     * serves all callers.
     */
    private static final class PbMsgCmdIDVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new PbMsgCmdIDVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 2104 gives true, while 2102 and 2124 give false because forNumber
              // returns null for them.
              return PbMsgCmdID.forNumber(number) != null;
            }
          };

    /**
     * Holds the code passed to the constructor; fixed per constant.
     */
    private final int value;

    PbMsgCmdID(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.PbMsgCmdID)
  }

  /**
   * <pre>
   *群服务
   * &#64;CID_PBGROUP_NONE, 最基础的命令码，默认值为0时，命令码无效
   * &#64;CID_PBGROUP_LIST_REQ, 获取群列表请求
   * &#64;CID_PBGROUP_LIST_RSP, 获取群列表回应
   * &#64;CID_PBGROUP_INFO_REQ, 获取群信息请求
   * &#64;CID_PBGROUP_INFO_RSP, 获取群信息回应
   * &#64;CID_PBGROUP_OPTION_REQ， 创建、修改（名称、增、删成员）、删除 群组
   * &#64;CID_PBGROUP_OPTION_RSP, 创建、修改（名称、增、删成员）、删除 群组 回应
   * &#64;CID_PBGROUP_FORBID_SPEEK 群组禁言
   * &#64;CID_PBGROUP_LIFT_BAN 群组解除禁言 
   * 群组相关的命令码
   * </pre>
   *
   * Protobuf enum {@code PbGroupCmdID}
   */
  public enum PbGroupCmdID
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>CID_PBGROUP_NONE = 0;</code>
     */
    CID_PBGROUP_NONE(0),
    /**
     * <code>CID_PBGROUP_LIST_REQ = 2205;</code>
     */
    CID_PBGROUP_LIST_REQ(2205),
    /**
     * <code>CID_PBGROUP_LIST_RSP = 2206;</code>
     */
    CID_PBGROUP_LIST_RSP(2206),
    /**
     * <code>CID_PBGROUP_INFO_REQ = 2207;</code>
     */
    CID_PBGROUP_INFO_REQ(2207),
    /**
     * <code>CID_PBGROUP_INFO_RSP = 2208;</code>
     */
    CID_PBGROUP_INFO_RSP(2208),
    /**
     * <code>CID_PBGROUP_OPTION_REQ = 2209;</code>
     */
    CID_PBGROUP_OPTION_REQ(2209),
    /**
     * <code>CID_PBGROUP_OPTION_RSP = 2210;</code>
     */
    CID_PBGROUP_OPTION_RSP(2210),
    /**
     * <code>CID_PBGROUP_FORBID_SPEEK = 2211;</code>
     */
    CID_PBGROUP_FORBID_SPEEK(2211),
    /**
     * <code>CID_PBGROUP_LIFT_BAN = 2212;</code>
     */
    CID_PBGROUP_LIFT_BAN(2212),
    /**
     * <code>CID_PBGROUP_LIST_INCRE_REQ = 2213;</code>
     */
    CID_PBGROUP_LIST_INCRE_REQ(2213),
    /**
     * <code>CID_PBGROUP_LIST_INCRE_RSP = 2214;</code>
     */
    CID_PBGROUP_LIST_INCRE_RSP(2214),
    /**
     * Reserved for numbers outside the group command list; getNumber throws on it and forNumber
     * never produces it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CID_PBGROUP_NONE = 0;</code>
     */
    public static final int CID_PBGROUP_NONE_VALUE = 0;
    /**
     * <code>CID_PBGROUP_LIST_REQ = 2205;</code>
     */
    public static final int CID_PBGROUP_LIST_REQ_VALUE = 2205;
    /**
     * <code>CID_PBGROUP_LIST_RSP = 2206;</code>
     */
    public static final int CID_PBGROUP_LIST_RSP_VALUE = 2206;
    /**
     * <code>CID_PBGROUP_INFO_REQ = 2207;</code>
     */
    public static final int CID_PBGROUP_INFO_REQ_VALUE = 2207;
    /**
     * <code>CID_PBGROUP_INFO_RSP = 2208;</code>
     */
    public static final int CID_PBGROUP_INFO_RSP_VALUE = 2208;
    /**
     * <code>CID_PBGROUP_OPTION_REQ = 2209;</code>
     */
    public static final int CID_PBGROUP_OPTION_REQ_VALUE = 2209;
    /**
     * <code>CID_PBGROUP_OPTION_RSP = 2210;</code>
     */
    public static final int CID_PBGROUP_OPTION_RSP_VALUE = 2210;
    /**
     * <code>CID_PBGROUP_FORBID_SPEEK = 2211;</code>
     */
    public static final int CID_PBGROUP_FORBID_SPEEK_VALUE = 2211;
    /**
     * <code>CID_PBGROUP_LIFT_BAN = 2212;</code>
     */
    public static final int CID_PBGROUP_LIFT_BAN_VALUE = 2212;
    /**
     * <code>CID_PBGROUP_LIST_INCRE_REQ = 2213;</code>
     */
    public static final int CID_PBGROUP_LIST_INCRE_REQ_VALUE = 2213;
    /**
     * <code>CID_PBGROUP_LIST_INCRE_RSP = 2214;</code>
     */
    public static final int CID_PBGROUP_LIST_INCRE_RSP_VALUE = 2214;


    /**
     * Returns the stored group command code, e.g. CID_PBGROUP_INFO_REQ gives 2207; the five
     * command enums use separate ranges starting at 2000, 2100, 2200, 2300 and 2400, so apart from
     * 0 a code resolves in at most one of them.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PbGroupCmdID valueOf(int value) {
      // Identical in effect to forNumber, null for numbers without an entry.
      return forNumber(value);
    }

    /**
     * Resolves 0 and the contiguous range 2205 through 2214; the group range starts at 2205, so
     * 2200 through 2204 return null, as does 2215.
     */
    public static PbGroupCmdID forNumber(int value) {
      switch (value) {
        case 0: return CID_PBGROUP_NONE;
        case 2205: return CID_PBGROUP_LIST_REQ;
        case 2206: return CID_PBGROUP_LIST_RSP;
        case 2207: return CID_PBGROUP_INFO_REQ;
        case 2208: return CID_PBGROUP_INFO_RSP;
        case 2209: return CID_PBGROUP_OPTION_REQ;
        case 2210: return CID_PBGROUP_OPTION_RSP;
        case 2211: return CID_PBGROUP_FORBID_SPEEK;
        case 2212: return CID_PBGROUP_LIFT_BAN;
        case 2213: return CID_PBGROUP_LIST_INCRE_REQ;
        case 2214: return CID_PBGROUP_LIST_INCRE_RSP;
        // Returns null rather than UNRECOGNIZED for every unmatched number, including -1.
        default: return null;
      }
    }

    /**
     * Exposes the group lookup map used by the protobuf lite runtime when reading numbers into
     * constants.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<PbGroupCmdID>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One stateless instance per enum, created at class initialization.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        PbGroupCmdID> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PbGroupCmdID>() {
            public PbGroupCmdID findValueByNumber(int number) {
              // Forwards to forNumber, so this map and the switch cannot disagree.
              return PbGroupCmdID.forNumber(number);
            }
          };

    /**
     * Returns the shared group verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return PbGroupCmdIDVerifier.INSTANCE;
    }

    /**
     * Has no fields, so a single INSTANCE is shared; its answer depends only on forNumber.
     */
    private static final class PbGroupCmdIDVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new PbGroupCmdIDVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 2210 gives true, while 2204 gives false because the group range begins
              // at 2205.
              return PbGroupCmdID.forNumber(number) != null;
            }
          };

    /**
     * The code given to each constant at construction, never reassigned.
     */
    private final int value;

    PbGroupCmdID(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.PbGroupCmdID)
  }

  /**
   * <pre>
   *短信子服务 SID
   * &#64;CID_PBSMS_NONE, 最基础的命令码，默认值为0时，命令码无效
   * &#64;CID_PBSMS_CLOSE_ALERTS, 关闭短信提示
   * &#64;CID_PBSMS_RECENT_DEL, 最近短信联系人的操作，1为删除
   * &#64;CID_PBSMS_REMIND_PUSH, 查看短信后发送给手机端的通知，为短信提示消息
   * &#64;CID_PBSMS_AVATAR, 头像
   * &#64;CID_PBSMS_SIGN, 个人签名
   * &#64;CID_PBSMS_CLIENT, 查询当前登录用户正在使用的客户端类型
   * &#64;CID_PBSMS_EXIT_USER, 退出在线用户
   * &#64;CID_PBSMS_SEND_SMS, 发送短信
   * &#64;CID_PBSMS_ONLINE_STATUS, 发送在线状态 
   * 短信子服务的命令码
   * </pre>
   *
   * Protobuf enum {@code PbSmsCmdID}
   */
  public enum PbSmsCmdID
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>CID_PBSMS_NONE = 0;</code>
     */
    CID_PBSMS_NONE(0),
    /**
     * <code>CID_PBSMS_CLOSE_ALERTS = 2300;</code>
     */
    CID_PBSMS_CLOSE_ALERTS(2300),
    /**
     * <code>CID_PBSMS_RECENT_DEL = 2301;</code>
     */
    CID_PBSMS_RECENT_DEL(2301),
    /**
     * <code>CID_PBSMS_REMIND_PUSH = 2302;</code>
     */
    CID_PBSMS_REMIND_PUSH(2302),
    /**
     * <code>CID_PBSMS_AVATAR = 2303;</code>
     */
    CID_PBSMS_AVATAR(2303),
    /**
     * <code>CID_PBSMS_SIGN = 2304;</code>
     */
    CID_PBSMS_SIGN(2304),
    /**
     * <code>CID_PBSMS_CLIENT = 2305;</code>
     */
    CID_PBSMS_CLIENT(2305),
    /**
     * <code>CID_PBSMS_EXIT_USER = 2306;</code>
     */
    CID_PBSMS_EXIT_USER(2306),
    /**
     * <code>CID_PBSMS_SEND_SMS = 2307;</code>
     */
    CID_PBSMS_SEND_SMS(2307),
    /**
     * <code>CID_PBSMS_ONLINE_STATUS = 2308;</code>
     */
    CID_PBSMS_ONLINE_STATUS(2308),
    /**
     * Flags a number outside the SMS sub-service list; -1 is a marker, not a code that forNumber
     * resolves.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CID_PBSMS_NONE = 0;</code>
     */
    public static final int CID_PBSMS_NONE_VALUE = 0;
    /**
     * <code>CID_PBSMS_CLOSE_ALERTS = 2300;</code>
     */
    public static final int CID_PBSMS_CLOSE_ALERTS_VALUE = 2300;
    /**
     * <code>CID_PBSMS_RECENT_DEL = 2301;</code>
     */
    public static final int CID_PBSMS_RECENT_DEL_VALUE = 2301;
    /**
     * <code>CID_PBSMS_REMIND_PUSH = 2302;</code>
     */
    public static final int CID_PBSMS_REMIND_PUSH_VALUE = 2302;
    /**
     * <code>CID_PBSMS_AVATAR = 2303;</code>
     */
    public static final int CID_PBSMS_AVATAR_VALUE = 2303;
    /**
     * <code>CID_PBSMS_SIGN = 2304;</code>
     */
    public static final int CID_PBSMS_SIGN_VALUE = 2304;
    /**
     * <code>CID_PBSMS_CLIENT = 2305;</code>
     */
    public static final int CID_PBSMS_CLIENT_VALUE = 2305;
    /**
     * <code>CID_PBSMS_EXIT_USER = 2306;</code>
     */
    public static final int CID_PBSMS_EXIT_USER_VALUE = 2306;
    /**
     * <code>CID_PBSMS_SEND_SMS = 2307;</code>
     */
    public static final int CID_PBSMS_SEND_SMS_VALUE = 2307;
    /**
     * <code>CID_PBSMS_ONLINE_STATUS = 2308;</code>
     */
    public static final int CID_PBSMS_ONLINE_STATUS_VALUE = 2308;


    /**
     * Returns the stored SMS sub-service code, e.g. CID_PBSMS_SEND_SMS gives 2307; calling it on
     * UNRECOGNIZED throws IllegalArgumentException.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PbSmsCmdID valueOf(int value) {
      // Same result as forNumber, so a null check is still needed.
      return forNumber(value);
    }

    /**
     * The SMS codes run without gaps from 2300 to 2308, so any number in that span resolves, while
     * 2299 or 2309 yields null, as does any number other than 0 outside it.
     */
    public static PbSmsCmdID forNumber(int value) {
      switch (value) {
        case 0: return CID_PBSMS_NONE;
        case 2300: return CID_PBSMS_CLOSE_ALERTS;
        case 2301: return CID_PBSMS_RECENT_DEL;
        case 2302: return CID_PBSMS_REMIND_PUSH;
        case 2303: return CID_PBSMS_AVATAR;
        case 2304: return CID_PBSMS_SIGN;
        case 2305: return CID_PBSMS_CLIENT;
        case 2306: return CID_PBSMS_EXIT_USER;
        case 2307: return CID_PBSMS_SEND_SMS;
        case 2308: return CID_PBSMS_ONLINE_STATUS;
        // Unmatched numbers, including -1, give null here and never UNRECOGNIZED.
        default: return null;
      }
    }

    /**
     * Gives the protobuf lite runtime the SMS number-to-constant lookup.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<PbSmsCmdID>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Stateless anonymous map created once and shared; all work is done by forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        PbSmsCmdID> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PbSmsCmdID>() {
            public PbSmsCmdID findValueByNumber(int number) {
              // Delegation keeps the accepted numbers in one place, the switch above.
              return PbSmsCmdID.forNumber(number);
            }
          };

    /**
     * Returns the shared SMS verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return PbSmsCmdIDVerifier.INSTANCE;
    }

    /**
     * One INSTANCE suffices because the verifier keeps no state between calls.
     */
    private static final class PbSmsCmdIDVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new PbSmsCmdIDVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 2305 gives true and 2309 gives false.
              return PbSmsCmdID.forNumber(number) != null;
            }
          };

    /**
     * The SMS code held by each constant, set once by the constructor.
     */
    private final int value;

    PbSmsCmdID(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.PbSmsCmdID)
  }

  /**
   * <pre>
   *服务器服务
   * &#64;CID_PBSERVER_NONE, 最基础的命令码，默认值为0时，命令码无效
   * &#64;CID_PBSERVER_DB, 数据库服务节点
   * &#64;CID_PBSERVER_INFO, 服务器管理节点
   * &#64;CID_PBSERVER_CONN_CHANGE, 服务在线用户变化请求，通知用户状态变化
   * &#64;CID_PBSERVER_ROUTE, 消息路由请求，寻找下游节点(查并发)
   * &#64;CID_PBSERVER_SAVE_VERSION, 保存用户信息版本
   * </pre>
   *
   * Protobuf enum {@code PbServerCmdID}
   */
  public enum PbServerCmdID
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>CID_PBSERVER_NONE = 0;</code>
     */
    CID_PBSERVER_NONE(0),
    /**
     * <code>CID_PBSERVER_DB = 2400;</code>
     */
    CID_PBSERVER_DB(2400),
    /**
     * <code>CID_PBSERVER_INFO = 2401;</code>
     */
    CID_PBSERVER_INFO(2401),
    /**
     * <code>CID_PBSERVER_CONN_CHANGE = 2402;</code>
     */
    CID_PBSERVER_CONN_CHANGE(2402),
    /**
     * <code>CID_PBSERVER_ROUTE = 2403;</code>
     */
    CID_PBSERVER_ROUTE(2403),
    /**
     * <code>CID_PBSERVER_SAVE_VERSION = 2404;</code>
     */
    CID_PBSERVER_SAVE_VERSION(2404),
    /**
     * Marks a server command number not in the list; forNumber returns null rather than this
     * constant.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CID_PBSERVER_NONE = 0;</code>
     */
    public static final int CID_PBSERVER_NONE_VALUE = 0;
    /**
     * <code>CID_PBSERVER_DB = 2400;</code>
     */
    public static final int CID_PBSERVER_DB_VALUE = 2400;
    /**
     * <code>CID_PBSERVER_INFO = 2401;</code>
     */
    public static final int CID_PBSERVER_INFO_VALUE = 2401;
    /**
     * <code>CID_PBSERVER_CONN_CHANGE = 2402;</code>
     */
    public static final int CID_PBSERVER_CONN_CHANGE_VALUE = 2402;
    /**
     * <code>CID_PBSERVER_ROUTE = 2403;</code>
     */
    public static final int CID_PBSERVER_ROUTE_VALUE = 2403;
    /**
     * <code>CID_PBSERVER_SAVE_VERSION = 2404;</code>
     */
    public static final int CID_PBSERVER_SAVE_VERSION_VALUE = 2404;


    /**
     * Returns the stored server command code, e.g. CID_PBSERVER_ROUTE gives 2403; throws for
     * UNRECOGNIZED because -1 has no code.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PbServerCmdID valueOf(int value) {
      // Delegates to forNumber with the same null outcome.
      return forNumber(value);
    }

    /**
     * Resolves 0 and 2400 through 2404 only; 2405 or a code from another command range such as
     * 2300 yields null.
     */
    public static PbServerCmdID forNumber(int value) {
      switch (value) {
        case 0: return CID_PBSERVER_NONE;
        case 2400: return CID_PBSERVER_DB;
        case 2401: return CID_PBSERVER_INFO;
        case 2402: return CID_PBSERVER_CONN_CHANGE;
        case 2403: return CID_PBSERVER_ROUTE;
        case 2404: return CID_PBSERVER_SAVE_VERSION;
        // Any other number, including -1, ends here with null.
        default: return null;
      }
    }

    /**
     * Exposes the server command lookup map to the protobuf lite runtime.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<PbServerCmdID>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Single stateless map built with the enum; it only forwards to forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        PbServerCmdID> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PbServerCmdID>() {
            public PbServerCmdID findValueByNumber(int number) {
              // Uses forNumber so the map accepts exactly the numbers the switch lists.
              return PbServerCmdID.forNumber(number);
            }
          };

    /**
     * Returns the shared server command verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return PbServerCmdIDVerifier.INSTANCE;
    }

    /**
     * Stateless, so the one INSTANCE is reused for every check.
     */
    private static final class PbServerCmdIDVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new PbServerCmdIDVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 2402 gives true and 2405 gives false.
              return PbServerCmdID.forNumber(number) != null;
            }
          };

    /**
     * The server command code stored per constant, never reassigned.
     */
    private final int value;

    PbServerCmdID(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.PbServerCmdID)
  }


  /**
   * Protobuf enum {@code MsgType}
   */
  public enum MsgType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>MT_NONE = 0;</code>
     */
    MT_NONE(0),
    /**
     * <code>MT_TEXT = 1;</code>
     */
    MT_TEXT(1),
    /**
     * <code>MT_FILE = 2;</code>
     */
    MT_FILE(2),
    /**
     * <code>MT_IMAGE = 3;</code>
     */
    MT_IMAGE(3),
    /**
     * <code>MT_VOICE = 4;</code>
     */
    MT_VOICE(4),
    /**
     * <code>MT_LOCATION = 5;</code>
     */
    MT_LOCATION(5),
    /**
     * <code>MT_IMAGE_TEXT = 6;</code>
     */
    MT_IMAGE_TEXT(6),
    /**
     * <code>MT_SYSTEM = 7;</code>
     */
    MT_SYSTEM(7),
    /**
     * <code>MT_TEMPORARY = 8;</code>
     */
    MT_TEMPORARY(8),
    /**
     * <code>MT_NOTICE = 9;</code>
     */
    MT_NOTICE(9),
    /**
     * <code>MT_AT = 10;</code>
     */
    MT_AT(10),
    /**
     * <code>MT_DIFFERENT = 11;</code>
     */
    MT_DIFFERENT(11),
    /**
     * <code>MT_HISTORY = 12;</code>
     */
    MT_HISTORY(12),
    /**
     * <code>MT_AUDIO_TEXT = 13;</code>
     */
    MT_AUDIO_TEXT(13),
    /**
     * Stands for a message-type number outside 0 to 13; it is never returned by forNumber.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>MT_NONE = 0;</code>
     */
    public static final int MT_NONE_VALUE = 0;
    /**
     * <code>MT_TEXT = 1;</code>
     */
    public static final int MT_TEXT_VALUE = 1;
    /**
     * <code>MT_FILE = 2;</code>
     */
    public static final int MT_FILE_VALUE = 2;
    /**
     * <code>MT_IMAGE = 3;</code>
     */
    public static final int MT_IMAGE_VALUE = 3;
    /**
     * <code>MT_VOICE = 4;</code>
     */
    public static final int MT_VOICE_VALUE = 4;
    /**
     * <code>MT_LOCATION = 5;</code>
     */
    public static final int MT_LOCATION_VALUE = 5;
    /**
     * <code>MT_IMAGE_TEXT = 6;</code>
     */
    public static final int MT_IMAGE_TEXT_VALUE = 6;
    /**
     * <code>MT_SYSTEM = 7;</code>
     */
    public static final int MT_SYSTEM_VALUE = 7;
    /**
     * <code>MT_TEMPORARY = 8;</code>
     */
    public static final int MT_TEMPORARY_VALUE = 8;
    /**
     * <code>MT_NOTICE = 9;</code>
     */
    public static final int MT_NOTICE_VALUE = 9;
    /**
     * <code>MT_AT = 10;</code>
     */
    public static final int MT_AT_VALUE = 10;
    /**
     * <code>MT_DIFFERENT = 11;</code>
     */
    public static final int MT_DIFFERENT_VALUE = 11;
    /**
     * <code>MT_HISTORY = 12;</code>
     */
    public static final int MT_HISTORY_VALUE = 12;
    /**
     * <code>MT_AUDIO_TEXT = 13;</code>
     */
    public static final int MT_AUDIO_TEXT_VALUE = 13;


    /**
     * Returns the stored message-type number, e.g. MT_IMAGE gives 3; under protobuf's proto3 rules
     * an unset field reads as MT_NONE, the entry numbered 0.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static MsgType valueOf(int value) {
      // Same as forNumber, including null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Message types are contiguous from 0 to 13, so forNumber(13) gives MT_AUDIO_TEXT while
     * forNumber(14) or forNumber(-1) gives null.
     */
    public static MsgType forNumber(int value) {
      switch (value) {
        case 0: return MT_NONE;
        case 1: return MT_TEXT;
        case 2: return MT_FILE;
        case 3: return MT_IMAGE;
        case 4: return MT_VOICE;
        case 5: return MT_LOCATION;
        case 6: return MT_IMAGE_TEXT;
        case 7: return MT_SYSTEM;
        case 8: return MT_TEMPORARY;
        case 9: return MT_NOTICE;
        case 10: return MT_AT;
        case 11: return MT_DIFFERENT;
        case 12: return MT_HISTORY;
        case 13: return MT_AUDIO_TEXT;
        // Unmatched numbers return null, never UNRECOGNIZED, so callers decide how to treat them.
        default: return null;
      }
    }

    /**
     * Gives the protobuf lite runtime the message-type lookup.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<MsgType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Shared, stateless, and created once with the enum.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        MsgType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<MsgType>() {
            public MsgType findValueByNumber(int number) {
              // Delegates to the switch so both lookups always agree.
              return MsgType.forNumber(number);
            }
          };

    /**
     * Returns the shared message-type verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return MsgTypeVerifier.INSTANCE;
    }

    /**
     * No fields, so a single INSTANCE serves all checks.
     */
    private static final class MsgTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new MsgTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 12 gives true and 14 gives false.
              return MsgType.forNumber(number) != null;
            }
          };

    /**
     * The message-type number fixed for each constant.
     */
    private final int value;

    MsgType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.MsgType)
  }

  /**
   * Protobuf enum {@code SessionType}
   */
  public enum SessionType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>ST_NONE = 0;</code>
     */
    ST_NONE(0),
    /**
     * <code>ST_P2P = 1;</code>
     */
    ST_P2P(1),
    /**
     * <code>ST_GROUP = 2;</code>
     */
    ST_GROUP(2),
    /**
     * <code>ST_DISCUSS = 3;</code>
     */
    ST_DISCUSS(3),
    /**
     * <code>ST_DEPT = 4;</code>
     */
    ST_DEPT(4),
    /**
     * Marks a session-type number outside 0 to 4; -1 is not resolved by forNumber.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ST_NONE = 0;</code>
     */
    public static final int ST_NONE_VALUE = 0;
    /**
     * <code>ST_P2P = 1;</code>
     */
    public static final int ST_P2P_VALUE = 1;
    /**
     * <code>ST_GROUP = 2;</code>
     */
    public static final int ST_GROUP_VALUE = 2;
    /**
     * <code>ST_DISCUSS = 3;</code>
     */
    public static final int ST_DISCUSS_VALUE = 3;
    /**
     * <code>ST_DEPT = 4;</code>
     */
    public static final int ST_DEPT_VALUE = 4;


    /**
     * Returns the stored session-type number, e.g. ST_GROUP gives 2; throws when called on
     * UNRECOGNIZED.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static SessionType valueOf(int value) {
      // Delegates to forNumber and shares its null result.
      return forNumber(value);
    }

    /**
     * Resolves 0 through 4 with no gaps; 5 or any negative number yields null.
     */
    public static SessionType forNumber(int value) {
      switch (value) {
        case 0: return ST_NONE;
        case 1: return ST_P2P;
        case 2: return ST_GROUP;
        case 3: return ST_DISCUSS;
        case 4: return ST_DEPT;
        // Null, not UNRECOGNIZED, for anything unmatched.
        default: return null;
      }
    }

    /**
     * Exposes the session-type lookup to the protobuf lite runtime.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<SessionType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One stateless instance shared by all callers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SessionType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SessionType>() {
            public SessionType findValueByNumber(int number) {
              // Forwards to forNumber so the accepted set is defined in one place.
              return SessionType.forNumber(number);
            }
          };

    /**
     * Returns the shared session-type verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return SessionTypeVerifier.INSTANCE;
    }

    /**
     * Keeps no state, so one INSTANCE is enough.
     */
    private static final class SessionTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new SessionTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 4 gives true and 5 gives false.
              return SessionType.forNumber(number) != null;
            }
          };

    /**
     * The session-type number set once per constant.
     */
    private final int value;

    SessionType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.SessionType)
  }

  /**
   * <pre>
   *客户端类型
   * </pre>
   *
   * Protobuf enum {@code ClientType}
   */
  public enum ClientType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>CT_WEB = 0;</code>
     */
    CT_WEB(0),
    /**
     * <code>CT_MOBILE = 1;</code>
     */
    CT_MOBILE(1),
    /**
     * <code>CT_OLD_PC = 2;</code>
     */
    CT_OLD_PC(2),
    /**
     * <code>CT_IPHONE = 5;</code>
     */
    CT_IPHONE(5),
    /**
     * <code>CT_ANDROID = 6;</code>
     */
    CT_ANDROID(6),
    /**
     * <code>CT_MAC = 7;</code>
     */
    CT_MAC(7),
    /**
     * <code>CT_WINDOWS = 8;</code>
     */
    CT_WINDOWS(8),
    /**
     * <code>CT_LINUX = 9;</code>
     */
    CT_LINUX(9),
    /**
     * Marks a client-type number not in the list; forNumber never yields it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CT_WEB = 0;</code>
     */
    public static final int CT_WEB_VALUE = 0;
    /**
     * <code>CT_MOBILE = 1;</code>
     */
    public static final int CT_MOBILE_VALUE = 1;
    /**
     * <code>CT_OLD_PC = 2;</code>
     */
    public static final int CT_OLD_PC_VALUE = 2;
    /**
     * <code>CT_IPHONE = 5;</code>
     */
    public static final int CT_IPHONE_VALUE = 5;
    /**
     * <code>CT_ANDROID = 6;</code>
     */
    public static final int CT_ANDROID_VALUE = 6;
    /**
     * <code>CT_MAC = 7;</code>
     */
    public static final int CT_MAC_VALUE = 7;
    /**
     * <code>CT_WINDOWS = 8;</code>
     */
    public static final int CT_WINDOWS_VALUE = 8;
    /**
     * <code>CT_LINUX = 9;</code>
     */
    public static final int CT_LINUX_VALUE = 9;


    /**
     * Returns the stored client-type number, e.g. CT_ANDROID gives 6; because CT_WEB holds 0, an
     * unset field under proto3 rules reads as CT_WEB rather than as an empty choice.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ClientType valueOf(int value) {
      // Behaves like forNumber, null included.
      return forNumber(value);
    }

    /**
     * Client types skip 3 and 4, so forNumber(3) and forNumber(4) return null while 2 and 5
     * resolve; numbers above 9 or below 0 also give null.
     */
    public static ClientType forNumber(int value) {
      switch (value) {
        case 0: return CT_WEB;
        case 1: return CT_MOBILE;
        case 2: return CT_OLD_PC;
        // Follows 2 directly with 5; 3 and 4 have no entry and fall through to the default branch.
        case 5: return CT_IPHONE;
        case 6: return CT_ANDROID;
        case 7: return CT_MAC;
        case 8: return CT_WINDOWS;
        case 9: return CT_LINUX;
        // Every unmatched number, gaps included, returns null here.
        default: return null;
      }
    }

    /**
     * Gives the protobuf lite runtime the client-type lookup.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ClientType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Built once with the enum and shared; it keeps no state.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ClientType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ClientType>() {
            public ClientType findValueByNumber(int number) {
              // Delegates so the gaps at 3 and 4 apply here too.
              return ClientType.forNumber(number);
            }
          };

    /**
     * Returns the shared client-type verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return ClientTypeVerifier.INSTANCE;
    }

    /**
     * Stateless, hence the single shared INSTANCE.
     */
    private static final class ClientTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ClientTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 5 gives true while 3 and 10 give false.
              return ClientType.forNumber(number) != null;
            }
          };

    /**
     * The client-type number fixed per constant.
     */
    private final int value;

    ClientType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.ClientType)
  }

  /**
   * Protobuf enum {@code MsgDeleteType}
   */
  public enum MsgDeleteType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>MDT_NONE = 0;</code>
     */
    MDT_NONE(0),
    /**
     * <code>MDT_RECEIVE = 1;</code>
     */
    MDT_RECEIVE(1),
    /**
     * <code>MDT_SEND = 2;</code>
     */
    MDT_SEND(2),
    /**
     * <code>MDT_ALL = 3;</code>
     */
    MDT_ALL(3),
    /**
     * Marks a delete-type number outside 0 to 3; never returned by forNumber.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>MDT_NONE = 0;</code>
     */
    public static final int MDT_NONE_VALUE = 0;
    /**
     * <code>MDT_RECEIVE = 1;</code>
     */
    public static final int MDT_RECEIVE_VALUE = 1;
    /**
     * <code>MDT_SEND = 2;</code>
     */
    public static final int MDT_SEND_VALUE = 2;
    /**
     * <code>MDT_ALL = 3;</code>
     */
    public static final int MDT_ALL_VALUE = 3;


    /**
     * Returns the stored delete-type number, e.g. MDT_SEND gives 2; throws for UNRECOGNIZED.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static MsgDeleteType valueOf(int value) {
      // Same outcome as forNumber, null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Resolves 0 through 3 without gaps; 4 or -1 gives null.
     */
    public static MsgDeleteType forNumber(int value) {
      switch (value) {
        case 0: return MDT_NONE;
        case 1: return MDT_RECEIVE;
        case 2: return MDT_SEND;
        case 3: return MDT_ALL;
        // Falls back to null rather than UNRECOGNIZED.
        default: return null;
      }
    }

    /**
     * Exposes the delete-type lookup to the protobuf lite runtime.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<MsgDeleteType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One shared, stateless instance.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        MsgDeleteType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<MsgDeleteType>() {
            public MsgDeleteType findValueByNumber(int number) {
              // Forwards to forNumber so both lookups agree.
              return MsgDeleteType.forNumber(number);
            }
          };

    /**
     * Returns the shared delete-type verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return MsgDeleteTypeVerifier.INSTANCE;
    }

    /**
     * Has no fields, so one INSTANCE is reused.
     */
    private static final class MsgDeleteTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new MsgDeleteTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 3 gives true and 4 gives false.
              return MsgDeleteType.forNumber(number) != null;
            }
          };

    /**
     * The delete-type number set by the constructor.
     */
    private final int value;

    MsgDeleteType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.MsgDeleteType)
  }

  /**
   * <pre>
   *业务相关
   * 数据库操作类型
   * </pre>
   *
   * Protobuf enum {@code OptionType}
   */
  public enum OptionType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>OPTION_ADD = 0;</code>
     */
    OPTION_ADD(0),
    /**
     * <code>OPTION_UPD = 1;</code>
     */
    OPTION_UPD(1),
    /**
     * <code>OPTION_DEL = 2;</code>
     */
    OPTION_DEL(2),
    /**
     * Marks an option number outside 0 to 2; forNumber does not return it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>OPTION_ADD = 0;</code>
     */
    public static final int OPTION_ADD_VALUE = 0;
    /**
     * <code>OPTION_UPD = 1;</code>
     */
    public static final int OPTION_UPD_VALUE = 1;
    /**
     * <code>OPTION_DEL = 2;</code>
     */
    public static final int OPTION_DEL_VALUE = 2;


    /**
     * Returns the stored option number, e.g. OPTION_DEL gives 2; OPTION_ADD holds 0, so under
     * proto3 rules an unset field reads as an add rather than as no operation.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static OptionType valueOf(int value) {
      // Same as forNumber, so callers still check for null.
      return forNumber(value);
    }

    /**
     * Resolves 0, 1 and 2 only; 3 or -1 returns null.
     */
    public static OptionType forNumber(int value) {
      switch (value) {
        case 0: return OPTION_ADD;
        case 1: return OPTION_UPD;
        case 2: return OPTION_DEL;
        // Unmatched numbers give null, never UNRECOGNIZED.
        default: return null;
      }
    }

    /**
     * Gives the protobuf lite runtime the option-type lookup.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<OptionType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Created once and shared; it holds no state.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        OptionType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<OptionType>() {
            public OptionType findValueByNumber(int number) {
              // Delegates so the accepted numbers come only from the switch.
              return OptionType.forNumber(number);
            }
          };

    /**
     * Returns the shared option-type verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return OptionTypeVerifier.INSTANCE;
    }

    /**
     * Stateless, so a single INSTANCE serves all checks.
     */
    private static final class OptionTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new OptionTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 1 gives true and 3 gives false.
              return OptionType.forNumber(number) != null;
            }
          };

    /**
     * The option number stored per constant.
     */
    private final int value;

    OptionType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.OptionType)
  }

  /**
   * <pre>
   *系统响应
   * 推送用户登录之后的结果
   * </pre>
   *
   * Protobuf enum {@code LoginType}
   */
  public enum LoginType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>LT_FAILURE = 0;</code>
     */
    LT_FAILURE(0),
    /**
     * <code>LT_SUCCEED = 1;</code>
     */
    LT_SUCCEED(1),
    /**
     * Marks a login-result number other than 0 or 1; forNumber never produces it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>LT_FAILURE = 0;</code>
     */
    public static final int LT_FAILURE_VALUE = 0;
    /**
     * <code>LT_SUCCEED = 1;</code>
     */
    public static final int LT_SUCCEED_VALUE = 1;


    /**
     * Returns the stored login-result number; LT_FAILURE holds 0, so under proto3 rules an unset
     * result reads as failure rather than success.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static LoginType valueOf(int value) {
      // Behaves like forNumber, null included.
      return forNumber(value);
    }

    /**
     * Only 0 and 1 resolve; 2 or -1 returns null.
     */
    public static LoginType forNumber(int value) {
      switch (value) {
        case 0: return LT_FAILURE;
        case 1: return LT_SUCCEED;
        // Null rather than UNRECOGNIZED for every other number.
        default: return null;
      }
    }

    /**
     * Exposes the login-result lookup to the protobuf lite runtime.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<LoginType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One stateless instance created with the enum.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        LoginType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LoginType>() {
            public LoginType findValueByNumber(int number) {
              // Forwards to forNumber so the map and the switch agree.
              return LoginType.forNumber(number);
            }
          };

    /**
     * Returns the shared login-result verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return LoginTypeVerifier.INSTANCE;
    }

    /**
     * No fields, so one INSTANCE is shared.
     */
    private static final class LoginTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new LoginTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 1 gives true and 2 gives false.
              return LoginType.forNumber(number) != null;
            }
          };

    /**
     * The login-result number fixed per constant.
     */
    private final int value;

    LoginType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.LoginType)
  }

  /**
   * <pre>
   *客户登录服务器返回登录结果
   * </pre>
   *
   * Protobuf enum {@code LoginServerType}
   */
  public enum LoginServerType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>LST_FAILURE = 0;</code>
     */
    LST_FAILURE(0),
    /**
     * <code>LST_SUCCEED = 1;</code>
     */
    LST_SUCCEED(1),
    /**
     * Marks a number other than 0 or 1 for the server login result; -1 is not resolved by
     * forNumber.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>LST_FAILURE = 0;</code>
     */
    public static final int LST_FAILURE_VALUE = 0;
    /**
     * <code>LST_SUCCEED = 1;</code>
     */
    public static final int LST_SUCCEED_VALUE = 1;


    /**
     * Returns the stored number; LST_FAILURE holds 0, so an unset field under proto3 rules reads
     * as failure.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static LoginServerType valueOf(int value) {
      // Same as forNumber, null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Accepts only 0 and 1; any other value, such as 2, yields null.
     */
    public static LoginServerType forNumber(int value) {
      switch (value) {
        case 0: return LST_FAILURE;
        case 1: return LST_SUCCEED;
        // Unmatched numbers return null, never UNRECOGNIZED.
        default: return null;
      }
    }

    /**
     * Gives the protobuf lite runtime this enum's lookup map.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<LoginServerType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Shared, stateless, and created once.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        LoginServerType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LoginServerType>() {
            public LoginServerType findValueByNumber(int number) {
              // Delegates so both lookups accept the same numbers.
              return LoginServerType.forNumber(number);
            }
          };

    /**
     * Returns the shared verifier for this enum.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return LoginServerTypeVerifier.INSTANCE;
    }

    /**
     * Stateless, so one INSTANCE is reused for every check.
     */
    private static final class LoginServerTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new LoginServerTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 0 gives true and 2 gives false.
              return LoginServerType.forNumber(number) != null;
            }
          };

    /**
     * The number stored by the constructor for each constant.
     */
    private final int value;

    LoginServerType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.LoginServerType)
  }

  /**
   * <pre>
   *用户添加或移除
   * </pre>
   *
   * Protobuf enum {@code ConnChangeType}
   */
  public enum ConnChangeType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>CCT_ADD = 0;</code>
     */
    CCT_ADD(0),
    /**
     * <code>CCT_SUB = 1;</code>
     */
    CCT_SUB(1),
    /**
     * Marks a connection-change number other than 0 or 1; never returned by forNumber.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CCT_ADD = 0;</code>
     */
    public static final int CCT_ADD_VALUE = 0;
    /**
     * <code>CCT_SUB = 1;</code>
     */
    public static final int CCT_SUB_VALUE = 1;


    /**
     * Returns the stored number, e.g. CCT_SUB gives 1; CCT_ADD holds 0, so an unset field under
     * proto3 rules reads as an add.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ConnChangeType valueOf(int value) {
      // Same as forNumber, so a null check is still needed.
      return forNumber(value);
    }

    /**
     * Only 0 and 1 resolve; 2 or -1 yields null.
     */
    public static ConnChangeType forNumber(int value) {
      switch (value) {
        case 0: return CCT_ADD;
        case 1: return CCT_SUB;
        // Falls back to null for anything else.
        default: return null;
      }
    }

    /**
     * Exposes the connection-change lookup to the protobuf lite runtime.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ConnChangeType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One stateless instance shared by all callers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ConnChangeType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ConnChangeType>() {
            public ConnChangeType findValueByNumber(int number) {
              // Forwards to forNumber so the accepted set lives in the switch.
              return ConnChangeType.forNumber(number);
            }
          };

    /**
     * Returns the shared connection-change verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return ConnChangeTypeVerifier.INSTANCE;
    }

    /**
     * No fields, so a single INSTANCE suffices.
     */
    private static final class ConnChangeTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ConnChangeTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 1 gives true and 2 gives false.
              return ConnChangeType.forNumber(number) != null;
            }
          };

    /**
     * The number fixed for each constant at construction.
     */
    private final int value;

    ConnChangeType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.ConnChangeType)
  }

  /**
   * <pre>
   *消息同步类型
   * </pre>
   *
   * Protobuf enum {@code SynType}
   */
  public enum SynType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>ST_FORWARD = 0;</code>
     */
    ST_FORWARD(0),
    /**
     * <code>ST_BACKWARD = 1;</code>
     */
    ST_BACKWARD(1),
    /**
     * Marks a sync-direction number other than 0 or 1; forNumber never yields it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ST_FORWARD = 0;</code>
     */
    public static final int ST_FORWARD_VALUE = 0;
    /**
     * <code>ST_BACKWARD = 1;</code>
     */
    public static final int ST_BACKWARD_VALUE = 1;


    /**
     * Returns the stored number; ST_FORWARD holds 0, so an unset field under proto3 rules reads as
     * forward. Despite the shared prefix, these constants are distinct from those in SessionType.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static SynType valueOf(int value) {
      // Behaves like forNumber, null included.
      return forNumber(value);
    }

    /**
     * Only 0 and 1 resolve; 2 or -1 returns null.
     */
    public static SynType forNumber(int value) {
      switch (value) {
        case 0: return ST_FORWARD;
        case 1: return ST_BACKWARD;
        // Null rather than UNRECOGNIZED for any other number.
        default: return null;
      }
    }

    /**
     * Gives the protobuf lite runtime the sync-type lookup.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<SynType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Created once with the enum and shared; it holds no state.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SynType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SynType>() {
            public SynType findValueByNumber(int number) {
              // Delegates so the map and the switch agree.
              return SynType.forNumber(number);
            }
          };

    /**
     * Returns the shared sync-type verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return SynTypeVerifier.INSTANCE;
    }

    /**
     * Stateless, so one INSTANCE serves all checks.
     */
    private static final class SynTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new SynTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 0 gives true and 2 gives false.
              return SynType.forNumber(number) != null;
            }
          };

    /**
     * The sync-direction number set once per constant.
     */
    private final int value;

    SynType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.SynType)
  }

  /**
   * Protobuf enum {@code SecretStatusType}
   */
  public enum SecretStatusType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>SST_FAILURE = 0;</code>
     */
    SST_FAILURE(0),
    /**
     * <code>SST_SUCCEED = 1;</code>
     */
    SST_SUCCEED(1),
    /**
     * <code>SST_EXIST = 2;</code>
     */
    SST_EXIST(2),
    /**
     * Marks a secret-status number outside 0 to 2; -1 is not resolved by forNumber.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>SST_FAILURE = 0;</code>
     */
    public static final int SST_FAILURE_VALUE = 0;
    /**
     * <code>SST_SUCCEED = 1;</code>
     */
    public static final int SST_SUCCEED_VALUE = 1;
    /**
     * <code>SST_EXIST = 2;</code>
     */
    public static final int SST_EXIST_VALUE = 2;


    /**
     * Returns the stored status number, e.g. SST_EXIST gives 2; SST_FAILURE holds 0, so an unset
     * field under proto3 rules reads as failure.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static SecretStatusType valueOf(int value) {
      // Same as forNumber, null for unknown numbers.
      return forNumber(value);
    }

    /**
     * Resolves 0, 1 and 2 only; 3 or -1 yields null.
     */
    public static SecretStatusType forNumber(int value) {
      switch (value) {
        case 0: return SST_FAILURE;
        case 1: return SST_SUCCEED;
        case 2: return SST_EXIST;
        // Unmatched numbers end here with null, never UNRECOGNIZED.
        default: return null;
      }
    }

    /**
     * Exposes the secret-status lookup to the protobuf lite runtime.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<SecretStatusType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One shared, stateless instance built with the enum.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SecretStatusType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SecretStatusType>() {
            public SecretStatusType findValueByNumber(int number) {
              // Forwards to forNumber so both lookups accept the same numbers.
              return SecretStatusType.forNumber(number);
            }
          };

    /**
     * Returns the shared secret-status verifier.
     */
    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return SecretStatusTypeVerifier.INSTANCE;
    }

    /**
     * Has no fields, so one INSTANCE is reused for every check.
     */
    private static final class SecretStatusTypeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new SecretStatusTypeVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              // For example 2 gives true and 3 gives false.
              return SecretStatusType.forNumber(number) != null;
            }
          };

    /**
     * The status number stored by the constructor, never reassigned.
     */
    private final int value;

    SecretStatusType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Imtype.SecretStatusType)
  }


  // @@protoc_insertion_point(outer_class_scope)
}
