package com.telbetia.android.holly.uc_test.test.BlueTooth;

/**
 * Filter for responses
 */
public interface Filter {

    /**
     * Return <code>true</code> if response is correct
     *
     * @return <code>true</code> if response is correct
     */
    boolean isCorrect(String response);
}
