// Stand-in for the RxCache library: work on the io scheduler, answers on the Android main thread.
package com.belvonix.lib.java.rxcache.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /** 返回原始类型，callers 的各种写法（带或不带类型参数）都能编译 */
    @SuppressWarnings("rawtypes")
    public static <T> ObservableTransformer io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
