package com.android.launcher3.model;

import com.google.protobuf.GeneratedMessageLite;

public final class LauncherDumpProto {
  private LauncherDumpProto() {
  }

  public static final class DumpTarget extends
      GeneratedMessageLite<
          DumpTarget, DumpTarget.Builder> implements
      DumpTargetOrBuilder {
    private DumpTarget() {
      packageName_ = "";
      component_ = "";
      itemId_ = "";
      spanX_ = 1;
      spanY_ = 1;
    }

    public enum Type
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>NONE = 0;</code>
       */
      NONE(0),
      /**
       * <code>ITEM = 1;</code>
       */
      ITEM(1),
      /**
       * <code>CONTAINER = 2;</code>
       */
      CONTAINER(2),
      ;

      /**
       * <code>NONE = 0;</code>
       */
      public static final int NONE_VALUE = 0;
      /**
       * <code>ITEM = 1;</code>
       */
      public static final int ITEM_VALUE = 1;
      /**
       * <code>CONTAINER = 2;</code>
       */
      public static final int CONTAINER_VALUE = 2;


      public final int getNumber() {
        return value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static Type valueOf(int value) {
        return forNumber(value);
      }

      public static Type forNumber(int value) {
        switch (value) {
          case 0: return NONE;
          case 1: return ITEM;
          case 2: return CONTAINER;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          Type> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Type>() {
              public Type findValueByNumber(int number) {
                return Type.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return TypeVerifier.INSTANCE;
      }

      private static final class TypeVerifier implements 
               com.google.protobuf.Internal.EnumVerifier { 
                  static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new TypeVerifier();
                  @java.lang.Override
                  public boolean isInRange(int number) {
                    return Type.forNumber(number) != null;
                  }
                };

      private final int value;

      private Type(int value) {
        this.value = value;
      }
    }

    @java.lang.Override
    public boolean hasType() {
      return ((bitField0_ & 0x00000001) != 0);
    }

    @java.lang.Override
    public Type getType() {
      Type result = Type.forNumber(type_);
      return result == null ? Type.NONE : result;
    }

    private void setType(Type value) {
      type_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }

    private void clearType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      type_ = 0;
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;

    /**
     * <code>optional int32 page_id = 2;</code>
     */
    @java.lang.Override
    public boolean hasPageId() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional int32 page_id = 2;</code>
     */
    @java.lang.Override
    public int getPageId() {
      return pageId_;
    }
    /**
     * <code>optional int32 page_id = 2;</code>
     */
    private void setPageId(int value) {
      bitField0_ |= 0x00000002;
      pageId_ = value;
    }
    /**
     * <code>optional int32 page_id = 2;</code>
     */
    private void clearPageId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      pageId_ = 0;
    }

    public static final int PAGE_ID_FIELD_NUMBER = 2;
    private int pageId_;

    /**
     * <code>optional int32 grid_x = 3;</code>
     */
    @java.lang.Override
    public boolean hasGridX() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional int32 grid_x = 3;</code>
     */
    @java.lang.Override
    public int getGridX() {
      return gridX_;
    }
    /**
     * <code>optional int32 grid_x = 3;</code>
     */
    private void setGridX(int value) {
      bitField0_ |= 0x00000004;
      gridX_ = value;
    }
    /**
     * <code>optional int32 grid_x = 3;</code>
     */
    private void clearGridX() {
      bitField0_ = (bitField0_ & ~0x00000004);
      gridX_ = 0;
    }

    public static final int GRID_X_FIELD_NUMBER = 3;
    private int gridX_;

    /**
     * <code>optional int32 grid_y = 4;</code>
     */
    @java.lang.Override
    public boolean hasGridY() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional int32 grid_y = 4;</code>
     */
    @java.lang.Override
    public int getGridY() {
      return gridY_;
    }
    /**
     * <code>optional int32 grid_y = 4;</code>
     */
    private void setGridY(int value) {
      bitField0_ |= 0x00000008;
      gridY_ = value;
    }
    /**
     * <code>optional int32 grid_y = 4;</code>
     */
    private void clearGridY() {
      bitField0_ = (bitField0_ & ~0x00000008);
      gridY_ = 0;
    }

    public static final int GRID_Y_FIELD_NUMBER = 4;
    private int gridY_;

    @java.lang.Override
    public boolean hasContainerType() {
      return ((bitField0_ & 0x00000010) != 0);
    }

    @java.lang.Override
    public ContainerType getContainerType() {
      ContainerType result = ContainerType.forNumber(containerType_);
      return result == null ? ContainerType.UNKNOWN_CONTAINERTYPE : result;
    }

    private void setContainerType(ContainerType value) {
      containerType_ = value.getNumber();
      bitField0_ |= 0x00000010;
    }

    private void clearContainerType() {
      bitField0_ = (bitField0_ & ~0x00000010);
      containerType_ = 0;
    }

    public static final int CONTAINER_TYPE_FIELD_NUMBER = 5;
    private int containerType_;

    @java.lang.Override
    public boolean hasItemType() {
      return ((bitField0_ & 0x00000020) != 0);
    }

    @java.lang.Override
    public ItemType getItemType() {
      ItemType result = ItemType.forNumber(itemType_);
      return result == null ? ItemType.UNKNOWN_ITEMTYPE : result;
    }

    private void setItemType(ItemType value) {
      itemType_ = value.getNumber();
      bitField0_ |= 0x00000020;
    }

    private void clearItemType() {
      bitField0_ = (bitField0_ & ~0x00000020);
      itemType_ = 0;
    }

    public static final int ITEM_TYPE_FIELD_NUMBER = 6;
    private int itemType_;

    /**
     * <code>optional string package_name = 7;</code>
     */
    @java.lang.Override
    public boolean hasPackageName() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>optional string package_name = 7;</code>
     */
    @java.lang.Override
    public String getPackageName() {
      return packageName_;
    }
    /**
     * <code>optional string package_name = 7;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getPackageNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(packageName_);
    }
    /**
     * <code>optional string package_name = 7;</code>
     */
    private void setPackageName(
        String value) {
      value.getClass();
    bitField0_ |= 0x00000040;
      packageName_ = value;
    }
    /**
     * <code>optional string package_name = 7;</code>
     */
    private void clearPackageName() {
      bitField0_ = (bitField0_ & ~0x00000040);
      packageName_ = getDefaultInstance().getPackageName();
    }
    /**
     * <code>optional string package_name = 7;</code>
     */
    private void setPackageNameBytes(
        com.google.protobuf.ByteString value) {
      packageName_ = value.toStringUtf8();
      bitField0_ |= 0x00000040;
    }

    public static final int PACKAGE_NAME_FIELD_NUMBER = 7;
    private String packageName_;

    /**
     * <code>optional string component = 8;</code>
     */
    @java.lang.Override
    public boolean hasComponent() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>optional string component = 8;</code>
     */
    @java.lang.Override
    public String getComponent() {
      return component_;
    }
    /**
     * <code>optional string component = 8;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getComponentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(component_);
    }
    /**
     * <code>optional string component = 8;</code>
     */
    private void setComponent(
        String value) {
      value.getClass();
    bitField0_ |= 0x00000080;
      component_ = value;
    }
    /**
     * <code>optional string component = 8;</code>
     */
    private void clearComponent() {
      bitField0_ = (bitField0_ & ~0x00000080);
      component_ = getDefaultInstance().getComponent();
    }
    /**
     * <code>optional string component = 8;</code>
     */
    private void setComponentBytes(
        com.google.protobuf.ByteString value) {
      component_ = value.toStringUtf8();
      bitField0_ |= 0x00000080;
    }

    public static final int COMPONENT_FIELD_NUMBER = 8;
    private String component_;

    /**
     * <code>optional string item_id = 9;</code>
     */
    @java.lang.Override
    public boolean hasItemId() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    /**
     * <code>optional string item_id = 9;</code>
     */
    @java.lang.Override
    public String getItemId() {
      return itemId_;
    }
    /**
     * <code>optional string item_id = 9;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getItemIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(itemId_);
    }
    /**
     * <code>optional string item_id = 9;</code>
     */
    private void setItemId(
        String value) {
      value.getClass();
    bitField0_ |= 0x00000100;
      itemId_ = value;
    }
    /**
     * <code>optional string item_id = 9;</code>
     */
    private void clearItemId() {
      bitField0_ = (bitField0_ & ~0x00000100);
      itemId_ = getDefaultInstance().getItemId();
    }
    /**
     * <code>optional string item_id = 9;</code>
     */
    private void setItemIdBytes(
        com.google.protobuf.ByteString value) {
      itemId_ = value.toStringUtf8();
      bitField0_ |= 0x00000100;
    }

    public static final int ITEM_ID_FIELD_NUMBER = 9;
    private String itemId_;

    /**
     * <code>optional int32 span_x = 10 [default = 1];</code>
     */
    @java.lang.Override
    public boolean hasSpanX() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    /**
     * <code>optional int32 span_x = 10 [default = 1];</code>
     */
    @java.lang.Override
    public int getSpanX() {
      return spanX_;
    }
    /**
     * <code>optional int32 span_x = 10 [default = 1];</code>
     */
    private void setSpanX(int value) {
      bitField0_ |= 0x00000200;
      spanX_ = value;
    }
    /**
     * <code>optional int32 span_x = 10 [default = 1];</code>
     */
    private void clearSpanX() {
      bitField0_ = (bitField0_ & ~0x00000200);
      spanX_ = 1;
    }

    public static final int SPAN_X_FIELD_NUMBER = 10;
    private int spanX_;

    /**
     * <code>optional int32 span_y = 11 [default = 1];</code>
     */
    @java.lang.Override
    public boolean hasSpanY() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    /**
     * <code>optional int32 span_y = 11 [default = 1];</code>
     */
    @java.lang.Override
    public int getSpanY() {
      return spanY_;
    }
    /**
     * <code>optional int32 span_y = 11 [default = 1];</code>
     */
    private void setSpanY(int value) {
      bitField0_ |= 0x00000400;
      spanY_ = value;
    }
    /**
     * <code>optional int32 span_y = 11 [default = 1];</code>
     */
    private void clearSpanY() {
      bitField0_ = (bitField0_ & ~0x00000400);
      spanY_ = 1;
    }

    public static final int SPAN_Y_FIELD_NUMBER = 11;
    private int spanY_;

    @java.lang.Override
    public boolean hasUserType() {
      return ((bitField0_ & 0x00000800) != 0);
    }

    @java.lang.Override
    public UserType getUserType() {
      UserType result = UserType.forNumber(userType_);
      return result == null ? UserType.DEFAULT : result;
    }

    private void setUserType(UserType value) {
      userType_ = value.getNumber();
      bitField0_ |= 0x00000800;
    }

    private void clearUserType() {
      bitField0_ = (bitField0_ & ~0x00000800);
      userType_ = 0;
    }

    public static final int USER_TYPE_FIELD_NUMBER = 12;
    private int userType_;

    // Presence bits for the optional fields above.
    private int bitField0_;

    public static DumpTarget parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DumpTarget parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DumpTarget parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DumpTarget parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DumpTarget parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DumpTarget parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DumpTarget parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DumpTarget parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DumpTarget parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static DumpTarget parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DumpTarget parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DumpTarget parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DumpTarget prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          DumpTarget, Builder> implements
        DumpTargetOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasType() {
        return instance.hasType();
      }

      @java.lang.Override
      public Type getType() {
        return instance.getType();
      }

      public Builder setType(Type value) {
        copyOnWrite();
        instance.setType(value);
        return this;
        }

      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <code>optional int32 page_id = 2;</code>
       */
      @java.lang.Override
      public boolean hasPageId() {
        return instance.hasPageId();
      }
      /**
       * <code>optional int32 page_id = 2;</code>
       */
      @java.lang.Override
      public int getPageId() {
        return instance.getPageId();
      }
      /**
       * <code>optional int32 page_id = 2;</code>
       */
      public Builder setPageId(int value) {
        copyOnWrite();
        instance.setPageId(value);
        return this;
        }
      /**
       * <code>optional int32 page_id = 2;</code>
       */
      public Builder clearPageId() {
        copyOnWrite();
        instance.clearPageId();
        return this;
      }

      /**
       * <code>optional int32 grid_x = 3;</code>
       */
      @java.lang.Override
      public boolean hasGridX() {
        return instance.hasGridX();
      }
      /**
       * <code>optional int32 grid_x = 3;</code>
       */
      @java.lang.Override
      public int getGridX() {
        return instance.getGridX();
      }
      /**
       * <code>optional int32 grid_x = 3;</code>
       */
      public Builder setGridX(int value) {
        copyOnWrite();
        instance.setGridX(value);
        return this;
        }
      /**
       * <code>optional int32 grid_x = 3;</code>
       */
      public Builder clearGridX() {
        copyOnWrite();
        instance.clearGridX();
        return this;
      }

      /**
       * <code>optional int32 grid_y = 4;</code>
       */
      @java.lang.Override
      public boolean hasGridY() {
        return instance.hasGridY();
      }
      /**
       * <code>optional int32 grid_y = 4;</code>
       */
      @java.lang.Override
      public int getGridY() {
        return instance.getGridY();
      }
      /**
       * <code>optional int32 grid_y = 4;</code>
       */
      public Builder setGridY(int value) {
        copyOnWrite();
        instance.setGridY(value);
        return this;
        }
      /**
       * <code>optional int32 grid_y = 4;</code>
       */
      public Builder clearGridY() {
        copyOnWrite();
        instance.clearGridY();
        return this;
      }

      @java.lang.Override
      public boolean hasContainerType() {
        return instance.hasContainerType();
      }

      @java.lang.Override
      public ContainerType getContainerType() {
        return instance.getContainerType();
      }

      public Builder setContainerType(ContainerType value) {
        copyOnWrite();
        instance.setContainerType(value);
        return this;
        }

      public Builder clearContainerType() {
        copyOnWrite();
        instance.clearContainerType();
        return this;
      }

      @java.lang.Override
      public boolean hasItemType() {
        return instance.hasItemType();
      }

      @java.lang.Override
      public ItemType getItemType() {
        return instance.getItemType();
      }

      public Builder setItemType(ItemType value) {
        copyOnWrite();
        instance.setItemType(value);
        return this;
        }

      public Builder clearItemType() {
        copyOnWrite();
        instance.clearItemType();
        return this;
      }

      /**
       * <code>optional string package_name = 7;</code>
       */
      @java.lang.Override
      public boolean hasPackageName() {
        return instance.hasPackageName();
      }
      /**
       * <code>optional string package_name = 7;</code>
       */
      @java.lang.Override
      public String getPackageName() {
        return instance.getPackageName();
      }
      /**
       * <code>optional string package_name = 7;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getPackageNameBytes() {
        return instance.getPackageNameBytes();
      }
      /**
       * <code>optional string package_name = 7;</code>
       */
      public Builder setPackageName(
          String value) {
        copyOnWrite();
        instance.setPackageName(value);
        return this;
      }
      /**
       * <code>optional string package_name = 7;</code>
       */
      public Builder clearPackageName() {
        copyOnWrite();
        instance.clearPackageName();
        return this;
      }
      /**
       * <code>optional string package_name = 7;</code>
       */
      public Builder setPackageNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPackageNameBytes(value);
        return this;
      }

      /**
       * <code>optional string component = 8;</code>
       */
      @java.lang.Override
      public boolean hasComponent() {
        return instance.hasComponent();
      }
      /**
       * <code>optional string component = 8;</code>
       */
      @java.lang.Override
      public String getComponent() {
        return instance.getComponent();
      }
      /**
       * <code>optional string component = 8;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getComponentBytes() {
        return instance.getComponentBytes();
      }
      /**
       * <code>optional string component = 8;</code>
       */
      public Builder setComponent(
          String value) {
        copyOnWrite();
        instance.setComponent(value);
        return this;
      }
      /**
       * <code>optional string component = 8;</code>
       */
      public Builder clearComponent() {
        copyOnWrite();
        instance.clearComponent();
        return this;
      }
      /**
       * <code>optional string component = 8;</code>
       */
      public Builder setComponentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setComponentBytes(value);
        return this;
      }

      /**
       * <code>optional string item_id = 9;</code>
       */
      @java.lang.Override
      public boolean hasItemId() {
        return instance.hasItemId();
      }
      /**
       * <code>optional string item_id = 9;</code>
       */
      @java.lang.Override
      public String getItemId() {
        return instance.getItemId();
      }
      /**
       * <code>optional string item_id = 9;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getItemIdBytes() {
        return instance.getItemIdBytes();
      }
      /**
       * <code>optional string item_id = 9;</code>
       */
      public Builder setItemId(
          String value) {
        copyOnWrite();
        instance.setItemId(value);
        return this;
      }
      /**
       * <code>optional string item_id = 9;</code>
       */
      public Builder clearItemId() {
        copyOnWrite();
        instance.clearItemId();
        return this;
      }
      /**
       * <code>optional string item_id = 9;</code>
       */
      public Builder setItemIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setItemIdBytes(value);
        return this;
      }

