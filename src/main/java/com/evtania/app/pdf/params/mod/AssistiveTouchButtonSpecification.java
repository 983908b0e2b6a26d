/*
 * Holds the settings for a floating button as a Parcelable: an icon drawable resource, a width and
 * height used as layout sizes, and a View visibility constant. The setters pass positive sizes
 * through ScreenUtils.toPixels, but the constructors store sizes as given. The Parcel form carries
 * the four ints in a fixed order, and the Parcel constructor assigns fields directly, so restored
 * sizes are not converted a second time.
 */
package com.evtania.app.pdf.params.mod;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.evtania.app.R;
import com.evtania.app.utils.ScreenUtils;

public class AssistiveTouchButtonSpecification implements Parcelable {

    private int icon = R.drawable.mosdk_dark_dot_24px;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int visibility;

    /**
     * Keeps the field defaults: the built-in dot icon, WRAP_CONTENT for both sizes, and visibility
     * 0, which is View.VISIBLE.
     */
    public AssistiveTouchButtonSpecification(){
    }

    /**
     * Unlike the setters, this stores width and height without conversion and always starts the
     * button as View.GONE.
     */
    public AssistiveTouchButtonSpecification(int width, int height, int icon) {
        this.width = width;
        this.height = height;
        this.icon = icon;
        this.visibility = View.GONE;
    }

    /**
     * The 48 by 48 goes through the constructor, so it is stored unconverted and the button starts
     * as View.GONE.
     */
    public static AssistiveTouchButtonSpecification defaultButton(){
        return new AssistiveTouchButtonSpecification(48, 48, R.drawable.mosdk_dark_dot_24px);
    }

    public int getHeight() {
        return height;
    }

    /**
     * A positive value such as 48 is converted with the system Resources. Zero and negative layout
     * constants such as WRAP_CONTENT (-2) or MATCH_PARENT (-1) are stored unchanged.
     */
    public void setHeight(int height) {
        if(height>0){
            this.height = ScreenUtils.toPixels(Resources.getSystem(), height);
        }else {
            this.height = height;
        }
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Any value other than the three View constants, for example 5, is coerced to View.GONE.
     */
    public void setVisibility(int visibility) {
        if(View.GONE == visibility || View.INVISIBLE == visibility || visibility == View.VISIBLE) {
            this.visibility = visibility;
        }else {
            this.visibility = View.GONE;
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        if(width>0){
            this.width = ScreenUtils.toPixels(Resources.getSystem(), width);
        }else {
            this.width = width;
        }
        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.icon);
        parcel.writeInt(this.visibility);
    }

    protected AssistiveTouchButtonSpecification(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        icon = in.readInt();
        this.visibility = in.readInt();
    }

    public static final Creator<AssistiveTouchButtonSpecification> CREATOR =
            new Creator<AssistiveTouchButtonSpecification>() {
                @Override
                public AssistiveTouchButtonSpecification createFromParcel(Parcel parcel) {
                    return new AssistiveTouchButtonSpecification(parcel);
                }

                @Override
                public AssistiveTouchButtonSpecification[] newArray(int i) {
                    return new AssistiveTouchButtonSpecification[i];
                }
            };
}
