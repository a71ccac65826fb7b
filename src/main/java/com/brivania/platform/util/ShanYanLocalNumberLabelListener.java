package com.brivania.platform.util;

/**
 * The same "local number" caption on the second (screen-sized) one-key theme.
 */
public class ShanYanLocalNumberLabelListener extends ShanYanLocalNumberLabelClickListener {
}