      /**
       * <code>optional int32 span_x = 10 [default = 1];</code>
       */
      @java.lang.Override
      public boolean hasSpanX() {
        return instance.hasSpanX();
      }
      /**
       * <code>optional int32 span_x = 10 [default = 1];</code>
       */
      @java.lang.Override
      public int getSpanX() {
        return instance.getSpanX();
      }
      /**
       * <code>optional int32 span_x = 10 [default = 1];</code>
       */
      public Builder setSpanX(int value) {
        copyOnWrite();
        instance.setSpanX(value);
        return this;
        }
      /**
       * <code>optional int32 span_x = 10 [default = 1];</code>
       */
      public Builder clearSpanX() {
        copyOnWrite();
        instance.clearSpanX();
        return this;
      }

      /**
       * <code>optional int32 span_y = 11 [default = 1];</code>
       */
      @java.lang.Override
      public boolean hasSpanY() {
        return instance.hasSpanY();
      }
      /**
       * <code>optional int32 span_y = 11 [default = 1];</code>
       */
      @java.lang.Override
      public int getSpanY() {
        return instance.getSpanY();
      }
      /**
       * <code>optional int32 span_y = 11 [default = 1];</code>
       */
      public Builder setSpanY(int value) {
        copyOnWrite();
        instance.setSpanY(value);
        return this;
        }
      /**
       * <code>optional int32 span_y = 11 [default = 1];</code>
       */
      public Builder clearSpanY() {
        copyOnWrite();
        instance.clearSpanY();
        return this;
      }

