/*
 * Holds one wallet transaction entry, extending BaseModel: creation and update times, a type, the
 * coin change, the owning wallet ID and a remark. All of these are String fields with plain
 * accessors and no validation.
 */
package com.cyreto.studentupzm.bean;

/**
 * 钱包明细
 */
public class WalletListDetailModel extends BaseModel {

    /**
     * 交易创建时间
     */
    private String dealCreateDate;

    /**
     * 交易修改时间
     */
    private String dealUpdateDate;

    /**
     * Times are raw text; the class does no parsing, so ordering entries by date is left to
     * callers.
     */
    public String getDealCreateDate() {
        return dealCreateDate;
    }

    public void setDealCreateDate(String dealCreateDate) {
        this.dealCreateDate = dealCreateDate;
    }

    public String getDealUpdateDate() {
        return dealUpdateDate;
    }

    public void setDealUpdateDate(String dealUpdateDate) {
        this.dealUpdateDate = dealUpdateDate;
    }

    /**
     * 交易类型
     */
    private String dealType;

    /**
     * 变化 金币数量
     */
    private String costCoinCount;

    /**
     * 所属 wallet id
     */
    private String userWalletId;

    /**
     * 交易说明信息
     */
    private String remark;



    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    /**
     * The coin change is text, so arithmetic needs parsing first; for example,
     * Integer.parseInt("10") gives 10, while null or non-numeric text throws an exception.
     */
    public String getCostCoinCount() {
        return costCoinCount;
    }

    public void setCostCoinCount(String costCoinCount) {
        this.costCoinCount = costCoinCount;
    }

    public String getUserWalletId() {
        return userWalletId;
    }

    public void setUserWalletId(String userWalletId) {
        this.userWalletId = userWalletId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
