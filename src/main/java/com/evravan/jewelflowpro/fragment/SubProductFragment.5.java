package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;
import java.util.ArrayList;

public class SubProductFragment extends Fragment {

    private Activity activity;
    public LinearLayout llTax, llLabour;
    public LinearLayout labourDetails;
    public LinearLayout taxDetails;

    /**
     * This is compared case-insensitively with karat entries in karatFinePercentList.
     */
    public String selectedKarat = "0";

    /**
     * Opens the video with the given id in the YouTube app, or in a browser if the app is missing.
     */
    private void showVideo(String video) {

        Log.d("RELOAD", "reload showVideo");

        // The vnd.youtube scheme is handled by the YouTube app. The web URL is the fallback when
        // no app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + video));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + video));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // YouTube app not installed, fall back to the browser
            startActivity(webIntent);
        }

    }

    public String previousLabourGross, previousLabournetWt;
    /**
     * Builds the labour table from product.multiLabour into labourDetails and returns the labour
     * total. lGr and lNetWt are the gross and net weights. When both are null or empty, stored
     * amounts are used instead of recalculated ones.
     */
    private double showLabourTotal(Products product, String lGr, String lNetWt) {
        Log.d("RELOAD", "reload showLabourTotal");

        double labour_total = 0;
        // Old rows are cleared first so that repeated calls replace the table instead of stacking
        // another one.
        labourDetails.removeAllViews();
        if (product.multiLabour != null && product.multiLabour.size() > 0) {
            llLabour.setVisibility(View.VISIBLE);
            TableLayout table = new TableLayout(getLifecycleActivity());
            table.setId(findId());
            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                table.setPadding(10, 5, 10, 5);
            } else {
                table.setPadding(10, 10, 10, 10);
            }

            TableRow tablelabourheaderrow = new TableRow(activity);
            TableLayout.LayoutParams tableLayoutParam3 = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            );
            if (Common.init().isLandScapeMode(getLifecycleActivity()))
                tableLayoutParam3.setMargins(0, 0, 0, 5);
            else
                tableLayoutParam3.setMargins(0, 0, 0, 10);
            tablelabourheaderrow.setLayoutParams(tableLayoutParam3);
            tablelabourheaderrow.setBackgroundColor(Color.TRANSPARENT);
            if (Common.init().isLandScapeMode(getLifecycleActivity()))
                tablelabourheaderrow.setPadding(0, 5, 0, 5);
            else
                tablelabourheaderrow.setPadding(0, 10, 0, 10);
            // The amount column is left out when the setting says "No"
            boolean HIDE_GROSS_NET = SingletonClass.getinstance().settings.get("show_labour_amount_column").equalsIgnoreCase("No");
            // Each column has weight 3, so a sum of 6 fits two columns and a sum of 9 fits three.
            if (HIDE_GROSS_NET) tablelabourheaderrow.setWeightSum(6);
            else tablelabourheaderrow.setWeightSum(9);

            TextView tvl11 = new TextView(activity);
            tvl11.setText("NAME");
            tvl11.setId(findId());
            tvl11.setGravity(Gravity.START);
            tvl11.setPadding(5, 5, 5, 5);
            tvl11.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
            TableRow.LayoutParams trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
            tvl11.setLayoutParams(trlp);
            tvl11.setTextSize(14f);
            tvl11.setTextColor(JfColors.get("fullscreen_label_color"));
            tablelabourheaderrow.addView(tvl11);

            TextView tvl121 = new TextView(activity);
            tvl121.setText("RATE");
            tvl121.setId(findId());
            tvl121.setGravity(Gravity.END);
            tvl121.setPadding(5, 5, 5, 5);
            tvl121.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
            trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
            tvl121.setLayoutParams(trlp);
            tvl121.setTextSize(14f);
            tvl121.setTextColor(JfColors.get("fullscreen_label_color"));
            tablelabourheaderrow.addView(tvl121);

            if (!HIDE_GROSS_NET) {
                TextView tvl12 = new TextView(activity);
                tvl12.setText(SingletonClass.getinstance().settings.get("labour_amount_column_title"));
                tvl12.setId(findId());
                tvl12.setGravity(Gravity.END);
                tvl12.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                tvl12.setPadding(5, 5, 5, 5);
                trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvl12.setLayoutParams(trlp);
                tvl12.setTextSize(14f);
                tvl12.setTextColor(JfColors.get("fullscreen_label_color"));
                tablelabourheaderrow.addView(tvl12);
            }

            table.removeAllViews();
            table.addView(tablelabourheaderrow);


            for (int pos = 0; pos < product.multiLabour.size(); pos++) {
                TableRow labourrow = new TableRow(activity);
                labourrow.setId(findId());

                tablelabourheaderrow.setLayoutParams(tableLayoutParam3);
                labourrow.setBackgroundColor(Color.TRANSPARENT);
                if (Common.init().isLandScapeMode(getLifecycleActivity()))
                    labourrow.setPadding(0, 5, 0, 5);
                else
                    labourrow.setPadding(0, 10, 0, 10);
                if (HIDE_GROSS_NET) tablelabourheaderrow.setWeightSum(6);
                else labourrow.setWeightSum(9);

                TextView tvl21 = new TextView(activity);
                tvl21.setId(findId());
                if (product.multiLabour.get(pos).labour_name.isEmpty()) {
                    tvl21.setText("");
                } else {
                    tvl21.setText(product.multiLabour.get(pos).labour_name);
                }
                tvl21.setGravity(Gravity.START);
                tvl21.setMaxLines(1);
                tvl21.setPadding(5, 5, 5, 5);
                trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvl21.setLayoutParams(trlp);
                tvl21.setTextColor(JfColors.get("fullscreen_value_color"));
                labourrow.addView(tvl21);

                TextView tvl122 = new TextView(activity);
                tvl122.setId(findId());
                if (product.multiLabour.get(pos).rate.isEmpty()) {
                    tvl122.setText("");
                } else {
                    // The rate is parsed directly here, so it must be a plain number.
                    double rate = Double.parseDouble(product.multiLabour.get(pos).rate);

                    // Type "1" rates are shown as a bare number. All other types are formatted as
                    // money.
                    if (product.multiLabour.get(pos).type.equals("1")) {
                        tvl122.setText("" + rate);
                    } else {
                        tvl122.setText(NumberFormatter.convertAndFormatMoney(rate));
                    }
                }
                if (SingletonClass.getinstance().settings.get("labour_rate_column_show_percent_symbol").equalsIgnoreCase("Yes")) {
                    tvl122.append(" %");
                }
                tvl122.setGravity(Gravity.END);
                tvl122.setMaxLines(1);
                tvl122.setPadding(5, 5, 5, 5);
                trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvl122.setLayoutParams(trlp);
                tvl122.setTextColor(JfColors.get("fullscreen_value_color"));
                labourrow.addView(tvl122);

                if (!HIDE_GROSS_NET) {
                    TextView tvl22 = new TextView(activity);
                    tvl22.setId(findId());
                    // An empty amount shows a blank cell and adds nothing to the total.
                    if (product.multiLabour.get(pos).amount.isEmpty()) {
                        tvl22.setText("");
                    } else if ((lNetWt != null && !lNetWt.isEmpty()) || (lGr != null && !lGr.isEmpty())) {
                        // Recalculate the labour amount from the given gross or net weight
                        Log.d("labour_amount_", "1st");
                        double ltot;
                        if (product.multiLabour.get(pos).type.equalsIgnoreCase("1")) {
                            Log.d("labour_amount_", "2st");
                            if (SingletonClass.getinstance().settings.get("labour_amount_column_type").equalsIgnoreCase("fine")) {
                                Log.d("labour_amount_", "3st");

                                if (product.karatFinePercentList == null || product.karatFinePercentList.size() == 0) {
                                    // With no karat list, the rate is a percentage of the weight,
                                    // priced at karat_type_rate. For example, rate 10, 5 g and
                                    // 6000 give 0.1 * 5 * 6000 = 3000.
                                    ltot = ((Double.parseDouble(product.multiLabour.get(pos).rate) / 100)
                                            * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                            .equalsIgnoreCase("1") ?
                                            Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt))));
                                    ltot = ltot * (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).karat_type_rate)));

                                } else {
                                    // The karat percent is added to the labour rate before
                                    // applying the weight. For example, rate 10 plus 75 for the
                                    // selected karat gives 85, and at 5 g that is 85 * 5 / 100 =
                                    // 4.25. If no karat entry matches, the rate alone is used.
                                    double finePercentLabour = Double.parseDouble(product.multiLabour.get(pos).rate);
                                    for (Products.KaratFinePercent finePercent : product.karatFinePercentList) {
                                        if (finePercent.karat.equalsIgnoreCase(selectedKarat)) {
                                            finePercentLabour += Double.parseDouble(finePercent.percent);
                                            // Only the first entry matching selectedKarat is
                                            // added; later duplicates are ignored.
                                            break;
                                        }
                                    }

                                    // The setting value "1" picks the gross weight. Any other
                                    // value picks the net weight.
                                    ltot = finePercentLabour * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                            .equalsIgnoreCase("1") ?
                                            Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt))) / 100;
                                }


                            } else if (SingletonClass.getinstance().settings.get("labour_amount_column_type").equalsIgnoreCase("amount")) {
                                if (product.karatFinePercentList == null || product.karatFinePercentList.size() == 0) {
                                    ltot = ((Double.parseDouble(product.multiLabour.get(pos).rate) / 100)
                                            * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                            .equalsIgnoreCase("1") ?
                                            Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt))));
                                    ltot = ltot * (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).karat_type_rate)));
                                } else {

                                    // With a karat list, the order of operations still gives the
                                    // same result as the no-list branch: 10 * 5 / 100 * 6000 =
                                    // 3000.
                                    ltot = (Double.parseDouble(product.multiLabour.get(pos).rate)) * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                            .equalsIgnoreCase("1") ?
                                            Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt))) / 100;
                                    ltot = ltot * (Double.parseDouble((product.multiLabour.get(pos).karat_type_rate)));
                                }
                            } else {
                                // An unrecognised column type yields 0, which is still shown and
                                // added to the total.
                                ltot = 0;
                            }
                        } else if (product.multiLabour.get(pos).type.equalsIgnoreCase("2")) {
                            // Type "2" is a per-gram charge: rate times weight, e.g. 500 * 5 g =
                            // 2500.
                            ltot = (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).rate))) * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                    .equalsIgnoreCase("1") ?
                                    Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt)));
                        } else {
                            // Any other type is a flat charge and does not depend on weight.
                            ltot = Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).rate));
                        }
                        // The total is added before the optional ceiling below, so rounding
                        // affects only the displayed cell. For example, 4.25 adds 4.25 to the
                        // total but shows as 5 when rounding is on.
                        labour_total += ltot;
                        if (SingletonClass.getinstance().settings.get("labour_amount_rounding").equalsIgnoreCase("Yes")) ltot = Math.ceil(ltot);
                        // The number of decimals comes from the labour_amount_decimal setting. The
                        // text is reparsed before money formatting so that no further rounding is
                        // applied.
                        tvl22.setText(NumberFormatter.convertAndFormatMoneyNoRound(Double.parseDouble(NumberFormatter.decimalFormat(
                                ltot,
                                SingletonClass.getinstance().settings.get("labour_amount_decimal")
                        ))));
                        if (SingletonClass.getinstance().settings.get("labour_amount_column_show_rupee_symbol").equalsIgnoreCase("Yes")) {
                            tvl22.setText("\u20b9" + tvl22.getText().toString());
                        }

                    } else {
                        // When no weights are passed in, the stored amount is shown and summed as
                        // it is.
                        double ltot = (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).amount)));

                        labour_total += ltot;
                        if (SingletonClass.getinstance().settings.get("labour_amount_rounding").equalsIgnoreCase("Yes")) ltot = (double) Math.ceil(ltot);
                        tvl22.setText(NumberFormatter.convertAndFormatMoneyNoRound(Double.parseDouble(NumberFormatter.decimalFormat(
                                ltot,
                                SingletonClass.getinstance().settings.get("labour_amount_decimal")
                        ))));
                        if (SingletonClass.getinstance().settings.get("labour_amount_column_show_rupee_symbol").equalsIgnoreCase("Yes")) {
                            tvl22.setText("\u20b9 " + tvl22.getText().toString());
                        }

                    }
                    tvl22.setGravity(Gravity.END);
                    tvl22.setMaxLines(1);
                    tvl22.setPadding(5, 5, 5, 5);
                    trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                    tvl22.setLayoutParams(trlp);
                    tvl22.setTextColor(JfColors.get("fullscreen_value_color"));
                    labourrow.addView(tvl22);
                }

                table.addView(labourrow);
                View v = new View(getLifecycleActivity());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                v.setId(findId());
                v.setLayoutParams(params);
                v.setBackgroundColor(JfColors.get("fsv_hairline_color"));

                // Divider between rows, none after the last one
                if (product.multiLabour.size()-1>pos)
                    table.addView(v);
            }
            labourDetails.addView(table);
        } else {
            llLabour.setVisibility(View.GONE);
        }
        // The weights used for this build are recorded even when they are null or empty.
        previousLabourGross = lGr;
        previousLabournetWt = lNetWt;

        // This setting hides the labour section after it is built, whatever the list contains.
        if (SingletonClass.getinstance().show_wastage.equalsIgnoreCase("0")) {
            llLabour.setVisibility(View.GONE);
        }

        // The returned total is the sum of the unrounded amounts, so it can differ from the sum of
        // the rounded cells. When the amount column is hidden, nothing is added and the result is
        // always 0.
        return labour_total;
    }

    /**
     * Builds the other-charges and tax tables into taxDetails. certificationCharge must not be
     * null. hallmarkingCharge is read only when certificationCharge is not empty.
     * newOtherChargeList may be null.
     */
    private void showOtherChargesTotal(Products product, String certificationCharge, String hallmarkingCharge, ArrayList<String> newOtherChargeList) {
        Log.d("RELOAD", "reload showOtherChargesTotal");

        try {
            // Old tables are cleared first so that repeated calls replace them instead of adding
            // more.
            taxDetails.removeAllViews();
            // The tax section stays visible if either list has entries. It is hidden only when
            // both are empty or null.
            if ((product.otherLabel != null && product.otherLabel.size() > 0) ||
                    (product.multiTaxes != null && product.multiTaxes.size() > 0)) {
                if (product.otherLabel != null && product.otherLabel.size() > 0) {
                    llTax.setVisibility(View.VISIBLE);
                    TableLayout otherChargesTable = new TableLayout(getLifecycleActivity());
                    otherChargesTable.setId(findId());
                    TableLayout.LayoutParams tableLayoutParam3 = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                    );
                    tableLayoutParam3.setMargins(0, 0, 0, 0);
                    otherChargesTable.removeAllViews();
                    for (int pos = 0; pos < product.otherLabel.size(); pos++) {
                        TableRow otherchargesRow = new TableRow(activity);
                        otherchargesRow.setId(findId());
                        otherchargesRow.setLayoutParams(tableLayoutParam3);
                        otherchargesRow.setBackgroundColor(Color.TRANSPARENT);

                        if (Common.init().isLandScapeMode(getLifecycleActivity()))
                            otherchargesRow.setPadding(0, 10, 0, 10);
                        else
                            otherchargesRow.setPadding(0, 15, 0, 15);
                        // Two columns of weight 1 each, so label and value split the row in half.
                        otherchargesRow.setWeightSum(2);
                        TextView tvp1 = new TextView(activity);
                        tvp1.setId(findId());
                        tvp1.setText(product.otherLabel.get(pos));
                        tvp1.setGravity(Gravity.START);
                        tvp1.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        tvp1.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                        tvp1.setLayoutParams(trlp);
                        tvp1.setTextSize(14f);
                        tvp1.setTextColor(JfColors.get("fullscreen_label_color"));
                        otherchargesRow.addView(tvp1);

                        TextView tvp12 = new TextView(activity);
                        tvp12.setId(findId());
                        // An empty certificationCharge means every row shows the product's own
                        // other value. Otherwise, only the certification and hallmarking rows get
                        // a value and all other rows are blank.
                        if (certificationCharge.isEmpty()) {
                            if (product.otherValues.get(pos).isEmpty()) {
                                tvp12.setText("");
                            } else {
                                double amt = 0.0;
                                if (!product.otherValues.get(pos).isEmpty()) {
                                    // Charges are rounded to whole units before formatting, e.g.
                                    // 1234.5 becomes 1235.
                                    amt = Math.round(Double.parseDouble(Common.init().getNumericString(product.otherValues.get(pos))));

                                }
                                tvp12.setText(NumberFormatter.convertAndFormatMoney(amt));
                            }
                        } else {
                            // Only the certification and hallmarking rows get the passed-in charges
                            if (pos == Integer.parseInt(product.indexCertification)) {
                                double amt = 0.0;
                                if (!certificationCharge.isEmpty()) {
                                    amt = Math.round(Double.parseDouble(Common.init().getNumericString(certificationCharge)));

                                }
                                tvp12.setText(NumberFormatter.convertAndFormatMoney(amt));
                            } else if (pos == Integer.parseInt(product.indexHallmarking)) {
                                tvp12.setText(NumberFormatter.convertAndFormatMoney(hallmarkingCharge.isEmpty() ? 0 : Math.round(Double.parseDouble(Common.init().getNumericString(hallmarkingCharge)))));
                            } else {
                                tvp12.setText("");
                            }
                        }
                        tvp12.setGravity(Gravity.END);
                        tvp12.setMaxLines(1);
                        tvp12.setPadding(5, 5, 5, 5);
                        trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        tvp12.setLayoutParams(trlp);
                        tvp12.setTextColor(JfColors.get("fullscreen_value_color"));
                        otherchargesRow.addView(tvp12);

                        otherChargesTable.addView(otherchargesRow);
                        View v = new View(getLifecycleActivity());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        v.setId(findId());
                        v.setLayoutParams(params);
                        v.setBackgroundColor(JfColors.get("fsv_hairline_color"));

                        if (product.otherLabel.size()-1>pos)
                            otherChargesTable.addView(v);
                    }
                    taxDetails.addView(otherChargesTable);

                }

                if (product.multiTaxes != null && product.multiTaxes.size() > 0) {
                    llTax.setVisibility(View.VISIBLE);
                    TableLayout table = new TableLayout(getLifecycleActivity());
                    table.setId(findId());
                    
                    for (int maxTaxes = 0; maxTaxes < product.multiTaxes.size(); maxTaxes++) {
                        TableRow taxrows = new TableRow(activity);
                        taxrows.setId(findId());
                        taxrows.setBackgroundColor(Color.TRANSPARENT);
                        if (Common.init().isLandScapeMode(getLifecycleActivity()))
                            taxrows.setPadding(0, 10, 0, 10);
                        else
                            taxrows.setPadding(0, 15, 0, 15);
                        taxrows.setWeightSum(2);
                        TextView tvp21 = new TextView(activity);
                        tvp21.setId(findId());
                        tvp21.setText(product.multiTaxes.get(maxTaxes).tax_name);
                        tvp21.setGravity(Gravity.START);
                        tvp21.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        tvp21.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                        tvp21.setLayoutParams(trlp);
                        tvp21.setTextSize(14f);
                        tvp21.setTextColor(JfColors.get("fullscreen_label_color"));
                        taxrows.addView(tvp21);

                        TextView tvp121 = new TextView(activity);
                        tvp121.setId(findId());
                        // An empty final_cost shows a blank cell even when a replacement list is
                        // given.
                        if (product.multiTaxes.get(maxTaxes).final_cost.isEmpty()) {
                            tvp121.setText("");
                        } else {
                            double amount = 0;
                            // A null list means each tax's own final_cost is shown. Otherwise, the
                            // list is read at the same index as multiTaxes, so it needs an entry
                            // for every tax whose final_cost is not empty.
                            if(newOtherChargeList == null){
                                amount = Math.round(Double.parseDouble(Common.init().getNumericString(product.multiTaxes.get(maxTaxes).final_cost)));
                            }else {
                                amount = Math.round(Double.parseDouble(Common.init().getNumericString(newOtherChargeList.get(maxTaxes))));
                            }
                            tvp121.setText(NumberFormatter.convertAndFormatMoney(amount));
                        }
                        tvp121.setGravity(Gravity.END);
                        tvp121.setMaxLines(1);
                        tvp121.setPadding(5, 5, 5, 5);
                        trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        tvp121.setLayoutParams(trlp);
                        tvp121.setTextColor(JfColors.get("fullscreen_value_color"));


                        taxrows.addView(tvp121);
                        table.addView(taxrows);
                        View v = new View(getLifecycleActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        v.setId(findId());
                        v.setLayoutParams(params);
                        v.setBackgroundColor(JfColors.get("fsv_hairline_color"));
                        if (product.multiTaxes.size()-1>maxTaxes)
                            table.addView(v);

                    }

                    taxDetails.addView(table);

                }
            } else {
                llTax.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
