/*
 * Pairs an item id and category with the quest point it earns in one quest, as built by
 * QuestRepository.loadHintItems; questPoint has a setter but is read back only through toString.
 */
package com.raldaro;

import java.io.Serializable;

public class ItemPointModel implements Serializable {
    private int itemId;
    private int itemCategory;
    private int questPoint;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setQuestPoint(int questPoint) {
        this.questPoint = questPoint;
    }

    public int getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(int itemCategory) {
        this.itemCategory = itemCategory;
    }

    @Override
    public String toString() {
        // Prints, for example, ItemPointModel{itemId=12, itemCategory=3, questPoint=450}.
        return "ItemPointModel{" +
                "itemId=" + itemId +
                ", itemCategory=" + itemCategory +
                ", questPoint=" + questPoint +
                '}';
    }
}
