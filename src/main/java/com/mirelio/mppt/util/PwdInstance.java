package com.mirelio.mppt.util;

/**
 * The connected controller's password (register 0x0140 as four hex digits, "0000" for none) and
 * whether the user has entered it in this connection.
 */
public class PwdInstance {

    private static final PwdInstance instance = new PwdInstance();

    private String pwd = "0000";
    private boolean inputPwd;

    public static PwdInstance getInstance() {
        return instance;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isHavePwd() {
        return !"0000".equals(pwd);
    }

    public boolean isInputPwd() {
        return inputPwd;
    }

    public void setInputPwd(boolean inputPwd) {
        this.inputPwd = inputPwd;
    }
}
