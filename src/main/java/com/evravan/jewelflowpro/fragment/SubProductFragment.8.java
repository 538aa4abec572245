package com.evravan.jewelflowpro.fragment;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.interfaces.OnQuantityChangeListerer;
import com.evravan.jewelflowpro.models.Products;
import java.util.ArrayList;

/**
 * Shows the detail rows for one product inside the full-screen view and keeps its weights and
 * total in step with the quantity.
 */
public class SubProductFragment extends Fragment {

    private FullScreenFragment fullScreenFragment;
    public LinearLayout productDetails;
    public TextView tvgrosswt_arihanth,tv_netwt_oro,tv_piece;
    public TextView tvgrosswt_oro;
    public LinearLayout line_grand_total;
    public LinearLayout llTotal;
    public LinearLayout llTotal_weight;
    public LinearLayout line_total_weight;

    public TextView tvTotalAmount;
    /**
     * Selections default to "0" until a row or listener sets them.
     */
    public String selectedSize = "0";
    public String selectedPiece = "0";
    public String selectedTone = "0";
    public String selectedCertification = "0";
    public String selectedHallmark = "0";

    public String mode;
    public String selectedWeightVariant = "0";
    public String size = "";
    public String calculatedGrossWt = "";
    public String calculatedNetWt = "";
    /**
     * Holds the shown total as a plain numeric string, after any MRP discount.
     */
    public String changedAmount = "";
    public TextView totalAmount;
    public TextView totalWeight;
    public TextView subProduct_etQuantity;
    public int current_qty;
    public ArrayList<Products.CustomCatalogue> customCatalogueList;
    /**
     * 0.0 means no default net weight was given, so the product's default_net_wt is used.
     */
    public double defaultNetWt = 0.00;

    /**
     * When false, the product's default certification or hallmark is priced and copied into the
     * selected field.
     */
    public boolean hasHallmarkingSelection = false;
    public boolean hasCertificationSelection = false;

