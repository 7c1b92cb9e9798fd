/*
 * Checks RxUtil.handleMyResult on a JSON envelope parsed by Gson into HttpResponse<String>. The
 * envelope is passed through the transformer and its outcome recorded by a TestSubscriber. A ret
 * of 200 must emit data once and complete, and any other ret must emit nothing and end in an
 * ApiException whose message is msg.
 */
package com.norrano.elevator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrano.elevator.model.http.ApiException;
import com.norrano.elevator.model.http.HttpResponse;

import org.junit.Test;

import rx.Observable;
import rx.observers.TestSubscriber;

/** The envelope rule every request goes through: ret 200 hands on the result, anything else fails. */
public class RxUtilTest {

    private static TestSubscriber<String> unwrap(String json) {
        // The anonymous TypeToken subclass keeps the String type argument, so data is parsed as a
        // String.
        HttpResponse<String> response = new Gson().fromJson(json, new TypeToken<HttpResponse<String>>() {
        }.getType());
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // Observable.just emits synchronously here, so the subscriber already holds every event
        // when it is returned.
        Observable.just(response).compose(RxUtil.<String>handleMyResult()).subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void successfulResponseHandsOnItsResult() {
        TestSubscriber<String> subscriber = unwrap("{\"ret\":200,\"data\":\"payload\",\"msg\":\"\"}");
        subscriber.assertNoErrors();
        subscriber.assertValue("payload");
        subscriber.assertCompleted();
    }

    @Test
    public void failedResponseEndsWithTheServerMessage() {
        // The data field is present but must not be emitted when ret is not 200.
        TestSubscriber<String> subscriber = unwrap("{\"ret\":400,\"data\":\"ignored\",\"msg\":\"bad sign\"}");
        subscriber.assertNoValues();
        assertEquals(1, subscriber.getOnErrorEvents().size());
        Throwable error = subscriber.getOnErrorEvents().get(0);
        assertTrue(error instanceof ApiException);
        assertEquals("bad sign", error.getMessage());
    }
}
