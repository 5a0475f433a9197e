package com.raldaro;

/**
 * The String fields are public, so callers may write them directly as well as through the setters.
 * Either route changes the same field. Every String starts as null and contactId starts at 0.
 */
public class ContactRecord {
    public String peopleName;
    public String headId;
    public String shirtId;
    public String pantsId;
    public String bagId;
    public String dressId;
    public String jacketId;
    public String shoesId;
    public String underwearId;
    public String character;
    private int contactId;

    /**
     * label and backgroundId can only be written here. This class offers no getter for either.
     */
    private String label;//ラベル

    private String backgroundId;

    private String fileName;

    private String createDate;

    private String webStatus;

    /**
     * contactId is a plain int with no range check. An unset record reports 0.
     */
    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * No setter here checks its argument. Null and empty strings are stored as given.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * 名を設定します。
     *
     * @param peopleName
     *            名
     */
    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    /**
     * 名を取得します。
     *
     * @return 名
     */
    public String getPeopleName() {
        return peopleName;
    }

    /**
     * 姓を取得します。
     *
     * @return 姓
     */
    public String getHeadId() {
        return headId;
    }

    /**
     * 姓を設定します。
     *
     * @param headId
     *            姓
     */
    public void setHeadId(String headId) {
        this.headId = headId;
    }

    /**
     * メールアドレスを取得します。
     *
     * @return メールアドレス
     */
    public String getShirtId() {
        return shirtId;
    }

    /**
     * メールアドレスを設定します。
     *
     * @param shirtId
     *            メールアドレス
     */
    public void setShirtId(String shirtId) {
        this.shirtId = shirtId;
    }

    /**
     * 電話番号を取得します。
     *
     * @return 電話番号
     */
    public String getPantsId() {
        return pantsId;
    }

    /**
     * 電話番号を設定します。
     *
     * @param pantsId
     *            電話番号
     */
    public void setPantsId(String pantsId) {
        this.pantsId = pantsId;
    }

    /**
     * 住所を取得します。
     *
     * @return 住所
     */
    public String getBagId() {
        return bagId;
    }

    /**
     * 住所を設定します。
     *
     * @param bagId
     *            住所
     */
    public void setBagId(String bagId) {
        this.bagId = bagId;
    }

    /**
     * 勤務先を取得します。
     *
     * @return 勤務先
     */
    public String getDressId() {
        return dressId;
    }

    /**
     * 勤務先を設定します。
     *
     * @param dressId
     *            勤務先
     */
    public void setDressId(String dressId) {
        this.dressId = dressId;
    }

    /**
     * 役職を取得します。
     *
     * @return 役職
     */
    public String getJacketId() {
        return jacketId;
    }

    /**
     * 役職を設定します。
     *
     * @param jacketId
     *            役職
     */
    public void setJacketId(String jacketId) {
        this.jacketId = jacketId;
    }

    /**
     * 備考を取得します。
     *
     * @return 備考
     */
    public String getShoesId() {
        return shoesId;
    }

    /**
     * 備考を設定します。
     *
     * @param shoesId
     *            備考
     */
    public void setShoesId(String shoesId) {
        this.shoesId = shoesId;
    }

    /**
     * 誕生日を取得します。
     *
     * @return 誕生日
     */
    public String getUnderwearId() {
        return underwearId;
    }

    /**
     * 誕生日を設定します。
     *
     * @param underwearId
     *            誕生日
     */
    public void setUnderwearId(String underwearId) {
        this.underwearId = underwearId;
    }

    /**
     * 個人URLを設定します。
     *
     * @param character
     *            個人URL
     */
    public void setCharacter(String character) {
        this.character = character;
    }

    public void setWebStatus(String webStatus) {
        this.webStatus = webStatus;
    }
}
