package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;

public class SubProductFragment extends Fragment {

    private Activity activity;
    /**
     * The value "UpdateCart" selects the cart pricing path in the table totals. A null or any
     * other value takes the non-cart path.
     */
    public String mode;
    public ImageView iv_material_info;
    public LinearLayout matDetails, llMaterial;

    public Button view_details_btn;

    /**
     * Rebuilds the material breakdown table inside matDetails from model.totalList. There is one
     * header row, then one row per total, with optional CTS, WT, PCS, OC and TOTAL columns. When
     * total_amt is empty, every row total is computed from the matching group in
     * model.groupedMaterialList. Otherwise, diamond rows are recomputed and other rows use their
     * own total.
     */
    private void showMaterialTotal(Products model, String total_amt) {
        Log.d("RELOAD", "reload showMaterialTotal");
        // The container is cleared before anything else, so repeated reloads never stack tables.
        // It is also cleared when materials are switched off.
        matDetails.removeAllViews();

        // Only the value "0" hides the material section. Any other value, including an empty one,
        // shows it.
        if (!SingletonClass.getinstance().show_material.equalsIgnoreCase("0")) {

            try {
                view_details_btn.setVisibility(View.VISIBLE);
                iv_material_info.setVisibility(View.INVISIBLE);

                // A null or empty totalList hides the material layout and builds no table.
                if (model.totalList != null && model.totalList.size() > 0) {
                    llMaterial.setVisibility(View.VISIBLE);
                    final TableLayout tableLayout = new TableLayout(getLifecycleActivity());
                    tableLayout.setPadding(10, 10, 10, 10);
                    // Each generated view gets an id from findId() instead of sharing a fixed id.
                    tableLayout.setId(findId());

                    final TableRow row = new TableRow(activity);
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, 10);
                    row.setLayoutParams(lp);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setPadding(0, 10, 0, 10);
                    row.setBackgroundColor(Color.TRANSPARENT);

                    final TextView tv = new TextView(activity);
                    tv.setText("TYPE");
                    tv.setGravity(Gravity.START);
                    tv.setPadding(5, 5, 5, 5);
                    tv.setTextAppearance(getLifecycleActivity(), R.style.bold_label);
                    tv.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                    tv.setTextSize(14);
                    tv.setId(findId());
                    tv.setTextColor(JfColors.get("fullscreen_label_color"));
                    // This appearance is applied last, so any size or color the subtitle style
                    // defines takes precedence over the values set above.
                    TextViewCompat.setTextAppearance(tv, R.style.subtitle);
                    row.addView(tv);

                    // Each column appears only when its mtvSetting flag is exactly "1", compared
                    // case-insensitively. The data rows below check the same flags, so header and
                    // value columns stay aligned. If a column is added or removed, change both
                    // places.
                    if (model.mtvSetting.cts.equalsIgnoreCase("1")) {
                        final TextView tv_type = new TextView(activity);
                        tv_type.setText("CTS");
                        tv_type.setGravity(Gravity.END);
                        tv_type.setId(findId());
                        tv_type.setPadding(5, 5, 5, 5);
                        tv_type.setTextAppearance(getLifecycleActivity(), R.style.bold_label);
                        tv_type.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_type.setTextSize(14);
                        tv_type.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_type, R.style.subtitle);
                        row.addView(tv_type);
                    }
                    if (model.mtvSetting.weight.equalsIgnoreCase("1")) {
                        final TextView tv_wt = new TextView(activity);
                        tv_wt.setText("WT");
                        tv_wt.setGravity(Gravity.END);
                        tv_wt.setTextAppearance(getLifecycleActivity(), R.style.bold_label);
                        tv_wt.setId(findId());
                        tv_wt.setPadding(5, 5, 5, 5);
                        tv_wt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_wt.setTextSize(14);
                        tv_wt.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_wt, R.style.subtitle);
                        row.addView(tv_wt);
                    }
                    if (model.mtvSetting.pieces.equalsIgnoreCase("1")) {
                        final TextView tv_pcs = new TextView(activity);
                        tv_pcs.setText("PCS");
                        tv_pcs.setGravity(Gravity.END);
                        tv_pcs.setId(findId());
                        tv_pcs.setTextAppearance(getLifecycleActivity(), R.style.bold_label);
                        tv_pcs.setPadding(5, 5, 5, 5);
                        tv_pcs.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_pcs.setTextSize(14);
                        tv_pcs.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_pcs, R.style.subtitle);
                        row.addView(tv_pcs);
                    }
                    if (model.mtvSetting.other_charges.equalsIgnoreCase("1")) {
                        final TextView tv_oth = new TextView(activity);
                        tv_oth.setText("OC");
                        tv_oth.setGravity(Gravity.END);
                        tv_oth.setTextAppearance(getLifecycleActivity(), R.style.bold_label);
                        tv_oth.setId(findId());
                        tv_oth.setPadding(5, 5, 5, 5);
                        tv_oth.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_oth.setTextSize(14);
                        tv_oth.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_oth, R.style.subtitle);
                        row.addView(tv_oth);
                    }
                    if (model.mtvSetting.total.equalsIgnoreCase("1")) {
                        final TextView tv_total = new TextView(activity);
                        tv_total.setText("TOTAL");
                        tv_total.setGravity(Gravity.END);
                        tv_total.setTextAppearance(getLifecycleActivity(), R.style.bold_label);
                        tv_total.setId(findId());
                        tv_total.setPadding(5, 5, 5, 5);
                        tv_total.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_total.setTextSize(14);
                        tv_total.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_total, R.style.subtitle);
                        row.addView(tv_total);
                    }

                    tableLayout.removeAllViews();
                    tableLayout.addView(row);

                    // A 2-pixel hairline separates the header from the data rows.
                    final View horizontolline = new View(getLifecycleActivity());
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);

                    horizontolline.setId(findId());
                    horizontolline.setLayoutParams(params2);
                    horizontolline.setBackgroundColor(JfColors.get("fsv_hairline_color"));
                    tableLayout.addView(horizontolline);

                    for (int i = 0; i < model.totalList.size(); i++) {
                        final TableRow row2 = new TableRow(activity);
                        row.setLayoutParams(lp);
                        row2.setPadding(0, 10, 0, 10);
                        row2.setId(findId());
                        row2.setBackgroundColor(Color.TRANSPARENT);

                        final TextView tv_full = new TextView(activity);
                        if (model.totalList.get(i).material_name.isEmpty()) {
                            tv_full.setText("");
                        } else {
                            tv_full.setText(model.totalList.get(i).material_name);
                        }
                        tv_full.setGravity(Gravity.START);
                        tv_full.setId(findId());
                        tv_full.setPadding(5, 5, 5, 5);
                        tv_full.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_full.setTextColor(JfColors.get("fullscreen_value_color"));
                        row2.addView(tv_full);

                        if (model.mtvSetting.cts.equalsIgnoreCase("1")) {

                            final TextView tv_weight = new TextView(activity);
                            tv_weight.setId(findId());
                            if (model.totalList.get(i).cts.isEmpty()) {
                                tv_weight.setText("");
                            } else {
                                // Carats are shown for every material only when
                                // show_cts_for_other_material is "yes". Otherwise they are shown
                                // only for rows named "Diamond", compared case-insensitively. The
                                // number of decimals comes from diamond_cts_decimal_count.
                                if (SingletonClass.getinstance().settings.get("show_cts_for_other_material").equalsIgnoreCase("yes") || model.totalList.get(i).material_name.equalsIgnoreCase("Diamond")) {
                                    tv_weight.setText(NumberFormatter.decimalFormat(model.totalList.get(i).cts, SingletonClass.getinstance().settings.get("diamond_cts_decimal_count")));
                                } else {
                                    tv_weight.setText("");
                                }
                            }
                            tv_weight.setGravity(Gravity.END);
                            tv_weight.setMaxLines(1);
                            tv_weight.setPadding(5, 5, 5, 5);
                            tv_weight.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            tv_weight.setTextColor(JfColors.get("fullscreen_value_color"));
                            row2.addView(tv_weight);
                        }
                        if (model.mtvSetting.weight.equalsIgnoreCase("1")) {

                            final TextView tv_wght = new TextView(activity);
                            tv_wght.setId(findId());
                            if (model.totalList.get(i).weight.isEmpty()) {
                                tv_wght.setText("");
                            } else {
                                tv_wght.setText(model.totalList.get(i).weight);
                            }
                            tv_wght.setGravity(Gravity.END);
                            tv_wght.setMaxLines(1);
                            tv_wght.setPadding(5, 5, 5, 5);
                            tv_wght.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            tv_wght.setTextColor(JfColors.get("fullscreen_value_color"));
                            row2.addView(tv_wght);
                        }
                        if (model.mtvSetting.pieces.equalsIgnoreCase("1")) {
                            final TextView tv_pcss = new TextView(activity);
                            tv_pcss.setId(findId());
                            // A piece count of "0" is shown blank, the same as an empty value.
                            if (model.totalList.get(i).pieces.isEmpty() || model.totalList.get(i).pieces.equalsIgnoreCase("0")) {
                                tv_pcss.setText("");
                            } else {
                                tv_pcss.setText(model.totalList.get(i).pieces);
                            }
                            tv_pcss.setGravity(Gravity.END);
                            tv_pcss.setMaxLines(1);
                            tv_pcss.setPadding(5, 5, 5, 5);
                            tv_pcss.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            tv_pcss.setTextColor(JfColors.get("fullscreen_value_color"));
                            row2.addView(tv_pcss);
                        }
                        // find the grouped material list matching this material type, falling back to the row index
                        int mtPos = i;
                        // Picks the first group whose first entry has the same mat_type_id as this
                        // row, compared case-insensitively. If no group matches, mtPos stays at
                        // the row index, so groupedMaterialList must hold at least as many groups
                        // as totalList has rows. An empty group throws on get(0). Any exception
                        // here is caught by the outer catch, and then no table is shown.
                        for (int ik = 0; ik < model.groupedMaterialList.size(); ik++) {
                            if (model.groupedMaterialList.get(ik).get(0) != null
                                    && model.totalList.get(i).material_type_id.equalsIgnoreCase
                                    (model.groupedMaterialList.get(ik).get(0).mat_type_id)) {
                                mtPos = ik;
                                break;
                            }
                        }
                        if (model.mtvSetting.other_charges.equalsIgnoreCase("1")) {

                            // Other charges are always summed over the matched group and rounded.
                            // For example, 120.4 + 35.3 = 155.7, which shows as 156. The row's own
                            // other_charges value only decides which branch runs, and both
                            // branches compute the same sum.
                            double othercharge = 0.0;

                            final TextView tv_oth = new TextView(activity);
                            tv_oth.setId(findId());
                            if (model.totalList.get(i).other_charges.isEmpty()) {
                                for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {
                                    othercharge += Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                }
                                tv_oth.setText(NumberFormatter.convertAndFormatMoney(Math.round(othercharge)));
                            } else {
                                for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {
                                    othercharge += Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                }
                                tv_oth.setText(NumberFormatter.convertAndFormatMoney(Math.round(othercharge)));
                            }

                            tv_oth.setGravity(Gravity.END);
                            tv_oth.setMaxLines(1);
                            tv_oth.setPadding(5, 5, 5, 5);
                            tv_oth.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            tv_oth.setTextColor(JfColors.get("fullscreen_value_color"));
                            row2.addView(tv_oth);
                        }
                        final TextView tv_total = new TextView(activity);
                        tv_total.setId(findId());

                        // With no total_amt supplied, every row's total is built by summing its
                        // group's entries and is then rounded to whole units.
                        if (total_amt.isEmpty()) {
                            double amt_value = 0.0;
                            for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {

                                if (mode != null) {
                                    if (mode.equalsIgnoreCase("UpdateCart")) {
                                        // In UpdateCart mode the selected diamond rate is used for
                                        // any entry that has multiDiamondRates, whatever the
                                        // material name. Entries without rates add their amount,
                                        // and that amount has no empty check in this branch.
                                        if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                            // diamond other charges
                                            for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                // Only the rate whose name matches selectedDiamond,
                                                // compared case-insensitively, adds to the total. A
                                                // null selection, or no matching name, makes this
                                                // entry count as 0, and its plain amount is not used
                                                // instead.
                                                if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                        double diamond_amt = 0.0;
                                                        double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                        // Amount is carats times the selected rate, plus the
                                                        // entry's other charges. For example, 0.25 cts at a
                                                        // rate of 40000 plus 500 other charges gives 10000 +
                                                        // 500 = 10500. Unlike rate and other_charges, cts is
                                                        // parsed as-is, so a non-numeric or empty cts throws
                                                        // and the whole table is dropped by the outer catch.
                                                        diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                        diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                        amt_value += diamond_amt;
                                                    }
                                            }
                                        } else {
                                            amt_value = amt_value + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                        }
                                    } else {
                                        // Outside UpdateCart, and also when mode is null, the
                                        // rate-based amount is used only for rows named "diamond".
                                        // Every other row sums the plain amount of each entry.
                                        if (model.totalList.get(i).material_name.equalsIgnoreCase("diamond")) {
                                            // diamond other charges
                                            if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                                // diamond other charges
                                                for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                        if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                            double diamond_amt = 0.0;
                                                            double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                            diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                            diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                            amt_value += diamond_amt;
                                                        }
                                                }
                                            } else {
                                                double rt = 0.0;
                                                // An empty amount counts as 0 instead of being
                                                // parsed.
                                                if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty()) {
                                                    rt = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                                }
                                                amt_value += rt;
                                            }
                                        } else {
                                            double rt = 0.0;
                                            if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty()) {
                                                rt = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                            }
                                            amt_value += rt;
                                        }
                                    }
                                } else {
                                    if (model.totalList.get(i).material_name.equalsIgnoreCase("diamond")) {
                                        // diamond other charges
                                        if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                            // diamond other charges
                                            for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                        double diamond_amt = 0.0;
                                                        double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                        diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                        diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                        amt_value += diamond_amt;
                                                    }
                                            }
                                        } else {
                                            double rt = 0.0;
                                            if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty()) {
                                                rt = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                            }
                                            amt_value += rt;
                                        }
                                    } else {
                                        double rt = 0.0;
                                        if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty()) {
                                            rt = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                        }
                                        amt_value += rt;
                                    }
                                }

                            }
                            // The sum is rounded to a whole number before formatting. For example,
                            // 10500.6 is shown as 10501.
                            tv_total.setText(NumberFormatter.convertAndFormatMoney((double) Math.round(amt_value)));
                        } else {

                            // When a total_amt is given, diamond rows are still recomputed from
                            // their group entries. Every other row takes its own total field, or
                            // the summed amounts when that field is empty.
                            if (model.totalList.get(i).material_name.equalsIgnoreCase("diamond")) {

                                double amt_value = Math.round(Double.parseDouble(Common.init().getNumericString(total_amt)));
                                double rt = 0.0;
                                for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {
                                    if (mode != null) {
                                        if (mode.equalsIgnoreCase("UpdateCart")) {
                                            if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                                // diamond other charges
                                                for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                        if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                            double diamond_amt = 0.0;
                                                            double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                            diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                            diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                            rt += diamond_amt;
                                                        }
                                                }
                                            } else {

                                                rt = rt + (Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount)));

                                            }
                                        } else {
                                            if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                                // diamond other charges
                                                for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                        if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                            double diamond_amt = 0.0;
                                                            double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                            diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                            diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                            rt += diamond_amt;
                                                        }
                                                }
                                            } else {
                                                if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty())
                                                    rt = rt + (Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount)));
                                            }
                                        }
                                    } else {
                                        if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                            // diamond other charges
                                            for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                        double diamond_amt = 0.0;
                                                        double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                        diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                        diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                        rt += diamond_amt;
                                                    }
                                            }
                                        } else {
                                            if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty())
                                                rt = rt + (Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount)));
                                        }
                                    }
                                    // This runs inside the loop and is cumulative, so after the
                                    // loop amt_value is the rounded sum of the whole group. The
                                    // value parsed from total_amt is kept only when the group is
                                    // empty. For example, with total_amt "9999" and two entries of
                                    // 10500 and 2000, the row shows 12500, not 9999.
                                    amt_value = Math.round(rt);
                                }
                                tv_total.setText(NumberFormatter.convertAndFormatMoney(amt_value));

                            } else {

                                // A non-diamond row with no total of its own falls back to the sum
                                // of its group's amounts.
                                if (model.totalList.get(i).total.isEmpty()) {
                                    double amt_value = 0.0;
                                    for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {
                                        amt_value += Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                    }
                                    tv_total.setText(NumberFormatter.convertAndFormatMoney(Math.round(amt_value)));
                                } else {
                                    tv_total.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(model.totalList.get(i).total)))));
                                }

                            }
                        }

                        tv_total.setGravity(Gravity.END);
                        tv_total.setMaxLines(1);
                        // The marquee scrolls only while the view is selected and single-line.
                        // That is why both are set here to let long totals scroll in a narrow
                        // column.
                        tv_total.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        tv_total.setSelected(true);
                        tv_total.setSingleLine(true);
                        tv_total.setPadding(5, 5, 5, 5);
                        tv_total.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_total.setTextColor(JfColors.get("fullscreen_value_color"));
                        // The total cell is always built and its text computed, but it is added
                        // only when the total column is enabled, matching the header.
                        if (model.mtvSetting.total.equalsIgnoreCase("1")) {
                            row2.addView(tv_total);
                        }
                        tableLayout.addView(row2);

                        final View horizontolline22 = new View(getLifecycleActivity());
                        LinearLayout.LayoutParams params22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        horizontolline22.setId(findId());
                        horizontolline22.setLayoutParams(params22);
                        horizontolline22.setBackgroundColor(JfColors.get("fsv_hairline_color"));
                        // A hairline goes between data rows only, never after the last row.
                        if (model.totalList.size() - 1 > i) {
                            tableLayout.addView(horizontolline22);
                        }

                    }
                    // The table is attached only after every row is built. An exception part-way
                    // through therefore leaves matDetails empty rather than showing a partial
                    // table.
                    matDetails.addView(tableLayout);

                } else {
                    llMaterial.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
