package com.ixrelia.cusmo3edat.Api;

/**
 * One callback for both outcomes. Implementers get the result object, the error text and the
 * success flag together.
 */
public interface DCallBack {
    void Result(Object obj, String retrofitError, boolean success);
}
