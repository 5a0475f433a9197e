package com.fensafen.halcon.ragazza13.widget;

/**
 * Maps each GroupType ordinal to a fixed case number from 1 to 4, so switches stay correct if the
 * enum is reordered. Each entry has its own try, so a constant missing from GroupType leaves only
 * its own slot at 0.
 */
class GroupSwitchMap
{
	static final int[] $SwitchMap$com$jpn$halcon$ragazza13$widget$GroupType = new int[GroupType.values().length];

	static {
		try {
			$SwitchMap$com$jpn$halcon$ragazza13$widget$GroupType[GroupType.A_GROUP.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError1) {
		}
		try {
			$SwitchMap$com$jpn$halcon$ragazza13$widget$GroupType[GroupType.B_GROUP.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError2) {
		}
		try {
			$SwitchMap$com$jpn$halcon$ragazza13$widget$GroupType[GroupType.C_GROUP.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError3) {
		}
		try {
			$SwitchMap$com$jpn$halcon$ragazza13$widget$GroupType[GroupType.D_GROUP.ordinal()] = 4;
		} catch (NoSuchFieldError localNoSuchFieldError4) {
		}
	}
}
