/*
 * Holds the status fields that PayBean and UserResult inherit. It is Serializable, and each of its
 * fields is a String or an int.
 */
package bravidor.cn.steelhomeindex.bean;

import java.io.Serializable;

public class BaseResults implements Serializable{

    public String Token;
    public String Status;
    public String CheckCode;

    protected int Success;
    protected String Message;

    public String getMessage() {
        return Message;
    }

    public int getSuccess() {
        return Success;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public void setSuccess(int success) {
        this.Success = success;
    }
}
