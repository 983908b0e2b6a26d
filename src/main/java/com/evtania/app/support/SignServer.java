/*
 * Carries a sign-server address and an optional preset login between Android components as a
 * Parcelable. The address and the two preset values are fixed at construction. They travel through
 * a Parcel in one fixed order, which the Parcel constructor reads back.
 */
package com.evtania.app.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtania.app.support.appcompat.Credentials;

/**
 * 签章服务器的地址，以及登录时预先填入的账号和密码
 */
public class SignServer implements Parcelable {
    private final String serverAddress;
    private final String defaultUserName;
    private final String defaultPassword;

    /**
     * A null Credentials leaves both preset fields null rather than failing, so callers of the
     * getters must accept null.
     */
    public SignServer(String serverAddress, Credentials credentials) {
        this.serverAddress = serverAddress;
        this.defaultUserName = credentials != null ? credentials.getUsername() : null;
        this.defaultPassword = credentials != null ? credentials.getPassword() : null;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: address, user name, password.
     * Reordering either side shifts every value into the wrong field.
     */
    protected SignServer(Parcel in) {
        serverAddress = in.readString();
        defaultUserName = in.readString();
        defaultPassword = in.readString();
    }

    /**
     * Android rebuilds SignServer from a Parcel through this CREATOR, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<SignServer> CREATOR = new Creator<SignServer>() {
        @Override
        public SignServer createFromParcel(Parcel in) {
            return new SignServer(in);
        }

        @Override
        public SignServer[] newArray(int size) {
            return new SignServer[size];
        }
    };

    public String getServerAddress() {
        return serverAddress;
    }

    public String getDefaultUserName() {
        return defaultUserName;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readString and writeString carry null through, so an absent preset login survives the
        // round trip as null.
        dest.writeString(serverAddress);
        dest.writeString(defaultUserName);
        dest.writeString(defaultPassword);
    }
}
