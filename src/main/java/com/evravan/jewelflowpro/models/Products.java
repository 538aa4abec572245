package com.evravan.jewelflowpro.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One product (design) as the server sends it: each JSON key is the field of the same name. Numbers
 * travel as text; the index* fields are positions in values ("" = no such row). The product's own
 * JSON is kept in JSONData for the selection keys the screen reads from it.
 */
public class Products implements Parcelable {
    static final Gson GSON = new Gson();

    public String designMasterId, search_item_code, Product_name, mfg_code, cat_alias, video_url;
    public String min_order_quantity, no_pcs, inCart, inWishList;
    public int subProductCount;
    public String default_gross_wt, default_net_wt, default_karat_id, default_piece_id, default_size_id;
    public String default_tone_id, default_diamond_id, default_diamond_clarity, default_diamond_color;
    public String default_certi_id, default_hallmark_id, default_size_divider, sizeCalculationType;
    public String show_custom_input_for_size, custom_input_placeholder_for_size;
    public transient JSONObject JSONData;
    public MtvSetting mtvSetting;

    public String indexGrossWt = "", indexNetWt = "", indexKaratRate = "", indexKarat = "";
    public String indexGoldCharges = "", indexLabourCharges = "", indexSize = "", indexMaterialPercent = "";
    public String indexWeightVariant = "", indexLength = "", indexLengthPreference = "";
    /** May be null: then no row is the total. */
    public String indexTotalCost;
    /** Positions in otherLabel/otherValues. */
    public String indexCertification = "", indexHallmarking = "";

    public ArrayList<String> labels = new ArrayList<>(), values = new ArrayList<>();
    public ArrayList<String> otherLabel = new ArrayList<>(), otherValues = new ArrayList<>();
    public ArrayList<String> selectionPosiList = new ArrayList<>(), selectionPosiLabelList = new ArrayList<>();
    public ArrayList<String> multiGross = new ArrayList<>(), multiKarat = new ArrayList<>(), multiSize = new ArrayList<>();
    public ArrayList<String> multiPiece = new ArrayList<>(), multiTone = new ArrayList<>();
    public ArrayList<String> multiCertifications = new ArrayList<>(), multiHallmarks = new ArrayList<>();
    public ArrayList<String> multiDiamond = new ArrayList<>(), multiDiamondColor = new ArrayList<>(), multiDiamondClarity = new ArrayList<>();
    public ArrayList<Diamond> multiDiamondArr = new ArrayList<>(), multiDiamondColorArr = new ArrayList<>(), multiDiamondClarityArr = new ArrayList<>();
    public ArrayList<Labour> multiLabour = new ArrayList<>();
    public ArrayList<Tax> multiTaxes = new ArrayList<>();
    public ArrayList<CertificationRate> multiCertificationRates = new ArrayList<>();
    public ArrayList<HallmarkingRate> multiHallmarkingRates = new ArrayList<>();
    public ArrayList<KaratChangeRate> multiKaratChangesRates = new ArrayList<>();
    public ArrayList<KaratRate> multiKaratRates = new ArrayList<>();
    /** [0] = % decrease per size step, [1] = % increase per size step. */
    public ArrayList<String> multiSizeRates = new ArrayList<>();
    public ArrayList<MRPDiscount> productMRPDiscount = new ArrayList<>();
    public ArrayList<KaratFinePercent> karatFinePercentList = new ArrayList<>();
    public ArrayList<WeightKaratVise> karatWeightList = new ArrayList<>();
    public ArrayList<DiameterForSize> diameterForSizesList = new ArrayList<>();
    public ArrayList<Material> materialList = new ArrayList<>();
    /** The materials of materialList grouped by type (same objects); headings in Material_name_List. */
    public ArrayList<ArrayList<Material>> groupedMaterialList = new ArrayList<>();
    public ArrayList<String> Material_name_List = new ArrayList<>();
    public ArrayList<Total> totalList = new ArrayList<>();
    public ArrayList<MaterialPosition> materialPositionArrayList = new ArrayList<>();
    public ArrayList<Material> changeMaterialList = new ArrayList<>();
    public ArrayList<Products> subProductList = new ArrayList<>();

