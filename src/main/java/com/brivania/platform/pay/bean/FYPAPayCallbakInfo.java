package com.brivania.platform.pay.bean;

import com.brivania.core.model.FYResponse;

/**
 * What the game's pay listener receives (320101: the pay page was closed).
 */
public class FYPAPayCallbakInfo extends FYResponse {
}
