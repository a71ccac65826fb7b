package com.brivania.admediation.bean;

/**
 * A banner load request.
 */
public class FYAMLoadBannerInfo extends FYAMInfo {
}
