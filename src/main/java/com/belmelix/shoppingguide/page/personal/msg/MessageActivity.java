package com.belmelix.shoppingguide.page.personal.msg;

import android.support.v7.app.AppCompatActivity;

// TODO(issue 5): this page is written by the issue of the pages the app opens.
public class MessageActivity extends AppCompatActivity {
}
