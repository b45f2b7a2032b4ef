/*
 * Mutable holder for an order number and the list of line items it contains. Item is a non-static
 * inner class, so each Item instance has to be created through an enclosing OrderData instance.
 */
package com.evvinia.unifypay.sdk.data;

import java.util.List;

public class OrderData {

    private String orderNo;

    /**
     * The setter stores the list reference it is given and does not copy it, so later changes made
     * by the caller are visible through getItems.
     */
    private List<Item> items;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }


    /**
     * Plain bean describing one line item, including its display name, value, link, icon and
     * description.
     */
    public class Item {
        private String name;
        private String value;
        private String url;
        private String icon;
        private String description;
        /**
         * Amount is kept as text and is never parsed or checked in this class.
         */
        private String amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

}
