/*
 * Holds one quest's row from quest_data, namely its per-rank clear counts and point thresholds,
 * plus hint combos cached by QuestRepository, and builds resource-name keys for the quest's text.
 */
package com.raldaro;

import java.util.List;
import java.util.Locale;

public class QuestData {
    public int questId;
    public int maxPointS;
    public int maxPointA;
    public int maxPointB;
    public int maxPointC;
    public int maxPointD;

    public int sClearCount;
    public int aClearCount;
    public int bClearCount;
    public int cClearCount;
    public int dClearCount;

    public List<List<ItemPointModel>> hintItems;

    public String getSituationTitleKey() {
        // Pads questId to at least three digits, with Locale.US keeping the digits ASCII: 7 gives
        // SITUATION_TITLE_007, while 1234 stays 1234.
        return "SITUATION_TITLE_" + String.format(Locale.US, "%1$03d", questId);
    }

    public String getSituationWhenKey() {
        return "SITUATION_WHEN_" + String.format(Locale.US, "%1$03d", questId);
    }

    public String getSituationWhereKey() {
        return "SITUATION_WHERE_" + String.format(Locale.US, "%1$03d", questId);
    }

    public String getSituationWhomKey() {
        return "SITUATION_WHOM_" + String.format(Locale.US, "%1$03d", questId);
    }

    public String getSituationPlayKey() {
        return "SITUATION_PLAY_" + String.format(Locale.US, "%1$03d", questId);
    }
}
