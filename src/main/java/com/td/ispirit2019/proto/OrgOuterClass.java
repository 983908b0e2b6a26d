package com.td.ispirit2019.proto;

public final class OrgOuterClass {
  private OrgOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public interface UserOrBuilder extends
      // @@protoc_insertion_point(interface_extends:User)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>uint32 id = 1;</code>
     */
    int getId();

    /**
     * <code>string name = 2;</code>
     */
    String getName();
    /**
     * <code>string name = 2;</code>
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>bool sex = 3;</code>
     */
    boolean getSex();

    /**
     * <code>string userId = 4;</code>
     */
    String getUserId();
    /**
     * <code>string userId = 4;</code>
     */
    com.google.protobuf.ByteString
        getUserIdBytes();

    /**
     * <code>string telNo = 5;</code>
     */
    String getTelNo();
    /**
     * <code>string telNo = 5;</code>
     */
    com.google.protobuf.ByteString
        getTelNoBytes();

    /**
     * <code>string mobileNo = 6;</code>
     */
    String getMobileNo();
    /**
     * <code>string mobileNo = 6;</code>
     */
    com.google.protobuf.ByteString
        getMobileNoBytes();

    /**
     * <code>string email = 7;</code>
     */
    String getEmail();
    /**
     * <code>string email = 7;</code>
     */
    com.google.protobuf.ByteString
        getEmailBytes();

    /**
     * <code>string qq = 8;</code>
     */
    String getQq();
    /**
     * <code>string qq = 8;</code>
     */
    com.google.protobuf.ByteString
        getQqBytes();

    /**
     * <code>uint32 auxilDept = 9;</code>
     */
    int getAuxilDept();

    /**
     * <code>uint32 role = 10;</code>
     */
    int getRole();

    /**
     * <code>string hidMobile = 11;</code>
     */
    String getHidMobile();
    /**
     * <code>string hidMobile = 11;</code>
     */
    com.google.protobuf.ByteString
        getHidMobileBytes();

    /**
     * <code>string avatar = 12;</code>
     */
    String getAvatar();
    /**
     * <code>string avatar = 12;</code>
     */
    com.google.protobuf.ByteString
        getAvatarBytes();

