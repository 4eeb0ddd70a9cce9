/*
 * Coupon list response made of four count fields held as Strings and one page entity whose
 * VoListEntity items carry coupon data and a nested description entity. It has the same shape as
 * CouponDialogBean but applies far fewer defaults: getCouponDtoPageVo and nearly every item getter
 * return the raw field, so callers must handle null themselves. Many item fields are typed Object,
 * so they keep whatever value was set and must be cast before use.
 */
package com.brivetec.yyfenqi.bean.coupon;

import android.text.TextUtils;

import com.renbera.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListBean {


    /**
     * May be null; getCouponDtoPageVo does not substitute an empty entity, so guard it before
     * calling getVoList.
     */
    private CouponDtoPageVoEntity couponDtoPageVo;
    /**
     * The counts are Strings, not ints; Integer.parseInt throws NumberFormatException on null or
     * non-numeric text, so check a value before converting it.
     */
    private String totalCount;
    private String validCount;
    private String usedCount;
    private String expiredCount;

    public CouponDtoPageVoEntity getCouponDtoPageVo() {
        return couponDtoPageVo;
    }

    public void setCouponDtoPageVo(CouponDtoPageVoEntity couponDtoPageVo) {
        this.couponDtoPageVo = couponDtoPageVo;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getValidCount() {
        return validCount;
    }

    public void setValidCount(String validCount) {
        this.validCount = validCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }

    public String getExpiredCount() {
        return expiredCount;
    }

    public void setExpiredCount(String expiredCount) {
        this.expiredCount = expiredCount;
    }

    /**
     * One page of coupons with the same paging fields as CouponDialogBean, plus the item list.
     */
    public static class CouponDtoPageVoEntity {

        /**
         * Plain int counters that read 0 when unset. Nothing ties recordCount, pageSize, pageCount
         * and currentPage together, so do not assume, for example, that pageCount equals
         * recordCount divided by pageSize rounded up.
         */
        private int recordCount;
        private int pageSize;
        private int pageCount;
        private int currentPage;
        /**
         * Object-typed, so the value is returned exactly as set and callers must cast it.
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
         * When ListUtils reports the list empty, a new ArrayList is returned and not stored;
         * otherwise the stored list itself is returned.
         */
        public List<VoListEntity> getVoList() {
            return ListUtils.isEmpty(voList) ? new ArrayList<VoListEntity>() : voList;
        }

        public void setVoList(List<VoListEntity> voList) {
            this.voList = voList;
        }

        /**
         * One coupon row. Only getCouponDescDto substitutes a default, a fresh and unstored
         * entity; every other getter, the String ones included, may return null.
         */
        public static class VoListEntity {
            private String id;
            private String couponId;

            private String userId;
            private String batchNumber;

            /**
             * activity and quantity are typed Object, so whatever was set comes back unchanged and
             * the caller must cast it.
             */
            private Object activity;
            private Object quantity;
            /**
             * amount and threshold are plain ints that read 0 when unset; the class checks no
             * relation between them.
             */
            private int amount;
            private int threshold;
            /**
             * Object here, while CouponDialogBean.VoListEntity keeps activityCode as a String with
             * a "" default, so values cannot move between the two without a cast or conversion.
             */
            private Object activityCode;
            private String name;
            /**
             * validDay is an int, while effectiveTime and expireTime are longs; none is computed
             * from the others, so setting validDay leaves expireTime unchanged.
             */
            private int validDay;
            private long effectiveTime;
            private long expireTime;
            private int type;
            /**
             * categoryRestricted is a boolean kept beside an int category and an Object
             * restriction list; the class does not keep them in step.
             */
            private boolean categoryRestricted;
            private int category;
            /**
             * These four list-like fields are typed Object, not List, so callers must check the
             * runtime type before iterating.
             */
            private Object categoryRestrictionList;
            private Object regionRestrictionList;
            private Object availableCommodityIdList;
            private Object unavailableCommodityIdList;
            private Object channel;
            /**
             * status and ownerStatus are separate ints, both 0 when unset; no meaning for their
             * values is defined here.
             */
            private int status;

            private int ownerStatus;
            /**
             * valid and available are Object, not Boolean as in CouponDialogBean.VoListEntity, so
             * a plain boolean test needs a cast; their reason fields are Object as well.
             */
            private Object valid;
            private Object invalidReason;
            private Object available;
            private Object unavailableReason;
            /**
             * obtainable is a primitive boolean that is false when unset, unlike the Object-typed
             * valid and available.
             */
            private boolean obtainable;
            private Object unobtainableReason;

            private CouponDescDtoEntity couponDescDto;

            /**
             * Returns null when unset, unlike CouponDialogBean.VoListEntity.getId, which returns
             * "".
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getBatchNumber() {
                return batchNumber;
            }

            public void setBatchNumber(String batchNumber) {
                this.batchNumber = batchNumber;
            }

            public Object getActivity() {
                return activity;
            }

            public void setActivity(Object activity) {
                this.activity = activity;
            }

            public Object getQuantity() {
                return quantity;
            }

            public void setQuantity(Object quantity) {
                this.quantity = quantity;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getThreshold() {
                return threshold;
            }

            public void setThreshold(int threshold) {
                this.threshold = threshold;
            }

            public Object getActivityCode() {
                return activityCode;
            }

            public void setActivityCode(Object activityCode) {
                this.activityCode = activityCode;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getValidDay() {
                return validDay;
            }

            public void setValidDay(int validDay) {
                this.validDay = validDay;
            }

            /**
             * Both times are longs stored as set; the class fixes no unit and does not check that
             * effectiveTime comes before expireTime.
             */
            public long getEffectiveTime() {
                return effectiveTime;
            }

            public void setEffectiveTime(long effectiveTime) {
                this.effectiveTime = effectiveTime;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isCategoryRestricted() {
                return categoryRestricted;
            }

            public void setCategoryRestricted(boolean categoryRestricted) {
                this.categoryRestricted = categoryRestricted;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public Object getCategoryRestrictionList() {
                return categoryRestrictionList;
            }

            public void setCategoryRestrictionList(Object categoryRestrictionList) {
                this.categoryRestrictionList = categoryRestrictionList;
            }

            public Object getRegionRestrictionList() {
                return regionRestrictionList;
            }

            public void setRegionRestrictionList(Object regionRestrictionList) {
                this.regionRestrictionList = regionRestrictionList;
            }

            public Object getAvailableCommodityIdList() {
                return availableCommodityIdList;
            }

            public void setAvailableCommodityIdList(Object availableCommodityIdList) {
                this.availableCommodityIdList = availableCommodityIdList;
            }

            public Object getUnavailableCommodityIdList() {
                return unavailableCommodityIdList;
            }

            public void setUnavailableCommodityIdList(Object unavailableCommodityIdList) {
                this.unavailableCommodityIdList = unavailableCommodityIdList;
            }

            public Object getChannel() {
                return channel;
            }

            public void setChannel(Object channel) {
                this.channel = channel;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getOwnerStatus() {
                return ownerStatus;
            }

            public void setOwnerStatus(int ownerStatus) {
                this.ownerStatus = ownerStatus;
            }

            public Object getValid() {
                return valid;
            }

            public void setValid(Object valid) {
                this.valid = valid;
            }

            public Object getInvalidReason() {
                return invalidReason;
            }

            public void setInvalidReason(Object invalidReason) {
                this.invalidReason = invalidReason;
            }

            public Object getAvailable() {
                return available;
            }

            public void setAvailable(Object available) {
                this.available = available;
            }

            public Object getUnavailableReason() {
                return unavailableReason;
            }

            public void setUnavailableReason(Object unavailableReason) {
                this.unavailableReason = unavailableReason;
            }

            public boolean isObtainable() {
                return obtainable;
            }

            public void setObtainable(boolean obtainable) {
                this.obtainable = obtainable;
            }

            public Object getUnobtainableReason() {
                return unobtainableReason;
            }

            public void setUnobtainableReason(Object unobtainableReason) {
                this.unobtainableReason = unobtainableReason;
            }

            /**
             * When none was set, returns a new CouponDescDtoEntity that is not stored; all of its
             * getters then return null except getExpireReminderDesc, which returns "".
             */
            public CouponDescDtoEntity getCouponDescDto() {
                return couponDescDto == null ? new CouponDescDtoEntity() : couponDescDto;
            }

            public void setCouponDescDto(CouponDescDtoEntity couponDescDto) {
                this.couponDescDto = couponDescDto;
            }

            /**
             * Description texts for one coupon row. Only getExpireReminderDesc turns null or ""
             * into ""; every other getter returns the raw field, which may be null.
             */
            public static class CouponDescDtoEntity {
                private String categoryRestrictionDesc;
                private String nameDesc;
                private String regionRestrictionDesc;
                private String titleDesc;
                private String thresholdDesc;
                private String validPeriodDesc;

                private String expireReminderDesc;
                /**
                 * Object here, while the matching field in CouponDialogBean's description entity
                 * is a String with a "" default.
                 */
                private Object restrictionDesc;

                public String getCategoryRestrictionDesc() {
                    return categoryRestrictionDesc;
                }

                public void setCategoryRestrictionDesc(String categoryRestrictionDesc) {
                    this.categoryRestrictionDesc = categoryRestrictionDesc;
                }

                public String getNameDesc() {
                    return nameDesc;
                }

                public void setNameDesc(String nameDesc) {
                    this.nameDesc = nameDesc;
                }

                public String getRegionRestrictionDesc() {
                    return regionRestrictionDesc;
                }

                public void setRegionRestrictionDesc(String regionRestrictionDesc) {
                    this.regionRestrictionDesc = regionRestrictionDesc;
                }

                public String getTitleDesc() {
                    return titleDesc;
                }

                public void setTitleDesc(String titleDesc) {
                    this.titleDesc = titleDesc;
                }

                public String getThresholdDesc() {
                    return thresholdDesc;
                }

                public void setThresholdDesc(String thresholdDesc) {
                    this.thresholdDesc = thresholdDesc;
                }

                public String getValidPeriodDesc() {
                    return validPeriodDesc;
                }

                public void setValidPeriodDesc(String validPeriodDesc) {
                    this.validPeriodDesc = validPeriodDesc;
                }

                /**
                 * TextUtils.isEmpty is true for both null and "", so this is the only getter in
                 * this entity that never returns null.
                 */
                public String getExpireReminderDesc() {
                    return TextUtils.isEmpty(expireReminderDesc) ? "" : expireReminderDesc;
                }

                public void setExpireReminderDesc(String expireReminderDesc) {
                    this.expireReminderDesc = expireReminderDesc;
                }

                /**
                 * Returns whatever was set, possibly null, as an Object; cast it before treating
                 * it as text.
                 */
                public Object getRestrictionDesc() {
                    return restrictionDesc;
                }

                public void setRestrictionDesc(Object restrictionDesc) {
                    this.restrictionDesc = restrictionDesc;
                }
            }
        }
    }
}
