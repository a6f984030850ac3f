package com.solsatra.android.ANMP.GloftUOHM;

public enum PopUpsManager$ViewState
{
    /**
     * Codes sent to native code. -1 means no web view exists.
     */
    E_VS_UNDEFINED(-1), E_VS_NOT_DOWNLOAD(0), E_VS_INVISIBLE(1), E_VS_VISIBLE(2);
    private final int code;
    
    private PopUpsManager$ViewState(final int code) { this.code = code; }
    
    public int getCode() { return this.code; }
}
