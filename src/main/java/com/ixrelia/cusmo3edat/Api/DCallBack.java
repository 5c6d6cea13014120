package com.ixrelia.cusmo3edat.Api;

/**
 * One callback for both outcomes. Implementers get the result object, the tag of the call that
 * produced it and the success flag together.
 */
public interface DCallBack {
    void Result(Object obj, String type, boolean success);
}