    /**
     * <code>uint32 avatarTime = 13;</code>
     */
    int getAvatarTime();
  }
  /**
   * Protobuf type {@code User}
   */
  public  static final class User extends
      com.google.protobuf.GeneratedMessageLite<
          User, User.Builder> implements
      // @@protoc_insertion_point(message_implements:User)
      UserOrBuilder {
    private User() {
      name_ = "";
      userId_ = "";
      telNo_ = "";
      mobileNo_ = "";
      email_ = "";
      qq_ = "";
      hidMobile_ = "";
      avatar_ = "";
    }
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>uint32 id = 1;</code>
     */
    public int getId() {
      return id_;
    }
    /**
     * <code>uint32 id = 1;</code>
     */
    private void setId(int value) {
      
      id_ = value;
    }
    /**
     * <code>uint32 id = 1;</code>
     */
    private void clearId() {
      
      id_ = 0;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;
    /**
     * <code>string name = 2;</code>
     */
    public String getName() {
      return name_;
    }
    /**
     * <code>string name = 2;</code>
     */
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 2;</code>
     */
    private void setName(
        String value) {
      value.getClass();
  
      name_ = value;
    }
    /**
     * <code>string name = 2;</code>
     */
    private void clearName() {
      
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 2;</code>
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
    }

    public static final int SEX_FIELD_NUMBER = 3;
    private boolean sex_;
    /**
     * <code>bool sex = 3;</code>
     */
    public boolean getSex() {
      return sex_;
    }
    /**
     * <code>bool sex = 3;</code>
     */
    private void setSex(boolean value) {
      
      sex_ = value;
    }
    /**
     * <code>bool sex = 3;</code>
     */
    private void clearSex() {
      
      sex_ = false;
    }

    public static final int USERID_FIELD_NUMBER = 4;
    private String userId_;
    /**
     * <code>string userId = 4;</code>
     */
    public String getUserId() {
      return userId_;
    }
    /**
     * <code>string userId = 4;</code>
     */
    public com.google.protobuf.ByteString
        getUserIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(userId_);
    }
    /**
     * <code>string userId = 4;</code>
     */
    private void setUserId(
        String value) {
      value.getClass();
  
      userId_ = value;
    }
    /**
     * <code>string userId = 4;</code>
     */
    private void clearUserId() {
      
      userId_ = getDefaultInstance().getUserId();
    }
    /**
     * <code>string userId = 4;</code>
     */
    private void setUserIdBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      userId_ = value.toStringUtf8();
    }

    public static final int TELNO_FIELD_NUMBER = 5;
    private String telNo_;
    /**
     * <code>string telNo = 5;</code>
     */
    public String getTelNo() {
      return telNo_;
    }
    /**
     * <code>string telNo = 5;</code>
     */
    public com.google.protobuf.ByteString
        getTelNoBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(telNo_);
    }
    /**
     * <code>string telNo = 5;</code>
     */
    private void setTelNo(
        String value) {
      value.getClass();
  
      telNo_ = value;
    }
    /**
     * <code>string telNo = 5;</code>
     */
    private void clearTelNo() {
      
      telNo_ = getDefaultInstance().getTelNo();
    }
    /**
     * <code>string telNo = 5;</code>
     */
    private void setTelNoBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      telNo_ = value.toStringUtf8();
    }

    public static final int MOBILENO_FIELD_NUMBER = 6;
    private String mobileNo_;
    /**
     * <code>string mobileNo = 6;</code>
     */
    public String getMobileNo() {
      return mobileNo_;
    }
    /**
     * <code>string mobileNo = 6;</code>
     */
    public com.google.protobuf.ByteString
        getMobileNoBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(mobileNo_);
    }
    /**
     * <code>string mobileNo = 6;</code>
     */
    private void setMobileNo(
        String value) {
      value.getClass();
  
      mobileNo_ = value;
    }
    /**
     * <code>string mobileNo = 6;</code>
     */
    private void clearMobileNo() {
      
      mobileNo_ = getDefaultInstance().getMobileNo();
    }
    /**
     * <code>string mobileNo = 6;</code>
     */
    private void setMobileNoBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      mobileNo_ = value.toStringUtf8();
    }

    public static final int EMAIL_FIELD_NUMBER = 7;
    private String email_;
    /**
     * <code>string email = 7;</code>
     */
    public String getEmail() {
      return email_;
    }
    /**
     * <code>string email = 7;</code>
     */
    public com.google.protobuf.ByteString
        getEmailBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(email_);
    }
    /**
     * <code>string email = 7;</code>
     */
    private void setEmail(
        String value) {
      value.getClass();
  
      email_ = value;
    }
    /**
     * <code>string email = 7;</code>
     */
    private void clearEmail() {
      
      email_ = getDefaultInstance().getEmail();
    }
    /**
     * <code>string email = 7;</code>
     */
    private void setEmailBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      email_ = value.toStringUtf8();
    }

    public static final int QQ_FIELD_NUMBER = 8;
    private String qq_;
    /**
     * <code>string qq = 8;</code>
     */
    public String getQq() {
      return qq_;
    }
    /**
     * <code>string qq = 8;</code>
     */
    public com.google.protobuf.ByteString
        getQqBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(qq_);
    }
    /**
     * <code>string qq = 8;</code>
     */
    private void setQq(
        String value) {
      value.getClass();
  
      qq_ = value;
    }
    /**
     * <code>string qq = 8;</code>
     */
    private void clearQq() {
      
      qq_ = getDefaultInstance().getQq();
    }
    /**
     * <code>string qq = 8;</code>
     */
    private void setQqBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      qq_ = value.toStringUtf8();
    }

    public static final int AUXILDEPT_FIELD_NUMBER = 9;
    private int auxilDept_;
    /**
     * <code>uint32 auxilDept = 9;</code>
     */
    public int getAuxilDept() {
      return auxilDept_;
    }
    /**
     * <code>uint32 auxilDept = 9;</code>
     */
    private void setAuxilDept(int value) {
      
      auxilDept_ = value;
    }
    /**
     * <code>uint32 auxilDept = 9;</code>
     */
    private void clearAuxilDept() {
      
      auxilDept_ = 0;
    }

    public static final int ROLE_FIELD_NUMBER = 10;
    private int role_;
    /**
     * <code>uint32 role = 10;</code>
     */
    public int getRole() {
      return role_;
    }
    /**
     * <code>uint32 role = 10;</code>
     */
    private void setRole(int value) {
      
      role_ = value;
    }
    /**
     * <code>uint32 role = 10;</code>
     */
    private void clearRole() {
      
      role_ = 0;
    }

    public static final int HIDMOBILE_FIELD_NUMBER = 11;
    private String hidMobile_;
    /**
     * <code>string hidMobile = 11;</code>
     */
    public String getHidMobile() {
      return hidMobile_;
    }
    /**
     * <code>string hidMobile = 11;</code>
     */
    public com.google.protobuf.ByteString
        getHidMobileBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(hidMobile_);
    }
    /**
     * <code>string hidMobile = 11;</code>
     */
    private void setHidMobile(
        String value) {
      value.getClass();
  
      hidMobile_ = value;
    }
    /**
     * <code>string hidMobile = 11;</code>
     */
    private void clearHidMobile() {
      
      hidMobile_ = getDefaultInstance().getHidMobile();
    }
    /**
     * <code>string hidMobile = 11;</code>
     */
    private void setHidMobileBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      hidMobile_ = value.toStringUtf8();
    }

    public static final int AVATAR_FIELD_NUMBER = 12;
    private String avatar_;
    /**
     * <code>string avatar = 12;</code>
     */
    public String getAvatar() {
      return avatar_;
    }
    /**
     * <code>string avatar = 12;</code>
     */
    public com.google.protobuf.ByteString
        getAvatarBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(avatar_);
    }
    /**
     * <code>string avatar = 12;</code>
     */
    private void setAvatar(
        String value) {
      value.getClass();
  
      avatar_ = value;
    }
    /**
     * <code>string avatar = 12;</code>
     */
    private void clearAvatar() {
      
      avatar_ = getDefaultInstance().getAvatar();
    }
    /**
     * <code>string avatar = 12;</code>
     */
    private void setAvatarBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      avatar_ = value.toStringUtf8();
    }

    public static final int AVATARTIME_FIELD_NUMBER = 13;
    private int avatarTime_;
    /**
     * <code>uint32 avatarTime = 13;</code>
     */
    public int getAvatarTime() {
      return avatarTime_;
    }
    /**
     * <code>uint32 avatarTime = 13;</code>
     */
    private void setAvatarTime(int value) {
      
      avatarTime_ = value;
    }
    /**
     * <code>uint32 avatarTime = 13;</code>
     */
    private void clearAvatarTime() {
      
      avatarTime_ = 0;
    }

    public static User parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static User parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static User parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static User parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static User parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static User parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static User parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static User parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static User parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static User parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static User parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static User parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(User prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code User}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          User, Builder> implements
        // @@protoc_insertion_point(builder_implements:User)
        UserOrBuilder {
      // Construct using OrgOuterClass.User.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>uint32 id = 1;</code>
       */
      public int getId() {
        return instance.getId();
      }
      /**
       * <code>uint32 id = 1;</code>
       */
      public Builder setId(int value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <code>uint32 id = 1;</code>
       */
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       */
      public String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 2;</code>
       */
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder setName(
          String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>bool sex = 3;</code>
       */
      public boolean getSex() {
        return instance.getSex();
      }
      /**
       * <code>bool sex = 3;</code>
       */
      public Builder setSex(boolean value) {
        copyOnWrite();
        instance.setSex(value);
        return this;
      }
      /**
       * <code>bool sex = 3;</code>
       */
      public Builder clearSex() {
        copyOnWrite();
        instance.clearSex();
        return this;
      }

      /**
       * <code>string userId = 4;</code>
       */
      public String getUserId() {
        return instance.getUserId();
      }
      /**
       * <code>string userId = 4;</code>
       */
      public com.google.protobuf.ByteString
          getUserIdBytes() {
        return instance.getUserIdBytes();
      }
      /**
       * <code>string userId = 4;</code>
       */
      public Builder setUserId(
          String value) {
        copyOnWrite();
        instance.setUserId(value);
        return this;
      }
      /**
       * <code>string userId = 4;</code>
       */
      public Builder clearUserId() {
        copyOnWrite();
        instance.clearUserId();
        return this;
      }
      /**
       * <code>string userId = 4;</code>
       */
      public Builder setUserIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUserIdBytes(value);
        return this;
      }

      /**
       * <code>string telNo = 5;</code>
       */
      public String getTelNo() {
        return instance.getTelNo();
      }
      /**
       * <code>string telNo = 5;</code>
       */
      public com.google.protobuf.ByteString
          getTelNoBytes() {
        return instance.getTelNoBytes();
      }
      /**
       * <code>string telNo = 5;</code>
       */
      public Builder setTelNo(
          String value) {
        copyOnWrite();
        instance.setTelNo(value);
        return this;
      }
      /**
       * <code>string telNo = 5;</code>
       */
      public Builder clearTelNo() {
        copyOnWrite();
        instance.clearTelNo();
        return this;
      }
      /**
       * <code>string telNo = 5;</code>
       */
      public Builder setTelNoBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTelNoBytes(value);
        return this;
      }

      /**
       * <code>string mobileNo = 6;</code>
       */
      public String getMobileNo() {
        return instance.getMobileNo();
      }
      /**
       * <code>string mobileNo = 6;</code>
       */
      public com.google.protobuf.ByteString
          getMobileNoBytes() {
        return instance.getMobileNoBytes();
      }
      /**
       * <code>string mobileNo = 6;</code>
       */
      public Builder setMobileNo(
          String value) {
        copyOnWrite();
        instance.setMobileNo(value);
        return this;
      }
      /**
       * <code>string mobileNo = 6;</code>
       */
      public Builder clearMobileNo() {
        copyOnWrite();
        instance.clearMobileNo();
        return this;
      }
      /**
       * <code>string mobileNo = 6;</code>
       */
      public Builder setMobileNoBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMobileNoBytes(value);
        return this;
      }

      /**
       * <code>string email = 7;</code>
       */
      public String getEmail() {
        return instance.getEmail();
      }
      /**
       * <code>string email = 7;</code>
       */
      public com.google.protobuf.ByteString
          getEmailBytes() {
        return instance.getEmailBytes();
      }
      /**
       * <code>string email = 7;</code>
       */
      public Builder setEmail(
          String value) {
        copyOnWrite();
        instance.setEmail(value);
        return this;
      }
      /**
       * <code>string email = 7;</code>
       */
      public Builder clearEmail() {
        copyOnWrite();
        instance.clearEmail();
        return this;
      }
      /**
       * <code>string email = 7;</code>
       */
      public Builder setEmailBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setEmailBytes(value);
        return this;
      }

      /**
       * <code>string qq = 8;</code>
       */
      public String getQq() {
        return instance.getQq();
      }
      /**
       * <code>string qq = 8;</code>
       */
      public com.google.protobuf.ByteString
          getQqBytes() {
        return instance.getQqBytes();
      }
      /**
       * <code>string qq = 8;</code>
       */
      public Builder setQq(
          String value) {
        copyOnWrite();
        instance.setQq(value);
        return this;
      }
      /**
       * <code>string qq = 8;</code>
       */
      public Builder clearQq() {
        copyOnWrite();
        instance.clearQq();
        return this;
      }
      /**
       * <code>string qq = 8;</code>
       */
      public Builder setQqBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setQqBytes(value);
        return this;
      }

      /**
       * <code>uint32 auxilDept = 9;</code>
       */
      public int getAuxilDept() {
        return instance.getAuxilDept();
      }
      /**
       * <code>uint32 auxilDept = 9;</code>
       */
      public Builder setAuxilDept(int value) {
        copyOnWrite();
        instance.setAuxilDept(value);
        return this;
      }
      /**
       * <code>uint32 auxilDept = 9;</code>
       */
      public Builder clearAuxilDept() {
        copyOnWrite();
        instance.clearAuxilDept();
        return this;
      }

      /**
       * <code>uint32 role = 10;</code>
       */
      public int getRole() {
        return instance.getRole();
      }
      /**
       * <code>uint32 role = 10;</code>
       */
      public Builder setRole(int value) {
        copyOnWrite();
        instance.setRole(value);
        return this;
      }
      /**
       * <code>uint32 role = 10;</code>
       */
      public Builder clearRole() {
        copyOnWrite();
        instance.clearRole();
        return this;
      }

      /**
       * <code>string hidMobile = 11;</code>
       */
      public String getHidMobile() {
        return instance.getHidMobile();
      }
      /**
       * <code>string hidMobile = 11;</code>
       */
      public com.google.protobuf.ByteString
          getHidMobileBytes() {
        return instance.getHidMobileBytes();
      }
      /**
       * <code>string hidMobile = 11;</code>
       */
      public Builder setHidMobile(
          String value) {
        copyOnWrite();
        instance.setHidMobile(value);
        return this;
      }
      /**
       * <code>string hidMobile = 11;</code>
       */
      public Builder clearHidMobile() {
        copyOnWrite();
        instance.clearHidMobile();
        return this;
      }
      /**
       * <code>string hidMobile = 11;</code>
       */
      public Builder setHidMobileBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setHidMobileBytes(value);
        return this;
      }

      /**
       * <code>string avatar = 12;</code>
       */
      public String getAvatar() {
        return instance.getAvatar();
      }
      /**
       * <code>string avatar = 12;</code>
       */
      public com.google.protobuf.ByteString
          getAvatarBytes() {
        return instance.getAvatarBytes();
      }
      /**
       * <code>string avatar = 12;</code>
       */
      public Builder setAvatar(
          String value) {
        copyOnWrite();
        instance.setAvatar(value);
        return this;
      }
      /**
       * <code>string avatar = 12;</code>
       */
      public Builder clearAvatar() {
        copyOnWrite();
        instance.clearAvatar();
        return this;
      }
      /**
       * <code>string avatar = 12;</code>
       */
      public Builder setAvatarBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAvatarBytes(value);
        return this;
      }

      /**
       * <code>uint32 avatarTime = 13;</code>
       */
      public int getAvatarTime() {
        return instance.getAvatarTime();
      }
      /**
       * <code>uint32 avatarTime = 13;</code>
       */
      public Builder setAvatarTime(int value) {
        copyOnWrite();
        instance.setAvatarTime(value);
        return this;
      }
      /**
       * <code>uint32 avatarTime = 13;</code>
       */
      public Builder clearAvatarTime() {
        copyOnWrite();
        instance.clearAvatarTime();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:User)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new User();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "id_",
            "name_",
            "sex_",
            "userId_",
            "telNo_",
            "mobileNo_",
            "email_",
            "qq_",
            "auxilDept_",
            "role_",
            "hidMobile_",
            "avatar_",
            "avatarTime_",
          };
          String info =
              "\u0000\r\u0000\u0000\u0001\r\r\u0000\u0000\u0000\u0001\u000b\u0002\u0208\u0003" +
              "\u0007\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u000b\n\u000b\u000b" +
              "\u0208\f\u0208\r\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<User> parser = PARSER;
          if (parser == null) {
            synchronized (User.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<User>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:User)
    private static final User DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new User();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          User.class, DEFAULT_INSTANCE);
    }

    public static User getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<User> PARSER;

    public static com.google.protobuf.Parser<User> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DeptOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Dept)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>uint32 id = 1;</code>
     */
    int getId();

    /**
     * <code>string name = 2;</code>
     */
    String getName();
    /**
     * <code>string name = 2;</code>
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    java.util.List<Dept> 
        getDeptListList();
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    Dept getDeptList(int index);
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    int getDeptListCount();

    /**
     * <code>repeated .User userList = 4;</code>
     */
    java.util.List<User> 
        getUserListList();
    /**
     * <code>repeated .User userList = 4;</code>
     */
    User getUserList(int index);
    /**
     * <code>repeated .User userList = 4;</code>
     */
    int getUserListCount();
  }
  /**
   * Protobuf type {@code Dept}
   */
  public  static final class Dept extends
      com.google.protobuf.GeneratedMessageLite<
          Dept, Dept.Builder> implements
      // @@protoc_insertion_point(message_implements:Dept)
      DeptOrBuilder {
    private Dept() {
      name_ = "";
      deptList_ = emptyProtobufList();
      userList_ = emptyProtobufList();
    }
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>uint32 id = 1;</code>
     */
    public int getId() {
      return id_;
    }
    /**
     * <code>uint32 id = 1;</code>
     */
    private void setId(int value) {
      
      id_ = value;
    }
    /**
     * <code>uint32 id = 1;</code>
     */
    private void clearId() {
      
      id_ = 0;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;
    /**
     * <code>string name = 2;</code>
     */
    public String getName() {
      return name_;
    }
    /**
     * <code>string name = 2;</code>
     */
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 2;</code>
     */
    private void setName(
        String value) {
      value.getClass();
  
      name_ = value;
    }
    /**
     * <code>string name = 2;</code>
     */
    private void clearName() {
      
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 2;</code>
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
    }

    public static final int DEPTLIST_FIELD_NUMBER = 3;
    private com.google.protobuf.Internal.ProtobufList<Dept> deptList_;
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    public java.util.List<Dept> getDeptListList() {
      return deptList_;
    }
    public java.util.List<? extends DeptOrBuilder> getDeptListOrBuilderList() {
      return deptList_;
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    public int getDeptListCount() {
      return deptList_.size();
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    public Dept getDeptList(int index) {
      return deptList_.get(index);
    }
    public DeptOrBuilder getDeptListOrBuilder(
        int index) {
      return deptList_.get(index);
    }
    private void ensureDeptListIsMutable() {
      if (!deptList_.isModifiable()) {
        deptList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(deptList_);
       }
    }

    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void setDeptList(
        int index, Dept value) {
      value.getClass();
  ensureDeptListIsMutable();
      deptList_.set(index, value);
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void setDeptList(
        int index, Dept.Builder builderForValue) {
      ensureDeptListIsMutable();
      deptList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addDeptList(Dept value) {
      value.getClass();
  ensureDeptListIsMutable();
      deptList_.add(value);
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addDeptList(
        int index, Dept value) {
      value.getClass();
  ensureDeptListIsMutable();
      deptList_.add(index, value);
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addDeptList(
        Dept.Builder builderForValue) {
      ensureDeptListIsMutable();
      deptList_.add(builderForValue.build());
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addDeptList(
        int index, Dept.Builder builderForValue) {
      ensureDeptListIsMutable();
      deptList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addAllDeptList(
        Iterable<? extends Dept> values) {
      ensureDeptListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, deptList_);
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void clearDeptList() {
      deptList_ = emptyProtobufList();
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void removeDeptList(
        int index) {
      ensureDeptListIsMutable();
      deptList_.remove(index);
    }

    public static final int USERLIST_FIELD_NUMBER = 4;
    private com.google.protobuf.Internal.ProtobufList<User> userList_;
    /**
     * <code>repeated .User userList = 4;</code>
     */
    public java.util.List<User> getUserListList() {
      return userList_;
    }
    public java.util.List<? extends UserOrBuilder> getUserListOrBuilderList() {
      return userList_;
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    public int getUserListCount() {
      return userList_.size();
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    public User getUserList(int index) {
      return userList_.get(index);
    }
    public UserOrBuilder getUserListOrBuilder(
        int index) {
      return userList_.get(index);
    }
    private void ensureUserListIsMutable() {
      if (!userList_.isModifiable()) {
        userList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(userList_);
       }
    }

    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void setUserList(
        int index, User value) {
      value.getClass();
  ensureUserListIsMutable();
      userList_.set(index, value);
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void setUserList(
        int index, User.Builder builderForValue) {
      ensureUserListIsMutable();
      userList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addUserList(User value) {
      value.getClass();
  ensureUserListIsMutable();
      userList_.add(value);
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addUserList(
        int index, User value) {
      value.getClass();
  ensureUserListIsMutable();
      userList_.add(index, value);
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addUserList(
        User.Builder builderForValue) {
      ensureUserListIsMutable();
      userList_.add(builderForValue.build());
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addUserList(
        int index, User.Builder builderForValue) {
      ensureUserListIsMutable();
      userList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addAllUserList(
        Iterable<? extends User> values) {
      ensureUserListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, userList_);
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void clearUserList() {
      userList_ = emptyProtobufList();
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void removeUserList(
        int index) {
      ensureUserListIsMutable();
      userList_.remove(index);
    }

    public static Dept parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Dept parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Dept parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Dept parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Dept parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Dept parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Dept parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Dept parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Dept parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Dept parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Dept parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Dept parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Dept prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Dept}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Dept, Builder> implements
        // @@protoc_insertion_point(builder_implements:Dept)
        DeptOrBuilder {
      // Construct using OrgOuterClass.Dept.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>uint32 id = 1;</code>
       */
      public int getId() {
        return instance.getId();
      }
      /**
       * <code>uint32 id = 1;</code>
       */
      public Builder setId(int value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <code>uint32 id = 1;</code>
       */
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       */
      public String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 2;</code>
       */
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder setName(
          String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public java.util.List<Dept> getDeptListList() {
        return java.util.Collections.unmodifiableList(
            instance.getDeptListList());
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public int getDeptListCount() {
        return instance.getDeptListCount();
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Dept getDeptList(int index) {
        return instance.getDeptList(index);
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder setDeptList(
          int index, Dept value) {
        copyOnWrite();
        instance.setDeptList(index, value);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder setDeptList(
          int index, Dept.Builder builderForValue) {
        copyOnWrite();
        instance.setDeptList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addDeptList(Dept value) {
        copyOnWrite();
        instance.addDeptList(value);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addDeptList(
          int index, Dept value) {
        copyOnWrite();
        instance.addDeptList(index, value);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addDeptList(
          Dept.Builder builderForValue) {
        copyOnWrite();
        instance.addDeptList(builderForValue);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addDeptList(
          int index, Dept.Builder builderForValue) {
        copyOnWrite();
        instance.addDeptList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addAllDeptList(
          Iterable<? extends Dept> values) {
        copyOnWrite();
        instance.addAllDeptList(values);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder clearDeptList() {
        copyOnWrite();
        instance.clearDeptList();
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder removeDeptList(
          int index) {
        copyOnWrite();
        instance.removeDeptList(index);
        return this;
      }

      /**
       * <code>repeated .User userList = 4;</code>
       */
      public java.util.List<User> getUserListList() {
        return java.util.Collections.unmodifiableList(
            instance.getUserListList());
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public int getUserListCount() {
        return instance.getUserListCount();
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public User getUserList(int index) {
        return instance.getUserList(index);
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder setUserList(
          int index, User value) {
        copyOnWrite();
        instance.setUserList(index, value);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder setUserList(
          int index, User.Builder builderForValue) {
        copyOnWrite();
        instance.setUserList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addUserList(User value) {
        copyOnWrite();
        instance.addUserList(value);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addUserList(
          int index, User value) {
        copyOnWrite();
        instance.addUserList(index, value);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addUserList(
          User.Builder builderForValue) {
        copyOnWrite();
        instance.addUserList(builderForValue);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addUserList(
          int index, User.Builder builderForValue) {
        copyOnWrite();
        instance.addUserList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addAllUserList(
          Iterable<? extends User> values) {
        copyOnWrite();
        instance.addAllUserList(values);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder clearUserList() {
        copyOnWrite();
        instance.clearUserList();
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder removeUserList(
          int index) {
        copyOnWrite();
        instance.removeUserList(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Dept)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Dept();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "id_",
            "name_",
            "deptList_",
            Dept.class,
            "userList_",
            User.class,
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0002\u0000\u0001\u000b\u0002\u0208" +
              "\u0003\u001b\u0004\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Dept> parser = PARSER;
          if (parser == null) {
            synchronized (Dept.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Dept>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Dept)
    private static final Dept DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Dept();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Dept.class, DEFAULT_INSTANCE);
    }

    public static Dept getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Dept> PARSER;

    public static com.google.protobuf.Parser<Dept> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface OrgOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Org)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>uint32 id = 1;</code>
     */
    int getId();

    /**
     * <code>string name = 2;</code>
     */
    String getName();
    /**
     * <code>string name = 2;</code>
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    java.util.List<Dept> 
        getDeptListList();
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    Dept getDeptList(int index);
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    int getDeptListCount();

    /**
     * <code>repeated .User userList = 4;</code>
     */
    java.util.List<User> 
        getUserListList();
    /**
     * <code>repeated .User userList = 4;</code>
     */
    User getUserList(int index);
    /**
     * <code>repeated .User userList = 4;</code>
     */
    int getUserListCount();
  }
  /**
   * Protobuf type {@code Org}
   */
  public  static final class Org extends
      com.google.protobuf.GeneratedMessageLite<
          Org, Org.Builder> implements
      // @@protoc_insertion_point(message_implements:Org)
      OrgOrBuilder {
    private Org() {
      name_ = "";
      deptList_ = emptyProtobufList();
      userList_ = emptyProtobufList();
    }
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    /**
     * <code>uint32 id = 1;</code>
     */
    public int getId() {
      return id_;
    }
    /**
     * <code>uint32 id = 1;</code>
     */
    private void setId(int value) {
      
      id_ = value;
    }
    /**
     * <code>uint32 id = 1;</code>
     */
    private void clearId() {
      
      id_ = 0;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;
    /**
     * <code>string name = 2;</code>
     */
    public String getName() {
      return name_;
    }
    /**
     * <code>string name = 2;</code>
     */
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 2;</code>
     */
    private void setName(
        String value) {
      value.getClass();
  
      name_ = value;
    }
    /**
     * <code>string name = 2;</code>
     */
    private void clearName() {
      
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 2;</code>
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
    }

    public static final int DEPTLIST_FIELD_NUMBER = 3;
    private com.google.protobuf.Internal.ProtobufList<Dept> deptList_;
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    public java.util.List<Dept> getDeptListList() {
      return deptList_;
    }
    public java.util.List<? extends DeptOrBuilder> getDeptListOrBuilderList() {
      return deptList_;
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    public int getDeptListCount() {
      return deptList_.size();
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    public Dept getDeptList(int index) {
      return deptList_.get(index);
    }
    public DeptOrBuilder getDeptListOrBuilder(
        int index) {
      return deptList_.get(index);
    }
    private void ensureDeptListIsMutable() {
      if (!deptList_.isModifiable()) {
        deptList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(deptList_);
       }
    }

    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void setDeptList(
        int index, Dept value) {
      value.getClass();
  ensureDeptListIsMutable();
      deptList_.set(index, value);
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void setDeptList(
        int index, Dept.Builder builderForValue) {
      ensureDeptListIsMutable();
      deptList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addDeptList(Dept value) {
      value.getClass();
  ensureDeptListIsMutable();
      deptList_.add(value);
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addDeptList(
        int index, Dept value) {
      value.getClass();
  ensureDeptListIsMutable();
      deptList_.add(index, value);
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addDeptList(
        Dept.Builder builderForValue) {
      ensureDeptListIsMutable();
      deptList_.add(builderForValue.build());
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addDeptList(
        int index, Dept.Builder builderForValue) {
      ensureDeptListIsMutable();
      deptList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void addAllDeptList(
        Iterable<? extends Dept> values) {
      ensureDeptListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, deptList_);
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void clearDeptList() {
      deptList_ = emptyProtobufList();
    }
    /**
     * <code>repeated .Dept deptList = 3;</code>
     */
    private void removeDeptList(
        int index) {
      ensureDeptListIsMutable();
      deptList_.remove(index);
    }

    public static final int USERLIST_FIELD_NUMBER = 4;
    private com.google.protobuf.Internal.ProtobufList<User> userList_;
    /**
     * <code>repeated .User userList = 4;</code>
     */
    public java.util.List<User> getUserListList() {
      return userList_;
    }
    public java.util.List<? extends UserOrBuilder> getUserListOrBuilderList() {
      return userList_;
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    public int getUserListCount() {
      return userList_.size();
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    public User getUserList(int index) {
      return userList_.get(index);
    }
    public UserOrBuilder getUserListOrBuilder(
        int index) {
      return userList_.get(index);
    }
    private void ensureUserListIsMutable() {
      if (!userList_.isModifiable()) {
        userList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(userList_);
       }
    }

    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void setUserList(
        int index, User value) {
      value.getClass();
  ensureUserListIsMutable();
      userList_.set(index, value);
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void setUserList(
        int index, User.Builder builderForValue) {
      ensureUserListIsMutable();
      userList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addUserList(User value) {
      value.getClass();
  ensureUserListIsMutable();
      userList_.add(value);
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addUserList(
        int index, User value) {
      value.getClass();
  ensureUserListIsMutable();
      userList_.add(index, value);
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addUserList(
        User.Builder builderForValue) {
      ensureUserListIsMutable();
      userList_.add(builderForValue.build());
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addUserList(
        int index, User.Builder builderForValue) {
      ensureUserListIsMutable();
      userList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void addAllUserList(
        Iterable<? extends User> values) {
      ensureUserListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, userList_);
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void clearUserList() {
      userList_ = emptyProtobufList();
    }
    /**
     * <code>repeated .User userList = 4;</code>
     */
    private void removeUserList(
        int index) {
      ensureUserListIsMutable();
      userList_.remove(index);
    }

    public static Org parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Org parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Org parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Org parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Org parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Org parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Org parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Org parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Org parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Org parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Org parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Org parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Org prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Org}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Org, Builder> implements
        // @@protoc_insertion_point(builder_implements:Org)
        OrgOrBuilder {
      // Construct using OrgOuterClass.Org.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>uint32 id = 1;</code>
       */
      public int getId() {
        return instance.getId();
      }
      /**
       * <code>uint32 id = 1;</code>
       */
      public Builder setId(int value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <code>uint32 id = 1;</code>
       */
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }

      /**
       * <code>string name = 2;</code>
       */
      public String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 2;</code>
       */
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder setName(
          String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public java.util.List<Dept> getDeptListList() {
        return java.util.Collections.unmodifiableList(
            instance.getDeptListList());
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public int getDeptListCount() {
        return instance.getDeptListCount();
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Dept getDeptList(int index) {
        return instance.getDeptList(index);
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder setDeptList(
          int index, Dept value) {
        copyOnWrite();
        instance.setDeptList(index, value);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder setDeptList(
          int index, Dept.Builder builderForValue) {
        copyOnWrite();
        instance.setDeptList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addDeptList(Dept value) {
        copyOnWrite();
        instance.addDeptList(value);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addDeptList(
          int index, Dept value) {
        copyOnWrite();
        instance.addDeptList(index, value);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addDeptList(
          Dept.Builder builderForValue) {
        copyOnWrite();
        instance.addDeptList(builderForValue);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addDeptList(
          int index, Dept.Builder builderForValue) {
        copyOnWrite();
        instance.addDeptList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder addAllDeptList(
          Iterable<? extends Dept> values) {
        copyOnWrite();
        instance.addAllDeptList(values);
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder clearDeptList() {
        copyOnWrite();
        instance.clearDeptList();
        return this;
      }
      /**
       * <code>repeated .Dept deptList = 3;</code>
       */
      public Builder removeDeptList(
          int index) {
        copyOnWrite();
        instance.removeDeptList(index);
        return this;
      }

      /**
       * <code>repeated .User userList = 4;</code>
       */
      public java.util.List<User> getUserListList() {
        return java.util.Collections.unmodifiableList(
            instance.getUserListList());
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public int getUserListCount() {
        return instance.getUserListCount();
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public User getUserList(int index) {
        return instance.getUserList(index);
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder setUserList(
          int index, User value) {
        copyOnWrite();
        instance.setUserList(index, value);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder setUserList(
          int index, User.Builder builderForValue) {
        copyOnWrite();
        instance.setUserList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addUserList(User value) {
        copyOnWrite();
        instance.addUserList(value);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addUserList(
          int index, User value) {
        copyOnWrite();
        instance.addUserList(index, value);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addUserList(
          User.Builder builderForValue) {
        copyOnWrite();
        instance.addUserList(builderForValue);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addUserList(
          int index, User.Builder builderForValue) {
        copyOnWrite();
        instance.addUserList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder addAllUserList(
          Iterable<? extends User> values) {
        copyOnWrite();
        instance.addAllUserList(values);
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder clearUserList() {
        copyOnWrite();
        instance.clearUserList();
        return this;
      }
      /**
       * <code>repeated .User userList = 4;</code>
       */
      public Builder removeUserList(
          int index) {
        copyOnWrite();
        instance.removeUserList(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Org)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Org();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "id_",
            "name_",
            "deptList_",
            Dept.class,
            "userList_",
            User.class,
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0002\u0000\u0001\u000b\u0002\u0208" +
              "\u0003\u001b\u0004\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Org> parser = PARSER;
          if (parser == null) {
            synchronized (Org.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Org>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Org)
    private static final Org DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Org();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Org.class, DEFAULT_INSTANCE);
    }

    public static Org getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Org> PARSER;

    public static com.google.protobuf.Parser<Org> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
