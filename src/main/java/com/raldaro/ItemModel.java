/*
 * Holds one item's catalogue data as a serializable bean: numeric ids for the item and several
 * related ids, four image ids with their matching image names, some descriptive numbers, a sort
 * order and an array of rank points with one entry per quest. Every field is private and reached
 * only through its getter and setter, which store and return values as given with no checks. Until
 * a setter runs, each int field is 0 and each String or array field is null.
 * QuestRepository.loadHintItems reads getItemId, getCategory and one entry of getRankPoints from
 * models returned by ItemRepository.
 */
package com.raldaro;

import java.io.Serializable;

public class ItemModel implements Serializable {
    private int itemId;
    private int itemCategory;
    private int colorId;
    private int headId;
    private int shirtId;
    private int itemNumber;
    private int imageId;
    private int thumbnailId;
    private int backImageId;
    private int mediumImageId;
    private int underwearId;
    private int accessoryId;

    /**
     * category is a separate field from itemCategory; QuestRepository copies this one, not
     * itemCategory, into ItemPointModel.setItemCategory.
     */
    private int category;

    private String imageName;
    private String thumbnailName;
    private String backImageName;
    private String mediumImageName;

    private int agitatePattern;
    private int sizeId;
    private int styleId;
    private int weight;
    private int seasonId;

    /**
     * Each entry is a decimal string; QuestRepository parses the entry at the selected quest's
     * list position with Integer.parseInt, so index 2 serves the third quest in quest_id order.
     */
    private String[] rankPoints;

    private int sortOrder;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(int itemCategory) {
        this.itemCategory = itemCategory;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public int getBackImageId() {
        return backImageId;
    }

    public void setBackImageId(int backImageId) {
        this.backImageId = backImageId;
    }

    public int getMediumImageId() {
        return mediumImageId;
    }

    public void setMediumImageId(int mediumImageId) {
        this.mediumImageId = mediumImageId;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public int getShirtId() {
        return shirtId;
    }

    public void setShirtId(int shirtId) {
        this.shirtId = shirtId;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getUnderwearId() {
        return underwearId;
    }

    public void setUnderwearId(int underwearId) {
        this.underwearId = underwearId;
    }

    public int getAccessoryId() {
        return accessoryId;
    }

    public void setAccessoryId(int accessoryId) {
        this.accessoryId = accessoryId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setSortOrder(int x) {
        this.sortOrder = x;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public String getBackImageName() {
        return backImageName;
    }

    public void setBackImageName(String backImageName) {
        this.backImageName = backImageName;
    }

    public String getMediumImageName() {
        return mediumImageName;
    }

    public void setMediumImageName(String mediumImageName) {
        this.mediumImageName = mediumImageName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setAgitatePattern(int variant) {
        agitatePattern = variant;
    }

    public int getAgitatePattern() {
        return agitatePattern;
    }

    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    public int getSizeId() {
        return sizeId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    /**
     * Returns the stored array itself, so writes into it change this model's rank points.
     */
    public String[] getRankPoints() {
        return rankPoints;
    }

    /**
     * Keeps the caller's array by reference with no copy, so later edits by the caller show
     * through getRankPoints; null is accepted.
     */
    public void setRankPoints(String[] rankPoints) {
        this.rankPoints = rankPoints;
    }
}
