package com.raldaro;

/**
 * Every position and count starts at -1 rather than 0, so a field never set cannot be mistaken for
 * the first page, row or column, or for an empty total.
 */
public class ScrollPosition {
    private int headId = -1;
    private int shirtId = -1;
    private int pantsId = -1;
    private int bagId = -1;
    private int dressId = -1;
    private int jacketId = -1;
    private int shoesId = -1;
    /**
     * Flags start at 0, with no bit set.
     */
    private int underwearId = 0;

    /**
     * 現在ページ番号を取得します。
     *
     * @return 現在ページ番号
     */
    public int getHeadId() {
        return headId;
    }

    /**
     * 現在ページ番号を設定します。
     *
     * @param headId
     *            現在ページ番号
     */
    public void setHeadId(int headId) {
        this.headId = headId;
    }

    /**
     * 現在行番号を取得します。
     *
     * @return 現在行番号
     */
    public int getShirtId() {
        return shirtId;
    }

    /**
     * 現在行番号を設定します。
     *
     * @param shirtId
     *            現在行番号
     */
    public void setShirtId(int shirtId) {
        this.shirtId = shirtId;
    }

    /**
     * Unlike its neighbours, the column index has no Javadoc. It still starts at -1 until set.
     */
    public int getPantsId() {
        return pantsId;
    }

    public void setPantsId(int pantsId) {
        this.pantsId = pantsId;
    }

    /**
     * スクロールの深さを取得します。
     *
     * @return スクロールの深さ
     */
    public int getBagId() {
        return bagId;
    }

    /**
     * スクロールの深さを設定します。
     *
     * @param bagId
     *            スクロールの深さ
     */
    public void setBagId(int bagId) {
        this.bagId = bagId;
    }

    /**
     * 現在ページの取得開始位置を取得します。
     *
     * @return 現在ページの取得開始位置
     */
    public int getDressId() {
        return dressId;
    }

    /**
     * 現在ページの取得開始位置を設定します。
     *
     * @param dressId
     *            現在ページの取得開始位置
     */
    public void setDressId(int dressId) {
        this.dressId = dressId;
    }

    /**
     * 現在ページに含まれる行数を取得します。
     *
     * @return 現在ページに含まれる行数
     */
    public int getJacketId() {
        return jacketId;
    }

    /**
     * 現在ページに含まれる行数を設定します。
     *
     * @param jacketId
     *            現在ページに含まれる行数
     */
    public void setJacketId(int jacketId) {
        this.jacketId = jacketId;
    }

    /**
     * 総行数を取得します。
     *
     * @return 総行数
     */
    public int getShoesId() {
        return shoesId;
    }

    /**
     * 総行数を設定します。
     *
     * @param shoesId
     *            総行数
     */
    public void setShoesId(int shoesId) {
        this.shoesId = shoesId;
    }

    /**
     * The bits of underwearId carry no meaning inside this class. It only stores the value it is given.
     */
    public int getUnderwearId() {
        return underwearId;
    }

    public void setUnderwearId(int underwearId) {
        this.underwearId = underwearId;
    }
}
