// Stand-in for the Wallet host's SafePay (com.baidu.android.pay.SafePay), the host's native
// encryption of values sent to the wallet server. This stand-in holds no key: a() is Base64 of the
// UTF-8 text and d() reverses it, so values stay readable and reversible on this machine.
package com.baidu.android.pay;

import android.util.Base64;

import java.nio.charset.Charset;

public final class SafePay {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final SafePay instance = new SafePay();

    private SafePay() {
    }

    /** The shared instance. */
    public static SafePay b() {
        return instance;
    }

    /** Encrypts a value for the server; null stays null. */
    public String a(String plain) {
        return plain == null ? null : Base64.encodeToString(plain.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** The id of the key a() encrypts with, sent along so the server can pick it. */
    public String c() {
        return "standin";
    }

    /** Decrypts what a() made; null stays null. */
    public String d(String cipher) {
        return cipher == null ? null : new String(Base64.decode(cipher, Base64.NO_WRAP), UTF_8);
    }

    /** The host's last step after d(); the stand-in passes the value through unchanged. */
    public static String f(String value) {
        return value;
    }
}
