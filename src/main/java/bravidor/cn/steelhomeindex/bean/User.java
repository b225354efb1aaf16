/*
 * Holds a username and password. With setters only, the pair is used as a whole Serializable
 * object.
 */
package bravidor.cn.steelhomeindex.bean;

import java.io.Serializable;

/**
 * A remembered account, saved in the "allUser" preferences.
 */
public class User implements Serializable {

    private String username;
    private String psw;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }
}
