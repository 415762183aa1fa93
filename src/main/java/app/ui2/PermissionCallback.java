package app.ui2;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
