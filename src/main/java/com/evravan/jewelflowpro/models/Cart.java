package com.evravan.jewelflowpro.models;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cart (or wishlist) lines as the server sends them.
 */
public class Cart {

    /** One cart line: each JSON key is the field of the same name; json keeps the whole line's text. */
    public static class Product implements Serializable {
        public String product_id, random, grossWt, netWt, sizee, karat, diamond, certi, quantity, remarks;
        public String json;
        public ArrayList<Material> materialList;

        public static Product fromJson(JSONObject line) {
            Product product = Products.GSON.fromJson(line.toString(), Product.class);
            product.json = line.toString();
            return product;
        }
    }

    /** The diamond colour and clarity chosen for one material of a cart line. */
    public static class Material implements Serializable {
        public String material_type, colorId, clarityId;
    }
}