    public static Products fromJson(JSONObject json) {
        return attach(GSON.fromJson(json.toString(), Products.class), json);
    }

    /** Sets JSONData on the product and its sub-products, and makes groupedMaterialList share materialList's objects. */
    private static Products attach(Products p, JSONObject json) {
        p.JSONData = json;
        JSONArray subs = json == null ? null : json.optJSONArray("subProductList");
        for (int i = 0; i < p.subProductList.size(); i++) {
            attach(p.subProductList.get(i), subs == null ? null : subs.optJSONObject(i));
        }
        for (ArrayList<Material> group : p.groupedMaterialList) {
            for (int i = 0; i < group.size(); i++) {
                for (Material m : p.materialList) {
                    if (m.id != null && m.id.equals(group.get(i).id)) {
                        group.set(i, m);
                    }
                }
            }
        }
        return p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole product travels as its Gson text plus the JSONData text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
        dest.writeString(JSONData == null ? null : JSONData.toString());
    }

    public static final Creator<Products> CREATOR = new Creator<Products>() {
        @Override
        public Products createFromParcel(Parcel in) {
            Products p = GSON.fromJson(in.readString(), Products.class);
            String json = in.readString();
            try {
                return attach(p, json == null ? null : new JSONObject(json));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Products[] newArray(int size) {
            return new Products[size];
        }
    };

    public static class Material {
        public String type, mat_type_id, mat_name, id, material_master_id;
        public String cts, weight, pieces, rate, subtotal, amount, total, other_charges;
        public String shape_name, shape_id, cut_name, cut_id, setting_name, seive_size, seive_size_name;
        public String color_id, color_name, clarity_id, clarity_name, exColor_id, exClarity_id;
        public String individual_selected_color, individual_selected_clarity;
        public String selectedDiamond, selectedDiamondColor, selectedDiamondClarity;
        public int selectedDiamondColorPosi, selectedDiamondClarityPosi;
        /** Diamond rate per carat by name: a diamond group ("GH VS") or "COLOUR CLARITY". */
        public ArrayList<DiamondRates> multiDiamondRates;
        public ArrayList<String> selection_diamond_color_list, selection_diamond_clarity_list;
        public ArrayList<Diamond> selection_diamond_color_catalogue, selection_diamond_clarity_catalogue;

        public static class DiamondRates {
            public String name, rate;
        }
    }

    /** A diamond colour, clarity or group (group_name) with its ids. */
    public static class Diamond {
        public String color_id, color_name, clarity_id, clarity_name, group_name;
    }

    /** Summary of one material type, matched to a group by material_type_id. */
    public static class Total {
        public String material_name, material_type_id, cts, weight, pieces, other_charges, total;
    }

    public static class CustomCatalogue {
        public String name, shortCode, defaultValue, selectedCustomCatalgueValue;
        public ArrayList<String> catalgueList;
        public int catalguePosiList;
    }

    public static class KaratFinePercent {
        public String karat, percent;
    }

    public static class WeightKaratVise {
        public String name, weight;
    }

    public static class DiameterForSize {
        public String size, diameter;
    }

    /** type "1" = rate% of weight at karat_type_rate, "2" = rate per gram, else a flat rate. */
    public static class Labour {
        public String labour_name, rate, type, amount, karat_type_rate;
    }

    public static class Tax {
        public String tax_name, tax_percentage, final_cost;
    }

    /** certification_calc_type "1" = rate per carat (cts), else a flat rate. */
    public static class CertificationRate {
        public String name, rate, certification_calc_type, cts;
    }

    /** rate per piece. */
    public static class HallmarkingRate {
        public String name, rate;
    }

    /** Net weight changes by rate % when the karat goes from karat_from_name to karat_name. */
    public static class KaratChangeRate {
        public String karat_from_name, karat_name, rate;
    }

    /** Metal rate per gram of one karat. */
    public static class KaratRate {
        public String karat_value, rate;
    }

    public static class MRPDiscount {
        public String mrp, discount;
    }

    /** One column of the material sheet. */
    public static class MaterialPosition {
        public String short_code, visible, custom_label;
    }

    /** "1" shows that column of the material summary. */
    public static class MtvSetting {
        public String cts, weight, pieces, other_charges, total;
    }
}
