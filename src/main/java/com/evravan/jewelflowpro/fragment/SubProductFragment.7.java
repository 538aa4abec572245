package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;
import java.util.ArrayList;

/**
 * Builds the material breakdown bottom sheet for a product. Each material group gets a fixed name
 * column and a sideways-scrolling value table whose columns follow materialPositionArrayList.
 * Diamond rows open a dialog for picking a diamond group, or a color and clarity, and repricing
 * the row.
 */
public class SubProductFragment extends Fragment {
    private Activity activity;
    /**
     * Shadowed inside showMaterialBottomSheet by its size parameter.
     */
    public String size = "";
    /**
     * Width shared out among the value columns: width / 5 each, and width / 4 for sieve size.
     */
    public int width = 0;
    public View bsMaterialInfo;
    public BottomSheetLayout materialBottomSheetHolder;
    public LinearLayout llMaterialBottomSheet,
            llDiamond, llDiamondColor, llDiamondClarity;
    /**
     * Compared case-insensitively with "UpdateCart". That mode makes the plain display recompute
     * rates and totals from multiDiamondRates.
     */
    public String mode;
    public ArrayList<Double> materialTotals;
    /**
     * These flags gate use of the product's group, color and clarity pick lists when resolving
     * each diamond row's color and clarity.
     */
    public boolean hasDiamondSelection;
    public boolean hasDiamondColorSelection;
    public boolean hasDiamondClaritySelection;
    /**
     * Last spinner positions, shared by every row.
     */
    public int indexDiamondPosi;
    public int indexDiamondColorPosi;
    public int indexDiamondClarityPosi;
    /**
     * Last picked diamond name, in "color clarity" form after a color and clarity pick. It stays
     * "0" until a pick is made.
     */
    public String selectedDiamond = "0";
    public String selectedDiamondColor = "0";
    public String selectedDiamondClarity = "0";

