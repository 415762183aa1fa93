/*
 * Holds one game role's identity and server area, fixed at construction.
 * VivoUnionSDK.reportRoleInfo passes it to the client, and toMapParams gives the five values under
 * keys named after the fields.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaId;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    /**
     * Builds a new HashMap on each call, so callers may change it freely; a null field stays as a
     * null value under its key.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("roleId", roleId);
        map.put("roleLevel", roleLevel);
        map.put("roleName", roleName);
        map.put("serviceAreaId", serviceAreaId);
        map.put("serviceAreaName", serviceAreaName);
        return map;
    }
}
