package com.telbetia.android.holly.uc_test.test.util.speech.wakeup;

/**
 * 唤醒结果: what the wake-up engine reported, handed to IWakeupListener together with the word or
 * the error. errorCode is 0 on success.
 */
public class WakeUpResult {

    //原始结果
    private String origalJson;
    //唤醒词
    private String word;
    //错误码,0为成功
    private int errorCode;
    //错误描述
    private String errorDesc;

    public String getOrigalJson() {
        return origalJson;
    }

    public void setOrigalJson(String origalJson) {
        this.origalJson = origalJson;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
