package com.brivania.platform.util;

/**
 * The same "other phone" label on the second (screen-sized) one-key theme.
 */
public class ShanYanOtherPhoneLabelListener extends ShanYanOtherPhoneLabelClickListener {
}
