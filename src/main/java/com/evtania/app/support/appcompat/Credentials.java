/*
 * Holds one immutable login pair and checks that both parts are present.
 */
package com.evtania.app.support.appcompat;

/**
 * 登录签章服务器的账号和密码
 */
public class Credentials {
    private final String username;
    private final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * @return 账号和密码都不为空
     */
    public boolean isValid() {
        // The username is trimmed before the check but the password is not. A username of "  " is
        // therefore invalid, while a password of "  " counts as valid.
        return username != null && !username.trim().isEmpty() && password != null && !password.isEmpty();
    }
}
