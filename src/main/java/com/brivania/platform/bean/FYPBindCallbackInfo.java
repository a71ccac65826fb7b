package com.brivania.platform.bean;

/**
 * What fypBindCallback hands the game: status 0 or BIND_FAILURE.
 */
public class FYPBindCallbackInfo extends FYPResponse {
}
