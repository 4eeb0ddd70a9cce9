/*
 * Models the whole cart in one object: the list of line items, the two totals, the description
 * texts and the delivery region. The three nested types hold no references to each other; each one
 * is reached only through this outer object. Per-item flags live on each item, so any selection or
 * edit state travels with the list whenever the object is sent or cached. Object fields are null
 * until set, and primitive ones read 0 or false.
 */
package com.brivetec.yyfenqi.bean.shoppingcartbean;

import java.math.BigDecimal;
import java.util.List;

/**
 * The shopping cart: its items, totals, texts and the delivery address. Also the body sent
 * when the cart is changed, and cached as JSON.
 */
public class ShoppingCartDataBen {
    /**
     * Null until set; callers iterate it to read or change the items, so a null check is needed
     * before looping.
     */
    private List<SciDtoListEntity> sciDtoList;
    /**
     * grandTotal is a BigDecimal while cashPaymentTotal is a String, so only the first can take
     * part in arithmetic without parsing.
     */
    private BigDecimal grandTotal;
    private String cashPaymentTotal;
    private ShoppingCartDescDtoEntity shoppingCartDescDto;
    /**
     * The region codes here are ints, while AddressDetail keeps its codes as Strings, so moving a
     * code between the two needs parsing or formatting.
     */
    private AddressDtoEntity addressDto;

    public List<SciDtoListEntity> getSciDtoList() {
        return sciDtoList;
    }

    public void setSciDtoList(List<SciDtoListEntity> sciDtoList) {
        this.sciDtoList = sciDtoList;
    }

    public BigDecimal getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(BigDecimal grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getCashPaymentTotal() {
        return cashPaymentTotal;
    }

    public void setCashPaymentTotal(String cashPaymentTotal) {
        this.cashPaymentTotal = cashPaymentTotal;
    }

    public ShoppingCartDescDtoEntity getShoppingCartDescDto() {
        return shoppingCartDescDto;
    }

    public void setShoppingCartDescDto(ShoppingCartDescDtoEntity shoppingCartDescDto) {
        this.shoppingCartDescDto = shoppingCartDescDto;
    }

    public AddressDtoEntity getAddressDto() {
        return addressDto;
    }

    public void setAddressDto(AddressDtoEntity addressDto) {
        this.addressDto = addressDto;
    }

    /**
     * One cart item. selected marks it for buying, editsel for deleting in edit mode, isedit shows
     * the edit mode; deleted is sent to the server to remove the item.
     */
    public static class SciDtoListEntity {
        /**
         * id names the cart line and spuId names the product, so two lines can share one spuId.
         */
        private String id;
        private String spuId;
        private String name;
        private String imagePath;
        private String saleAttribute;
        /**
         * A BigDecimal unit price next to an int amount. Multiplying them needs
         * BigDecimal.valueOf(amount): for example 12.50 times 3 gives 37.50.
         */
        private BigDecimal price;
        private int amount;
        private String cashTip;
        /**
         * status and sotckStatus are primitive ints and read 0 when never set, so 0 cannot be told
         * from an absent value.
         */
        private int status;
        private int sotckStatus;
        /**
         * These four flags are primitive booleans and start false. A new item is therefore
         * unselected, not marked for deletion and not in edit mode until a setter changes it.
         */
        private boolean selected;
        private boolean editsel;
        private boolean isedit;
        private boolean deleted;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getSaleAttribute() {
            return saleAttribute;
        }

        public void setSaleAttribute(String saleAttribute) {
            this.saleAttribute = saleAttribute;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getCashTip() {
            return cashTip;
        }

        public void setCashTip(String cashTip) {
            this.cashTip = cashTip;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSotckStatus() {
            return sotckStatus;
        }

        public void setSotckStatus(int sotckStatus) {
            this.sotckStatus = sotckStatus;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isEditsel() {
            return editsel;
        }

        public void setEditsel(boolean editsel) {
            this.editsel = editsel;
        }

        public boolean isedit() {
            return isedit;
        }

        public void setIsedit(boolean isedit) {
            this.isedit = isedit;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }
    }

    /**
     * Texts of the cart.
     */
    public static class ShoppingCartDescDtoEntity {
        /**
         * Null until set; it is a ready-made text and is shown as it stands.
         */
        private String freeShippingDesc;

        public String getFreeShippingDesc() {
            return freeShippingDesc;
        }

        public void setFreeShippingDesc(String freeShippingDesc) {
            this.freeShippingDesc = freeShippingDesc;
        }
    }

    /**
     * The delivery region of the cart, by codes.
     */
    public static class AddressDtoEntity {
        /**
         * Primitive int codes that default to 0 when no region was set.
         */
        private int province;
        private int city;
        private int district;

        public int getProvince() {
            return province;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public int getDistrict() {
            return district;
        }

        public void setDistrict(int district) {
            this.district = district;
        }
    }
}
