/*
 * Four group kinds whose ordinals index GroupSwitchMap.GROUP_TYPE_CASES.
 */
package com.fensafen.halcon.ragazza13.widget;

public enum GroupType {

    A_GROUP,
    B_GROUP,
    C_GROUP,
    D_GROUP;
}