    /**
     * Rebuilds the material breakdown sheet from products into a newly inflated bsMaterialInfo.
     * materialPos is empty for a plain display. Otherwise it is the row index, as decimal text, of
     * the diamond row just changed, and that row shows newRate and newTotal instead of its stored
     * values. The same index is applied to every group. diamondRate and diamondTotal, when given,
     * are read by row index within a group. The change handlers call this method again with the
     * same trailing arguments, so each change repeats the whole layout and resets the running
     * totals.
     */
    private void showMaterialBottomSheet(Products products, String materialPos, String weight, ArrayList<String> diamondRate, ArrayList<String> diamondTotal, String newRate, String newTotal, double newgrossWt, double newNwt, String newPercentage, double newRate1, double newTotal1, String size, double labourChargesFinalTotal, String karat) {
        Log.d("RELOAD", "reload showMaterialBottomSheet");
        try {
            // Inflated against the holder so the root gets its layout params, but not attached.
            // The holder shows it only when showWithSheetView is called with it.
            bsMaterialInfo = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.bottomsheet_material_info, materialBottomSheetHolder, false);

            NestedScrollView nsv = bsMaterialInfo.findViewById(R.id.nsv_material);

            nsv.setBackgroundColor(JfColors.get("fullscreen_bg_color"));

            ViewGroup.LayoutParams params = nsv.getLayoutParams();
            // Height is the screen height in pixels less what getPixelsInDP returns for 225. If
            // that is 675 on a 2400 px tall screen, the scroll view gets 1725 px.
            params.height = activity.getResources().getDisplayMetrics().heightPixels - Common.init().getPixelsInDP(activity, 225);
            nsv.setLayoutParams(params);

            llMaterialBottomSheet = bsMaterialInfo.findViewById(R.id.llMaterialBottomSheet);
            llMaterialBottomSheet.setBackgroundColor(JfColors.get("fullscreen_bg_color"));

            LinearLayout llHeading = bsMaterialInfo.findViewById(R.id.llHeading);
            llHeading.setBackgroundColor(JfColors.get("fullscreen_tab_color"));

            TextView heading = bsMaterialInfo.findViewById(R.id.heading);
            heading.setTextColor(JfColors.get("fullscreen_title_color"));

            ImageView ivClose = bsMaterialInfo.findViewById(R.id.ivClose);
            ivClose.setColorFilter(JfColors.get("fullscreen_title_color"));

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guarded because the holder field may not have been assigned.
                    if (materialBottomSheetHolder != null) {
                        materialBottomSheetHolder.dismissSheet();
                    }
                }
            });

            View headingLine = bsMaterialInfo.findViewById(R.id.headingLine);
            headingLine.setBackgroundColor(JfColors.get("fsv_hairline_color"));

            double finalTotalCal = 0;
            // running total as text, passed on to showMaterialTotal
            String finalTotalText = "";

            // Reset on every rebuild. One entry is appended per row whose total cell gets a value,
            // in display order across all groups, so positions follow that order and not the row
            // index inside a group. A diamond row whose stored total is "0" and that has no
            // multiDiamondRates gets no total text and adds nothing, outside UpdateCart mode.
            materialTotals = new ArrayList<>();

            // Rebuilt on every call: one Material per row, in display order across all groups,
            // holding the values this sheet resolved for that row.
            products.changeMaterialList = new ArrayList<Products.Material>();

            // The container is emptied and the heading and hairline are put back first, so every
            // group section is appended after them.
            llMaterialBottomSheet.removeAllViews();
            llMaterialBottomSheet.addView(llHeading);
            llMaterialBottomSheet.addView(headingLine);

            // With no groups, the sheet keeps only the heading; materialTotals and
            // changeMaterialList are already reset to empty at this point.
            if (products.groupedMaterialList == null) {
                return;
            }
            // One section (header, name column, value table) per material group.
            // Material_name_List is read at the same index, so it needs at least as many entries
            // as groupedMaterialList.
            for (int ii = 0; ii < products.groupedMaterialList.size(); ii++) {
                LayoutInflater inflater2 = getLayoutInflater();
                // Inflated without a parent, so root layout params from the XML are not applied;
                // the header's own padding is cleared instead.
                View v1 = inflater2.inflate(R.layout.featrured_header, null, false);
                v1.setPadding(0, 0, 0, 0);
                v1.setBackgroundColor(JfColors.get("fullscreen_tab_color"));

                TextView mycat_name = v1.findViewById(R.id.mycat_name); // Headder name Like diamond,diamond,stone,metal etc..
                LinearLayout llheading = v1.findViewById(R.id.llheading);

                // llheading must sit in a RelativeLayout for these params. The left margin of 32
                // is in raw pixels, while the height goes through getPixelsInDP.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, Common.init().getPixelsInDP(getLifecycleActivity(), 40));
                layoutParams.setMargins(32, 0, 0, 0);
                llheading.setLayoutParams(layoutParams);
                llheading.setGravity(Gravity.START);

                mycat_name.setText(products.Material_name_List.get(ii));
                mycat_name.setTextColor(JfColors.get("fullscreen_title_color"));
                mycat_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // This runs after the color and size set above, so any text color or size that
                // R.style.title defines replaces them. For the column labels below the order is
                // reversed, and their explicit size and color win.
                mycat_name.setTextAppearance(getLifecycleActivity(), R.style.title);
                mycat_name.setAllCaps(true);
                mycat_name.setBackground(null);

                View line = v1.findViewById(R.id.line);
                line.setBackgroundColor(JfColors.get("fsv_hairline_color"));
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) line.getLayoutParams();
                layoutParams1.height = Common.init().getPixelsInDP(getLifecycleActivity(), 1);
                line.setLayoutParams(layoutParams1);

                llMaterialBottomSheet.addView(v1); //material headder add like diamond,diamond,stone,metal etc..

                // llV puts two children side by side: llH, a vertical column of material names,
                // and llHeadder, which holds the value table inside a horizontal scroll view. The
                // name column stays still while the value columns scroll, so a name lines up with
                // its table row only while both get the same height.
                LinearLayout llV = new LinearLayout(getLifecycleActivity());
                llV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout llH = new LinearLayout(getLifecycleActivity());
                llH.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llH.setOrientation(LinearLayout.VERTICAL);

                // The name column and the table rows take their padding from the same landscape
                // check.
                if (!Common.init().isLandScapeMode(getLifecycleActivity())) {
                    llH.setPadding(32, 10, 16, 0);
                } else {
                    llH.setPadding(32, 0, 16, 0);
                }

                LinearLayout llHeadder = new LinearLayout(getLifecycleActivity());
                // Weight 1 lets the scroll area fill the width left after the name column.
                llHeadder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                TableLayout tl = new TableLayout(getLifecycleActivity());
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layParams.setMargins(0, 0, 0, 20);
                tl.setLayoutParams(layParams);
                tl.setBackgroundColor(JfColors.get("fullscreen_bg_color"));

                TableRow tr = new TableRow(activity);

                // One drawable is set as background of the header row and of every value row of
                // this group.
                Drawable d = Common.init().createBottomBorderDrawable(getLifecycleActivity(), JfColors.get("fullscreen_bg_color"), JfColors.get("fsv_hairline_color"), 1);
                tr.setBackground(d);
                if (!Common.init().isLandScapeMode(getLifecycleActivity())) {
                    tr.setPadding(0, 10, 0, 10);
                } else {
                    tr.setPadding(0, 5, 0, 5);
                }

                // column labels of the material table
                for (int k = 0; k < products.materialPositionArrayList.size(); k++) {
                    // Column order is the order of materialPositionArrayList. The row loop below
                    // walks the same list, so a header label and its value cell line up only while
                    // both loops apply the same visibility rule for a short_code. short_code is
                    // compared case-insensitively, and a column shows only when visible is "1".
                    // The "material" label goes into the fixed name column, not this row.
                    if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("material")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.START);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(0, 15, 15, 10);
                            } else {
                                label.setPadding(0, 15, 15, 15);
                            }
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            // The one-argument setTextSize takes scaled pixels (sp), the same unit
                            // used for the group header.
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            llH.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("shape")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            // Integer division of the field width: with width 1080 each column is
                            // 216 px wide, and sieve size, at width / 4, gets 270. While width is
                            // still 0, every column is given width 0.
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("color")) {
                        // get(0) needs a non-empty group, but it is read only when the column is
                        // visible, because && stops at the first false operand. Color, clarity and
                        // setting columns appear only for groups whose first material has type
                        // diamond, the same test the value cells use.
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1") && products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("clarity")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1") && products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("setting")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1") && products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("cut")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("sieve_size")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 4, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("cts")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            // Distinct material types of the group, in first-seen order.
                            ArrayList<String> materialTypes = new ArrayList<>();
                            for (Products.Material materialType : products.groupedMaterialList.get(ii)) {
                                if (!materialTypes.contains(materialType.type)) {
                                    materialTypes.add(materialType.type);
                                }
                            }

                            boolean containsOneMaterial = false;
                            // The Cts header is added only when the whole group has a single type
                            // and either show_cts_for_other_material is "yes" or that type is
                            // Diamond. The per-row Cts cell below tests each row's own type
                            // instead.
                            if (materialTypes.size() == 1 && (SingletonClass.getinstance().settings.get("show_cts_for_other_material").equalsIgnoreCase("yes") || materialTypes.get(0).equalsIgnoreCase("Diamond"))) {
                                containsOneMaterial = true;
                            }

                            if (containsOneMaterial) {
                                TextView label = new TextView(activity);
                                label.setId(findId());
                                label.setText(products.materialPositionArrayList.get(k).custom_label);
                                label.setGravity(Gravity.CENTER);
                                if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                    label.setPadding(15, 10, 15, 10);
                                } else {
                                    label.setPadding(15, 15, 15, 15);
                                }
                                label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                                label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                                label.setTextSize(14);
                                label.setMaxLines(1);
                                label.setEllipsize(TextUtils.TruncateAt.END);
                                label.setAllCaps(true);
                                label.setTextColor(JfColors.get("fullscreen_label_color"));
                                tr.addView(label);
                            }
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("weight")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("pieces")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("rate")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("subtotal")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("other_charges")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("total") && products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                        TextView label = new TextView(activity);
                        label.setId(findId());
                        label.setText(products.materialPositionArrayList.get(k).custom_label);
                        label.setGravity(Gravity.CENTER);
                        if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                            label.setPadding(15, 10, 15, 10);
                        } else {
                            label.setPadding(15, 15, 15, 15);
                        }
                        label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                        label.setTextAppearance(getLifecycleActivity(), R.style.subtitle);
                        label.setTextSize(14);
                        label.setMaxLines(1);
                        label.setEllipsize(TextUtils.TruncateAt.END);
                        label.setAllCaps(true);
                        label.setTextColor(JfColors.get("fullscreen_label_color"));
                        tr.addView(label);
                    }
                }

                tl.addView(tr);

                // A null group still gets its header section and an empty table.
                if (products.groupedMaterialList.get(ii) != null) {
                    for (int i = 0; i < products.groupedMaterialList.get(ii).size(); i++) { // one table row per material
                        // Collects what this row resolves. It is added to changeMaterialList after
                        // all columns are processed, whether or not any of its columns are
                        // visible.
                        Products.Material materials = new Products.Material();

                        TableRow trr = new TableRow(activity);
                        trr.setId(findId()); //material  main value
                        trr.setBackground(d);
                        if (!Common.init().isLandScapeMode(getLifecycleActivity())) {
                            trr.setPadding(0, 10, 0, 10);
                        } else {
                            trr.setPadding(0, 5, 0, 5);
                        }

                        // Filled only for diamond rows and read by the color and clarity cells;
                        // every other row shows these two cells blank.
                        String stoneClarity = "";
                        String stoneColor = "";

                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) { // material Diamond wise medtail showing value on Bottom sheet
                            // The setting diamond_group_or_individual_color_clarity selects where
                            // color and clarity come from. "diamond_group" uses the group picks in
                            // multiDiamondArr. "individual_color_clarity" and "no_selection" take
                            // the else branch with separate color and clarity picks. Any other
                            // value leaves both blank.
                            if (!SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") && !SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                                    // When more than one multiDiamondArr entry matches the row's
                                    // selectedDiamond by group_name, the last one wins. With no
                                    // match, the ids stay unset and the cells show blank.
                                    if (products.multiDiamondArr != null && products.multiDiamondArr.size() > 0 && hasDiamondSelection) {
                                        for (int gi = 0; gi < products.multiDiamondArr.size(); gi++) {
                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamond != null) {
                                                if (products.groupedMaterialList.get(ii).get(i).selectedDiamond.equalsIgnoreCase(products.multiDiamondArr.get(gi).group_name)) {
                                                    stoneClarity = products.multiDiamondArr.get(gi).clarity_name;
                                                    stoneColor = products.multiDiamondArr.get(gi).color_name;

                                                    materials.exClarity_id = products.multiDiamondArr.get(gi).clarity_id;
                                                    materials.exColor_id = products.multiDiamondArr.get(gi).color_id;
                                                }
                                            }
                                        }
                                    } else {
                                        // Values can carry the text "null", which is shown as
                                        // blank. clarity_name and color_name must not be Java null
                                        // here.
                                        String clarityName = products.groupedMaterialList.get(ii).get(i).clarity_name;
                                        stoneColor = products.groupedMaterialList.get(ii).get(i).color_name;
                                        materials.exClarity_id = products.groupedMaterialList.get(ii).get(i).clarity_id;
                                        materials.exColor_id = products.groupedMaterialList.get(ii).get(i).color_id;
                                        stoneClarity = clarityName.equalsIgnoreCase("null") ? "" : clarityName;
                                        if (stoneColor.equalsIgnoreCase("null")) {
                                            stoneColor = "";
                                        }
                                    }
                                }
                            } else {
                                // Unlike multiDiamondArr above, multiDiamondColorArr is not
                                // null-checked, so it must exist when this branch runs. The same
                                // holds for multiDiamondClarityArr below.
                                if (products.multiDiamondColorArr.size() > 0 && hasDiamondColorSelection) {
                                    for (int gi = 0; gi < products.multiDiamondColorArr.size(); gi++) {
                                        if (products.groupedMaterialList.get(ii).get(i).selectedDiamondColor != null) {
                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamondColor.equalsIgnoreCase(products.multiDiamondColorArr.get(gi).color_name)) {
                                                // All three branches take the same color and id, so
                                                // the result here does not depend on materialPos. A
                                                // non-empty materialPos must still parse as an
                                                // integer.
                                                if (materialPos.isEmpty()) {
                                                    stoneColor = products.multiDiamondColorArr.get(gi).color_name;
                                                    materials.exColor_id = products.multiDiamondColorArr.get(gi).color_id;
                                                } else if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos)) {
                                                    stoneColor = products.multiDiamondColorArr.get(gi).color_name;
                                                    materials.exColor_id = products.multiDiamondColorArr.get(gi).color_id;

                                                } else {
                                                    stoneColor = products.multiDiamondColorArr.get(gi).color_name;
                                                    materials.exColor_id = products.multiDiamondColorArr.get(gi).color_id;

                                                }
                                            }
                                        }
                                    }
                                } else {

                                    // For "no_selection", selectedDiamond is rebuilt as the color
                                    // plus a space, and the clarity fallback below appends the
                                    // clarity. This gives the same "color clarity" form the OK
                                    // button writes and multiDiamondRates names are matched
                                    // against. Plain assignment here keeps repeated rebuilds from
                                    // piling up text when both fallbacks run.
                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                        stoneColor = products.groupedMaterialList.get(ii).get(i).individual_selected_color;
                                        products.groupedMaterialList.get(ii).get(i).selectedDiamond = stoneColor + " ";
                                    }
                                    materials.exColor_id = products.groupedMaterialList.get(ii).get(i).color_id;

                                }


                                if (products.multiDiamondClarityArr.size() > 0 && hasDiamondClaritySelection) {
                                    for (int gi = 0; gi < products.multiDiamondClarityArr.size(); gi++) {
                                        if (products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity != null) {


                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity.equalsIgnoreCase(products.multiDiamondClarityArr.get(gi).clarity_name)) {
                                                if (materialPos.isEmpty()) {
                                                    stoneClarity = products.multiDiamondClarityArr.get(gi).clarity_name;
                                                    materials.exClarity_id = products.multiDiamondClarityArr.get(gi).clarity_id;

                                                } else if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos)) {
                                                    stoneClarity = products.multiDiamondClarityArr.get(gi).clarity_name;
                                                    materials.exClarity_id = products.multiDiamondClarityArr.get(gi).clarity_id;

                                                } else {
                                                    stoneClarity = products.multiDiamondClarityArr.get(gi).clarity_name;
                                                    materials.exClarity_id = products.multiDiamondClarityArr.get(gi).clarity_id;

                                                }
                                            }
                                        }
                                    }
                                } else {

                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                        stoneClarity = products.groupedMaterialList.get(ii).get(i).individual_selected_clarity;
                                        products.groupedMaterialList.get(ii).get(i).selectedDiamond += stoneClarity;
                                    }
                                    materials.exClarity_id = products.groupedMaterialList.get(ii).get(i).clarity_id;

                                }
                            }


                        }
                        // Copied before the column loop so changeMaterialList keeps the sieve size
                        // even when no sieve_size column exists. The text "null" is skipped, and
                        // the sieve_size column below may overwrite both fields.
                        materials.seive_size_name = products.groupedMaterialList.get(ii).get(i).seive_size_name;
                        if (products.groupedMaterialList.get(ii).get(i).seive_size != null && !products.groupedMaterialList.get(ii).get(i).seive_size.equals("null")) {
                            materials.seive_size = products.groupedMaterialList.get(ii).get(i).seive_size;
                        }

                        // -2 is the value of LayoutParams.WRAP_CONTENT. Only the "material" entry
                        // replaces it, so value cells get the measured height only when "material"
                        // comes before them in materialPositionArrayList. Cells built earlier in
                        // the same row keep wrap content.
                        int height = -2;
                        for (int j = 0; j < products.materialPositionArrayList.size(); j++) {


                            if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("material")) { // material Name Like Gold,Labour,-Diamond
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView material = new TextView(activity);
                                    material.setId(findId());  // material name
                                    materials.id = products.groupedMaterialList.get(ii).get(i).id;
                                    materials.material_master_id = products.groupedMaterialList.get(ii).get(i).material_master_id;

                                    if (products.groupedMaterialList.get(ii).get(i).mat_name != null && !products.groupedMaterialList.get(ii).get(i).mat_name.isEmpty()) {
                                        // The name always ends in a newline, also when the detail
                                        // lines are off.
                                        String materialName = products.groupedMaterialList.get(ii).get(i).mat_name + "\n";
                                        if (SingletonClass.getinstance().settings.get("show_full_diamond_details_vertically").equalsIgnoreCase("Yes")) {
                                            String shape = "";
                                            String color = "";
                                            String clarity = "";
                                            String cutNAme = "";
                                            String pcs = "";
                                            // Each detail line is added only when its field is
                                            // non-empty. Pieces comes last, with no trailing
                                            // newline.
                                            if (products.groupedMaterialList.get(ii).get(i).shape_name != null && !products.groupedMaterialList.get(ii).get(i).shape_name.isEmpty()) {
                                                shape = "Shape: " + products.groupedMaterialList.get(ii).get(i).shape_name + "\n";
                                            }

                                            isMultiDiamondProduct();
                                            // Color and clarity lines come from the user's picks,
                                            // selectedDiamondColor and selectedDiamondClarity, not
                                            // from color_name and clarity_name.
                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamondColor != null && !products.groupedMaterialList.get(ii).get(i).selectedDiamondColor.isEmpty()) {
                                                color = "Color: " + products.groupedMaterialList.get(ii).get(i).selectedDiamondColor + "\n";
                                            }

                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity != null && !products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity.isEmpty()) {
                                                clarity = "Clarity: " + products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity + "\n";
                                            }

                                            if (products.groupedMaterialList.get(ii).get(i).cut_name != null && !products.groupedMaterialList.get(ii).get(i).cut_name.isEmpty()) {
                                                cutNAme = "Cut: " + products.groupedMaterialList.get(ii).get(i).cut_name + "\n";
                                            }

                                            if (products.groupedMaterialList.get(ii).get(i).pieces != null && !products.groupedMaterialList.get(ii).get(i).pieces.isEmpty()) {
                                                pcs = "pcs: " + products.groupedMaterialList.get(ii).get(i).pieces;
                                            }
                                            // Stone rows list only pieces under the name; all
                                            // other types get shape, color, clarity, cut and
                                            // pieces.
                                            if (!products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("Stone")) {
                                                materialName = materialName + shape + color + clarity + cutNAme + pcs;

                                            } else {
                                                materialName = materialName + pcs;
                                            }
                                        }
                                        material.setText(materialName);
                                        materials.mat_name = products.groupedMaterialList.get(ii).get(i).mat_name;
                                    } else {
                                        material.setText("");
                                    }


                                    material.setGravity(Gravity.START);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        material.setPadding(15, 10, 15, 10);
                                    } else {
                                        material.setPadding(15, 15, 15, 15);
                                    }
                                    material.setTextColor(JfColors.get("fullscreen_value_color"));
                                    llH.addView(material);

                                    // value cells of this row take the height of the multi-line material text
                                    if (SingletonClass.getinstance().settings.get("show_full_diamond_details_vertically").equalsIgnoreCase("Yes")) {
                                        height = Common.init().getTextHeight(activity, material.getText().toString(), Common.init().getPixelsInDP(activity, 200));
                                    }
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("shape")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView shape = new TextView(activity);
                                    shape.setId(findId());
                                    if (products.groupedMaterialList.get(ii).get(i).shape_name != null && !products.groupedMaterialList.get(ii).get(i).shape_name.isEmpty()) {
                                        // With materialPos empty, each row shows its own shape.
                                        // Otherwise, in a diamond group, every row shows the shape
                                        // of row materialPos, which must then be a valid index in
                                        // this group. In other groups, the text and the shape
                                        // fields stay unset.
                                        if (materialPos.isEmpty()) {
                                            if (!products.groupedMaterialList.get(ii).get(i).shape_name.equalsIgnoreCase("null")) {
                                                shape.setText(products.groupedMaterialList.get(ii).get(i).shape_name);
                                                materials.shape_name = products.groupedMaterialList.get(ii).get(i).shape_name;
                                                materials.shape_id = products.groupedMaterialList.get(ii).get(i).shape_id;
                                            } else {
                                                shape.setText("");
                                                materials.shape_name = "";
                                                materials.shape_id = "";
                                            }
                                        } else if (products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                                            if (!products.groupedMaterialList.get(ii).get(Integer.parseInt(materialPos)).shape_name.equals("null")) {
                                                shape.setText(products.groupedMaterialList.get(ii).get(Integer.parseInt(materialPos)).shape_name);
                                            } else {
                                                shape.setText("");
                                                materials.shape_name = products.groupedMaterialList.get(ii).get(Integer.parseInt(materialPos)).shape_name;
                                                materials.shape_id = products.groupedMaterialList.get(ii).get(Integer.parseInt(materialPos)).shape_id;
                                            }
                                        }
                                    } else {
                                        shape.setText("");
                                        materials.shape_name = "";
                                        materials.shape_id = "";
                                    }
                                    shape.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        shape.setPadding(15, 10, 15, 10);
                                    } else {
                                        shape.setPadding(15, 15, 15, 15);
                                    }
                                    shape.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    shape.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(shape);
                                } else {
                                    // A hidden shape column still copies the row's shape into
                                    // changeMaterialList. Cut and sieve size do the same when
                                    // hidden.
                                    materials.shape_name = products.groupedMaterialList.get(ii).get(i).shape_name;
                                    materials.shape_id = products.groupedMaterialList.get(ii).get(i).shape_id;
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("color")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    if (products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                                        TextView color = new TextView(activity);
                                        color.setId(findId());
                                        if (stoneColor != null && !stoneColor.isEmpty()) {
                                            color.setText(stoneColor);
                                        } else {
                                            color.setText("");
                                        }
                                        color.setGravity(Gravity.CENTER);
                                        if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                            color.setPadding(15, 10, 15, 10);
                                        } else {
                                            color.setPadding(15, 15, 15, 15);
                                        }
                                        color.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                        color.setTextColor(JfColors.get("fullscreen_value_color"));
                                        trr.addView(color);
                                    }
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("clarity")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    if (products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                                        TextView clarity = new TextView(activity);
                                        clarity.setId(findId());
                                        if (stoneClarity != null && !stoneClarity.isEmpty()) {
                                            clarity.setText(stoneClarity);
                                        } else {
                                            clarity.setText("");
                                        }
                                        clarity.setGravity(Gravity.CENTER);
                                        if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                            clarity.setPadding(15, 10, 15, 10);
                                        } else {
                                            clarity.setPadding(15, 15, 15, 15);
                                        }
                                        clarity.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                        clarity.setTextColor(JfColors.get("fullscreen_value_color"));
                                        trr.addView(clarity);
                                    }
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("setting")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    if (products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                                        TextView setting = new TextView(activity);
                                        setting.setId(findId());
                                        // setting_name must be non-null; empty or "0" shows blank.
                                        if (products.groupedMaterialList.get(ii).get(i).setting_name.isEmpty() || products.groupedMaterialList.get(ii).get(i).setting_name.equalsIgnoreCase("0")) {
                                            setting.setText("");
                                        } else {
                                            setting.setText(products.groupedMaterialList.get(ii).get(i).setting_name);
                                        }
                                        setting.setGravity(Gravity.CENTER);
                                        if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                            setting.setPadding(15, 10, 15, 10);
                                        } else {
                                            setting.setPadding(15, 15, 15, 15);
                                        }
                                        setting.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                        setting.setTextColor(JfColors.get("fullscreen_value_color"));
                                        trr.addView(setting);
                                    }
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("cut")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView cut = new TextView(activity);
                                    cut.setId(findId());
                                    if (products.groupedMaterialList.get(ii).get(i).cut_name != null && !products.groupedMaterialList.get(ii).get(i).cut_name.isEmpty()) {
                                        // Same rule as shape, but without the diamond check: once
                                        // materialPos is set, every row of any group shows the cut
                                        // of row materialPos.
                                        if (materialPos.isEmpty()) {
                                            if (!products.groupedMaterialList.get(ii).get(i).cut_name.equalsIgnoreCase("null")) {
                                                cut.setText(products.groupedMaterialList.get(ii).get(i).cut_name);
                                                materials.cut_name = products.groupedMaterialList.get(ii).get(i).cut_name;
                                                materials.cut_id = products.groupedMaterialList.get(ii).get(i).cut_id;
                                            } else {
                                                cut.setText("");
                                                materials.cut_name = "";
                                                materials.cut_id = "";
                                            }
                                        } else {
                                            if (!products.groupedMaterialList.get(ii).get(Integer.parseInt(materialPos)).cut_name.equalsIgnoreCase("null")) {
                                                cut.setText(products.groupedMaterialList.get(ii).get(Integer.parseInt(materialPos)).cut_name);
                                                materials.cut_name = products.groupedMaterialList.get(ii).get(Integer.parseInt(materialPos)).cut_name;
                                                materials.cut_id = products.groupedMaterialList.get(ii).get(Integer.parseInt(materialPos)).cut_id;
                                            } else {
                                                cut.setText("");
                                                materials.cut_name = "";
                                                materials.cut_id = "";
                                            }
                                        }
                                    } else {
                                        cut.setText("");
                                        materials.cut_name = "";
                                        materials.cut_id = "";
                                    }
                                    cut.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        cut.setPadding(15, 10, 15, 10);
                                    } else {
                                        cut.setPadding(15, 15, 15, 15);
                                    }
                                    cut.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    cut.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(cut);
                                } else {
                                    materials.cut_name = products.groupedMaterialList.get(ii).get(i).cut_name;
                                    materials.cut_id = products.groupedMaterialList.get(ii).get(i).cut_id;
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("sieve_size")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView sieveSize = new TextView(activity);
                                    sieveSize.setId(findId());
                                    // Visibility is decided by seive_size_name, but the cell shows
                                    // seive_size. If seive_size is the text "null", both fields
                                    // are cleared and the cell is blank. seive_size must be
                                    // non-null once seive_size_name passes.
                                    if (products.groupedMaterialList.get(ii) != null && products.groupedMaterialList.get(ii).get(i).seive_size_name != null && !products.groupedMaterialList.get(ii).get(i).seive_size_name.equalsIgnoreCase("null")) {
                                        sieveSize.setText(products.groupedMaterialList.get(ii).get(i).seive_size);
                                        materials.seive_size_name = products.groupedMaterialList.get(ii).get(i).seive_size_name;
                                        if (!products.groupedMaterialList.get(ii).get(i).seive_size.equals("null")) {
                                            materials.seive_size = products.groupedMaterialList.get(ii).get(i).seive_size;
                                        } else {
                                            materials.seive_size_name = "";
                                            materials.seive_size = "";
                                            sieveSize.setText("");
                                        }
                                    } else {
                                        materials.seive_size_name = "";
                                        materials.seive_size = "";
                                        sieveSize.setText("");
                                    }
                                    sieveSize.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        sieveSize.setPadding(15, 10, 15, 10);
                                    } else {
                                        sieveSize.setPadding(15, 15, 15, 15);
                                    }
                                    sieveSize.setLayoutParams(new TableRow.LayoutParams(width / 4, height));
                                    sieveSize.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(sieveSize);
                                } else {
                                    materials.seive_size_name = products.groupedMaterialList.get(ii).get(i).seive_size_name;
                                    materials.seive_size = products.groupedMaterialList.get(ii).get(i).seive_size;
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("cts")) {
                                // Per row, the Cts cell appears for Diamond rows, or for every row
                                // when show_cts_for_other_material is "yes".
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1") && (SingletonClass.getinstance().settings.get("show_cts_for_other_material").equalsIgnoreCase("yes") || products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("Diamond"))) {
                                    TextView cts = new TextView(activity);
                                    cts.setId(findId());
                                    // Carat values use diamond_cts_decimal_count, while weights
                                    // use material_decimal_count.
                                    cts.setText(NumberFormatter.decimalFormat(products.groupedMaterialList.get(ii).get(i).cts, SingletonClass.getinstance().settings.get("diamond_cts_decimal_count")));
                                    materials.cts = products.groupedMaterialList.get(ii).get(i).cts;
                                    cts.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        cts.setPadding(15, 10, 15, 10);
                                    } else {
                                        cts.setPadding(15, 15, 15, 15);
                                    }
                                    cts.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    cts.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(cts);
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("weight")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView cts = new TextView(activity);
                                    cts.setId(findId());
                                    cts.setText(NumberFormatter.decimalFormat(products.groupedMaterialList.get(ii).get(i).weight, SingletonClass.getinstance().settings.get("material_decimal_count")));
                                    materials.weight = products.groupedMaterialList.get(ii).get(i).weight;
                                    materials.weight = products.groupedMaterialList.get(ii).get(i).weight;
                                    cts.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        cts.setPadding(15, 10, 15, 10);
                                    } else {
                                        cts.setPadding(15, 15, 15, 15);
                                    }
                                    cts.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    cts.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(cts);
                                }

                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("pieces")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView cts = new TextView(activity);
                                    cts.setId(findId());
                                    // "0" or empty pieces show blank, but the raw value is still
                                    // stored.
                                    if (products.groupedMaterialList.get(ii).get(i).pieces.isEmpty() || products.groupedMaterialList.get(ii).get(i).pieces.equalsIgnoreCase("0")) {
                                        cts.setText("");
                                    } else {
                                        cts.setText(products.groupedMaterialList.get(ii).get(i).pieces);
                                    }
                                    materials.pieces = products.groupedMaterialList.get(ii).get(i).pieces;
                                    cts.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        cts.setPadding(15, 10, 15, 10);
                                    } else {
                                        cts.setPadding(15, 15, 15, 15);
                                    }
                                    cts.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    cts.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(cts);
                                }

                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("rate")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView rate = new TextView(activity);
                                    rate.setId(findId());
                                    // Used when the caller passed diamond rates or a changed row.
                                    // For diamond rows the order is: the changed row shows
                                    // newRate; otherwise diamondRate.get(i), read by row index
                                    // inside the group; otherwise the multiDiamondRates entry
                                    // whose name matches the fragment-wide selectedDiamond, or the
                                    // row's own rate. No match or an empty rate shows 0.
                                    if (diamondRate != null || !materialPos.isEmpty()) {
                                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                            if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos)) {
                                                // Amounts are rounded to whole units before
                                                // formatting: 1234.5 becomes 1235, and 1234.4
                                                // becomes 1234.
                                                rate.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(newRate)))));
                                            } else if (diamondRate != null && diamondRate.size() > 0) {
                                                rate.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(diamondRate.get(i))))));
                                            } else {
                                                String temprate = "";
                                                if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                    for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                        String selectedDiamondName = products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name;
                                                        if (selectedDiamondName.equalsIgnoreCase(selectedDiamond)) {
                                                            temprate = products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate;
                                                        }
                                                    }
                                                } else {
                                                    temprate = products.groupedMaterialList.get(ii).get(i).rate;
                                                }
                                                String rateText = "0";
                                                if (!temprate.isEmpty()) {
                                                    rateText = temprate;
                                                }
                                                rate.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(rateText)))));
                                            }
                                        } else {
                                            rate.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).rate)))));
                                        }
                                    } else {
                                        // Plain display. In UpdateCart mode, a row with
                                        // multiDiamondRates shows the rate named by its own
                                        // selectedDiamond, or 0 when none matches; otherwise it
                                        // shows its own rate. Outside that mode, the row's rate
                                        // wins unless it is "0" or empty, and then the first
                                        // multiDiamondRates entry, if any, is used.
                                        double rateValue;
                                        if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                            double dRate;
                                            if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                dRate = 0;
                                                for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                    if (products.groupedMaterialList.get(ii).get(i).selectedDiamond != null && products.groupedMaterialList.get(ii).get(i).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                        dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate));
                                                    }
                                                }
                                            } else if (!products.groupedMaterialList.get(ii).get(i).rate.equalsIgnoreCase("0") && !products.groupedMaterialList.get(ii).get(i).rate.isEmpty()) {
                                                dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).rate));
                                            } else if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(0).rate));
                                            } else {
                                                dRate = 0;
                                            }
                                            rateValue = Math.round(dRate);
                                        } else if (!products.groupedMaterialList.get(ii).get(i).rate.equalsIgnoreCase("0") && !products.groupedMaterialList.get(ii).get(i).rate.isEmpty()) {
                                            rateValue = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).rate)));
                                        } else if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates == null || products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() <= 0) {
                                            rateValue = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).rate));
                                        } else {
                                            rateValue = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(0).rate)));
                                        }
                                        rate.setText(NumberFormatter.convertAndFormatMoney(rateValue));
                                    }
                                    rate.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        rate.setPadding(15, 10, 15, 10);
                                    } else {
                                        rate.setPadding(15, 15, 15, 15);
                                    }
                                    rate.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    rate.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(rate);
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("subtotal")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView subtotal = new TextView(activity);
                                    subtotal.setId(findId()); //subtotal text
                                    // Same preference order as the rate cell. newTotal is used for
                                    // the changed row only when it is non-empty.
                                    if (diamondTotal != null || !materialPos.isEmpty()) {
                                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                            if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos) && !newTotal.isEmpty()) {
                                                subtotal.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(newTotal)))));
                                            } else if (diamondTotal != null && diamondTotal.size() > 0) {
                                                subtotal.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(diamondTotal.get(i))))));
                                            } else {
                                                subtotal.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).subtotal)))));
                                            }
                                        } else {
                                            subtotal.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).subtotal)))));
                                        }
                                    } else {
                                        long subtotalValue;
                                        // In UpdateCart mode, a row with multiDiamondRates shows
                                        // the matched rate times cts, e.g. 50000 × 0.25 = 12500.
                                        // With no match it shows 0. cts is parsed directly here,
                                        // so it must be plain numeric text.
                                        if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                            double gstTotal;
                                            if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                gstTotal = 0;
                                                for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                    if (products.groupedMaterialList.get(ii).get(i).selectedDiamond != null && products.groupedMaterialList.get(ii).get(i).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                        gstTotal = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate)) * Double.parseDouble(products.groupedMaterialList.get(ii).get(i).cts);
                                                    }
                                                }
                                            } else {
                                                gstTotal = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).subtotal));
                                            }
                                            subtotalValue = Math.round(gstTotal);
                                        } else {
                                            subtotalValue = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).subtotal)));
                                        }
                                        subtotal.setText(NumberFormatter.convertAndFormatMoney(subtotalValue));
                                    }
                                    subtotal.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        subtotal.setPadding(15, 10, 15, 10);
                                    } else {
                                        subtotal.setPadding(15, 15, 15, 15);
                                    }
                                    subtotal.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    subtotal.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(subtotal);
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("other_charges")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView total = new TextView(activity);
                                    total.setId(findId());
                                    total.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges)))));
                                    total.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        total.setPadding(15, 10, 15, 10);
                                    } else {
                                        total.setPadding(15, 15, 15, 15);
                                    }
                                    total.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    total.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(total);
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("total")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView total = new TextView(activity);
                                    total.setId(findId());
                                    // Plain display only. Each total that gets a value is rounded
                                    // and appended to materialTotals.
                                    if (diamondTotal == null && materialPos.isEmpty()) {
                                        if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                            double total0;
                                            // Matched rate times cts plus other_charges: with cts
                                            // 0.5, rate 40000 and other_charges 300, the total is
                                            // 20300. No matching name gives 0.
                                            if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                double amount = 0;
                                                for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                    if (products.groupedMaterialList.get(ii).get(i).selectedDiamond != null) {
                                                        if (products.groupedMaterialList.get(ii).get(i).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                            double dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate));
                                                            amount = Double.parseDouble(products.groupedMaterialList.get(ii).get(i).cts) * dRate + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges));
                                                        }
                                                    }

                                                }
                                                total0 = amount;
                                            } else if (products.groupedMaterialList.get(ii).get(i).total.equalsIgnoreCase("0")) {
                                                if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                    double dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(0).rate));
                                                    finalTotalCal = Double.parseDouble(products.groupedMaterialList.get(ii).get(i).cts) * dRate + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges));
                                                    total0 = finalTotalCal;
                                                } else {
                                                    total0 = 0;
                                                }
                                            } else {
                                                // In UpdateCart mode, only rows that carry a stored
                                                // non-zero total add to the running total.
                                                total0 = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).total));
                                                finalTotalCal = finalTotalCal + total0;
                                                finalTotalText = "" + finalTotalCal;
                                            }
                                            double total3 = Math.round(total0);
                                            total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                            materialTotals.add(total3);
                                        } else {
                                            // Outside UpdateCart, a diamond row with total "0" is
                                            // priced from its first multiDiamondRates entry (cts ×
                                            // rate + other_charges). Any other row shows its
                                            // stored amount. These totals do not feed the running
                                            // total text.
                                            if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                                if (products.groupedMaterialList.get(ii).get(i).total.equalsIgnoreCase("0")) {
                                                    if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                        double dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(0).rate));
                                                        double total3 = Math.round(Double.parseDouble(products.groupedMaterialList.get(ii).get(i).cts) * dRate + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges)));
                                                        total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                        materialTotals.add(total3);
                                                    }
                                                } else {
                                                    double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).amount)));
                                                    total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                    materialTotals.add(total3);
                                                }
                                            } else {
                                                double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).amount)));
                                                total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                materialTotals.add(total3);
                                            }
                                        }

                                    } else {
                                        // With rates or a changed row supplied, only diamond rows
                                        // add to finalTotalCal and finalTotalText. Other rows show
                                        // and record their amount but leave the running text
                                        // unchanged.
                                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                            if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos) && !newTotal.isEmpty()) {
                                                double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(newTotal)));
                                                total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                finalTotalCal = finalTotalCal + total3;
                                                finalTotalText = "" + finalTotalCal;
                                                materialTotals.add(total3);
                                            } else if (diamondTotal != null && diamondRate.size() > 0) {
                                                double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(diamondTotal.get(i))));
                                                total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                finalTotalCal = finalTotalCal + total3;
                                                finalTotalText = "" + finalTotalCal;
                                                materialTotals.add(total3);
                                            } else {
                                                // An empty amount counts as 0.
                                                String amountText = "0";
                                                if (!products.groupedMaterialList.get(ii).get(i).amount.isEmpty()) {
                                                    amountText = products.groupedMaterialList.get(ii).get(i).amount;
                                                }
                                                double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(amountText)));
                                                total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                finalTotalCal = finalTotalCal + total3;
                                                finalTotalText = "" + finalTotalCal;
                                                materialTotals.add(total3);
                                            }
                                        } else {
                                            double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).amount)));
                                            total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                            materialTotals.add(total3);
                                        }
                                    }
                                    total.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getLifecycleActivity())) {
                                        total.setPadding(15, 10, 15, 10);
                                    } else {
                                        total.setPadding(15, 15, 15, 15);
                                    }
                                    total.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    total.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(total);
                                }
                            }

                            // Makes sure cts reaches changeMaterialList even when no cts cell was
                            // drawn. Only the first pass through the column loop can change it,
                            // and it copies the same value the cts cell would.
                            if (materials.cts == null) {
                                materials.cts = products.groupedMaterialList.get(ii).get(i).cts;
                            }
                        }

                        // pieces is copied whatever the pieces column did.
                        if (products.groupedMaterialList.get(ii).get(i).pieces != null) {
                            materials.pieces = products.groupedMaterialList.get(ii).get(i).pieces;
                        }
                        products.changeMaterialList.add(materials);

                        // Called once per row with the running text so far, so the last call,
                        // after the last row, leaves the sum of every contributing row. Before any
                        // row contributes, the text is empty.
                        showMaterialTotal(products, "" + finalTotalText);

                        // The tag holds "row group" separated by one space, e.g. "3 1" for row 3
                        // of group 1. The click handler splits it back apart, so both parts must
                        // stay plain integers in this order.
                        trr.setTag(i + " " + ii);

                        if (products.groupedMaterialList.get(ii) != null && products.groupedMaterialList.get(ii).size() >= 1) {
                            // Only diamond rows open the selection dialog.
                            if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                // The listener runs later, outside the try block of this build, so
                                // exceptions thrown in it are not caught there.
                                trr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        isMultiDiamondProduct();

                                        // row and group position of the tapped row
                                        final int i = Integer.parseInt(view.getTag().toString().split(" ")[0]);
                                        final int ii = Integer.parseInt(view.getTag().toString().split(" ")[1]);
                                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {

                                            final ArrayList<String> diamond = products.multiDiamond;
                                            ArrayList<String> diamondColor = products.multiDiamondColor;
                                            ArrayList<String> diamondClarity = products.multiDiamondClarity;

                                            isMultiDiamondProduct();
                                            // The dialog opens only when at least one of the
                                            // group, color or clarity lists has entries.
                                            if ((diamond != null && diamond.size() > 0) || (diamondColor != null && diamondColor.size() > 0) || (diamondClarity != null && diamondClarity.size() > 0)) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());

                                                View dialogLayout = getLifecycleActivity().getLayoutInflater().inflate(R.layout.alert_select_diamond, null);


                                                builder.setView(dialogLayout);

                                                TextView title = dialogLayout.findViewById(R.id.textView2);
                                                title.setTextColor(JfColors.get("btn_primary_foreground_color"));
                                                title.setBackgroundColor(JfColors.get("btn_primary_color"));

                                                Button btnOkay = dialogLayout.findViewById(R.id.btnOkay);
                                                btnOkay.setBackgroundColor(JfColors.get("btn_primary_color"));
                                                btnOkay.setTextColor(JfColors.get("btn_primary_foreground_color"));

                                                LinearLayout llDiamond = dialogLayout.findViewById(R.id.llDiamond);
                                                LinearLayout llDiamondColor = dialogLayout.findViewById(R.id.llDiamondColor);
                                                LinearLayout llDiamondClarity = dialogLayout.findViewById(R.id.llDiamondClarity);

                                                final Spinner layDiamond = dialogLayout.findViewById(R.id.layDiamond);

                                                final Spinner layDiamondColor = dialogLayout.findViewById(R.id.layDiamondColor);

                                                final Spinner layDiamondClarity = dialogLayout.findViewById(R.id.layDiamondClarity);


                                                // "individual_color_clarity" and "no_selection" show
                                                // the color and clarity spinners; "diamond_group"
                                                // shows the single group spinner.
                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    llDiamond.setVisibility(View.GONE);
                                                    llDiamondColor.setVisibility(View.VISIBLE);
                                                    llDiamondClarity.setVisibility(View.VISIBLE);
                                                    ArrayAdapter<String> adapterColor = new ArrayAdapter<String>(getLifecycleActivity(), android.R.layout.simple_spinner_item, diamondColor);
                                                    adapterColor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    layDiamondColor.setAdapter(adapterColor);

                                                    // Reopens on this row's earlier picks, which are
                                                    // stored per row.
                                                    layDiamondColor.setSelection(products.groupedMaterialList.get(ii).get(i).selectedDiamondColorPosi);

                                                    ArrayAdapter<String> adapterClarity = new ArrayAdapter<String>(getLifecycleActivity(), android.R.layout.simple_spinner_item, diamondClarity);
                                                    adapterClarity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    layDiamondClarity.setAdapter(adapterClarity);

                                                    layDiamondClarity.setSelection(products.groupedMaterialList.get(ii).get(i).selectedDiamondClarityPosi);

                                                } else if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                                                    llDiamond.setVisibility(View.VISIBLE);
                                                    llDiamondColor.setVisibility(View.GONE);
                                                    llDiamondClarity.setVisibility(View.GONE);
                                                    ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getLifecycleActivity(), android.R.layout.simple_spinner_item, diamond);
                                                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    layDiamond.setAdapter(adapter3);
                                                    // indexDiamondPosi is shared by the whole fragment,
                                                    // so the spinner opens on the last group picked in
                                                    // any row.
                                                    layDiamond.setSelection(indexDiamondPosi);
                                                }

                                                final AlertDialog dialog = builder.create();
                                                dialog.show();


                                                // The listener is attached after the dialog is
                                                // shown, but a Spinner normally reports its current
                                                // selection once it is laid out. So this handler
                                                // also runs when the dialog first appears, not only
                                                // when the user picks.
                                                layDiamond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> adapterView, View view, int posi, long l) {
                                                        indexDiamondPosi = posi;
                                                        // The pick is kept in the fragment, and the rate
                                                        // cell later uses this name for diamond rows that
                                                        // fall back to multiDiamondRates.
                                                        selectedDiamond = diamond.get(indexDiamondPosi);
                                                        products.groupedMaterialList.get(ii).get(i).selectedDiamond = selectedDiamond;
                                                        // Holds the row's cts, not its weight; the price is
                                                        // cts × rate.
                                                        double netwt = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).cts));
                                                        double val = 0;
                                                        double valueD = 0;
                                                        double changedTotal = 0;
                                                        String valStr = "";
                                                        if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null) {
                                                            for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                                if (selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                                    valueD = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate));
                                                                    val = netwt * valueD;
                                                                    // Example: cts 0.3 and rate 60000 give val 18000.
                                                                    // With amount 15000 and other_charges 500,
                                                                    // changedTotal is 18000 − 15000 + 500 = 3500, the
                                                                    // change against the stored amount plus other
                                                                    // charges.
                                                                    changedTotal = changedTotal - Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).amount)) + val + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges));

                                                                    valStr = NumberFormatter.decimalFormat(String.valueOf(val), SingletonClass.getinstance().settings.get("material_decimal_count"));
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(i, changedTotal);
                                                        double totalcal = 0;
                                                        for (int a = 0; a < materialTotals.size(); a++) {
                                                            totalcal = totalcal + materialTotals.get(a);
                                                        }
                                                        // The row now holds the picked rate, cts × rate as
                                                        // subtotal, and that product formatted as amount,
                                                        // without other_charges.
                                                        products.groupedMaterialList.get(ii).get(i).rate = "" + valueD;
                                                        products.groupedMaterialList.get(ii).get(i).subtotal = "" + val;
                                                        products.groupedMaterialList.get(ii).get(i).amount = "" + valStr;
                                                        showMaterialTotal(products, NumberFormatter.decimalFormat(String.valueOf(totalcal), SingletonClass.getinstance().settings.get("material_decimal_count")));
                                                        // Rebuilds the whole sheet with this row as
                                                        // materialPos, so it shows valueD as its rate and
                                                        // valStr as its subtotal and total.
                                                        showMaterialBottomSheet(products, i + "", selectedDiamond, diamondRate, diamondTotal, valueD + "", valStr, newgrossWt, newNwt, "" + newPercentage, newRate1, newTotal1, size, labourChargesFinalTotal, karat);
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                                    }
                                                });


                                                if (SingletonClass.getinstance().settings.get("pick_diamond_rate_from_db_in_online").equalsIgnoreCase("yes")) {
                                                    layDiamondColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                                        }
                                                    });
                                                }
                                                btnOkay.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The spinners were filled from
                                                        // products.multiDiamondColor and
                                                        // products.multiDiamondClarity, but the picked
                                                        // positions index this row's selection lists and
                                                        // catalogues. Those must be in the same order and at
                                                        // least as long.
                                                        indexDiamondColorPosi = layDiamondColor.getSelectedItemPosition();
                                                        ArrayList<String> selection_diamond_color_list = products.groupedMaterialList.get(ii).get(i).selection_diamond_color_list;
                                                        String temp_diamond_color = selection_diamond_color_list.get(indexDiamondColorPosi);
                                                        selectedDiamondColor = temp_diamond_color;


                                                        indexDiamondClarityPosi = layDiamondClarity.getSelectedItemPosition();
                                                        ArrayList<String> selection_diamond_clarity_list = products.groupedMaterialList.get(ii).get(i).selection_diamond_clarity_list;
                                                        String temp_diamond_clarity = selection_diamond_clarity_list.get(indexDiamondClarityPosi);

                                                        selectedDiamondClarity = temp_diamond_clarity;
                                                        // "color clarity" with one space is the form
                                                        // multiDiamondRates names are matched against.
                                                        selectedDiamond = selectedDiamondColor + " " + selectedDiamondClarity;
                                                        products.groupedMaterialList.get(ii).get(i).selectedDiamond = selectedDiamond;
                                                        products.groupedMaterialList.get(ii).get(i).selectedDiamondColor = selectedDiamondColor;
                                                        products.groupedMaterialList.get(ii).get(i).selectedDiamondColorPosi = indexDiamondColorPosi;

                                                        products.groupedMaterialList.get(ii).get(i).color_id = products.groupedMaterialList.get(ii).get(i).selection_diamond_color_catalogue.get(indexDiamondColorPosi).color_id;
                                                        products.groupedMaterialList.get(ii).get(i).color_name = selectedDiamondColor;

                                                        products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity = selectedDiamondClarity;
                                                        products.groupedMaterialList.get(ii).get(i).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                        products.groupedMaterialList.get(ii).get(i).clarity_id = products.groupedMaterialList.get(ii).get(i).selection_diamond_clarity_catalogue.get(indexDiamondClarityPosi).clarity_id;
                                                        products.groupedMaterialList.get(ii).get(i).clarity_name = selectedDiamondClarity;

                                                        // The weight is only passed on to the rebuild as the
                                                        // net weight; the price uses cts.
                                                        double netwt = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).weight));
                                                        double ctsValue = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).cts));
                                                        ArrayList<Products.Material.DiamondRates> multiDiamondRates = products.groupedMaterialList.get(ii).get(i).multiDiamondRates;
                                                        double val = 0;
                                                        double valueD = 0;
                                                        double changedTotal = 0;
                                                        String valStr = "";
                                                        if (multiDiamondRates != null) {
                                                            for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                                if (selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                                    valueD = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate));
                                                                    val = ctsValue * valueD;

                                                                    // An empty amount or other_charges counts as 0 here.
                                                                    String amountText = products.groupedMaterialList.get(ii).get(i).amount.isEmpty() ? "0" : products.groupedMaterialList.get(ii).get(i).amount;
                                                                    changedTotal = changedTotal - Double.parseDouble(Common.init().getNumericString(amountText)) + val;
                                                                    String otherChargesText = products.groupedMaterialList.get(ii).get(i).other_charges.isEmpty() ? "0" : products.groupedMaterialList.get(ii).get(i).other_charges;
                                                                    changedTotal = changedTotal + Double.parseDouble(Common.init().getNumericString(otherChargesText));
                                                                    valStr = NumberFormatter.decimalFormat(String.valueOf(val), SingletonClass.getinstance().settings.get("material_decimal_count"));
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(i, changedTotal);
                                                        double totalcal = 0;
                                                        for (int a = 0; a < materialTotals.size(); a++) {
                                                            totalcal = totalcal + materialTotals.get(a);
                                                        }
                                                        products.groupedMaterialList.get(ii).get(i).rate = "" + valueD;
                                                        products.groupedMaterialList.get(ii).get(i).subtotal = "" + val;
                                                        products.groupedMaterialList.get(ii).get(i).amount = "" + valStr;

                                                        Products.Material materials = products.groupedMaterialList.get(ii).get(i);

                                                        // The total text is cleared first; the rebuild then
                                                        // sets it again row by row.
                                                        showMaterialTotal(products, "");
                                                        showMaterialBottomSheet(products, i + "", selectedDiamond, diamondRate, diamondTotal, materials.rate, materials.total, newgrossWt, netwt, "" + newPercentage, newRate1, newTotal1, size, labourChargesFinalTotal, karat);
                                                        // Runs after the rebuild, so changeMaterialList has
                                                        // already been regenerated and the row fields
                                                        // updated.
                                                        finalTotalCalulations(products, newgrossWt, newNwt, "" + newPercentage, newRate1, newTotal1, size, labourChargesFinalTotal, karat, weight, diamondRate, diamondTotal);

                                                        dialog.dismiss();
                                                        // The rebuild inflated a new bsMaterialInfo. The
                                                        // sheet is dismissed and shown again with it;
                                                        // otherwise the holder keeps displaying the old
                                                        // view.
                                                        if (materialBottomSheetHolder != null) {
                                                            materialBottomSheetHolder.dismissSheet();
                                                            materialBottomSheetHolder.showWithSheetView(bsMaterialInfo);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        tl.addView(trr);
                    }
                }

                // Only the value table scrolls sideways; the name column in llH stays outside it.
                HorizontalScrollView scrollView = new HorizontalScrollView(getLifecycleActivity());
                scrollView.addView(tl);
                llHeadder.addView(scrollView);

                llV.addView(llH);
                llV.addView(llHeadder);

                llMaterialBottomSheet.addView(llV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
