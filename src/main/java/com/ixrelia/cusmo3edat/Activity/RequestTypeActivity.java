/*
 * Lets the user pick a fixed-price or a tender request for a category; either choice empties
 * DBHelper's table and then opens CatThreeActivity with catId and the matching isFixed flag.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrelia.cusmo3edat.DataBase.DBHelper;
import com.ixrelia.cusmo3edat.R;

public class RequestTypeActivity extends BActivity {

    private LinearLayout mFixedPriceLy,mTendersLy;

    int catId;

    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.activity_request_type);
        setTitle(getString(R.string.equipment_type));
        // Defaults to 0 when the caller passes no "catId" extra.
        catId = getIntent().getIntExtra("catId",0);

        mFixedPriceLy = findViewById(R.id.fixedPriceLy);
        mTendersLy = findViewById(R.id.tendersLy);

        mFixedPriceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The table is emptied before each launch, so every new flow starts from an empty
                // table, even after the user comes back here and picks again.
                DBHelper.deleteAllFromTable();
                Intent in = new Intent(getBaseContext(), CatThreeActivity.class);
                in.putExtra("catId",catId);
                in.putExtra("isFixed",true);
                startActivity(in);
            }
        });

        mTendersLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper.deleteAllFromTable();
                Intent in = new Intent(getBaseContext(), CatThreeActivity.class);
                in.putExtra("catId",catId);
                in.putExtra("isFixed",false);
                startActivity(in);
            }
        });



    }
}
