/*
 * Shows the search screen by setting the custom search layout and the search title, with no
 * further behaviour here.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;

import com.ixrelia.cusmo3edat.R;

public class CustomSearchActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custome_search);

        setTitle(getString(R.string.search));



    }
}
