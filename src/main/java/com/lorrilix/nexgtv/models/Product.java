/*
 * Serializable bean for a Play store product, so it can travel as an Intent or Bundle extra. Its
 * fields are filled one by one through setters, and only price, title, description and
 * isJunotelUser can be read back. isSelect is a public flag with no accessor.
 */
package com.lorrilix.nexgtv.models;

import java.io.Serializable;

/** A Google Play product (SkuDetails JSON: productId, type, price, price_amount_micros, price_currency_code, title, description). */
public class Product implements Serializable {
    private String productId;
    private String type;
    private String price;
    /**
     * Price in micro-units held as text: 1990000 stands for 1.99 in the currency of
     * price_currency_code.
     */
    private String price_amount_micros;
    private String price_currency_code;
    private String title;
    private String description;
    private String isJunotelUser;
    /**
     * No setter touches it; callers write the field directly.
     */
    public boolean isSelect;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_amount_micros(String price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsJunotelUser() {
        return isJunotelUser;
    }

    public void setIsJunotelUser(String isJunotelUser) {
        this.isJunotelUser = isJunotelUser;
    }
}
