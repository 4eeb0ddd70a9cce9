/*
 * Paged coupon list for a dialog: page counters, an order field and a list of VoListEntity
 * coupons, each with a nested description entity. The list and description getters build a new
 * empty object when the field is null, and many String getters turn null or "" into "". Display
 * code can therefore chain calls such as getCouponDescDto().getStampDesc() without null checks on
 * those links.
 */
package com.brivetec.yyfenqi.bean.coupon;

import android.text.TextUtils;

import com.renbera.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponDialogBean {

    /**
     * The four page counters are plain ints that read 0 until set; the class checks them neither
     * against each other nor against the size of voList.
     */
    private int recordCount;
    private int pageSize;
    private int pageCount;
    private int currentPage;
    /**
     * Typed Object, so it holds whatever was set and callers must cast it.
     */
    private Object orderby;
    private int ascORdesc;
    private List<VoListEntity> voList;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public Object getOrderby() {
        return orderby;
    }

    public void setOrderby(Object orderby) {
        this.orderby = orderby;
    }

    public int getAscORdesc() {
        return ascORdesc;
    }

    public void setAscORdesc(int ascORdesc) {
        this.ascORdesc = ascORdesc;
    }

    /**
     * When ListUtils reports the list empty, a new ArrayList is returned and not stored; otherwise
     * the stored list itself is returned.
     */
    public List<VoListEntity> getVoList() {
        return ListUtils.isEmpty(voList) ? new ArrayList<VoListEntity>() : voList;
    }

    public void setVoList(List<VoListEntity> voList) {
        this.voList = voList;
    }

    /**
     * One coupon entry. Its id, batch number and activity code getters turn null or "" into "".
     */
    public static class VoListEntity {


        private String id;
        private String batchNumber;

        private CouponDescDtoEntity couponDescDto;
        private String activityCode;

        /**
         * Primitive int that reads 0 when unset; nothing here tells an unset amount apart from 0.
         */
        private int amount;
        /**
         * Boxed Boolean, so it can be null as well as true or false; unboxing a null, as in if
         * (getValid()), throws NullPointerException, so check for null first.
         */
        private Boolean valid;

        public Boolean getValid() {
            return valid;
        }

        public void setValid(Boolean valid) {
            this.valid = valid;
        }

        public String getActivityCode() {
            return TextUtils.isEmpty(activityCode) ? "" : activityCode;
        }

        public void setActivityCode(String activityCode) {
            this.activityCode = activityCode;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBatchNumber() {
            return TextUtils.isEmpty(batchNumber) ? "" : batchNumber;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        /**
         * Returns a fresh, unstored CouponDescDtoEntity when none was set; its text getters then
         * return "" or null according to their own rules.
         */
        public CouponDescDtoEntity getCouponDescDto() {
            return couponDescDto == null ? new CouponDescDtoEntity() : couponDescDto;
        }

        public void setCouponDescDto(CouponDescDtoEntity couponDescDto) {
            this.couponDescDto = couponDescDto;
        }

        /**
         * Text descriptions for one coupon. The stampDesc, thresholdDesc, validPeriodDesc,
         * expireReminderDesc and restrictionDesc getters give "" for null or empty, while the
         * regionRestrictionDesc, nameDesc, categoryRestrictionDesc and titleDesc getters return
         * the raw field, which may be null.
         */
        public static class CouponDescDtoEntity {
            private String stampDesc;

            private String regionRestrictionDesc;
            private String nameDesc;
            private String categoryRestrictionDesc;
            private String titleDesc;
            private String thresholdDesc;//限制
            private String validPeriodDesc;//有效期
            private String expireReminderDesc;
            private String restrictionDesc;

            public String getStampDesc() {
                return TextUtils.isEmpty(stampDesc) ? "" : stampDesc;
            }

            public void setStampDesc(String stampDesc) {
                this.stampDesc = stampDesc;
            }

            /**
             * May return null, unlike getStampDesc just above.
             */
            public String getRegionRestrictionDesc() {
                return regionRestrictionDesc;
            }

            public void setRegionRestrictionDesc(String regionRestrictionDesc) {
                this.regionRestrictionDesc = regionRestrictionDesc;
            }

            public String getNameDesc() {
                return nameDesc;
            }

            public void setNameDesc(String nameDesc) {
                this.nameDesc = nameDesc;
            }

            public String getCategoryRestrictionDesc() {
                return categoryRestrictionDesc;
            }

            public void setCategoryRestrictionDesc(String categoryRestrictionDesc) {
                this.categoryRestrictionDesc = categoryRestrictionDesc;
            }

            public String getTitleDesc() {
                return titleDesc;
            }

            public void setTitleDesc(String titleDesc) {
                this.titleDesc = titleDesc;
            }

            public String getThresholdDesc() {
                return TextUtils.isEmpty(thresholdDesc) ? "" : thresholdDesc;
            }

            public void setThresholdDesc(String thresholdDesc) {
                this.thresholdDesc = thresholdDesc;
            }

            public String getValidPeriodDesc() {

                return TextUtils.isEmpty(validPeriodDesc) ? "" : validPeriodDesc;
            }

            public void setValidPeriodDesc(String validPeriodDesc) {
                this.validPeriodDesc = validPeriodDesc;
            }

            public String getExpireReminderDesc() {
                return TextUtils.isEmpty(expireReminderDesc) ? "" : expireReminderDesc;
            }

            public void setExpireReminderDesc(String expireReminderDesc) {
                this.expireReminderDesc = expireReminderDesc;
            }

            public String getRestrictionDesc() {
                return TextUtils.isEmpty(restrictionDesc) ? "" : restrictionDesc;
            }

            public void setRestrictionDesc(String restrictionDesc) {
                this.restrictionDesc = restrictionDesc;
            }
        }
    }
}
