package com.raldaro;

/**
 * The String fields are public, so callers may write them directly as well as through the setters.
 * Either route changes the same field. Every String starts as null and category starts at 0.
 */
public class ContactRecord {
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String address;
    public String company;
    public String title;
    public String memo;
    public String birthday;
    public String url;
    private int category;

    /**
     * label and tag can only be written here. This class offers no getter for either.
     */
    private String label;//ラベル

    private String tag;

    private String group;

    private String note;

    private String webStatus;

    /**
     * Category is a plain int with no range check. An unset record reports 0.
     */
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getNote() {
        return note;
    }

    /**
     * No setter here checks its argument. Null and empty strings are stored as given.
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 名を設定します。
     *
     * @param firstName
     *            名
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * 名を取得します。
     *
     * @return 名
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * 姓を取得します。
     *
     * @return 姓
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * 姓を設定します。
     *
     * @param lastName
     *            姓
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * メールアドレスを取得します。
     *
     * @return メールアドレス
     */
    public String getEmail() {
        return email;
    }

    /**
     * メールアドレスを設定します。
     *
     * @param email
     *            メールアドレス
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 電話番号を取得します。
     *
     * @return 電話番号
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 電話番号を設定します。
     *
     * @param phone
     *            電話番号
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 住所を取得します。
     *
     * @return 住所
     */
    public String getAddress() {
        return address;
    }

    /**
     * 住所を設定します。
     *
     * @param address
     *            住所
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 勤務先を取得します。
     *
     * @return 勤務先
     */
    public String getCompany() {
        return company;
    }

    /**
     * 勤務先を設定します。
     *
     * @param company
     *            勤務先
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * 役職を取得します。
     *
     * @return 役職
     */
    public String getTitle() {
        return title;
    }

    /**
     * 役職を設定します。
     *
     * @param title
     *            役職
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 備考を取得します。
     *
     * @return 備考
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 備考を設定します。
     *
     * @param memo
     *            備考
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 誕生日を取得します。
     *
     * @return 誕生日
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * 誕生日を設定します。
     *
     * @param birthday
     *            誕生日
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 個人URLを設定します。
     *
     * @param url
     *            個人URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebStatus(String webStatus) {
        this.webStatus = webStatus;
    }
}
