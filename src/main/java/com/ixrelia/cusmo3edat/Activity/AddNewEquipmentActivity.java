/*
 * Loads the addable items once in onCreate, behind the shared progress dialog, and fills a
 * two-column grid from whatever model the ApiConfig callback receives. The callback picks the
 * adapter from the result's type: a CategoriesModel gets CatThreeAddEqAdapter and a ToolsModel
 * gets AddEqOrderAdapter. The empty layout shows whenever no adapter was made or it has no rows,
 * and a failure also opens an alert.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.Adapter.AddEqOrderAdapter;
import com.ixrelia.cusmo3edat.Adapter.CatThreeAddEqAdapter;
import com.ixrelia.cusmo3edat.Api.ApiConfig;
import com.ixrelia.cusmo3edat.Classes.GlobalData;
import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.DataBase.Equipment;
import com.ixrelia.cusmo3edat.Model.Categories.CategoriesModel;
import com.ixrelia.cusmo3edat.Model.Tools.ToolsModel;
import com.ixrelia.cusmo3edat.R;

import java.util.List;

/**
 * Lists what can be added to the request; a tap toggles it in DBHelper's table. Tenders
 * (workType 1) list all third-level categories, otherwise the tools of the first stored row's
 * category. Every way out returns RESULT_OK, so the request screen reloads its list.
 */
public class AddNewEquipmentActivity extends BActivity {
    private RecyclerView mEquipmentRV;
    private LinearLayout mNoDataLy;
    private Button mDoneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_equipment);
        setTitle(getString(R.string.add_new_equipment));
        // Set here rather than at finish, so back, the done button and the toolbar's start icon
        // all report it without code of their own.
        setResult(RESULT_OK);
        mEquipmentRV = findViewById(R.id.equipmentRV);
        mNoDataLy = findViewById(R.id.noDataLy);
        mDoneBtn = findViewById(R.id.doneBtn);
        mEquipmentRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Nothing is saved at this point; the button only closes the screen.
        mDoneBtn.setOnClickListener(v -> finish());

        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig api = new ApiConfig(getActivity(), false, (result, type, success) -> {
            // Hidden first, so the dialog goes away whether the request succeeded or failed.
            GlobalData.progressDialogKH(getActivity(), false);
            // Stays null on failure or when the model has no items list, which clears any earlier
            // adapter and leaves the empty layout showing.
            RecyclerView.Adapter<?> adapter = null;
            if (success && result instanceof CategoriesModel && ((CategoriesModel) result).items != null) {
                adapter = new CatThreeAddEqAdapter(getActivity(), ((CategoriesModel) result).items);
            } else if (success && result instanceof ToolsModel && ((ToolsModel) result).items != null) {
                adapter = new AddEqOrderAdapter(getActivity(), ((ToolsModel) result).items);
            }
            mEquipmentRV.setAdapter(adapter);
            // A null adapter and an adapter whose getItemCount is 0 both show the empty layout and
            // hide nothing else.
            mNoDataLy.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            if (!success) {
                // A null result is reported with the no_internet text, a String is shown as it is,
                // and otherwise the model's own message is used.
                GlobalData.alertDialog(getActivity(), result == null ? getString(R.string.no_internet)
                        : result instanceof String ? (String) result
                        : result instanceof ToolsModel ? ((ToolsModel) result).message : ((CategoriesModel) result).message);
            }
        });
        if (DBHelper.workType() == 1) {
            // Category 0 asks for every third-level category; 1 is the tenders mode.
            api.getThirdLevelApi(0, 1);
        } else {
            List<Equipment> stored = DBHelper.getAllEquipment();
            // With no stored row there is no category to follow, so 0 is sent; otherwise only the
            // first row's category is used, even when rows of other categories are stored.
            api.getToolsApi(stored.isEmpty() ? 0 : stored.get(0).getCategoryId());
        }
    }
}
