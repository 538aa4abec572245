package com.evravan.jewelflowpro.fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Holds the current selection state for one product and runs the weight and price recalculation
 * chain.
 */
public class SubProductFragment extends Fragment {
    public String mode;
    public Products product;
    public LinearLayout productDetails;
    public String selectedGross = "0";
    public String selectedSize = "0";
    public String selectedKarat = "0";
    public String size = "";

    /**
     * Appends a row to productDetails with the label and value each taking half the width,
     * followed by a 2 px hairline. TableRow.LayoutParams extends LinearLayout.LayoutParams, so the
     * 0.5 weights apply inside this LinearLayout.
     */
    private void setProductMRPDiscount(String label, String value) {
        Log.d("RELOAD", "reload setProductMRPDiscount");
        LinearLayout layout = new LinearLayout(getLifecycleActivity());
        layout.setId(findId());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setWeightSum(1.0f);
        // The "Mrp" row has no top padding, and only its value is formatted as money. Other labels
        // show the value as given.
        if (label.equals("Mrp")) {
            layout.setPadding(15, 0, 15, 15);
        } else {
            layout.setPadding(15, 15, 15, 15);
        }

        TextView tv_label = new TextView(getLifecycleActivity());
        tv_label.setId(findId());
        tv_label.setLayoutParams(new TableRow.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
        tv_label.setPadding(5, 5, 5, 5);
        tv_label.setGravity(Gravity.START);
        tv_label.setTextAppearance(getLifecycleActivity(), R.style.bold_label);
        tv_label.setId(findId());
        tv_label.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.black));
        // Both text views are tagged with the designMasterId so they can be found by tag later.
        tv_label.setTag("label" + product.designMasterId);
        tv_label.setText(label);
        layout.addView(tv_label);

        TextView tv_value = new TextView(getLifecycleActivity());
        TableRow.LayoutParams param = new TableRow.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        tv_value.setLayoutParams(param);
        tv_value.setPadding(5, 5, 5, 5);
        tv_value.setGravity(Gravity.END);
        tv_value.setId(findId());
        tv_value.setTextColor(JfColors.get("fullscreen_value_color"));
        tv_value.setTag("value" + product.designMasterId);
        if (label.equals("Mrp")) {
            tv_value.setText(NumberFormatter.convertAndFormatMoney(value));
        } else {
            tv_value.setText(value);
        }
        layout.addView(tv_value);

        View view = new View(getLifecycleActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        view.setId(findId());
        view.setLayoutParams(params);
        view.setBackgroundColor(JfColors.get("fsv_hairline_color"));
        productDetails.addView(layout);
        productDetails.addView(view);
    }

    /**
     * Returns price plus MRP less the discount percent, e.g. MRP 1000 with 10 percent gives 900 +
     * price. Only the first entry is read, so an empty list throws.
     */
    private Float calculateMRPDiscountTotal(Products product, Float price) {
        float mrp = Float.parseFloat(product.productMRPDiscount.get(0).mrp);
        float discount = Float.parseFloat(product.productMRPDiscount.get(0).discount) * mrp / 100;
        price = mrp - discount + price;
        return price;
    }

