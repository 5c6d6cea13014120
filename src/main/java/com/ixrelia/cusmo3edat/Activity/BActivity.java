package com.ixrelia.cusmo3edat.Activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrelia.cusmo3edat.Classes.LocaleUtils;
import com.ixrelia.cusmo3edat.R;

/**
 * Base of the app's screens. Every screen shows the stored language, and after setContentView
 * the toolbar views of the layout (layout/toolbar.xml) are found; each stays null if the layout
 * lacks it. The start icon goes back unless a screen sets its own click.
 */
public class BActivity extends AppCompatActivity {
    public View toolbar;
    public TextView title;
    public ImageView startImg, endImg;
    /**
     * The complaint entry in the toolbar, shown only by the order screens.
     */
    public View complaintLy;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.onAttach(newBase));
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        View root = toolbar != null ? toolbar : getWindow().getDecorView();
        title = root.findViewById(R.id.title);
        startImg = root.findViewById(R.id.startImg);
        endImg = root.findViewById(R.id.endImg);
        complaintLy = root.findViewById(R.id.complaintLy);
        if (startImg != null) {
            startImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Shows the text in the toolbar's title.
     */
    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        if (title != null) {
            title.setText(text);
        }
    }
}
