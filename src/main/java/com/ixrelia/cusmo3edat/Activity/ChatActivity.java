/*
 * Opens the chat screen by running the base activity's setup, inflating the chat layout and
 * setting its title from string resources.
 */
package com.ixrelia.cusmo3edat.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrelia.cusmo3edat.R;

public class ChatActivity extends BActivity {
    private RecyclerView mChatRV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle(getString(R.string.chat));


    }
}
