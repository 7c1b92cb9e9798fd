package com.norrano.elevator.util;

import com.norrano.elevator.model.http.ApiException;
import com.norrano.elevator.model.http.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * Runs the request on the io scheduler and delivers on the main thread. The callers name the
     * payload type (HttpResponse&lt;T&gt; upstream) or let it be inferred (Face9Response&lt;T&gt;), so the
     * transformer is untyped and keeps whatever element type it is given.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Observable.Transformer rxSchedulerHelper() {
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Unwraps the envelope: ret 200 passes the result on, any other ret ends the stream with an
     * ApiException carrying the server's message.
     */
    public static <T> Observable.Transformer<HttpResponse<T>, T> handleMyResult() {
        return new Observable.Transformer<HttpResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResponse<T>> httpResponseObservable) {
                return httpResponseObservable.flatMap(new Func1<HttpResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResponse<T> response) {
                        if (response.getRet() == 200) {
                            return Observable.just(response.getResult());
                        }
                        return Observable.error(new ApiException(response.getMsg()));
                    }
                });
            }
        };
    }
}
