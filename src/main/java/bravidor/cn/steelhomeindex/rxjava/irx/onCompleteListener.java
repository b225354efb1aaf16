/*
 * Callback that receives a finished operation's result as an untyped Object.
 */
package bravidor.cn.steelhomeindex.rxjava.irx;

public interface onCompleteListener {
    void onComplete(Object data);
}
