/*
 * Checked exception carrying a numeric save error code and a message; both go into its text, so
 * code 3 with "full" reads "Error occurred: 3 /errMsg:full".
 */
package com.jalralin.collagemaker.activity;

public final class SaveErrorException extends Exception {
    private int errCode;
    private String errMsg = "";

    public SaveErrorException(int i, String str) {
        super("Error occurred: " + i + " /errMsg:" + str);
        this.errCode = i;
        this.errMsg = str;
    }

    public final int getErrCode() {
        return this.errCode;
    }
}