    /**
     * Builds one label/value row per product value into productDetails. Total cost goes to the
     * separate total views, and gross/net weights are passed to the parent's listener. It also
     * sets calculatedGrossWt, calculatedNetWt, changedAmount and the selected* fields as side
     * effects. The weight, total and size arguments take precedence over the product's own values
     * only when all four of grossWt, netWt, goldCharges and totalCost are non-empty.
     */
    private void setupLabelValuesData(final Products products, String grossWt, String netWt, String karatRate, String goldCharges, String totalCost, String size, String labourCharges, String karat, String TotalCost, ArrayList<String> mmcHallmarkName, ArrayList<String> mmcHallmark, String selectedHallmarkRate, String selectedCertificateRate) {
        try {
            Log.d("RELOAD","reload setupLabelValuesData");
            // Clearing first lets a reload rebuild the rows without duplicating them.
            productDetails.removeAllViews();
            try {
                // Labels and values are read by the same index, so labels must hold at least as
                // many entries as values.
                for (int i = 0; i < products.values.size(); i++) {
                    // Each row is a horizontal pair whose label and value each take half the width
                    // (weight 0.5 of a weight sum of 1).
                    LinearLayout linearSub = new LinearLayout(getLifecycleActivity());
                    linearSub.setId(findId());
                    linearSub.setOrientation(LinearLayout.HORIZONTAL);
                    linearSub.setWeightSum(1);
                    if(Common.init().isLandScapeMode(getLifecycleActivity())){
                        linearSub.setPadding(5,10,5,10);
                    }
                    else {
                        linearSub.setPadding(15, 15, 15, 15);
                    }
                    //TextView label
                    TextView tv = new TextView(getLifecycleActivity());
                    tv.setId(findId());
                    TableRow.LayoutParams trTvLabel= new TableRow.LayoutParams(0,  TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
                    tv.setLayoutParams(trTvLabel); //setting the TableRow's LayoutParams to my TextView
                    tv.setPadding(5,5,5,5);
                    tv.setGravity(Gravity.START);
                    tv.setTextAppearance(getLifecycleActivity(), R.style.bold_label);
                    tv.setId(i);
                    tv.setTextColor(JfColors.get("fullscreen_label_color"));
                    tv.setTag("label"+products.designMasterId);

                    // A label cell is added only when indexTotalCost is not null. The total cost
                    // row's label goes to tvTotalAmount instead of its own row.
                    if (products.indexTotalCost != null) {
                        // The index fields are numeric strings. A non-numeric one throws
                        // NumberFormatException, which ends the layout at the catch below.
                        if (!products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {
                            tvTotalAmount.setVisibility(View.VISIBLE);
                            totalAmount.setVisibility(View.VISIBLE);
                            line_grand_total.setVisibility(View.VISIBLE);
                            tvTotalAmount.setText(products.labels.get(i));
                        }
                        else {
                            tv.setText(products.labels.get(i));
                            linearSub.addView(tv);
                        }
                    }

                    //TextView value
                    TextView etValue = new TextView(getLifecycleActivity());
                    TableRow.LayoutParams tr= new TableRow.LayoutParams(0,  TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
                    etValue.setLayoutParams(tr); //setting the TableRow's LayoutParams to my TextView
                    etValue.setPadding(5,5,5,5);
                    etValue.setGravity(Gravity.END);
                    etValue.setId(findId());
                    etValue.setTextColor(JfColors.get("fullscreen_value_color"));
                    etValue.setTag("value"+products.designMasterId);

                    // An empty value still yields a row, with a blank value cell beside the label.
                    if (products.values.get(i).equals(null) || products.values.get(i).equals("") || products.values.get(i).isEmpty()) {
                        ((TextView) etValue).setText("");
                        linearSub.addView(etValue);
                    }else {

                        // calcTotalOnApp is true when the setting is "No". True means the total is
                        // shown exactly as sent in products.values, with no recalculation.
                        boolean calcTotalOnApp = false;
                        if(SingletonClass.getinstance().settings.get("calc_total_cost_on_app").equalsIgnoreCase("No"))
                            calcTotalOnApp = true;
                        else
                            calcTotalOnApp = false;

                        // All four passed-in strings must be non-empty to use them. Otherwise
                        // every row falls back to the product's own values. A null among them
                        // throws and ends the row layout.
                        if (grossWt.length() > 0 && netWt.length() > 0 && goldCharges.length() > 0 && totalCost.length() > 0) {

                            if (!products.indexGrossWt.isEmpty() && i == Integer.parseInt(products.indexGrossWt)) {

                                if (grossWt.isEmpty()) {
                                    ((TextView) etValue).setText("");

                                }
                                else {
                                    ((TextView) etValue). setText(calculatedGrossWt = NumberFormatter.decimalFormat(grossWt, SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                                }

                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("gross", ((TextView) etValue).getText().toString());
                                // Both fields point to the same gross weight view. The qty-based
                                // weight update below rewrites it through tvgrosswt_oro.
                                tvgrosswt_arihanth = (TextView) etValue;
                                tvgrosswt_oro = (TextView) etValue;

                                linearSub.addView(etValue);

                            }
                            else if (!products.indexNetWt.isEmpty() && i == Integer.parseInt(products.indexNetWt)) {
                                if (netWt.isEmpty()) {
                                    ((TextView) etValue).setText("");

                                }
                                else {
                                    ((TextView) etValue).setText(calculatedNetWt = NumberFormatter.decimalFormat(netWt, SingletonClass.getinstance().settings.get("nwt_decimal_count")));
                                }

                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("nwt", ((TextView) etValue).getText().toString());

                                // Kept so the qty-based update below can rewrite the net weight.
                                tv_netwt_oro = (TextView) etValue;
                                linearSub.addView(etValue);
                            }

                            else if (!products.indexKaratRate.isEmpty() && i == Integer.parseInt(products.indexKaratRate)) {

                                if (karatRate.isEmpty()) {
                                    ((TextView) etValue).setText("");

                                }
                                else {
                                    ((TextView) etValue).setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(karatRate)))));
                                }

                                linearSub.addView(etValue);
                            }

                            else if (!products.indexKarat.isEmpty() && i == Integer.parseInt(products.indexKarat)) {

                                if (karat.isEmpty()) {
                                    ((TextView) etValue).setText("");

                                }
                                else {
                                    if(SingletonClass.getinstance().settings.get("append_kt_to_karat_in_app").equalsIgnoreCase("Yes"))
                                        karat = karat + "KT";

                                    ((TextView) etValue).setText("" + karat);
                                }

                                linearSub.addView(etValue);
                            }
                            else if (!products.indexMaterialPercent.isEmpty() && i == Integer.parseInt(products.indexMaterialPercent)) {


                                // Material percent is (gross − net) / gross × 100, rounded up.
                                // Gross 10 and net 9.23 give 7.7, which becomes 8 and is then
                                // formatted to 2 decimals.
                                if (!grossWt.isEmpty() && !netWt.isEmpty()) {

                                    double grossWtTemp = Double.parseDouble(Common.init().getNumericString(grossWt));
                                    ((TextView) etValue).setText(NumberFormatter.decimalFormat(Math.ceil((grossWtTemp - Double.parseDouble(Common.init().getNumericString(netWt)))/grossWtTemp * 100), "2"));
                                }
                                else {
                                    ((TextView) etValue).setText("");
                                }

                                linearSub.addView(etValue);
                            }
                            else if (!products.indexSize.isEmpty() && i == Integer.parseInt(products.indexSize)) {
                                // A size passed in overrides the product's value. Either way, the
                                // shown size is recorded in selectedSize.
                                if (size.isEmpty()) {
                                    ((TextView)etValue).setText("" + products.values.get(i));
                                    selectedSize = products.values.get(i);
                                }
                                else {
                                    selectedSize = size;
                                    ((TextView)etValue).setText("" + size);
                                }

                                linearSub.addView(etValue);
                            }
                            else if (!products.indexWeightVariant.isEmpty() && i == Integer.parseInt(products.indexWeightVariant)) {

                               ((TextView)etValue).setText(selectedWeightVariant = NumberFormatter.decimalFormat(grossWt, SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                               linearSub.addView(etValue);
                           }
                            else if (!products.indexLength.isEmpty() && i == Integer.parseInt(products.indexLength) )
                            {
                                // The first custom catalogue entry with this short code supplies
                                // the value. With no match, the cell stays empty but is still
                                // added.
                                for (int k=0;k <customCatalogueList.size();k++ ){
                                    if (customCatalogueList.get(k).shortCode.equalsIgnoreCase("length_(inches)")) {
                                        ((TextView)etValue).setText(customCatalogueList.get(k).selectedCustomCatalgueValue);
                                        break;
                                    }
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexLengthPreference.isEmpty() && i == Integer.parseInt(products.indexLengthPreference)){
                                for (int k=0;k <customCatalogueList.size();k++ ){
                                    if (customCatalogueList.get(k).shortCode.equalsIgnoreCase("length_preference")) {
                                        ((TextView)etValue).setText(customCatalogueList.get(k).selectedCustomCatalgueValue);
                                        break;
                                    }
                                }
                                linearSub.addView(etValue);
                            }

                            else if (!products.indexLabourCharges.isEmpty() && i == Integer.parseInt(products.indexLabourCharges)) {

                                // This cell is blank whenever karat is empty, whatever
                                // labourCharges holds.
                                if (karat.isEmpty()) {
                                    ((TextView) etValue).setText("");

                                }
                                else {
                                    ((TextView)etValue).setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(labourCharges)))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexGoldCharges.isEmpty() && i == Integer.parseInt(products.indexGoldCharges)) {

                                // Like labour, gold charges are blanked on an empty karat, not on
                                // empty goldCharges.
                                if (karat.isEmpty()) {
                                    ((TextView) etValue).setText("");

                                }
                                else {
                                    ((TextView) etValue).setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(goldCharges)))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (products.indexTotalCost != null && !products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {

                                // Returning from inside this try still runs the finally block
                                // below, so the weight and quantity listeners are still set up. It
                                // skips the MRP block after the loop and the default net weight
                                // fallback at the end of the method.
                                if(calcTotalOnApp) {

                                    totalAmount.setText(NumberFormatter.convertAndFormatMoney(String.valueOf(Common.init().getNumericString(products.values.get(i)))));

                                    changedAmount = String.valueOf(Common.init().getNumericString(products.values.get(i)));

                                    // total taken as sent; the remaining rows are not laid out
                                    return;
                                }
                                else {
                                    // Rounding happens before the discount. A total of 12345.6
                                    // becomes 12346.0, and changedAmount holds its numeric string.
                                    double totalCostTempcalc = Math.round(Double.parseDouble(Common.init().getNumericString(totalCost)));
                                    changedAmount = Common.init().getNumericString("" +totalCostTempcalc);
                                    if(products.productMRPDiscount != null) {
                                        if (products.productMRPDiscount.isEmpty() || products.productMRPDiscount.size() == 0) {


                                            totalAmount.setText(NumberFormatter.convertAndFormatMoney(totalCostTempcalc));

                                        } else {
                                            // The discount is computed in float. Whole numbers
                                            // above 16,777,216 cannot all be held exactly in a
                                            // float, so very large totals can shift by whole
                                            // units.
                                            float DiscountTotalCost = calculateMRPDiscountTotal(products,(float)totalCostTempcalc);
                                            changedAmount = String.valueOf(DiscountTotalCost);
                                            totalAmount.setText(NumberFormatter.convertAndFormatMoney(DiscountTotalCost));

                                        }
                                    }
                                    else {

                                        totalAmount.setText(NumberFormatter.convertAndFormatMoney(totalCostTempcalc));
                                    }

                                    if (changedAmount.isEmpty()) {
                                          llTotal.setVisibility(View.GONE);
                                        }
                                    else{
                                         llTotal.setVisibility(View.VISIBLE);}
                                }


                            }
                           else{
                                products.labels.get(i).equalsIgnoreCase("Weight Variant");
                                if (!products.values.get(i).isEmpty()) {

                                    // The Pieces row shows the current piece selection rather than
                                    // the product value. Its view is kept so the quantity listener
                                    // can update it.
                                    if (products.labels.get(i).equalsIgnoreCase("Pieces")) {
                                        tv_piece = (TextView) etValue;
                                        ((TextView)etValue).setText(selectedPiece);
                                    }
                                    else if (products.labels.get(i).toLowerCase().equals("metal color") || products.labels.get(i).toLowerCase().equals("tone") || products.labels.get(i).toLowerCase().equals("tone color"))
                                    {
                                        ((TextView)etValue).setText(selectedTone);
                                    }
                                    else {
                                        ((TextView)etValue).setText(products.values.get(i));
                                    }
                                    linearSub.addView(etValue);
                                }
                                else {
                                    ((TextView)etValue).setText("");
                                    linearSub.addView(etValue);
                                }
                           }
                        }

                        else {
                            // weights not passed in: show the product's own values
                            if (!products.indexGrossWt.isEmpty() && i == Integer.parseInt(products.indexGrossWt)) {
                                tvgrosswt_arihanth = (TextView) etValue;
                                tvgrosswt_oro = (TextView) etValue;
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    ((TextView) etValue).setText("");
                                }
                                else {
                                    double grossWtTemp = Double.parseDouble(Common.init().getNumericString(products.values.get(i)));
                                    ((TextView) etValue).setText(NumberFormatter.decimalFormat(products.values.get(i), SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                                    // Net weight is seeded with the gross value. Only a net weight
                                    // row at a higher index replaces it. If the net row comes
                                    // before the gross row, this line overwrites the net value
                                    // with gross.
                                    calculatedNetWt = String.valueOf(grossWtTemp);
                                    calculatedGrossWt = String.valueOf(grossWtTemp);
                                }
                                linearSub.addView(etValue);
                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("gross", ((TextView) etValue).getText().toString());
                            }
                            else if (!products.indexNetWt.isEmpty() && i == Integer.parseInt(products.indexNetWt)) {
                                tv_netwt_oro = (TextView) etValue;
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    ((TextView) etValue).setText("");
                                }
                                else {
                                    ((TextView) etValue).setText(calculatedNetWt = NumberFormatter.decimalFormat(products.values.get(i), SingletonClass.getinstance().settings.get("nwt_decimal_count")));
                                }
                                linearSub.addView(etValue);
                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("net", ((TextView) etValue).getText().toString());
                            }
                            else if (!products.indexKaratRate.isEmpty() && i == Integer.parseInt(products.indexKaratRate)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    ((TextView) etValue).setText("");
                                }
                                else {
                                    ((TextView) etValue).setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.values.get(i))))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexKarat.isEmpty() && i == Integer.parseInt(products.indexKarat)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    ((TextView) etValue).setText("");
                                }
                                else {
                                    String karatValue = products.values.get(i);
                                    if(SingletonClass.getinstance().settings.get("append_kt_to_karat_in_app").equalsIgnoreCase("Yes"))
                                        karatValue = products.values.get(i) + "KT";
                                    ((TextView) etValue).setText(karatValue);
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexSize.isEmpty() && i == Integer.parseInt(products.indexSize)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    ((TextView) etValue).setText("");
                                }
                                else {
                                    ((TextView) etValue).setText(products.values.get(i));
                                    selectedSize = products.values.get(i);
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexLength.isEmpty() && i == Integer.parseInt(products.indexLength)) {
                                for (int k=0;k <customCatalogueList.size();k++ ){
                                    if (customCatalogueList.get(k).shortCode.equalsIgnoreCase("length_(inches)")) {
                                        ((TextView)etValue).setText(customCatalogueList.get(k).selectedCustomCatalgueValue);
                                        break;
                                    }
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexLengthPreference.isEmpty() && i == Integer.parseInt(products.indexLengthPreference)) {
                                for (int k=0;k <customCatalogueList.size();k++ ){
                                    if (customCatalogueList.get(k).shortCode.equalsIgnoreCase("length_preference")) {
                                        ((TextView)etValue).setText(customCatalogueList.get(k).selectedCustomCatalgueValue);
                                        break;
                                    }
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexLabourCharges.isEmpty() && i == Integer.parseInt(products.indexLabourCharges)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    ((TextView) etValue).setText("");
                                }
                                else {
                                    ((TextView) etValue).setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.values.get(i))))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexGoldCharges.isEmpty() && i == Integer.parseInt(products.indexGoldCharges)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    ((TextView) etValue).setText("");
                                }
                                else {
                                    ((TextView) etValue).setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.values.get(i))))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (products.indexTotalCost != null && !products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {

                                // Same early exit as the passed-in weights branch. The finally
                                // block still runs, but the MRP block and the closing net weight
                                // fallback do not.
                                if(calcTotalOnApp) {
                                    totalAmount.setText(NumberFormatter.convertAndFormatMoney(String.valueOf(Common.init().getNumericString(products.values.get(i)))));
                                    changedAmount = String.valueOf(Common.init().getNumericString(products.values.get(i)));
                                    // total taken as sent; the remaining rows are not laid out
                                    return;
                                }
                                else {
                                   // The total is built in a fixed order: materials, labour, gold
                                   // charges, certification, hallmarking, then taxes on the sum,
                                   // then rounding, then the MRP discount. Moving the taxes
                                   // earlier changes what they are charged on.
                                   double totalCostTemp = 0.0;
                                   double labourCalculatedAmount = 0.0;

                                   if (products.groupedMaterialList != null) {
                                       for(int k =0;k<products.groupedMaterialList.size();k++)
                                           for (int l=0;l< products.groupedMaterialList.get(k).size();l++) {
                                               // A diamond with amount "0" is priced here from its
                                               // first multi-diamond rate times cts, plus
                                               // other_charges. For example, 0.5 cts at 40000 plus
                                               // 500 gives 20500. With no rates it adds nothing.
                                               // Every other material adds its amount as sent.
                                               if (products.groupedMaterialList.get(k).get(l).type.equalsIgnoreCase("Diamond") && products.groupedMaterialList.get(k).get(l).amount.equalsIgnoreCase("0")) {
                                                   if (products.groupedMaterialList.get(k).get(l).multiDiamondRates.size() > 0) {
                                                       double diarateTemp = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(k).get(l).multiDiamondRates.get(0).rate));
                                                       double diaBaseAmount = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(k).get(l).cts)) * diarateTemp;
                                                       totalCostTemp = totalCostTemp + (diaBaseAmount + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(k).get(l).other_charges)));
                                                   }
                                               } else {
                                                   totalCostTemp = totalCostTemp + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(k).get(l).amount));
                                               }
                                           }
                                   }

                                   // Each labour entry adds its own amount. The rate is always
                                   // divided by 100. Type "1" multiplies by weight and
                                   // karat_type_rate, type "2" by weight alone, and any other type
                                   // is the bare rate/100. Weight is gross when
                                   // calc_labour_per_gram_amt_on is "1", otherwise net. Example
                                   // for type "2": rate 50000 on net 4.2 gives 500 × 4.2 = 2100.
                                   for(int i1 =0; i1< products.multiLabour.size(); i1++) {

                                       // With no gross weight passed in, the entry's stored amount
                                       // is used as sent, whatever its type.
                                       if(grossWt == null || grossWt.isEmpty()) {
                                           labourCalculatedAmount = Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).amount));
                                       }
                                       else if (products.multiLabour.get(i1).type.equalsIgnoreCase("1"))
                                           labourCalculatedAmount = (Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).rate)) / 100) * (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1") ? Double.parseDouble(Common.init().getNumericString(grossWt)) : Double.parseDouble(Common.init().getNumericString(netWt))) * Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).karat_type_rate));
                                       else labourCalculatedAmount = products.multiLabour.get(i1).type.equalsIgnoreCase("2") ? ((Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).rate)))/100) * Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1") ? Common.init().getNumericString(grossWt) : Common.init().getNumericString(netWt)) : Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).rate)) / 100;
                                       totalCostTemp = totalCostTemp + labourCalculatedAmount;
                                   }

                                   if(!products.indexGoldCharges.isEmpty()) {
                                       // Gold charges come from this product's own value row; an
                                       // empty value counts as 0.
                                       totalCostTemp = totalCostTemp + Double.parseDouble(Common.init().getNumericString(!products.values.get(Integer.parseInt(products.indexGoldCharges)).isEmpty() ? products.values.get(Integer.parseInt(products.indexGoldCharges)) : "0"));
                                   }

                                   // With a user choice, the entry named selectedCertification is
                                   // priced. Otherwise the product default is priced and copied
                                   // into selectedCertification. Calc type "1" is rate × cts; any
                                   // other type is the flat rate.
                                   if(hasCertificationSelection) {
                                       if(products.multiCertificationRates != null && !products.multiCertificationRates.isEmpty()) {
                                           for (int j = 0; j < products.multiCertificationRates.size(); j++) {

                                               if (selectedCertification.equalsIgnoreCase(products.multiCertificationRates.get(j).name)) {

                                                   String rate = products.multiCertificationRates.get(j).rate;
                                                   double certificationRateTemp = products.multiCertificationRates.get(j).certification_calc_type.equalsIgnoreCase("1") ? (Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.multiCertificationRates.get(j).cts))) : Double.parseDouble(Common.init().getNumericString(rate));

                                                   totalCostTemp = totalCostTemp + certificationRateTemp;
                                               }
                                           }
                                       }
                                   }
                                   else {
                                       for (int j = 0; j < products.multiCertificationRates.size(); j++) {
                                           if(products.default_certi_id.equalsIgnoreCase(products.multiCertificationRates.get(j).name)) {
                                               String rate = products.multiCertificationRates.get(j).rate;
                                               double certificationRateTemp = products.multiCertificationRates.get(j).certification_calc_type.equalsIgnoreCase("1") ? (Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.multiCertificationRates.get(j).cts))) : Double.parseDouble(Common.init().getNumericString(rate));

                                               selectedCertification = products.default_certi_id;
                                               totalCostTemp = totalCostTemp + certificationRateTemp;
                                           }
                                       }
                                   }

                                   // The hallmark rate is multiplied by default_piece_id, or by 0
                                   // when that is empty. A rate of 45 with default_piece_id "2"
                                   // adds 90. Every entry whose name matches adds again.
                                   if(hasHallmarkingSelection) {

                                       if(products.multiHallmarkingRates != null && !products.multiHallmarkingRates.isEmpty()) {
                                            for (int j = 0; j < products.multiHallmarkingRates.size(); j++) {
                                                if(!selectedHallmark.isEmpty()) {
                                                    if (selectedHallmark.equalsIgnoreCase(products.multiHallmarkingRates.get(j).name)) {
                                                        String rate = products.multiHallmarkingRates.get(j).rate;
                                                        double hallmarkingRateTemp = Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id));
                                                        totalCostTemp = totalCostTemp + hallmarkingRateTemp;
                                                    }
                                                }
                                            }
                                       }
                                   }
                                   else {
                                       // Without a user choice, the product's default hallmark is
                                       // priced and also written back into selectedHallmark.
                                       for (int j = 0; j < products.multiHallmarkingRates.size(); j++) {
                                           if(products.default_hallmark_id.equalsIgnoreCase(products.multiHallmarkingRates.get(j).name)) {
                                               String rate = products.multiHallmarkingRates.get(j).rate;
                                               double hallmarkingRateTemp = Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id));
                                               selectedHallmark = products.default_hallmark_id;
                                               totalCostTemp = totalCostTemp + hallmarkingRateTemp;
                                           }
                                       }
                                   }

                                    // Taxes compound: each percentage is applied to the running
                                    // total, which already includes the earlier taxes. For 1000
                                    // with taxes of 3 and 2, the total becomes 1030 and then
                                    // 1050.6, not 1050.
                                    if(products.multiTaxes != null && !products.multiTaxes.isEmpty()) {

                                        for(int m = 0; m < products.multiTaxes.size(); m++ ) {
                                            totalCostTemp = totalCostTemp + ((Double.parseDouble(Common.init().getNumericString(products.multiTaxes.get(m).tax_percentage))*totalCostTemp)/100);
                                        }
                                    }


                                   // Rounded after taxes and before the discount, so the discount
                                   // works on a whole amount.
                                   totalCostTemp = Math.round(totalCostTemp);

                                   changedAmount = Common.init().getNumericString("" + totalCostTemp);

                                   if(products.productMRPDiscount != null) {

                                       if (products.productMRPDiscount.isEmpty() || products.productMRPDiscount.size() == 0) {

                                           totalAmount. setText(NumberFormatter.convertAndFormatMoney(totalCostTemp));

                                       } else {
                                           // Float conversion as in the passed-in weights branch;
                                           // changedAmount then holds the discounted float as
                                           // text.
                                           float DiscountTotalCost = calculateMRPDiscountTotal(products,(float) totalCostTemp);
                                           changedAmount = String.valueOf(DiscountTotalCost);
                                           totalAmount. setText(NumberFormatter.convertAndFormatMoney(DiscountTotalCost));
                                       }
                                   }
                                   else {
                                       totalAmount. setText(NumberFormatter.convertAndFormatMoney(totalCostTemp));
                                   }

                                   if (changedAmount.isEmpty()) {
                                       llTotal.setVisibility(View.GONE);
                                   } else {
                                       llTotal.setVisibility(View.VISIBLE);
                                   }

                                }
                            }
                            else {
                                products.labels.get(i).equalsIgnoreCase("Weight Variant");
                                ((TextView) etValue).setText(products.values.get(i));
                                // Any label containing "pieces" counts here, which is wider than
                                // the exact match used in the other branch.
                                if (products.labels.get(i).toLowerCase().equals("pieces") || products.labels.get(i).toLowerCase().contains("pieces".toLowerCase())) {
                                    ((TextView) etValue).setText(selectedPiece);
                                    tv_piece = (TextView) etValue;
                                }
                                linearSub.addView(etValue);
                            }
                        }

                        // without a net weight column, fall back to the default net weight
                        if ((products.indexNetWt != null || !products.indexNetWt.equals("")) && products.indexNetWt.isEmpty()) {
                            // A non-zero defaultNetWt is used as it stands, without decimal
                            // formatting. Zero means unset, so the product default is formatted
                            // instead.
                            if (defaultNetWt != 0.0) {
                                calculatedNetWt = String.valueOf(defaultNetWt);
                            }
                            else {
                                calculatedNetWt = NumberFormatter.decimalFormat(products.default_net_wt, SingletonClass.getinstance().settings.get("nwt_decimal_count"));
                            }
                        }
                    }

                    // Rows are added only when they are not the total cost row, since the total
                    // goes to totalAmount. A divider follows every row except the one at the last
                    // index.
                    if (products.indexTotalCost == null || products.indexTotalCost.isEmpty() || i != Integer.parseInt(products.indexTotalCost)) {
                        View view = new View(getLifecycleActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        view.setId(findId());
                        view.setLayoutParams(layoutParams);
                        view.setBackgroundColor(JfColors.get("fsv_hairline_color"));

                        productDetails.addView(linearSub);
                        if (products.values.size() - 1 > i) {
                            productDetails.addView(view);
                        }
                    }
                }

                // This runs after the loop, so the MRP value replaces whatever total the loop
                // wrote into totalAmount. changedAmount keeps the computed or discounted figure,
                // so the shown total and changedAmount can differ.
                if (products.productMRPDiscount != null && !products.productMRPDiscount.isEmpty() && products.productMRPDiscount.size() >0) {

                    if(products.productMRPDiscount.get(0).mrp != null) {
                        setProductMRPDiscount("Mrp",products.productMRPDiscount.get(0).mrp);
                        totalAmount.setText(NumberFormatter.convertAndFormatMoney(products.productMRPDiscount.get(0).mrp));
                    }

                    if(products.productMRPDiscount.get(0).discount != null) {
                        setProductMRPDiscount("Discount(%) ",products.productMRPDiscount.get(0).discount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The big total weight is quantity × calculated gross weight. Quantity 3 with
                // gross 2.456 shows 7.368, formatted to gwt_decimal_count.
                if (SingletonClass.getinstance().settings.get("show_big_total_wt_in_fsv").equalsIgnoreCase("Yes")) {
                    llTotal_weight.setVisibility(View.VISIBLE);
                    line_total_weight.setVisibility(View.VISIBLE);

                    String local_newgrosswt = calculatedGrossWt;
                    if (mode !=null && mode.equals("UpdateCart")) {
                        if (local_newgrosswt.isEmpty()) {
                            totalWeight.setText("");
                        }
                        else {
                            String local_newgrosswt_qupdate = NumberFormatter.decimalFormat(String.valueOf(fullScreenFragment.current_qty * Double.parseDouble(Common.init().getNumericString(local_newgrosswt))), SingletonClass.getinstance().settings.get("gwt_decimal_count"));
                            totalWeight.setText(local_newgrosswt_qupdate);
                        }
                    }
                    else if (local_newgrosswt.isEmpty()) {
                        totalWeight.setText("");
                    }
                    else {
                        String local_newgrosswt_q = NumberFormatter.decimalFormat(String.valueOf(fullScreenFragment.current_qty * Double.parseDouble(Common.init().getNumericString(local_newgrosswt))), SingletonClass.getinstance().settings.get("gwt_decimal_count"));
                        totalWeight.setText(local_newgrosswt_q);
                    }
                    // The listener captures the gross weight as it was at this call. Later
                    // quantity changes reuse that value until the method runs again, and each run
                    // replaces the previous listener.
                    fullScreenFragment.onQuantityChangeListerer = new OnQuantityChangeListerer() {
                        @Override
                        public void OnQuantityChange(int current_qty) {
                            if (local_newgrosswt.isEmpty()) {
                                totalWeight.setText("");

                            }
                            else {
                                String local_newgrosswt_an = NumberFormatter.decimalFormat(String.valueOf(current_qty * Double.parseDouble(Common.init().getNumericString(local_newgrosswt))), SingletonClass.getinstance().settings.get("gwt_decimal_count"));
                                totalWeight.setText(local_newgrosswt_an);
                            }
                        }
                    };
                }

                // Weight per piece is scaled by quantity: gross / no_pcs × qty, formatted to 3
                // decimals. Gross 12.6 with no_pcs 3 and qty 2 gives 8.400. Net weight is scaled
                // the same way.
                if (SingletonClass.getinstance().settings.get("change_wt_based_on_qty").equalsIgnoreCase("Yes")) {

                    final String oro_newgrosswt = calculatedGrossWt;
                    final String oro_newNetwt = calculatedNetWt;
                    String no_pcs = products.no_pcs;
                    // A missing piece count is treated as "0".
                    if (no_pcs == null)
                    {
                        no_pcs = "0";
                    }
                    if (oro_newgrosswt.isEmpty()) {
                        tvgrosswt_oro.setText("");
                        tv_netwt_oro.setText("");

                    }
                    else {
                        try {

                            int currright_qty = fullScreenFragment.current_qty;
                            // When the quantity box is inside this fragment, its text is used
                            // instead of the parent's current_qty. Non-numeric text is caught
                            // below and leaves the weights as laid out.
                            if(SingletonClass.getinstance().settings.get("qty_remarks_position_in_fsv").equalsIgnoreCase("inside_subproduct")){
                                currright_qty = Integer.parseInt(subProduct_etQuantity.getText().toString());
                            }
                            // The quantity doubles as the piece selection shown in the Pieces row.
                            selectedPiece = "" + currright_qty;
                            int cur_qty_oro = currright_qty;

                            String tempOroWt = NumberFormatter.decimalFormat(String.valueOf(Double.parseDouble(Common.init().getNumericString(oro_newgrosswt)) / Integer.parseInt(no_pcs) * cur_qty_oro), "3");
                            tvgrosswt_oro.setText(tempOroWt);

                            if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("gross", tempOroWt);

                            // The net weight view exists only if a net weight row was laid out.
                            if (tv_netwt_oro != null) {
                                String tempOroNetWt = NumberFormatter.decimalFormat(String.valueOf(cur_qty_oro * (Double.parseDouble(Common.init().getNumericString(oro_newNetwt)) / Integer.parseInt(no_pcs))), "3");
                                tv_netwt_oro.setText(tempOroNetWt);
                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("net", tempOroNetWt);
                            }

                        }

                        catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    final String finalPcs_no = no_pcs;
                    // Replaces any listener set by an earlier run. It uses the gross, net and
                    // piece count captured here.
                    fullScreenFragment.onQuantityChangeListerer_oro = new OnQuantityChangeListerer() {
                        @Override
                        public void OnQuantityChange(int current_qty_oro) {
                            selectedPiece = "" + current_qty_oro;

                            if (oro_newgrosswt.isEmpty()) {
                                tvgrosswt_oro.setText("");
                                tv_netwt_oro.setText("");

                            } else {
                                int cur_qty_oro = current_qty_oro;
                                try {
                                    String tempOroWt = NumberFormatter.decimalFormat(String.valueOf(Double.parseDouble(Common.init().getNumericString(oro_newgrosswt)) / Integer.parseInt(finalPcs_no) * cur_qty_oro), "3");
                                    tvgrosswt_oro.setText(tempOroWt);

                                    if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                        fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("gross", tempOroWt);

                                    if (tv_netwt_oro != null) {
                                        String tempOroNetWt = NumberFormatter.decimalFormat(String.valueOf(cur_qty_oro * (Double.parseDouble(Common.init().getNumericString(oro_newNetwt)) / Integer.parseInt(finalPcs_no))), "3");
                                        tv_netwt_oro.setText(tempOroNetWt);
                                        if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                            fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("net", tempOroNetWt);
                                    }

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                            // tv_piece is set only when a Pieces row was laid out.
                            if(selectedPiece.isEmpty()){
                                tv_piece.setText("");}
                            else {
                                tv_piece.setText(selectedPiece);
                            }
                        }

                    };
                }
            }

            // Falls back to the product's default net weight when nothing set one. This is skipped
            // when the method returns early at the total row.
            if (calculatedNetWt == null || calculatedNetWt.equalsIgnoreCase("")) {
                calculatedNetWt = NumberFormatter.decimalFormat(products.default_net_wt, SingletonClass.getinstance().settings.get("nwt_decimal_count"));
            }

        } catch (Throwable t) {
            throw rethrow$(t);
        }

    }

}
