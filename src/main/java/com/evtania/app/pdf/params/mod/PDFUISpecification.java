/*
 * Collects UI options into one Parcelable: a floating-button spec, a navigation bar spec, a
 * custom-theme switch and theme name, and a set of hide and auto-detect flags. A new instance
 * starts from the field defaults plus NavigationBarSpecification.plain(), and callers adjust it
 * through the setters. writeToParcel and the Parcel constructor carry the two nested specs first,
 * then the theme switch, the theme name and the remaining flags, in one fixed order that both
 * sides must keep in step.
 */
package com.evtania.app.pdf.params.mod;

import android.os.Parcel;
import android.os.Parcelable;

public class PDFUISpecification implements Parcelable {

    public static enum Type{
        MOD, REGULAR
    }

    /**
     * 悬浮按钮的属性设置
     */
    private AssistiveTouchButtonSpecification assistiveTouchButtonSpecification = AssistiveTouchButtonSpecification.defaultButton();

    /**
     * 导航栏的属性设置
     */
    private NavigationBarSpecification navigationBarSpecification;

    /**
     * true: 开启定制主题开关, false 关闭
     */
    private boolean customizeThemeEnabled;

    /**
     * 定制主题，格式为 包名.主题名
     */
    private String customizedTheme;

    /**
     * 隐藏自带菜单
     */
    private boolean hideBuiltInMenus;

    /**
     * 签名模式下是否隐藏导航栏，默认是true.
     */
    private boolean hideNavigationBarOnSignMode = true;

    /**
     * 只读文档中是否隐藏导航栏，默认为true
     */
    private boolean hideNavigationBarOnReadOnlyDocument = true;

    /**
     * 只读文档中是否隐藏悬浮按钮，默认为true
     */
    private boolean hideAssistiveTouchButtonOnReadOnlyDocument = true;

    /**
     * 是否隐藏手指切换按钮，默认为false
     */
    private boolean hideFingerSwitcher = false;

    /**
     * 默认为false， 也就是显示内置的画笔设置窗口。
     */
    private boolean hidePenSetupViewOnAnnotationView = false;

    /**
     * 批注视图中是否自动探测橡皮擦，默认为false
     */
    private boolean autoDetectEraserOnAnnotationView = false;

    /**
     * Returns a fresh instance with every default in place, including the plain navigation bar
     * spec.
     */
    public static PDFUISpecification basic(){
        return new PDFUISpecification();
    }

    /**
     * Field initializers run before this body, so every default is overwritten by the parceled
     * value. Reads must follow exactly the order used in writeToParcel. Each flag is one byte, and
     * any non-zero byte means true.
     */
    protected PDFUISpecification(Parcel in) {
        assistiveTouchButtonSpecification = in.readParcelable(AssistiveTouchButtonSpecification.class.getClassLoader());
        // If either spec was written as null, it comes back as null here rather than as a default.
        navigationBarSpecification = in.readParcelable(NavigationBarSpecification.class.getClassLoader());
        customizeThemeEnabled = in.readByte() != 0;
        customizedTheme = in.readString();
        hideBuiltInMenus = in.readByte() != 0;
        hideNavigationBarOnSignMode = in.readByte() != 0;
        hideNavigationBarOnReadOnlyDocument = in.readByte() != 0;
        hideAssistiveTouchButtonOnReadOnlyDocument = in.readByte() != 0;
        hideFingerSwitcher = in.readByte() != 0;
        hidePenSetupViewOnAnnotationView = in.readByte() != 0;
        autoDetectEraserOnAnnotationView = in.readByte() != 0;
    }

    /**
     * Only the navigation bar spec is set here. The button spec and the flags come from the field
     * initializers, and customizedTheme stays null until setCustomizedTheme is called.
     */
    public PDFUISpecification() {
        navigationBarSpecification = NavigationBarSpecification.plain();
    }

    public AssistiveTouchButtonSpecification getAssistiveTouchButtonSpecification() {
        return assistiveTouchButtonSpecification;
    }

    /**
     * @param assistiveTouchButtonSpecification AssistiveTouchButtonSpecification 或 子类
     */
    public <T extends AssistiveTouchButtonSpecification> void setAssistiveTouchButtonSpecification(T assistiveTouchButtonSpecification) {
        // Stores the reference itself, so later changes to the passed spec show through this
        // object.
        this.assistiveTouchButtonSpecification = assistiveTouchButtonSpecification;
    }

    /**
     * This is null until setCustomizedTheme runs. customizeThemeEnabled is a separate switch and
     * is not consulted here.
     */
    public String getCustomizedTheme() {
        return customizedTheme;
    }

