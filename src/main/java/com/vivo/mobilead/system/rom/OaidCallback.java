/*
 * Receives either the OAID string or the exception that explains a failure.
 */
package com.vivo.mobilead.system.rom;

/**
 * 厂商OAID服务的结果
 */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception exception);
}
