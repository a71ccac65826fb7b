package com.brivania.admediation.bean;

/**
 * What the mediation core hands a container's doInit; the container reads its settings from
 * FYADCombineConfigManager.
 */
public class FYAMInitInfo {
}
