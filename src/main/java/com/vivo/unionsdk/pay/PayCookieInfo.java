package com.vivo.unionsdk.pay;

/** The account that a web pay is made for, as the login cookie gives it. */
public class PayCookieInfo {
    private final String resolvedPackageName;
    private final String packageName;
    private final String sourceId;

    public PayCookieInfo(String resolvedPackageName, String packageName, String sourceId) {
        this.resolvedPackageName = resolvedPackageName;
        this.packageName = packageName;
        this.sourceId = sourceId;
    }

    public String getResolvedPackageName() {
        return resolvedPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSourceId() {
        return sourceId;
    }
}
