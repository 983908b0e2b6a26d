/*
 * Immutable record of one stored sign-server login, with eight values fixed at construction and
 * exposed only through getters.
 */
package com.evtania.app.support.appcompat;

/**
 * 签章服务器的登录信息（登录令牌、账号、用户名、服务器信息）
 */
public class NtkoSignServerCredentials {
    private final int id;
    private final String login;
    private final String userName;
    private final String token;
    private final String serverId;
    private final String serverName;
    private final String serverUrl;
    private final String lastModified;

    /**
     * Seven String parameters follow the int id. Swapping two of them, such as login and userName,
     * still compiles and silently stores the values in the wrong fields.
     */
    public NtkoSignServerCredentials(int id, String login, String userName, String token, String serverId,
                                     String serverName, String serverUrl, String lastModified) {
        this.id = id;
        this.login = login;
        this.userName = userName;
        this.token = token;
        this.serverId = serverId;
        this.serverName = serverName;
        this.serverUrl = serverUrl;
        this.lastModified = lastModified;
    }

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Returns the text stored at construction. This class neither parses nor formats it.
     */
    public String getLastModified() {
        return lastModified;
    }
}
