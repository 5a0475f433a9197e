package com.raldaro;

/**
 * Every position and count starts at -1 rather than 0, so a field never set cannot be mistaken for
 * the first page, row or column, or for an empty total.
 */
public class ScrollPosition {
    private int pageIndex = -1;
    private int rowIndex = -1;
    private int columnIndex = -1;
    private int depth = -1;
    private int offset = -1;
    private int limit = -1;
    private int total = -1;
    /**
     * Flags start at 0, with no bit set.
     */
    private int flags = 0;

    /**
     * 現在ページ番号を取得します。
     *
     * @return 現在ページ番号
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 現在ページ番号を設定します。
     *
     * @param pageIndex
     *            現在ページ番号
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 現在行番号を取得します。
     *
     * @return 現在行番号
     */
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * 現在行番号を設定します。
     *
     * @param rowIndex
     *            現在行番号
     */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /**
     * Unlike its neighbours, the column index has no Javadoc. It still starts at -1 until set.
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * スクロールの深さを取得します。
     *
     * @return スクロールの深さ
     */
    public int getDepth() {
        return depth;
    }

    /**
     * スクロールの深さを設定します。
     *
     * @param depth
     *            スクロールの深さ
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * 現在ページの取得開始位置を取得します。
     *
     * @return 現在ページの取得開始位置
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 現在ページの取得開始位置を設定します。
     *
     * @param offset
     *            現在ページの取得開始位置
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 現在ページに含まれる行数を取得します。
     *
     * @return 現在ページに含まれる行数
     */
    public int getLimit() {
        return limit;
    }

    /**
     * 現在ページに含まれる行数を設定します。
     *
     * @param limit
     *            現在ページに含まれる行数
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 総行数を取得します。
     *
     * @return 総行数
     */
    public int getTotal() {
        return total;
    }

    /**
     * 総行数を設定します。
     *
     * @param total
     *            総行数
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The bits of flags carry no meaning inside this class. It only stores the value it is given.
     */
    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
