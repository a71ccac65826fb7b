package com.brivania.core.api;

/** Hears the result of an OAID lookup. */
public interface FYOAIDControllerInterface {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(String msg);
}
