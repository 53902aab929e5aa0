/*
 * A mutable pair of ids, role and server, filled by setters with no checks; both stay null until
 * they are set.
 */
package com.torrora.android.sdk.bean;

/**
 * The game role that pays.
 */
public class QGRoleInfo {
    private String roleId;
    private String serverId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