    public NavigationBarSpecification getNavigationBarSpecification() {
        return navigationBarSpecification;
    }

    public void setNavigationBarSpecification(NavigationBarSpecification navigationBarSpecification) {
        this.navigationBarSpecification = navigationBarSpecification;
    }

    public boolean isCustomizeThemeEnabled() {
        return customizeThemeEnabled;
    }

    public void setCustomizeThemeEnabled(boolean customizeThemeEnabled) {
        this.customizeThemeEnabled = customizeThemeEnabled;
    }

    public boolean isHideAssistiveTouchButtonOnReadOnlyDocument() {
        return hideAssistiveTouchButtonOnReadOnlyDocument;
    }

    public void setHideAssistiveTouchButtonOnReadOnlyDocument(boolean hideAssistiveTouchButtonOnReadOnlyDocument) {
        this.hideAssistiveTouchButtonOnReadOnlyDocument = hideAssistiveTouchButtonOnReadOnlyDocument;
    }

    public boolean isHideBuiltInMenus() {
        return hideBuiltInMenus;
    }

    public void setHideBuiltInMenus(boolean hideBuiltInMenus) {
        this.hideBuiltInMenus = hideBuiltInMenus;
    }

    public boolean isHideFingerSwitcher() {
        return hideFingerSwitcher;
    }

    public void setHideFingerSwitcher(boolean hideFingerSwitcher) {
        this.hideFingerSwitcher = hideFingerSwitcher;
    }

    public boolean isHideNavigationBarOnReadOnlyDocument() {
        return hideNavigationBarOnReadOnlyDocument;
    }

    public void setHideNavigationBarOnReadOnlyDocument(boolean hideNavigationBarOnReadOnlyDocument) {
        this.hideNavigationBarOnReadOnlyDocument = hideNavigationBarOnReadOnlyDocument;
    }

    public boolean isHideNavigationBarOnSignMode() {
        return hideNavigationBarOnSignMode;
    }

    public void setHideNavigationBarOnSignMode(boolean hideNavigationBarOnSignMode) {
        this.hideNavigationBarOnSignMode = hideNavigationBarOnSignMode;
    }

    public boolean isHidePenSetupViewOnAnnotationView() {
        return hidePenSetupViewOnAnnotationView;
    }

    public void setHidePenSetupViewOnAnnotationView(boolean hidePenSetupViewOnAnnotationView) {
        this.hidePenSetupViewOnAnnotationView = hidePenSetupViewOnAnnotationView;
    }

    public boolean isAutoDetectEraserOnAnnotationView() {
        return autoDetectEraserOnAnnotationView;
    }

    public void setAutoDetectEraserOnAnnotationView(boolean autoDetectEraserOnAnnotationView) {
        this.autoDetectEraserOnAnnotationView = autoDetectEraserOnAnnotationView;
    }

    /**
     * Joins the two parts with a dot, so ("pkg", "Dark") gives "pkg.Dark". A null part becomes the
     * text "null" through string concatenation, and no part is validated.
     */
    public void setCustomizedTheme(String packager, String themeName) {
        this.customizedTheme = packager+"."+themeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records each nested spec's class name, which readParcelable in the
        // constructor uses to find the matching CREATOR.
        parcel.writeParcelable(assistiveTouchButtonSpecification, i);
        parcel.writeParcelable(navigationBarSpecification, i);
        // Each boolean is encoded as a single byte: 1 for true, 0 for false.
        parcel.writeByte((byte) (customizeThemeEnabled ? 1 : 0));
        parcel.writeString(customizedTheme);
        parcel.writeByte((byte) (hideBuiltInMenus ? 1 : 0));
        parcel.writeByte((byte) (hideNavigationBarOnSignMode ? 1 : 0));
        parcel.writeByte((byte) (hideNavigationBarOnReadOnlyDocument ? 1 : 0));
        parcel.writeByte((byte) (hideAssistiveTouchButtonOnReadOnlyDocument ? 1 : 0));
        parcel.writeByte((byte) (hideFingerSwitcher ? 1 : 0));
        parcel.writeByte((byte) (hidePenSetupViewOnAnnotationView ? 1 : 0));
        parcel.writeByte((byte) (autoDetectEraserOnAnnotationView ? 1 : 0));
    }

    /**
     * Rebuilds instances through the Parcel constructor when they are read back from a Parcel,
     * such as Intent extras.
     */
    public static final Creator<PDFUISpecification> CREATOR = new Creator<PDFUISpecification>() {
        @Override
        public PDFUISpecification createFromParcel(Parcel in) {
            return new PDFUISpecification(in);
        }

        @Override
        public PDFUISpecification[] newArray(int size) {
            return new PDFUISpecification[size];
        }
    };
}
