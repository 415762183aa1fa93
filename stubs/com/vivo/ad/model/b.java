/*
 * Stand-in for the ad SDK's ad record under its obfuscated name (com.vivo.ad.model.b; the SDK's own build,
 * outside code, is not in this repo): only the accessors that the app's ad report (AdReportHelper) reads, as
 * a type that the SDK fills; J() and g() give records with one text each. What each value means is not known
 * from the app's side.
 */
package com.vivo.ad.model;

public abstract class b {

    public interface Extra {
        String u();
    }

    public interface Info {
        String e();
    }

    public abstract String L();

    public abstract int n();

    public abstract int l();

    public abstract boolean e0();

    public abstract Extra J();

    public abstract Info g();

    public abstract Object f();
}
