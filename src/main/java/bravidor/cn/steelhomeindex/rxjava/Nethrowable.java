/*
 * Serves as an RxJava error callback, keeping the context and view it was built with; newInstance
 * only wraps the constructor.
 */
package bravidor.cn.steelhomeindex.rxjava;

import android.content.Context;
import android.view.View;

import rx.functions.Action1;

public class Nethrowable implements Action1<Throwable> {
    private Context mContext;
    private View view;

    public Nethrowable(Context context, View view) {
        mContext = context;
        this.view = view;
    }

    public static Nethrowable newInstance(Context context, View view) {
        return new Nethrowable(context, view);
    }



    @Override
    public void call(Throwable e) {
    }

}
