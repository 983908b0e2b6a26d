package com.td.ispirit2019.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class Group {
    private Group() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface OptionRspOrBuilder extends MessageLiteOrBuilder {
        ByteString getSession();

        int getOptionValue();

        Imtype.OptionType getOption();
    }

    public static final class OptionRsp extends GeneratedMessageLite<OptionRsp, OptionRsp.Builder> implements OptionRspOrBuilder {
        public static final int SESSION_FIELD_NUMBER = 1;
        public static final int OPTION_FIELD_NUMBER = 2;
        private static final OptionRsp DEFAULT_INSTANCE;
        private static volatile Parser<OptionRsp> PARSER;
        private ByteString session_ = ByteString.EMPTY;
        private int option_;

        private OptionRsp() {
        }

        @Override
        public ByteString getSession() {
            return this.session_;
        }

        private void setSession(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.session_ = value;
            }
        }

        private void clearSession() {
            this.session_ = getDefaultInstance().getSession();
        }

        public int getOptionValue() {
            return this.option_;
        }

        public Imtype.OptionType getOption() {
            Imtype.OptionType result = Imtype.OptionType.forNumber(this.option_);
            return result == null ? Imtype.OptionType.UNRECOGNIZED : result;
        }

        private void setOptionValue(int value) {
            this.option_ = value;
        }

        private void setOption(Imtype.OptionType value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.option_ = value.getNumber();
            }
        }

        private void clearOption() {
            this.option_ = 0;
        }

        public static OptionRsp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, data);
        }

        public static OptionRsp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OptionRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, data);
        }

        public static OptionRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OptionRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, data);
        }

        public static OptionRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OptionRsp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, input);
        }

        public static OptionRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static OptionRsp parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(OptionRsp.DEFAULT_INSTANCE, input);
        }

        public static OptionRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(OptionRsp.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static OptionRsp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, input);
        }

        public static OptionRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(OptionRsp.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static OptionRsp.Builder newBuilder() {
            return (OptionRsp.Builder)OptionRsp.DEFAULT_INSTANCE.createBuilder();
        }

        public static OptionRsp.Builder newBuilder(OptionRsp prototype) {
            return (OptionRsp.Builder)OptionRsp.DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new OptionRsp();
                case NEW_BUILDER:
                    return new OptionRsp.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"session_", "option_"};
                    String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\f";
                    return newMessageInfo(OptionRsp.DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return OptionRsp.DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<OptionRsp> parser = OptionRsp.PARSER;
                    if (parser == null) {
                        synchronized(OptionRsp.class) {
                            parser = OptionRsp.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(OptionRsp.DEFAULT_INSTANCE);
                                OptionRsp.PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static OptionRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<OptionRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE = new OptionRsp();
            GeneratedMessageLite.registerDefaultInstance(OptionRsp.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<OptionRsp, OptionRsp.Builder> implements OptionRspOrBuilder {
            private Builder() {
                super(OptionRsp.DEFAULT_INSTANCE);
            }

            public ByteString getSession() {
                return this.instance.getSession();
            }

            public OptionRsp.Builder setSession(ByteString value) {
                this.copyOnWrite();
                ((OptionRsp)this.instance).setSession(value);
                return this;
            }

            public OptionRsp.Builder clearSession() {
                this.copyOnWrite();
                ((OptionRsp)this.instance).clearSession();
                return this;
            }

            public int getOptionValue() {
                return this.instance.getOptionValue();
            }

            public OptionRsp.Builder setOptionValue(int value) {
                this.copyOnWrite();
                ((OptionRsp)this.instance).setOptionValue(value);
                return this;
            }

            public Imtype.OptionType getOption() {
                return this.instance.getOption();
            }

            public OptionRsp.Builder setOption(Imtype.OptionType value) {
                this.copyOnWrite();
                ((OptionRsp)this.instance).setOption(value);
                return this;
            }

            public OptionRsp.Builder clearOption() {
                this.copyOnWrite();
                ((OptionRsp)this.instance).clearOption();
                return this;
            }
        }
    }

    public interface ListRspOrBuilder extends MessageLiteOrBuilder {
        List<GroupInfo> getGroupInfoList();

        GroupInfo getGroupInfo(int index);

        int getGroupInfoCount();
    }

    public static final class ListRsp extends GeneratedMessageLite<ListRsp, ListRsp.Builder> implements ListRspOrBuilder {
        public static final int GROUP_INFO_FIELD_NUMBER = 1;
        private static final ListRsp DEFAULT_INSTANCE;
        private static volatile Parser<ListRsp> PARSER;
        private Internal.ProtobufList<GroupInfo> groupInfo_;

        private ListRsp() {
            this.groupInfo_ = emptyProtobufList();
        }

        public List<GroupInfo> getGroupInfoList() {
            return this.groupInfo_;
        }

        public List<? extends GroupInfoOrBuilder> getGroupInfoOrBuilderList() {
            return this.groupInfo_;
        }

        public int getGroupInfoCount() {
            return this.groupInfo_.size();
        }

        public GroupInfo getGroupInfo(int index) {
            return this.groupInfo_.get(index);
        }

        public GroupInfoOrBuilder getGroupInfoOrBuilder(int index) {
            return this.groupInfo_.get(index);
        }

        private void ensureGroupInfoIsMutable() {
            if (!this.groupInfo_.isModifiable()) {
                this.groupInfo_ = GeneratedMessageLite.mutableCopy(this.groupInfo_);
            }

        }

        private void setGroupInfo(int index, GroupInfo value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureGroupInfoIsMutable();
                this.groupInfo_.set(index, value);
            }
        }

        private void setGroupInfo(int index, GroupInfo.Builder builderForValue) {
            this.ensureGroupInfoIsMutable();
            this.groupInfo_.set(index, builderForValue.build());
        }

        private void addGroupInfo(GroupInfo value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureGroupInfoIsMutable();
                this.groupInfo_.add(value);
            }
        }

        private void addGroupInfo(int index, GroupInfo value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureGroupInfoIsMutable();
                this.groupInfo_.add(index, value);
            }
        }

        private void addGroupInfo(GroupInfo.Builder builderForValue) {
            this.ensureGroupInfoIsMutable();
            this.groupInfo_.add(builderForValue.build());
        }

        private void addGroupInfo(int index, GroupInfo.Builder builderForValue) {
            this.ensureGroupInfoIsMutable();
            this.groupInfo_.add(index, builderForValue.build());
        }

        private void addAllGroupInfo(Iterable<? extends GroupInfo> values) {
            this.ensureGroupInfoIsMutable();
            AbstractMessageLite.addAll(values, this.groupInfo_);
        }

        private void clearGroupInfo() {
            this.groupInfo_ = emptyProtobufList();
        }

        private void removeGroupInfo(int index) {
            this.ensureGroupInfoIsMutable();
            this.groupInfo_.remove(index);
        }

        public static ListRsp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, data);
        }

        public static ListRsp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ListRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, data);
        }

        public static ListRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ListRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, data);
        }

        public static ListRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ListRsp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, input);
        }

        public static ListRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ListRsp parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(ListRsp.DEFAULT_INSTANCE, input);
        }

        public static ListRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(ListRsp.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ListRsp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, input);
        }

        public static ListRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(ListRsp.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ListRsp.Builder newBuilder() {
            return (ListRsp.Builder)ListRsp.DEFAULT_INSTANCE.createBuilder();
        }

        public static ListRsp.Builder newBuilder(ListRsp prototype) {
            return (ListRsp.Builder)ListRsp.DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ListRsp();
                case NEW_BUILDER:
                    return new ListRsp.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"groupInfo_", GroupInfo.class};
                    String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                    return newMessageInfo(ListRsp.DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return ListRsp.DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ListRsp> parser = ListRsp.PARSER;
                    if (parser == null) {
                        synchronized(ListRsp.class) {
                            parser = ListRsp.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(ListRsp.DEFAULT_INSTANCE);
                                ListRsp.PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ListRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ListRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE = new ListRsp();
            GeneratedMessageLite.registerDefaultInstance(ListRsp.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ListRsp, ListRsp.Builder> implements ListRspOrBuilder {
            private Builder() {
                super(ListRsp.DEFAULT_INSTANCE);
            }

            public List<GroupInfo> getGroupInfoList() {
                return Collections.unmodifiableList(((ListRsp)this.instance).getGroupInfoList());
            }

            public int getGroupInfoCount() {
                return this.instance.getGroupInfoCount();
            }

            public GroupInfo getGroupInfo(int index) {
                return this.instance.getGroupInfo(index);
            }

            public ListRsp.Builder setGroupInfo(int index, GroupInfo value) {
                this.copyOnWrite();
                ((ListRsp)this.instance).setGroupInfo(index, value);
                return this;
            }

            public ListRsp.Builder setGroupInfo(int index, GroupInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ListRsp)this.instance).setGroupInfo(index, builderForValue);
                return this;
            }

            public ListRsp.Builder addGroupInfo(GroupInfo value) {
                this.copyOnWrite();
                ((ListRsp)this.instance).addGroupInfo(value);
                return this;
            }

            public ListRsp.Builder addGroupInfo(int index, GroupInfo value) {
                this.copyOnWrite();
                ((ListRsp)this.instance).addGroupInfo(index, value);
                return this;
            }

            public ListRsp.Builder addGroupInfo(GroupInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ListRsp)this.instance).addGroupInfo(builderForValue);
                return this;
            }

            public ListRsp.Builder addGroupInfo(int index, GroupInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ListRsp)this.instance).addGroupInfo(index, builderForValue);
                return this;
            }

            public ListRsp.Builder addAllGroupInfo(Iterable<? extends GroupInfo> values) {
                this.copyOnWrite();
                ((ListRsp)this.instance).addAllGroupInfo(values);
                return this;
            }

            public ListRsp.Builder clearGroupInfo() {
                this.copyOnWrite();
                ((ListRsp)this.instance).clearGroupInfo();
                return this;
            }

            public ListRsp.Builder removeGroupInfo(int index) {
                this.copyOnWrite();
                ((ListRsp)this.instance).removeGroupInfo(index);
                return this;
            }
        }
    }

    public interface ListReqOrBuilder extends MessageLiteOrBuilder {
        int getUserId();
    }

    public static final class ListReq extends GeneratedMessageLite<ListReq, ListReq.Builder> implements ListReqOrBuilder {
        public static final int USER_ID_FIELD_NUMBER = 1;
        private static final ListReq DEFAULT_INSTANCE;
        private static volatile Parser<ListReq> PARSER;
        private int userId_;

        private ListReq() {
        }

        public int getUserId() {
            return this.userId_;
        }

        private void setUserId(int value) {
            this.userId_ = value;
        }

        private void clearUserId() {
            this.userId_ = 0;
        }

        public static ListReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, data);
        }

        public static ListReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ListReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, data);
        }

        public static ListReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ListReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, data);
        }

        public static ListReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ListReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, input);
        }

        public static ListReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ListReq parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(ListReq.DEFAULT_INSTANCE, input);
        }

        public static ListReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(ListReq.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ListReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, input);
        }

        public static ListReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(ListReq.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ListReq.Builder newBuilder() {
            return (ListReq.Builder)ListReq.DEFAULT_INSTANCE.createBuilder();
        }

        public static ListReq.Builder newBuilder(ListReq prototype) {
            return (ListReq.Builder)ListReq.DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ListReq();
                case NEW_BUILDER:
                    return new ListReq.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"userId_"};
                    String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b";
                    return newMessageInfo(ListReq.DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return ListReq.DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ListReq> parser = ListReq.PARSER;
                    if (parser == null) {
                        synchronized(ListReq.class) {
                            parser = ListReq.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(ListReq.DEFAULT_INSTANCE);
                                ListReq.PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ListReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ListReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE = new ListReq();
            GeneratedMessageLite.registerDefaultInstance(ListReq.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ListReq, ListReq.Builder> implements ListReqOrBuilder {
            private Builder() {
                super(ListReq.DEFAULT_INSTANCE);
            }

            public int getUserId() {
                return this.instance.getUserId();
            }

            public ListReq.Builder setUserId(int value) {
                this.copyOnWrite();
                ((ListReq)this.instance).setUserId(value);
                return this;
            }

            public ListReq.Builder clearUserId() {
                this.copyOnWrite();
                ((ListReq)this.instance).clearUserId();
                return this;
            }
        }
    }

    public interface GroupReqOrBuilder extends MessageLiteOrBuilder {
        ByteString getSession();
    }

    public static final class GroupReq extends GeneratedMessageLite<GroupReq, GroupReq.Builder> implements GroupReqOrBuilder {
        public static final int SESSION_FIELD_NUMBER = 1;
        private static final GroupReq DEFAULT_INSTANCE;
        private static volatile Parser<GroupReq> PARSER;
        private ByteString session_ = ByteString.EMPTY;

        private GroupReq() {
        }

        public ByteString getSession() {
            return this.session_;
        }

        private void setSession(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.session_ = value;
            }
        }

        private void clearSession() {
            this.session_ = getDefaultInstance().getSession();
        }

        public static GroupReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, data);
        }

        public static GroupReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, data);
        }

        public static GroupReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, data);
        }

        public static GroupReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, input);
        }

        public static GroupReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupReq parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(GroupReq.DEFAULT_INSTANCE, input);
        }

        public static GroupReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(GroupReq.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, input);
        }

        public static GroupReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(GroupReq.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupReq.Builder newBuilder() {
            return (GroupReq.Builder)GroupReq.DEFAULT_INSTANCE.createBuilder();
        }

        public static GroupReq.Builder newBuilder(GroupReq prototype) {
            return (GroupReq.Builder)GroupReq.DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new GroupReq();
                case NEW_BUILDER:
                    return new GroupReq.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"session_"};
                    String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n";
                    return newMessageInfo(GroupReq.DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return GroupReq.DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<GroupReq> parser = GroupReq.PARSER;
                    if (parser == null) {
                        synchronized(GroupReq.class) {
                            parser = GroupReq.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(GroupReq.DEFAULT_INSTANCE);
                                GroupReq.PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static GroupReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GroupReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE = new GroupReq();
            GeneratedMessageLite.registerDefaultInstance(GroupReq.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<GroupReq, GroupReq.Builder> implements GroupReqOrBuilder {
            private Builder() {
                super(GroupReq.DEFAULT_INSTANCE);
            }

            public ByteString getSession() {
                return this.instance.getSession();
            }

            public GroupReq.Builder setSession(ByteString value) {
                this.copyOnWrite();
                ((GroupReq)this.instance).setSession(value);
                return this;
            }

            public GroupReq.Builder clearSession() {
                this.copyOnWrite();
                ((GroupReq)this.instance).clearSession();
                return this;
            }
        }
    }

    public interface GroupInfoOrBuilder extends MessageLiteOrBuilder {
        ByteString getSession();

        int getCreatorId();

        ByteString getName();

        ByteString getRemark();

        ByteString getIntroduction();

        ByteString getSubject();

        boolean getForbidAll();

        int getAvatarTime();

        List<Integer> getMemberList();

        int getMemberCount();

        int getMember(int index);

        List<FrobinInfo> getFrobinList();

        FrobinInfo getFrobin(int index);

        int getFrobinCount();
    }

    public static final class GroupInfo extends GeneratedMessageLite<GroupInfo, GroupInfo.Builder> implements GroupInfoOrBuilder {
        public static final int SESSION_FIELD_NUMBER = 1;
        public static final int CREATOR_ID_FIELD_NUMBER = 2;
        public static final int NAME_FIELD_NUMBER = 3;
        public static final int REMARK_FIELD_NUMBER = 4;
        public static final int INTRODUCTION_FIELD_NUMBER = 5;
        public static final int SUBJECT_FIELD_NUMBER = 6;
        public static final int FORBID_ALL_FIELD_NUMBER = 7;
        public static final int AVATAR_TIME_FIELD_NUMBER = 8;
        public static final int MEMBER_FIELD_NUMBER = 9;
        public static final int FROBIN_FIELD_NUMBER = 10;
        private static final GroupInfo DEFAULT_INSTANCE;
        private static volatile Parser<GroupInfo> PARSER;
        private int memberMemoizedSerializedSize = -1;
        private ByteString session_ = ByteString.EMPTY;
        private int creatorId_;
        private ByteString name_ = ByteString.EMPTY;
        private ByteString remark_ = ByteString.EMPTY;
        private ByteString introduction_ = ByteString.EMPTY;
        private ByteString subject_ = ByteString.EMPTY;
        private boolean forbidAll_;
        private int avatarTime_;
        private Internal.IntList member_ = emptyIntList();
        private Internal.ProtobufList<FrobinInfo> frobin_ = emptyProtobufList();

        private GroupInfo() {
        }

        public ByteString getSession() {
            return this.session_;
        }

        private void setSession(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.session_ = value;
            }
        }

        private void clearSession() {
            this.session_ = getDefaultInstance().getSession();
        }

        public int getCreatorId() {
            return this.creatorId_;
        }

        private void setCreatorId(int value) {
            this.creatorId_ = value;
        }

        private void clearCreatorId() {
            this.creatorId_ = 0;
        }

        public ByteString getName() {
            return this.name_;
        }

        private void setName(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.name_ = value;
            }
        }

        private void clearName() {
            this.name_ = getDefaultInstance().getName();
        }

        public ByteString getRemark() {
            return this.remark_;
        }

        private void setRemark(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.remark_ = value;
            }
        }

        private void clearRemark() {
            this.remark_ = getDefaultInstance().getRemark();
        }

        public ByteString getIntroduction() {
            return this.introduction_;
        }

        private void setIntroduction(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.introduction_ = value;
            }
        }

        private void clearIntroduction() {
            this.introduction_ = getDefaultInstance().getIntroduction();
        }

        public ByteString getSubject() {
            return this.subject_;
        }

        private void setSubject(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.subject_ = value;
            }
        }

        private void clearSubject() {
            this.subject_ = getDefaultInstance().getSubject();
        }

        public boolean getForbidAll() {
            return this.forbidAll_;
        }

        private void setForbidAll(boolean value) {
            this.forbidAll_ = value;
        }

        private void clearForbidAll() {
            this.forbidAll_ = false;
        }

        public int getAvatarTime() {
            return this.avatarTime_;
        }

        private void setAvatarTime(int value) {
            this.avatarTime_ = value;
        }

        private void clearAvatarTime() {
            this.avatarTime_ = 0;
        }

        public List<Integer> getMemberList() {
            return this.member_;
        }

        public int getMemberCount() {
            return this.member_.size();
        }

        public int getMember(int index) {
            return this.member_.getInt(index);
        }

        private void ensureMemberIsMutable() {
            if (!this.member_.isModifiable()) {
                this.member_ = GeneratedMessageLite.mutableCopy(this.member_);
            }

        }

        private void setMember(int index, int value) {
            this.ensureMemberIsMutable();
            this.member_.setInt(index, value);
        }

        private void addMember(int value) {
            this.ensureMemberIsMutable();
            this.member_.addInt(value);
        }

        private void addAllMember(Iterable<? extends Integer> values) {
            this.ensureMemberIsMutable();
            AbstractMessageLite.addAll(values, this.member_);
        }

        private void clearMember() {
            this.member_ = emptyIntList();
        }

        public List<FrobinInfo> getFrobinList() {
            return this.frobin_;
        }

        public List<? extends FrobinInfoOrBuilder> getFrobinOrBuilderList() {
            return this.frobin_;
        }

        public int getFrobinCount() {
            return this.frobin_.size();
        }

        public FrobinInfo getFrobin(int index) {
            return this.frobin_.get(index);
        }

        public FrobinInfoOrBuilder getFrobinOrBuilder(int index) {
            return this.frobin_.get(index);
        }

        private void ensureFrobinIsMutable() {
            if (!this.frobin_.isModifiable()) {
                this.frobin_ = GeneratedMessageLite.mutableCopy(this.frobin_);
            }

        }

        private void setFrobin(int index, FrobinInfo value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureFrobinIsMutable();
                this.frobin_.set(index, value);
            }
        }

        private void setFrobin(int index, FrobinInfo.Builder builderForValue) {
            this.ensureFrobinIsMutable();
            this.frobin_.set(index, builderForValue.build());
        }

        private void addFrobin(FrobinInfo value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureFrobinIsMutable();
                this.frobin_.add(value);
            }
        }

        private void addFrobin(int index, FrobinInfo value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.ensureFrobinIsMutable();
                this.frobin_.add(index, value);
            }
        }

        private void addFrobin(FrobinInfo.Builder builderForValue) {
            this.ensureFrobinIsMutable();
            this.frobin_.add(builderForValue.build());
        }

        private void addFrobin(int index, FrobinInfo.Builder builderForValue) {
            this.ensureFrobinIsMutable();
            this.frobin_.add(index, builderForValue.build());
        }

        private void addAllFrobin(Iterable<? extends FrobinInfo> values) {
            this.ensureFrobinIsMutable();
            AbstractMessageLite.addAll(values, this.frobin_);
        }

        private void clearFrobin() {
            this.frobin_ = emptyProtobufList();
        }

        private void removeFrobin(int index) {
            this.ensureFrobinIsMutable();
            this.frobin_.remove(index);
        }

        public static GroupInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, data);
        }

        public static GroupInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, data);
        }

        public static GroupInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, data);
        }

        public static GroupInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupInfo parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(GroupInfo.DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(GroupInfo.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(GroupInfo.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupInfo.Builder newBuilder() {
            return (GroupInfo.Builder)GroupInfo.DEFAULT_INSTANCE.createBuilder();
        }

        public static GroupInfo.Builder newBuilder(GroupInfo prototype) {
            return (GroupInfo.Builder)GroupInfo.DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new GroupInfo();
                case NEW_BUILDER:
                    return new GroupInfo.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"session_", "creatorId_", "name_", "remark_", "introduction_", "subject_", "forbidAll_", "avatarTime_", "member_", "frobin_", FrobinInfo.class};
                    String info = "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0002\u0000\u0001\n\u0002\u000b\u0003\n\u0004\n\u0005\n\u0006\n\u0007\u0007\b\u000b\t+\n\u001b";
                    return newMessageInfo(GroupInfo.DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return GroupInfo.DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<GroupInfo> parser = GroupInfo.PARSER;
                    if (parser == null) {
                        synchronized(GroupInfo.class) {
                            parser = GroupInfo.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(GroupInfo.DEFAULT_INSTANCE);
                                GroupInfo.PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static GroupInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GroupInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE = new GroupInfo();
            GeneratedMessageLite.registerDefaultInstance(GroupInfo.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<GroupInfo, GroupInfo.Builder> implements GroupInfoOrBuilder {
            private Builder() {
                super(GroupInfo.DEFAULT_INSTANCE);
            }

            public ByteString getSession() {
                return this.instance.getSession();
            }

            public GroupInfo.Builder setSession(ByteString value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setSession(value);
                return this;
            }

            public GroupInfo.Builder clearSession() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearSession();
                return this;
            }

            public int getCreatorId() {
                return this.instance.getCreatorId();
            }

            public GroupInfo.Builder setCreatorId(int value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setCreatorId(value);
                return this;
            }

            public GroupInfo.Builder clearCreatorId() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearCreatorId();
                return this;
            }

            public ByteString getName() {
                return this.instance.getName();
            }

            public GroupInfo.Builder setName(ByteString value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setName(value);
                return this;
            }

            public GroupInfo.Builder clearName() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearName();
                return this;
            }

            public ByteString getRemark() {
                return this.instance.getRemark();
            }

            public GroupInfo.Builder setRemark(ByteString value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setRemark(value);
                return this;
            }

            public GroupInfo.Builder clearRemark() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearRemark();
                return this;
            }

            public ByteString getIntroduction() {
                return this.instance.getIntroduction();
            }

            public GroupInfo.Builder setIntroduction(ByteString value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setIntroduction(value);
                return this;
            }

            public GroupInfo.Builder clearIntroduction() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearIntroduction();
                return this;
            }

            public ByteString getSubject() {
                return this.instance.getSubject();
            }

            public GroupInfo.Builder setSubject(ByteString value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setSubject(value);
                return this;
            }

            public GroupInfo.Builder clearSubject() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearSubject();
                return this;
            }

            public boolean getForbidAll() {
                return this.instance.getForbidAll();
            }

            public GroupInfo.Builder setForbidAll(boolean value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setForbidAll(value);
                return this;
            }

            public GroupInfo.Builder clearForbidAll() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearForbidAll();
                return this;
            }

            public int getAvatarTime() {
                return this.instance.getAvatarTime();
            }

            public GroupInfo.Builder setAvatarTime(int value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setAvatarTime(value);
                return this;
            }

            public GroupInfo.Builder clearAvatarTime() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearAvatarTime();
                return this;
            }

            public List<Integer> getMemberList() {
                return Collections.unmodifiableList(((GroupInfo)this.instance).getMemberList());
            }

            public int getMemberCount() {
                return this.instance.getMemberCount();
            }

            public int getMember(int index) {
                return this.instance.getMember(index);
            }

            public GroupInfo.Builder setMember(int index, int value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setMember(index, value);
                return this;
            }

            public GroupInfo.Builder addMember(int value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).addMember(value);
                return this;
            }

            public GroupInfo.Builder addAllMember(Iterable<? extends Integer> values) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).addAllMember(values);
                return this;
            }

            public GroupInfo.Builder clearMember() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearMember();
                return this;
            }

            public List<FrobinInfo> getFrobinList() {
                return Collections.unmodifiableList(((GroupInfo)this.instance).getFrobinList());
            }

            public int getFrobinCount() {
                return this.instance.getFrobinCount();
            }

            public FrobinInfo getFrobin(int index) {
                return this.instance.getFrobin(index);
            }

            public GroupInfo.Builder setFrobin(int index, FrobinInfo value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setFrobin(index, value);
                return this;
            }

            public GroupInfo.Builder setFrobin(int index, FrobinInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).setFrobin(index, builderForValue);
                return this;
            }

            public GroupInfo.Builder addFrobin(FrobinInfo value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).addFrobin(value);
                return this;
            }

            public GroupInfo.Builder addFrobin(int index, FrobinInfo value) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).addFrobin(index, value);
                return this;
            }

            public GroupInfo.Builder addFrobin(FrobinInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).addFrobin(builderForValue);
                return this;
            }

            public GroupInfo.Builder addFrobin(int index, FrobinInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).addFrobin(index, builderForValue);
                return this;
            }

            public GroupInfo.Builder addAllFrobin(Iterable<? extends FrobinInfo> values) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).addAllFrobin(values);
                return this;
            }

            public GroupInfo.Builder clearFrobin() {
                this.copyOnWrite();
                ((GroupInfo)this.instance).clearFrobin();
                return this;
            }

            public GroupInfo.Builder removeFrobin(int index) {
                this.copyOnWrite();
                ((GroupInfo)this.instance).removeFrobin(index);
                return this;
            }
        }
    }

    public interface FrobinInfoOrBuilder extends MessageLiteOrBuilder {
        int getBannedPerson();

        int getEndTime();
    }

    public static final class FrobinInfo extends GeneratedMessageLite<FrobinInfo, FrobinInfo.Builder> implements FrobinInfoOrBuilder {
        public static final int BANNED_PERSON_FIELD_NUMBER = 1;
        public static final int END_TIME_FIELD_NUMBER = 2;
        private static final FrobinInfo DEFAULT_INSTANCE;
        private static volatile Parser<FrobinInfo> PARSER;
        private int bannedPerson_;
        private int endTime_;

        private FrobinInfo() {
        }

        public int getBannedPerson() {
            return this.bannedPerson_;
        }

        private void setBannedPerson(int value) {
            this.bannedPerson_ = value;
        }

        private void clearBannedPerson() {
            this.bannedPerson_ = 0;
        }

        public int getEndTime() {
            return this.endTime_;
        }

        private void setEndTime(int value) {
            this.endTime_ = value;
        }

        private void clearEndTime() {
            this.endTime_ = 0;
        }

        public static FrobinInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, data);
        }

        public static FrobinInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FrobinInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, data);
        }

        public static FrobinInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FrobinInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, data);
        }

        public static FrobinInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FrobinInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, input);
        }

        public static FrobinInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FrobinInfo parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(FrobinInfo.DEFAULT_INSTANCE, input);
        }

        public static FrobinInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(FrobinInfo.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FrobinInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, input);
        }

        public static FrobinInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(FrobinInfo.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FrobinInfo.Builder newBuilder() {
            return (FrobinInfo.Builder)FrobinInfo.DEFAULT_INSTANCE.createBuilder();
        }

        public static FrobinInfo.Builder newBuilder(FrobinInfo prototype) {
            return (FrobinInfo.Builder)FrobinInfo.DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new FrobinInfo();
                case NEW_BUILDER:
                    return new FrobinInfo.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"bannedPerson_", "endTime_"};
                    String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\u000b";
                    return newMessageInfo(FrobinInfo.DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return FrobinInfo.DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<FrobinInfo> parser = FrobinInfo.PARSER;
                    if (parser == null) {
                        synchronized(FrobinInfo.class) {
                            parser = FrobinInfo.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(FrobinInfo.DEFAULT_INSTANCE);
                                FrobinInfo.PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static FrobinInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<FrobinInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE = new FrobinInfo();
            GeneratedMessageLite.registerDefaultInstance(FrobinInfo.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<FrobinInfo, FrobinInfo.Builder> implements FrobinInfoOrBuilder {
            private Builder() {
                super(FrobinInfo.DEFAULT_INSTANCE);
            }

            public int getBannedPerson() {
                return this.instance.getBannedPerson();
            }

            public FrobinInfo.Builder setBannedPerson(int value) {
                this.copyOnWrite();
                ((FrobinInfo)this.instance).setBannedPerson(value);
                return this;
            }

            public FrobinInfo.Builder clearBannedPerson() {
                this.copyOnWrite();
                ((FrobinInfo)this.instance).clearBannedPerson();
                return this;
            }

            public int getEndTime() {
                return this.instance.getEndTime();
            }

            public FrobinInfo.Builder setEndTime(int value) {
                this.copyOnWrite();
                ((FrobinInfo)this.instance).setEndTime(value);
                return this;
            }

            public FrobinInfo.Builder clearEndTime() {
                this.copyOnWrite();
                ((FrobinInfo)this.instance).clearEndTime();
                return this;
            }
        }
    }

    public interface ForbidOrBuilder extends MessageLiteOrBuilder {
        ByteString getSession();

        int getUserId();

        int getTime();
    }

    public static final class Forbid extends GeneratedMessageLite<Forbid, Forbid.Builder> implements ForbidOrBuilder {
        public static final int SESSION_FIELD_NUMBER = 1;
        public static final int USER_ID_FIELD_NUMBER = 2;
        public static final int TIME_FIELD_NUMBER = 3;
        private static final Forbid DEFAULT_INSTANCE;
        private static volatile Parser<Forbid> PARSER;
        private ByteString session_ = ByteString.EMPTY;
        private int userId_;
        private int time_;

        private Forbid() {
        }

        public ByteString getSession() {
            return this.session_;
        }

        private void setSession(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.session_ = value;
            }
        }

        private void clearSession() {
            this.session_ = getDefaultInstance().getSession();
        }

        public int getUserId() {
            return this.userId_;
        }

        private void setUserId(int value) {
            this.userId_ = value;
        }

        private void clearUserId() {
            this.userId_ = 0;
        }

        public int getTime() {
            return this.time_;
        }

        private void setTime(int value) {
            this.time_ = value;
        }

        private void clearTime() {
            this.time_ = 0;
        }

        public static Forbid parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, data);
        }

        public static Forbid parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Forbid parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, data);
        }

        public static Forbid parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Forbid parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, data);
        }

        public static Forbid parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Forbid parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, input);
        }

        public static Forbid parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Forbid parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(Forbid.DEFAULT_INSTANCE, input);
        }

        public static Forbid parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(Forbid.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Forbid parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, input);
        }

        public static Forbid parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(Forbid.DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Forbid.Builder newBuilder() {
            return (Forbid.Builder)Forbid.DEFAULT_INSTANCE.createBuilder();
        }

        public static Forbid.Builder newBuilder(Forbid prototype) {
            return (Forbid.Builder)Forbid.DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Forbid();
                case NEW_BUILDER:
                    return new Forbid.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{"session_", "userId_", "time_"};
                    String info = "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\n\u0002\u000b\u0003\u000b";
                    return newMessageInfo(Forbid.DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return Forbid.DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Forbid> parser = Forbid.PARSER;
                    if (parser == null) {
                        synchronized(Forbid.class) {
                            parser = Forbid.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(Forbid.DEFAULT_INSTANCE);
                                Forbid.PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Forbid getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Forbid> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE = new Forbid();
            GeneratedMessageLite.registerDefaultInstance(Forbid.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Forbid, Forbid.Builder> implements ForbidOrBuilder {
            private Builder() {
                super(Forbid.DEFAULT_INSTANCE);
            }

            public ByteString getSession() {
                return this.instance.getSession();
            }

            public Forbid.Builder setSession(ByteString value) {
                this.copyOnWrite();
                ((Forbid)this.instance).setSession(value);
                return this;
            }

            public Forbid.Builder clearSession() {
                this.copyOnWrite();
                ((Forbid)this.instance).clearSession();
                return this;
            }

            public int getUserId() {
                return this.instance.getUserId();
            }

            public Forbid.Builder setUserId(int value) {
                this.copyOnWrite();
                ((Forbid)this.instance).setUserId(value);
                return this;
            }

            public Forbid.Builder clearUserId() {
                this.copyOnWrite();
                ((Forbid)this.instance).clearUserId();
                return this;
            }

            public int getTime() {
                return this.instance.getTime();
            }

            public Forbid.Builder setTime(int value) {
                this.copyOnWrite();
                ((Forbid)this.instance).setTime(value);
                return this;
            }

            public Forbid.Builder clearTime() {
                this.copyOnWrite();
                ((Forbid)this.instance).clearTime();
                return this;
            }
        }
    }
}
