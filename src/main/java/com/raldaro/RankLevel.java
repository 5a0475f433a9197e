/*
 * Five score bands, S highest to D lowest, set by submitQuestClear.
 */
package com.raldaro;

public enum RankLevel {
    S_RANK,
    A_RANK,
    B_RANK,
    C_RANK,
    D_RANK
}
