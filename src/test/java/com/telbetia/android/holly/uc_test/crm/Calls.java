package com.telbetia.android.holly.uc_test.crm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbetia.android.holly.uc_test.interf.HttpResponseCallback;
import com.telbetia.android.holly.uc_test.net.CommonHttpClient;
import com.telbetia.android.holly.uc_test.resource.UserInfo;

import java.util.Arrays;
import java.util.HashMap;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The CRM tests' waits (for a call's result through the app's CommonHttpClient, and for the screen) and their clients. */
final class Calls {
    private Calls() {
    }

    /** The result the call hands its callback; fails on the callback's failure. */
    @SuppressWarnings("unchecked")
    static <T> T result(Consumer<HttpResponseCallback<T>> call) throws InterruptedException {
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(1);
        call.accept(new HttpResponseCallback<T>() {
            @Override
            public void onSuccess(int code, T result) {
                answers.add(result);
            }

            @Override
            public void onFailure(int code, String error) {
                answers.add(new AssertionError("failed: " + error));
            }
        });
        Object answer = answers.poll(60, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        if (answer instanceof AssertionError) {
            throw (AssertionError) answer;
        }
        return (T) answer;
    }

    /** A client of the model m1 (its required field filled), made as the client screen makes one; its id. */
    static String client(UserInfo user, String name) throws InterruptedException {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("f1", "零售");
        return result(callback -> CommonHttpClient.getInstance().createCRMClient(user.getAccount(), user.getId(), "m1", name, "意向客户",
                Arrays.asList(user.getId()), "", "", "", "", "", "", "", "", "", fields, callback));
    }

    /** Runs the main looper until the condition holds (at most a minute). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
