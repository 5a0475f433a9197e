/*
 * Maps each GroupType ordinal to case number 1 to 4 in declaration order. Each entry has its own
 * try, so a missing constant leaves only its slot at 0.
 */
package com.fensafen.halcon.ragazza13.widget;

class GroupSwitchMap
{
	static final int[] GROUP_TYPE_CASES = new int[GroupType.values().length];

	static {
		try {
			GROUP_TYPE_CASES[GroupType.A_GROUP.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			GROUP_TYPE_CASES[GroupType.B_GROUP.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			GROUP_TYPE_CASES[GroupType.C_GROUP.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			GROUP_TYPE_CASES[GroupType.D_GROUP.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