      @java.lang.Override
      public boolean hasUserType() {
        return instance.hasUserType();
      }

      @java.lang.Override
      public UserType getUserType() {
        return instance.getUserType();
      }

      public Builder setUserType(UserType value) {
        copyOnWrite();
        instance.setUserType(value);
        return this;
        }

      public Builder clearUserType() {
        copyOnWrite();
        instance.clearUserType();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DumpTarget();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "type_",
              Type.internalGetVerifier(),
              "pageId_",
              "gridX_",
              "gridY_",
              "containerType_",
              ContainerType.internalGetVerifier(),
              "itemType_",
              ItemType.internalGetVerifier(),
              "packageName_",
              "component_",
              "itemId_",
              "spanX_",
              "spanY_",
              "userType_",
              UserType.internalGetVerifier(),
            };
            // Encoded field layout for the lite runtime.
            String info =
                "\u0001\u000c\u0000\u0001\u0001\f\f\u0000\u0000\u0000\u0001\u180c\u0000\u0002\u1004\u0001" +
                "\u0003\u1004\u0002\u0004\u1004\u0003\u0005\u180c\u0004\u0006\u180c\u0005\u0007\u1008\u0006" +
                "\b\u1008\u0007\t\u1008\b\n\u1004\t\u000b\u1004\n\f\u180c\u000b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<DumpTarget> parser = PARSER;
          if (parser == null) {
            synchronized (DumpTarget.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<DumpTarget>(DEFAULT_INSTANCE);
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


    private static final DumpTarget DEFAULT_INSTANCE;
    static {
      DumpTarget defaultInstance = new DumpTarget();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        DumpTarget.class, defaultInstance);
    }

    public static DumpTarget getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DumpTarget> PARSER;

    public static com.google.protobuf.Parser<DumpTarget> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public static final class LauncherImpression extends
      GeneratedMessageLite<
          LauncherImpression, LauncherImpression.Builder> implements
      LauncherImpressionOrBuilder {
    private LauncherImpression() {
      targets_ = emptyProtobufList();
    }
    public static final int TARGETS_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<DumpTarget> targets_;

    @java.lang.Override
    public java.util.List<DumpTarget> getTargetsList() {
      return targets_;
    }
    public java.util.List<? extends DumpTargetOrBuilder>
        getTargetsOrBuilderList() {
      return targets_;
    }
    @java.lang.Override
    public int getTargetsCount() {
      return targets_.size();
    }
    @java.lang.Override
    public DumpTarget getTargets(int index) {
      return targets_.get(index);
    }
    public DumpTargetOrBuilder getTargetsOrBuilder(
        int index) {
      return targets_.get(index);
    }
    private void ensureTargetsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<DumpTarget> tmp = targets_;
      if (!tmp.isModifiable()) {
        targets_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void setTargets(
        int index, DumpTarget value) {
      value.getClass();
  ensureTargetsIsMutable();
      targets_.set(index, value);
    }
    private void addTargets(DumpTarget value) {
      value.getClass();
  ensureTargetsIsMutable();
      targets_.add(value);
    }
    private void addTargets(
        int index, DumpTarget value) {
      value.getClass();
  ensureTargetsIsMutable();
      targets_.add(index, value);
    }
    private void addAllTargets(
        Iterable<? extends DumpTarget> values) {
      ensureTargetsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, targets_);
    }
    private void clearTargets() {
      targets_ = emptyProtobufList();
    }
    private void removeTargets(int index) {
      ensureTargetsIsMutable();
      targets_.remove(index);
    }

    public static LauncherImpression parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LauncherImpression parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LauncherImpression parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LauncherImpression parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LauncherImpression parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LauncherImpression parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LauncherImpression parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LauncherImpression parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LauncherImpression parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LauncherImpression parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LauncherImpression parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LauncherImpression parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(LauncherImpression prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LauncherImpression, Builder> implements
        LauncherImpressionOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public java.util.List<DumpTarget> getTargetsList() {
        return java.util.Collections.unmodifiableList(
            instance.getTargetsList());
      }
      @java.lang.Override
      public int getTargetsCount() {
        return instance.getTargetsCount();
      }
      @java.lang.Override
      public DumpTarget getTargets(int index) {
        return instance.getTargets(index);
      }
      public Builder setTargets(
          int index, DumpTarget value) {
        copyOnWrite();
        instance.setTargets(index, value);
        return this;
      }
      public Builder setTargets(
          int index, DumpTarget.Builder builderForValue) {
        copyOnWrite();
        instance.setTargets(index,
            builderForValue.build());
        return this;
      }
      public Builder addTargets(DumpTarget value) {
        copyOnWrite();
        instance.addTargets(value);
        return this;
      }
      public Builder addTargets(
          int index, DumpTarget value) {
        copyOnWrite();
        instance.addTargets(index, value);
        return this;
      }
      public Builder addTargets(
          DumpTarget.Builder builderForValue) {
        copyOnWrite();
        instance.addTargets(builderForValue.build());
        return this;
      }
      public Builder addTargets(
          int index, DumpTarget.Builder builderForValue) {
        copyOnWrite();
        instance.addTargets(index, builderForValue.build());
        return this;
      }
      public Builder addAllTargets(
          Iterable<? extends DumpTarget> values) {
        copyOnWrite();
        instance.addAllTargets(values);
        return this;
      }
      public Builder clearTargets() {
        copyOnWrite();
        instance.clearTargets();
        return this;
      }
      public Builder removeTargets(int index) {
        copyOnWrite();
        instance.removeTargets(index);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LauncherImpression();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "targets_",
              DumpTarget.class,
            };
            // Encoded field layout for the lite runtime.
            String info =
                "\u0001\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<LauncherImpression> parser = PARSER;
          if (parser == null) {
            synchronized (LauncherImpression.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<LauncherImpression>(DEFAULT_INSTANCE);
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


    private static final LauncherImpression DEFAULT_INSTANCE;
    static {
      LauncherImpression defaultInstance = new LauncherImpression();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        LauncherImpression.class, defaultInstance);
    }

    public static LauncherImpression getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LauncherImpression> PARSER;

    public static com.google.protobuf.Parser<LauncherImpression> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public enum ContainerType
      implements com.google.protobuf.Internal.EnumLite {
    UNKNOWN_CONTAINERTYPE(0),
    WORKSPACE(1),
    HOTSEAT(2),
    FOLDER(3),
    ;

    public static final int UNKNOWN_CONTAINERTYPE_VALUE = 0;
    public static final int WORKSPACE_VALUE = 1;
    public static final int HOTSEAT_VALUE = 2;
    public static final int FOLDER_VALUE = 3;


    public final int getNumber() {
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ContainerType valueOf(int value) {
      return forNumber(value);
    }

    public static ContainerType forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN_CONTAINERTYPE;
        case 1: return WORKSPACE;
        case 2: return HOTSEAT;
        case 3: return FOLDER;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ContainerType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ContainerType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ContainerType>() {
            public ContainerType findValueByNumber(int number) {
              return ContainerType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return ContainerTypeVerifier.INSTANCE;
    }

    private static final class ContainerTypeVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ContainerTypeVerifier();
                @java.lang.Override
                public boolean isInRange(int number) {
                  return ContainerType.forNumber(number) != null;
                }
              };

    private final int value;

    private ContainerType(int value) {
      this.value = value;
    }
  }

  public enum ItemType
      implements com.google.protobuf.Internal.EnumLite {
    UNKNOWN_ITEMTYPE(0),
    APP_ICON(1),
    WIDGET(2),
    SHORTCUT(3),
    ;

    public static final int UNKNOWN_ITEMTYPE_VALUE = 0;
    public static final int APP_ICON_VALUE = 1;
    public static final int WIDGET_VALUE = 2;
    public static final int SHORTCUT_VALUE = 3;


    public final int getNumber() {
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ItemType valueOf(int value) {
      return forNumber(value);
    }

    public static ItemType forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN_ITEMTYPE;
        case 1: return APP_ICON;
        case 2: return WIDGET;
        case 3: return SHORTCUT;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ItemType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ItemType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ItemType>() {
            public ItemType findValueByNumber(int number) {
              return ItemType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return ItemTypeVerifier.INSTANCE;
    }

    private static final class ItemTypeVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ItemTypeVerifier();
                @java.lang.Override
                public boolean isInRange(int number) {
                  return ItemType.forNumber(number) != null;
                }
              };

    private final int value;

    private ItemType(int value) {
      this.value = value;
    }
  }

  public interface DumpTargetOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    boolean hasType();

    DumpTarget.Type getType();

    /**
     * <code>optional int32 page_id = 2;</code>
     */
    boolean hasPageId();
    /**
     * <code>optional int32 page_id = 2;</code>
     */
    int getPageId();

    /**
     * <code>optional int32 grid_x = 3;</code>
     */
    boolean hasGridX();
    /**
     * <code>optional int32 grid_x = 3;</code>
     */
    int getGridX();

    /**
     * <code>optional int32 grid_y = 4;</code>
     */
    boolean hasGridY();
    /**
     * <code>optional int32 grid_y = 4;</code>
     */
    int getGridY();

    boolean hasContainerType();

    ContainerType getContainerType();

    boolean hasItemType();

    ItemType getItemType();

    /**
     * <code>optional string package_name = 7;</code>
     */
    boolean hasPackageName();
    /**
     * <code>optional string package_name = 7;</code>
     */
    String getPackageName();
    /**
     * <code>optional string package_name = 7;</code>
     */
    com.google.protobuf.ByteString
        getPackageNameBytes();

    /**
     * <code>optional string component = 8;</code>
     */
    boolean hasComponent();
    /**
     * <code>optional string component = 8;</code>
     */
    String getComponent();
    /**
     * <code>optional string component = 8;</code>
     */
    com.google.protobuf.ByteString
        getComponentBytes();

    /**
     * <code>optional string item_id = 9;</code>
     */
    boolean hasItemId();
    /**
     * <code>optional string item_id = 9;</code>
     */
    String getItemId();
    /**
     * <code>optional string item_id = 9;</code>
     */
    com.google.protobuf.ByteString
        getItemIdBytes();

    /**
     * <code>optional int32 span_x = 10 [default = 1];</code>
     */
    boolean hasSpanX();
    /**
     * <code>optional int32 span_x = 10 [default = 1];</code>
     */
    int getSpanX();

    /**
     * <code>optional int32 span_y = 11 [default = 1];</code>
     */
    boolean hasSpanY();
    /**
     * <code>optional int32 span_y = 11 [default = 1];</code>
     */
    int getSpanY();

    boolean hasUserType();

    UserType getUserType();
  }

  public interface LauncherImpressionOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    java.util.List<DumpTarget> 
        getTargetsList();

    DumpTarget getTargets(int index);

    int getTargetsCount();
  }

  public enum UserType
      implements com.google.protobuf.Internal.EnumLite {
    DEFAULT(0),
    WORK(1),
    ;

    public static final int DEFAULT_VALUE = 0;
    public static final int WORK_VALUE = 1;


    public final int getNumber() {
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static UserType valueOf(int value) {
      return forNumber(value);
    }

    public static UserType forNumber(int value) {
      switch (value) {
        case 0: return DEFAULT;
        case 1: return WORK;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<UserType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        UserType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<UserType>() {
            public UserType findValueByNumber(int number) {
              return UserType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return UserTypeVerifier.INSTANCE;
    }

    private static final class UserTypeVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new UserTypeVerifier();
                @java.lang.Override
                public boolean isInRange(int number) {
                  return UserType.forNumber(number) != null;
                }
              };

    private final int value;

    private UserType(int value) {
      this.value = value;
    }
  }


  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