    /**
     * Recomputes net from the product defaults, applying the karat change and then the size
     * change. It then passes the result along changeGrossWt, changeLabourRate, changeGoldRate,
     * changeTotalAmount and changesOnDiamond.
     */
    public void Onchange_product_detail(Products product, String changedGrossWt, String changedSizeId, String changedKaratId, String net, String selectdSizeId, String selectedSystemCode, String selectedHallMarkId) {

        // The previous values are reloaded from the product defaults on every call. Comparisons
        // and adjustments are therefore made against the defaults, not against the last selection.
        previousGross = product.default_gross_wt;
        previousNet = product.default_net_wt;
        previousKarat = product.default_karat_id;
        previousSize = product.default_size_id;
        previousDiamond = product.default_diamond_id;
        changeNet = changedKaratId;
        changeKarat = changedKaratId;
        changesize = changedSizeId;

        // Sums the material weights. A null totalList counts as 0.
        double old_totalMaterialWt = 0.0;
        if (product.totalList != null) {
            for (int m = 0; m < product.totalList.size(); m++) {
                old_totalMaterialWt = old_totalMaterialWt + Double.parseDouble(Common.init().getNumericString(product.totalList.get(m).weight));
            }
        }

        // An empty default size becomes "0" so it can be parsed and compared below.
        if (previousSize.isEmpty()) {
            previousSize = "0";
        }

        changedGrossWts = changedGrossWt;
        double kar;
        // Empty ids and weights are treated as 0 throughout.
        if (!changedKaratId.isEmpty())
            kar = Double.parseDouble(Common.init().getNumericString(changedKaratId));
        else
            kar = 0;

        double prevKar;
        if (!previousKarat.isEmpty())
            prevKar = Double.parseDouble(Common.init().getNumericString(previousKarat));
        else
            prevKar = 0;

        double zeroNet;
        if (!net.isEmpty())
            zeroNet = Double.parseDouble(Common.init().getNumericString(net));
        else
            zeroNet = 0;

        double changedGrossWt1;
        if (!changedGrossWt.isEmpty())
            changedGrossWt1 = Double.parseDouble(Common.init().getNumericString(changedGrossWt));
        else
            changedGrossWt1 = 0;

        double si;
        if (!changedSizeId.isEmpty())
            si = Double.parseDouble(Common.init().getNumericString(changedSizeId));
        else
            si = 0;

        double netBegin;
        // A positive selected gross starts net at that gross minus the material weights, e.g. 12.5
        // - 1.5 = 11. Otherwise net starts at the product's default net.
        if (Double.parseDouble(Common.init().getNumericString(selectedGross)) > 0) {
            netBegin = (Double.parseDouble(Common.init().getNumericString(selectedGross)) - old_totalMaterialWt);
        } else {
            netBegin = (Double.parseDouble(Common.init().getNumericString(previousNet)));
        }

        // When all six selections equal the product defaults, the labels are reset with empty
        // values. Unless opened from the cart, gross is then rebuilt from the starting net with no
        // adjustment.
        if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changedKaratId) && previousSize.equalsIgnoreCase(changedSizeId)
                && previousDiamond.equalsIgnoreCase(selectdSizeId) && product.default_certi_id.equalsIgnoreCase(selectedSystemCode) && product.default_hallmark_id.equalsIgnoreCase(selectedHallMarkId)) {
            setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");
            if (!isfromcart) {
                selectedKarat = changedKaratId;
                changeGrossWt(product, netBegin, changedSizeId, changedKaratId, selectdSizeId, changedGrossWt);
            }
        } else {
            if (!changedKaratId.isEmpty()) {
                //Karat change condition work
                if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changedKaratId) && changedSizeId.isEmpty() && selectdSizeId.isEmpty()
                        && product.default_certi_id.equalsIgnoreCase(selectedSystemCode) && product.default_hallmark_id.equalsIgnoreCase(selectedHallMarkId)) {
                    setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");

                } else {

                    if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changedKaratId) && !selectdSizeId.isEmpty()) {
                        // Rewriting the gross from its parsed value turns an empty string into
                        // "0.0" before it reaches changeGrossWt.
                        changedGrossWt = "" + changedGrossWt1;
                    } else {

                        // A karat increase raises net by the percent in the multiKaratChangesRates
                        // row that goes from the default karat to the new one. For example, 10 g
                        // at rate 5 gives 10.5. The karat step runs before the size step, so size
                        // percents apply to the karat-adjusted net.
                        if (prevKar < kar && kar != zeroNet) {
                            for (int m = 0; m < product.multiKaratChangesRates.size(); m++) {
                                if (product.multiKaratChangesRates != null && product.multiKaratChangesRates.get(m).karat_from_name.equalsIgnoreCase(previousKarat)
                                        && product.multiKaratChangesRates.get(m).karat_name.equalsIgnoreCase(changedKaratId)) {

                                    double nettBegin = netBegin + Double.parseDouble(Common.init().getNumericString(product.multiKaratChangesRates.get(m).rate)) / 100 * netBegin;
                                    netBegin = new BigDecimal(nettBegin).doubleValue();

                                }
                            }
                        } else if (previousGross.equalsIgnoreCase(changedGrossWt) && kar == zeroNet) {
                            netBegin = new BigDecimal(netBegin).doubleValue();
                        } else {
                            // The other karat changes lower net by the matching percent.
                            // UpdateCart mode always applies this; other modes apply it only while
                            // iskaratchange is set.
                            if (mode.equals("UpdateCart")) {
                                for (int m = 0; m < product.multiKaratChangesRates.size(); m++) {
                                    if (product.multiKaratChangesRates != null && product.multiKaratChangesRates.get(m).karat_from_name.equalsIgnoreCase(previousKarat)
                                            && product.multiKaratChangesRates.get(m).karat_name.equalsIgnoreCase(changedKaratId)) {

                                        double nettBegin = netBegin - Double.parseDouble(Common.init().getNumericString(product.multiKaratChangesRates.get(m).rate)) / 100 * netBegin;
                                        netBegin = new BigDecimal(nettBegin).doubleValue();
                                    }
                                }
                            } else {
                                if (iskaratchange) {
                                    for (int m = 0; m < product.multiKaratChangesRates.size(); m++) {
                                        if (product.multiKaratChangesRates != null && product.multiKaratChangesRates.get(m).karat_from_name.equalsIgnoreCase(previousKarat)
                                                && product.multiKaratChangesRates.get(m).karat_name.equalsIgnoreCase(changedKaratId)) {

                                            double nettBegin = netBegin - Double.parseDouble(Common.init().getNumericString(product.multiKaratChangesRates.get(m).rate)) / 100 * netBegin;
                                            netBegin = new BigDecimal(nettBegin).doubleValue();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Recorded after the adjustments so that the call at the end passes the new karat.
                selectedKarat = changedKaratId;

            }

            if (product.sizeCalculationType != null && product.sizeCalculationType.equalsIgnoreCase("proportionate")) {
                if (!previousSize.isEmpty() && Double.parseDouble(Common.init().getNumericString(previousSize)) != 0) {
                    // Proportionate sizing scales net by the ratio of new size to default size.
                    // For example, net 8 from size 10 to size 12 gives 9.6. It is skipped when the
                    // default size is 0, so there is no division by zero.
                    double nett = si * netBegin / Double.parseDouble(Common.init().getNumericString(previousSize));
                    netBegin = new BigDecimal(nett).doubleValue();
                }
            } else {
                if (!changedSizeId.isEmpty()) {
                    double si1 = Double.parseDouble(Common.init().getNumericString(changedSizeId));
                    double si2 = Double.parseDouble(Common.init().getNumericString(previousSize));

                    if (previousGross.equalsIgnoreCase(changedGrossWt) && previousSize.equalsIgnoreCase(changedSizeId) && changedKaratId.isEmpty() && selectdSizeId.isEmpty()) {
                        setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");
                    } else if (previousGross.equalsIgnoreCase(changedGrossWt) && previousSize.equalsIgnoreCase(changedSizeId) && !selectdSizeId.isEmpty()) {
                        changedGrossWt = "" + changedGrossWt1;
                        netBegin = new BigDecimal(netBegin).doubleValue();
                    } else if (si2 < si1) {
                        double sizeDiff = si1 - si2;
                        // Size steps are counted in tenths and then collapsed to whole sizes when
                        // the tenths end in zero. For example, 12 to 14 gives 20, then 2 steps,
                        // while 12 to 12.5 gives 5 steps.
                        int sizeDiff1 = (int) Math.round(sizeDiff * 10);
                        Object numStr1 = sizeDiff1;
                        // a whole-size step (trailing zero in tenths) counts as whole sizes
                        if (numStr1 != null && numStr1.toString().charAt(numStr1.toString().length() - 1) == '0')
                            sizeDiff1 = Integer.parseInt(Integer.toString(sizeDiff1/10));
                        if (product.multiSizeRates.get(1) != null && !product.multiSizeRates.get(1).isEmpty()) {
                            incrDescValue = Double.parseDouble(Common.init().getNumericString(product.multiSizeRates.get(1))) ;
                            // A larger size adds incrDescValue percent of the net for each step,
                            // using multiSizeRates index 1. For example, net 10 with rate 2 over 2
                            // steps gives 10.4. The list needs at least two entries here.
                            double nett = netBegin + (netBegin * incrDescValue / 100) * sizeDiff1;
                            netBegin = new BigDecimal(nett).doubleValue();
                        }
                    } else {
                        double sizeDiff = si2 - si1;
                        int sizeDiff1 = (int) Math.round(sizeDiff * 10);
                        Object numStr1 = sizeDiff1;
                        if (numStr1 != null && numStr1.toString().charAt(numStr1.toString().length() - 1) == '0')
                            sizeDiff1 = Integer.parseInt(Integer.toString(sizeDiff1/10));
                        if (product.multiSizeRates.get(0) != null && !product.multiSizeRates.get(0).isEmpty()) {
                            incrDescValue = Double.parseDouble(Common.init().getNumericString(product.multiSizeRates.get(0))) ;
                            // A smaller size subtracts the percent from multiSizeRates index 0 for
                            // each step. For example, net 10 with rate 2 over 1 step gives 9.8.
                            double nett = netBegin - (netBegin * incrDescValue / 100) * sizeDiff1;
                            netBegin = new BigDecimal(nett).doubleValue();
                        }
                        selectedSize = changedSizeId;
                    }
                }
            }

            changeGrossWt(product, netBegin, changedSizeId, selectedKarat, selectdSizeId, changedGrossWt);
        }

    }

    /**
     * The last size percent applied by Onchange_product_detail.
     */
    public double incrDescValue;

    /**
     * Builds gross from net and the material weights, optionally replacing both with
     * karat-specific weights, then passes them to the labour step.
     */
    public void changeGrossWt(Products product, double net, String changedDesignMasterSizeId, String changedKaratId, String changedDiamondId, String changedGrossWeight) {
        double gwtWeightValue = Double.parseDouble(Common.init().getNumericString(changedGrossWeight));
        double totalMaterialWeightList = 0;
        if (product.totalList != null) {
            for (int m = 0; m < product.totalList.size(); m++) {
                totalMaterialWeightList = totalMaterialWeightList + Double.parseDouble(Common.init().getNumericString(product.totalList.get(m).weight));
            }
        }

        // Every branch yields net formatted to gwt_decimal_count places plus the material weight.
        // For example, 9.87 + 1.5 gives 11.37. isGrossChange and isSizechange are one-shot flags,
        // cleared here once used.
        double gwtBegin1;
        if (isGrossChange) {
            double a = new BigDecimal(NumberFormatter.decimalFormat(String.valueOf(net), SingletonClass.getinstance().settings.get("gwt_decimal_count"))).add(new BigDecimal(totalMaterialWeightList)).doubleValue();
            gwtBegin1 = new BigDecimal(a).doubleValue();
            isGrossChange = false;
        } else {
            if (isSizechange) {
                isSizechange = false;
                double a = new BigDecimal(NumberFormatter.decimalFormat(String.valueOf(net), SingletonClass.getinstance().settings.get("gwt_decimal_count"))).add(new BigDecimal(totalMaterialWeightList)).doubleValue();
                gwtBegin1 = new BigDecimal(a).doubleValue();
            } else if (gwtWeightValue > 0) {
                double a = new BigDecimal(NumberFormatter.decimalFormat(String.valueOf(net), SingletonClass.getinstance().settings.get("gwt_decimal_count"))).add(new BigDecimal(totalMaterialWeightList)).doubleValue();
                gwtBegin1 = new BigDecimal(a).doubleValue();
            } else {
                double a = new BigDecimal(NumberFormatter.decimalFormat(String.valueOf(net), SingletonClass.getinstance().settings.get("gwt_decimal_count"))).add(new BigDecimal(totalMaterialWeightList)).doubleValue();
                gwtBegin1 = new BigDecimal(a).doubleValue();
            }
        }
        // With karat_change_wt_on set to "value", the weight comes from the karatWeightList row of
        // the new karat. Gross becomes that weight and net becomes that weight minus the
        // materials. A null list sets both to 0. If no row matches, the values computed above are
        // kept.
        if (SingletonClass.getinstance().settings.get("karat_change_wt_on").equalsIgnoreCase("value")) {
            if (product.karatWeightList != null) {
                for (Products.WeightKaratVise wkw : product.karatWeightList) {

                    if (wkw.name.equalsIgnoreCase(changedKaratId)) {
                        double netWt = Double.parseDouble(Common.init().getNumericString(wkw.weight));

                        // Diameter-based sizing rescales the weight from the default divider to
                        // the diameter of the chosen size. For example, weight 10, divider 50 and
                        // diameter 55 give 11. If no diameter matches, the weight is unchanged.
                        if (SingletonClass.getinstance().settings.get("size_diameter_based_wt_change").equalsIgnoreCase("Yes")) {
                            double selSize = netWt / Double.parseDouble(Common.init().getNumericString(product.default_size_divider));
                            double size = Double.parseDouble(Common.init().getNumericString(product.default_size_divider));

                            for (Products.DiameterForSize ds : product.diameterForSizesList) {
                                if (ds.size.equalsIgnoreCase(changedDesignMasterSizeId)) {
                                    size = Double.parseDouble(Common.init().getNumericString(ds.diameter));
                                }
                            }

                            netWt = selSize * size;
                        }

                        net = Double.parseDouble(NumberFormatter.decimalFormat(netWt - totalMaterialWeightList, SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                        gwtBegin1 = Double.parseDouble(NumberFormatter.decimalFormat(netWt, SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                        break;
                    }
                }
            } else {
                net = 0;
                gwtBegin1 = 0;
            }
        }

        // Kept in fields so other code can read the last computed weights.
        changedNetWt = net;
        changedGrossWt = gwtBegin1;

        changeLabourRate(product, net, gwtBegin1, changedDesignMasterSizeId, changedKaratId, changedDiamondId);
    }

    public double changedGrossWt;
    public double changedNetWt = 0.0;

    public void changeLabourRate(Products product, double net, double gwt, String changedDesignMasterSizeId, String changedKaratId, String changedDiamondId) {
        // The labour total is rounded to a whole number before it is passed on.
        double labbre = showLabourTotal(product, "" + gwt, "" + net);
        changeGoldRate(product, net, gwt, changedDesignMasterSizeId, Math.round(labbre), changedKaratId, changedDiamondId);
    }

    public void changeGoldRate(Products product, double net, double gIuwt, String changedDesignMasterSizeId, double l, String changedKaratId, String changedDiamondId) {
        boolean isKaratPresent = false;
        if (product.multiKaratRates != null && product.multiKaratRates.size() > 0) {
            for (int i = 0; i < product.multiKaratRates.size(); i++) {
                if (changedKaratId.equalsIgnoreCase(product.multiKaratRates.get(i).karat_value)) {
                    isKaratPresent = true;
                    double karat = Double.parseDouble(Common.init().getNumericString(product.multiKaratRates.get(i).rate));
                    Log.wtf("!!!SELECTEDKARAT", "" + selectedKarat);
                    Log.wtf("!!!KARAT", "" + karat);
                    double nettBegin1;
                    // A calc_karat_amt_on value of "1" prices metal on gross weight; any other
                    // value prices it on net. For example, 10 g at rate 5000 gives 50000. Only the
                    // first matching karat is used.
                    nettBegin1 = SingletonClass.getinstance().settings.get("calc_karat_amt_on").equalsIgnoreCase("1") ? gIuwt : net;
                    double b = nettBegin1 * karat;
                    changeTotalAmount(product, b, karat, net, gIuwt, changedDesignMasterSizeId, l, changedKaratId, changedDiamondId);
                    break;
                }
            }
        }
        // An unknown karat passes a zero metal amount and a zero rate.
        if (!isKaratPresent) {
            changeTotalAmount(product, 0, 0.0, net, gIuwt, changedDesignMasterSizeId, l, changedKaratId, changedDiamondId);
        }
    }

    public void changeTotalAmount(Products product, double b, double karatRate, double net, double gIuwt, String changedDesignMasterSizeId, double l, String changedKaratId, String changedDiamondId) {
        // The hologram rate always starts at 0.0 here.
        changesOnDiamond(product, gIuwt, net, karatRate, b, changedDesignMasterSizeId, l, changedKaratId, 0.0, changedDiamondId);
    }

    public void changesOnDiamond(Products product, double gIuwt, double net,
                                 double karatRate, double b, String changedDesignMasterSizeId, double l, String changedKaratId,
                                 double channedhologramRate, String changedDiamondId) {
        // The lists stay null when the product has no multiDiamond or no grouped materials, and
        // both calls below then receive null.
        ArrayList<String> materialRateList = null;
        ArrayList<String> materialAmountList = null;

        if (product.multiDiamond != null && product.multiDiamond.size() > 0) {

            if (product.groupedMaterialList != null && product.groupedMaterialList
                    .size() > 0) {

                materialRateList = new ArrayList<>();
                materialAmountList = new ArrayList<>();

                for (int i = 0; i < product.groupedMaterialList
                        .size(); i++) {

                    if (product.groupedMaterialList.get(i) != null) {
                        for (int j = 0; j < product.groupedMaterialList
                                .get(i).size(); j++) {
                            // For each diamond material, one rate and amount pair is added per
                            // rate named like changedDiamondId. A material with no rates adds
                            // "0.0". The two lists grow together, so index i of one matches index
                            // i of the other.
                            if (product.groupedMaterialList.get(i)
                                    .get(j).type.equalsIgnoreCase("diamond")) {
                                double cwt = Double
                                        .parseDouble(Common.init().getNumericString(product.groupedMaterialList.get(i)
                                                .get(j).cts));

                                if (product.groupedMaterialList.get(i)
                                        .get(j).multiDiamondRates != null && product.groupedMaterialList.get(i)
                                        .get(j).multiDiamondRates.size() > 0) {

                                    for (int k = 0; k < product.groupedMaterialList.get(i)
                                            .get(j).multiDiamondRates.size(); k++) {
                                        Log.wtf("!!!changedDiamond","changedDiamond= "+changedDiamondId);
                                        // A null diamond id adds nothing for materials that have
                                        // rates.
                                        if (changedDiamondId != null) {
                                            if (changedDiamondId.equalsIgnoreCase(product.groupedMaterialList
                                                    .get(i).get(j).multiDiamondRates.get(k).name)) {

                                                double diaMaondRate = Double
                                                        .parseDouble(Common.init().getNumericString(product.groupedMaterialList.get(i)
                                                                .get(j).multiDiamondRates.get(k).rate));

                                                String rate = NumberFormatter.decimalFormat(String.valueOf(diaMaondRate), "2");
                                                // Amount is rate times carats. For example, 30000 ×
                                                // 0.25 gives 7500. The amount is left unformatted,
                                                // while the rate is formatted to 2 places.
                                                double a = diaMaondRate * cwt;
                                                materialRateList.add("" + rate);
                                                materialAmountList.add("" + a);
                                            }
                                        }
                                    }
                                } else {
                                    materialRateList.add("0.0");
                                    materialAmountList.add("0.0");
                                }
                            }
                        }
                    }
                }
            }
        }

        showMaterialBottomSheet(product, "", changedDiamondId, materialRateList, materialAmountList, "", "",
                gIuwt, net, "" + karatRate, b, channedhologramRate, changedDesignMasterSizeId, l, changedKaratId);
        finalTotalCalulations(product, gIuwt, net, "" + karatRate, b, channedhologramRate, changedDesignMasterSizeId,
                l, changedKaratId, changedDiamondId, materialRateList, materialAmountList);
    }


    public String changeKarat = "", changesize = "", changeNet = "";
    public String changedGrossWts = "";
    public boolean isfromcart = false;

    public boolean isGrossChange = false;
    public boolean isSizechange = false;
    public boolean iskaratchange = false;

    /**
     * These hold "0" until the first change call loads the product defaults.
     */
    public String previousSize = "0", previousKarat = "0", previousGross = "0";
    public String previousNet = "0", previousDiamond = "0";

}
