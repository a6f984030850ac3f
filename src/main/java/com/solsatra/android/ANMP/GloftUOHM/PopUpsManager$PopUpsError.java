package com.solsatra.android.ANMP.GloftUOHM;

public enum PopUpsManager$PopUpsError
{
    /**
     * These codes are what native code receives: 0 means success, and -1 means unknown or
     * uninitialised.
     */
    E_UNDEFINED(-1), E_SUCCESSFUL(0), E_FILE_NOT_VALID(1), E_FILE_DOWNLONDING(2), E_FILE_DOWNLOND_FAILED(3), E_BRIDGE_CLASS_NEVER_INIT(4), E_UNZIP_FAILED(5), E_FAILED_TO_CREATE_WEBVIEW(6);
    private final int code;
    
    private PopUpsManager$PopUpsError(final int code) { this.code = code; }
    
    public int getCode() { return this.code; }
}
